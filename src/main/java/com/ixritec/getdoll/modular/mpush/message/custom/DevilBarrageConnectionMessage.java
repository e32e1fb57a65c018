/*
 * Carries a barrage message for the devil game. decode fills roomId, type and message from the
 * packet body in that fixed order, and toString formats them for logs. An instance can wrap a
 * received packet, be built by fromMessage from another message's packet and connection, or be
 * built from a bare connection, which creates a new packet tagged with the devil game barrage
 * command.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class DevilBarrageConnectionMessage extends ByteBufConnectionMessage implements Serializable {

    public int roomId;
    public byte type;
    public String message;

    public DevilBarrageConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }
    public DevilBarrageConnectionMessage(Connection connection) {
        super(new Packet(Command.DEVIL_GAME_BARRAGE_MESSAGE), connection);
    }

    public static DevilBarrageConnectionMessage fromMessage(RoomConnectionMessage roomConnectionMessage){
        // Reuses the given message's packet and connection objects, so both messages refer to the
        // same packet.
        return new DevilBarrageConnectionMessage(roomConnectionMessage.getPacket(), roomConnectionMessage.getConnection());
    }

    @Override
    public void encode(ByteBuf body) {

    }

    @Override
    public void decode(ByteBuffer body) {
        // Reading order must match the sender: an int, then a byte, then a string. Reading them in
        // any other order would misalign every later field.
        this.roomId = decodeInt(body);
        this.type = decodeByte(body);
        this.message = decodeString(body);
    }

    @Override
    public String toString() {
        return "DevilBarrageMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                '}';
    }
}
