/*
 * Carries a hardware operation request or its result as four body fields: an option byte, the room
 * id, a mac string and a result byte. decode and encode follow the same fixed order.
 * messageToResult turns a decoded message into an OptionResultEntity and includes the session id
 * taken from the packet header. An outgoing message can get that session id through the
 * two-argument constructor.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class OptionConnectionMessage extends ByteBufConnectionMessage {
    private byte option;
    private int roomId;
    private String mac;
    private byte result;

    /**
     * Wraps an existing packet, typically received, whose body decode reads and whose sessionId
     * messageToResult later copies.
     */
    public OptionConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Starts a HARDWARE_OPTION packet without an explicit session id.
     */
    public OptionConnectionMessage(Connection connection) {
        super(new Packet(Command.HARDWARE_OPTION), connection);
    }
    /**
     * Same as the one-argument form but stamps the given session id on the packet header, the
     * value messageToResult later reports.
     */
    public OptionConnectionMessage( Connection connection,int sessionId) {
        super(new Packet(Command.HARDWARE_OPTION,sessionId), connection);
    }

    @Override
    public void decode(ByteBuffer body) {
        option = decodeByte(body);
        roomId = decodeInt(body);
        mac = decodeString(body);
        result = decodeByte(body);
    }

    @Override
    public void encode(ByteBuf body) {
        encodeByte(body, option);
        encodeInt(body, roomId);
        encodeString(body, mac);
        encodeByte(body, result);
    }

    public byte getOption() {
        return option;
    }

    public void setOption(byte option) {
        this.option = option;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OptionMessage{" +
                "option=" + option +
                ", roomId=" + roomId +
                ", mac='" + mac + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * The session id comes from the packet header, not the body, so it reflects whichever
     * constructor created or received the packet.
     */
    public OptionResultEntity messageToResult() {
        OptionResultEntity optionResultEntity = new OptionResultEntity();
        optionResultEntity.setMac(mac);
        optionResultEntity.setOption(option);
        optionResultEntity.setResult(result);
        optionResultEntity.setSessionID(getPacket().sessionId);
        optionResultEntity.setRoomId(roomId);
        return optionResultEntity;
    }

}
