/*
 * Carries a per-user extend message made of a user id string, an option byte, a content string and
 * a result byte. decode and encode apply that order as the wire layout, and messageToResult copies
 * the four values into a PersonExtendResultEntity. The one-argument constructor starts an outgoing
 * PERSON_EXTEND packet; the two-argument one wraps a packet that already exists.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class PersonExtendConnectionMessage  extends ByteBufConnectionMessage {
    private String userId;
    private byte option;
    private String content;
    private byte result;

    /**
     * Wraps an existing packet so decode can read its body.
     */
    public PersonExtendConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public PersonExtendConnectionMessage(Connection connection) {
        // Starts a new PERSON_EXTEND packet for sending; set the fields before encoding.
        super(new Packet(Command.PERSON_EXTEND), connection);
    }

    /**
     * Strings and bytes alternate as string, byte, string, byte. Each read consumes its bytes from
     * the buffer in turn, so this order must stay identical to encode.
     */
    @Override
    protected void decode(ByteBuffer body) {
        this.userId = decodeString(body);
        this.option = decodeByte(body);
        this.content = decodeString(body);
        this.result = decodeByte(body);
    }

    /**
     * Writes the four fields in the order decode expects.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, userId);
        encodeByte(body, option);
        encodeString(body, content);
        encodeByte(body, result);
    }

    /**
     * Copies all four decoded fields into a new entity; nothing from the packet header is
     * included.
     */
    public PersonExtendResultEntity messageToResult()
    {
        PersonExtendResultEntity personExtendResultEntity = new PersonExtendResultEntity();
        personExtendResultEntity.setUserId(userId);
        personExtendResultEntity.setOption(option);
        personExtendResultEntity.setResult(result);
        personExtendResultEntity.setContent(content);

        return personExtendResultEntity;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public byte getOption() {
        return option;
    }

    public void setOption(byte option) {
        this.option = option;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PersonExtendMessage{" +
                "userId='" + userId + '\'' +
                ", option=" + option + '\''+
                ", content='" + content + '\'' +
                ", result=" + result +
                '}';
    }
}
