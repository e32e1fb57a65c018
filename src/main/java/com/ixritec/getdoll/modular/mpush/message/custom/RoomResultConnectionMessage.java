/*
 * Reply to a room option request, holding a single result byte. It uses the same ROOM_OPTION
 * command as RoomConnectionMessage. fromMessage builds a reply from a request's packet and
 * connection. messageToResult copies the byte into a RoomStatusEntity.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RoomResultConnectionMessage extends ByteBufConnectionMessage {

    private byte result;

    public RoomResultConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RoomResultConnectionMessage(Connection connection) {
        super(new Packet(Command.ROOM_OPTION), connection);
    }

    /**
     * Hands the request's packet and connection to the constructor instead of creating a new
     * ROOM_OPTION packet. Encode then writes only the result byte into the body.
     */
    public static RoomResultConnectionMessage fromMessage(RoomConnectionMessage request) {
        return new RoomResultConnectionMessage(request.getPacket(), request.getConnection());
    }

    @Override
    public void decode(ByteBuffer body) {
        // The whole body is this one byte. A body longer than that leaves its remaining bytes
        // unread.
        result = decodeByte(body);
    }

    @Override
    public void encode(ByteBuf body) {
        encodeByte(body, result);
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RoomResultMessage{" +
                "result=" + result +
                '}';
    }

    public RoomStatusEntity messageToResult() {
        RoomStatusEntity result = new RoomStatusEntity();
        result.setResult(this.result);
        return result;
    }
}
