/*
 * Shake-egg room text message in a SHAKE_EGG_BARRAGE_MESSAGE packet. Decode reads room id, type
 * and message; extend is filled only through setExtend. messageToResult converts a decoded message
 * into a RoomNotifyEntity tagged with room type 2, the same entity type that RoomNotifyMessge
 * builds with 0.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class SendEggBarrageConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private String message;
    private byte type;
    /**
     * Never filled by decode. Set it before encode, otherwise it goes out with its default null.
     */
    private String extend;

    public SendEggBarrageConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public SendEggBarrageConnectionMessage(Connection connection) {
        super(new Packet(Command.SHAKE_EGG_BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        type = decodeByte(body);
        // Inbound order is int, byte, string. A sender must put the type byte before the text, or
        // the string read would begin one byte early.
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        // outgoing layout differs from incoming: no type byte, extend appended
        encodeInt(body, roomId);
        encodeString(body, message);
        encodeString(body, extend);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public RoomNotifyEntity messageToResult() {
        RoomNotifyEntity result = new RoomNotifyEntity();
        result.setRoomId(roomId);
        result.setType(type);
        result.setMessage(message);
        // Room type 2 separates these entities from the 0 used by RoomNotifyMessge. extend is not
        // copied into the entity.
        result.setRoomType(2);
        return result;
    }

    @Override
    public String toString() {
        return "SendEggBarrageMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
