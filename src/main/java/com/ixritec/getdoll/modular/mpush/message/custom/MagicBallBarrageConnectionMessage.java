/*
 * Barrage message for the magic ball game, with outgoing and incoming layouts that differ. encode
 * writes roomId, message and extend, while decode reads roomId, type and message. So type is only
 * ever filled from the wire, and extend is only ever sent. The connection constructor tags a new
 * packet with the magic ball barrage command.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MagicBallBarrageConnectionMessage extends ByteBufConnectionMessage {

    public int roomId;
    public byte type;
    public String message;
    public String extend;

    public MagicBallBarrageConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MagicBallBarrageConnectionMessage(Connection connection) {
        super(new Packet(Command.MAGIC_BALL_BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeString(body, message);
        encodeString(body, extend);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // After roomId, the incoming body holds a type byte before the message string, a slot that
        // encode does not write.
        roomId = decodeInt(body);
        type = decodeByte(body);
        message = decodeString(body);

    }

    @Override
    public String toString() {
        return "MagicBallBarrageMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }


}
