/*
 * Describes a devil game room exchange whose outgoing and incoming bodies differ. encode sends
 * roomId, option and expand, while decode reads result, roomId, the four strings p1Info to p4Info,
 * and expand. As a result, option is never filled by decode, and result and the pN strings are
 * never written by encode. fromMessage rereads another message's packet and connection as this
 * type.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class DevilIORoomConnectionMessage extends ByteBufConnectionMessage implements Serializable {

    /**
     * Named values for result. They are declared as int while result is a byte, so a comparison
     * widens the byte; this works because 1 to 3 fit in a byte.
     */
    public static final int STATE_RESULT_SETTLEMENT = 3;//游戏结果 进入结算
    public static final int STATE_RESULT_GAMING = 1;//游戏结果 正在游戏
    public static final int STATE_RESULT_FIRE_HOLDING = 2;//游戏结果 等待开火

    public int roomId;
    public byte option;
    public String expand;
    public byte result;

    public String p1Info;
    public String p2Info;
    public String p3Info;
    public String p4Info;

    public DevilIORoomConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public DevilIORoomConnectionMessage(Connection connection) {
        super(new Packet(Command.DEVIL_GAME_IO_ROOM), connection);
    }

    public static DevilIORoomConnectionMessage fromMessage(RoomConnectionMessage roomConnectionMessage){
        return new DevilIORoomConnectionMessage(roomConnectionMessage.getPacket(),roomConnectionMessage.getConnection());
    }
    @Override
    public void encode(ByteBuf body) {
        encodeInt(body,roomId);
        encodeByte(body,option);
        encodeString(body,expand);
    }

    @Override
    public void decode(ByteBuffer body) {
        // The incoming body starts with result, even though encode starts with roomId, because the
        // two directions use separate layouts.
        result = decodeByte(body);
        roomId = decodeInt(body);
        p1Info = decodeString(body);
        p2Info = decodeString(body);
        p3Info = decodeString(body);
        p4Info = decodeString(body);
        expand = decodeString(body);
    }

    @Override
    public String toString() {
        return "DevilIORoomMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                ", expand='" + expand + '\'' +
                ", result=" + result +
                ", p1Info='" + p1Info + '\'' +
                ", p2Info='" + p2Info + '\'' +
                ", p3Info='" + p3Info + '\'' +
                ", p4Info='" + p4Info + '\'' +
                '}';
    }
}
