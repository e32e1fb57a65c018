/*
 * Magic ball room message whose two directions use different fields. encode sends roomId, option
 * and extend, while decode reads result, roomId, countDown, gameId and extend. So option is only
 * ever sent, and result, countDown and gameId are only ever received. fromMessage reuses another
 * message's packet and connection to reread it as this type.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MagicBallIORoomConnectionMessage extends ByteBufConnectionMessage implements Serializable {

    public int roomId;
    public byte option;
    public String extend;
    public long gameId;

    /**
     * These fields are set only by decode, never written by encode.
     */
    public byte result;
    public int countDown;

    public MagicBallIORoomConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MagicBallIORoomConnectionMessage(Connection connection) {
        super(new Packet(Command.MAGIC_BALL_IO_ROOM), connection);
    }

    public static MagicBallIORoomConnectionMessage fromMessage(RoomConnectionMessage roomConnectionMessage){
        return new MagicBallIORoomConnectionMessage(roomConnectionMessage.getPacket(),roomConnectionMessage.getConnection());
    }
    @Override
    public void encode(ByteBuf body) {
        encodeInt(body,roomId);
        encodeByte(body,option);
        encodeString(body,extend);
    }

    @Override
    public void decode(ByteBuffer body) {
        // The incoming body starts with result, not roomId. The long gameId comes after the int
        // countDown and must be read with decodeLong at that point.
        result = decodeByte(body);
        roomId = decodeInt(body);
        countDown = decodeInt(body);
        gameId = decodeLong(body);
        extend = decodeString(body);
    }

    @Override
    public String toString() {
        return "MagicBallIORoomMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                ", extend='" + extend + '\'' +
                ", result=" + result +
                ", countDown=" + countDown +
                ", gameId=" + gameId +
                '}';
    }
}
