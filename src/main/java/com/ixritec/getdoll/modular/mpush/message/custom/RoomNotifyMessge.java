/*
 * Room notification with a room id, a type byte and a text message, carried in a ROOM_NOTIFY
 * packet. Bodies decode as int, byte, string and encode writes the same order, so the two sides
 * are symmetric. messageToResult turns a decoded message into a RoomNotifyEntity tagged with room
 * type 0.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RoomNotifyMessge extends ByteBufConnectionMessage {

    private int roomId;
    private byte type;
    private String message;

    public RoomNotifyMessge(Packet message, Connection connection) {
        super(message, connection);
    }

    public RoomNotifyMessge(Connection connection) {
        super(new Packet(Command.ROOM_NOTIFY), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        type = decodeByte(body);
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeByte(body, type);
        encodeString(body, message);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RoomNotifyMessge{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Creates a fresh entity per call, copying room id, type and message as they stand. Before
     * decode runs, these are 0, 0 and null.
     */
    public RoomNotifyEntity messageToResult() {
        RoomNotifyEntity result = new RoomNotifyEntity();
        result.setRoomId(roomId);
        result.setType(type);
        result.setMessage(message);
        // Room type 0 marks entities built from this message, as distinct from the 2 that
        // SendEggBarrageConnectionMessage.messageToResult sets on the same entity type.
        result.setRoomType(0);
        return result;
    }
}
