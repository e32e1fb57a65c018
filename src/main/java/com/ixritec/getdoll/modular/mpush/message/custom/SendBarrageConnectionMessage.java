/*
 * Room text message in a BARRAGE_MESSAGE packet: an int room id followed by a string. Decode and
 * encode use the same order, so bodies round-trip. Outgoing instances start from the one-argument
 * constructor and are filled through the setters.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class SendBarrageConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private String message;

    public SendBarrageConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public SendBarrageConnectionMessage(Connection connection) {
        super(new Packet(Command.BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        // The string follows the room id directly. There is no type byte here, unlike the
        // shake-egg and run meeting room messages.
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeString(body, message);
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

    @Override
    public String toString() {
        return "BarrageMessage{" +
                "roomId=" + roomId +
                ", message='" + message + '\'' +
                '}';
    }
}
