/*
 * Holds a room extension exchange in a ROOM_EXTEND packet: room id, option, a content string and a
 * one-byte result. Decode reads the body into the fields and encode writes them back in the same
 * order. messageToResult copies all four into a RoomExtendResultEntity so the values can be used
 * outside the messaging layer.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RoomExtendConnectionMessage extends ByteBufConnectionMessage {

    private int roomId;
    private byte option;
    private byte result;
    private String content;

    public RoomExtendConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RoomExtendConnectionMessage(Connection connection) {
        super(new Packet(Command.ROOM_EXTEND), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        option = decodeByte(body);
        // Content comes before result on the wire, though the fields are declared the other way
        // round. Decode and encode both follow the order int, byte, string, byte.
        content = decodeString(body);
        result = decodeByte(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeByte(body, option);
        encodeString(body, content);
        encodeByte(body, result);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "RoomExtendMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                ", content=" + content +
                ", result='" + result + '\'' +
                '}';
    }

    /**
     * Builds a new entity on each call. The local named result shadows the field, so this.result
     * is needed to copy the byte value rather than the entity. If decode has not run, the entity
     * gets 0, 0, 0 and null.
     */
    public RoomExtendResultEntity messageToResult() {
        RoomExtendResultEntity result = new RoomExtendResultEntity();
        result.setRoomId(roomId);
        result.setOption(option);
        result.setResult(this.result);
        result.setContent(content);
        return result;
    }
}
