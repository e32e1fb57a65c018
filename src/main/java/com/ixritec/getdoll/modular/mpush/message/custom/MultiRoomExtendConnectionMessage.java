/*
 * Carries a multi-room extend message between the server and a connection as a fixed sequence of
 * body fields. decode reads the fields from a received body, encode writes them for sending, and
 * messageToResult copies the decoded values into a RoomExtendResultEntity for the rest of the
 * application. The order of calls inside decode and encode is the wire layout. Both must change
 * together, because each helper advances through the buffer and a single reordering shifts every
 * later field.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MultiRoomExtendConnectionMessage extends ByteBufConnectionMessage {
    private String mac;
    private long machineId;
    private int roomId;
    private byte option;
    private String content;
    private byte result;

    /**
     * Wraps a packet that already exists, such as an incoming one, whose body decode turns into
     * the fields.
     */
    public MultiRoomExtendConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MultiRoomExtendConnectionMessage(Connection connection) {
        // Starts a new outgoing packet from the numeric code of MULTI_ROOM_EXTEND; fill the fields
        // through the setters before encoding.
        super(new Packet(Command.MULTI_ROOM_EXTEND.cmd), connection);
    }


    /**
     * Reads in this order: string, long, int, byte, string, byte. Each call consumes its bytes
     * from the buffer's current position, so inserting a field anywhere but the end moves every
     * later field.
     */
    @Override
    protected void decode(ByteBuffer body) {
        this.mac = decodeString(body);
        this.machineId = decodeLong(body);
        this.roomId = decodeInt(body);
        this.option = decodeByte(body);
        this.content = decodeString(body);
        this.result = decodeByte(body);
    }

    /**
     * Writes the same six fields in exactly the order decode reads them, so a body produced here
     * lines up with decode on the other side.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, mac);
        encodeLong(body, machineId);
        encodeInt(body, roomId);
        encodeByte(body, option);
        encodeString(body, content);
        encodeByte(body, result);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MultiRoomExtendMessage{" +
                "mac='" + mac + '\'' +
                ", machineId=" + machineId +
                ", roomId=" + roomId +
                ", option=" + option +
                ", content='" + content + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Builds a new entity from mac, roomId, option, content and result. machineId has no setter
     * call here, so a caller that needs it reads getMachineId from the message itself.
     */
    public RoomExtendResultEntity messageToResult() {
        RoomExtendResultEntity roomExtendResultEntity = new RoomExtendResultEntity();
        roomExtendResultEntity.setMac(mac);
        roomExtendResultEntity.setRoomId(roomId);
        roomExtendResultEntity.setOption(option);
        roomExtendResultEntity.setContent(content);
        roomExtendResultEntity.setResult(result);
        roomExtendResultEntity.setContent(content);
        return roomExtendResultEntity;
    }
}
