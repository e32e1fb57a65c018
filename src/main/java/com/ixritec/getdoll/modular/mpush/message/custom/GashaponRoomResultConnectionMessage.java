/*
 * Carries the outcome of an egg game for a room: result, gameId, eggType, videoSecond and the
 * goodsName, goodsPic and expand strings. encode and decode use the same seven-field order, so
 * values encoded here decode back unchanged. It can be built fresh on the egg room command, from a
 * received packet, or through fromMessage, which reuses another message's packet and connection.
 * result also has a getter and setter, while the other fields are reached only as public fields.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GashaponRoomResultConnectionMessage extends ByteBufConnectionMessage implements Serializable {

    public byte result;
    public long gameId;
    public int eggType;
    public int videoSecond;
    public String goodsName;
    public String goodsPic;
    public String expand;

    public GashaponRoomResultConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public GashaponRoomResultConnectionMessage(Connection connection) {
        super(new Packet(Command.SHAKE_EGG_IO_ROOM), connection);
    }

    /**
     * Reinterprets a generic room message as this type by reusing its packet and connection.
     */
    public static GashaponRoomResultConnectionMessage fromMessage(RoomConnectionMessage roomConnectionMessage){
        return new GashaponRoomResultConnectionMessage(roomConnectionMessage.getPacket(),roomConnectionMessage.getConnection());
    }

    @Override
    public void encode(ByteBuf body) {
        // This order matches decode exactly, so a change in one must be mirrored in the other.
        encodeByte(body, result);
        encodeLong(body, gameId);
        encodeInt(body, eggType);
        encodeInt(body, videoSecond);
        encodeString(body, goodsName);
        encodeString(body, goodsPic);
        encodeString(body, expand);
    }

    @Override
    public void decode(ByteBuffer body) {
        result = decodeByte(body);
        gameId = decodeLong(body);
        eggType = decodeInt(body);
        videoSecond = decodeInt(body);
        goodsName = decodeString(body);
        goodsPic = decodeString(body);
        expand = decodeString(body);
    }

    @Override
    public String toString() {
        return "GashaponRoomResultMessage{" +
                "result=" + result +
                ", gameId=" + gameId +
                ", eggType=" + eggType +
                ", videoSecond=" + videoSecond +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPic='" + goodsPic + '\'' +
                ", expand='" + expand + '\'' +
                '}';
    }

    /**
     * Returns the same value as the public result field; neither accessor adds any check.
     */
    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }
}
