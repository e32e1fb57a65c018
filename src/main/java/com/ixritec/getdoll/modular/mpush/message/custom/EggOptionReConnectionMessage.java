/*
 * Carries an egg-shaking operation together with its outcome, using one symmetric layout. encode
 * and decode both walk operate, roomId, gameId, result, eggType, videoSecond, goodsName, goodsPic
 * and expand in that order. operate holds one of the OPERATE_SHAKE_EGG_ codes. There are three
 * constructors: one wraps a received packet, one builds a new packet for the egg option command,
 * and one builds a new packet that also carries a caller-supplied session id.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class EggOptionReConnectionMessage extends ByteBufConnectionMessage {

    /**
     * Codes 1 to 6 for the operate byte. decode accepts any byte, so a reader must handle values
     * outside this set.
     */
    public static final byte OPERATE_SHAKE_EGG_SINGLE = 1;
    public static final byte OPERATE_SHAKE_EGG_MULTI = 2;
    public static final byte OPERATE_SHAKE_EGG_CONTINUE = 3;
    public static final byte OPERATE_SHAKE_EGG_DEPLAN = 4;
    public static final byte OPERATE_SHAKE_EGG_UNSEE_SINGLE = 5;
    public static final byte OPERATE_SHAKE_EGG_UNSEE_MULTI = 6;

    public byte operate;
    public int roomId;
    public long gameId;
    public byte result;
    public int eggType;
    public int videoSecond;
    public String goodsName;
    public String goodsPic;
    public String expand;

    public EggOptionReConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }
    public EggOptionReConnectionMessage(Connection connection) {
        super(new Packet(Command.SHAKE_EGG_OPTION), connection);
    }
    /**
     * Unlike the single-argument constructor, this one passes sessionId into the new packet, so
     * the caller can tie this message to a given session id.
     */
    public EggOptionReConnectionMessage(Connection connection,int sessionId) {
        super(new Packet(Command.SHAKE_EGG_OPTION,sessionId), connection);
    }
    @Override
    protected void encode(ByteBuf body) {
        encodeByte(body, operate);
        encodeInt(body, roomId);
        // gameId is a long between int and byte fields. decode must read it with decodeLong at
        // exactly this position, or the fields after it shift.
        encodeLong(body, gameId);

        encodeByte(body, result);
        encodeInt(body, eggType);
        encodeInt(body, videoSecond);

        encodeString(body, goodsName);
        encodeString(body, goodsPic);
        encodeString(body, expand);

    }

    @Override
    protected void decode(ByteBuffer body) {
        operate = decodeByte(body);
        roomId = decodeInt(body);
        gameId = decodeLong(body);
        result = decodeByte(body);
        eggType = decodeInt(body);
        videoSecond = decodeInt(body);
        goodsName = decodeString(body);
        goodsPic = decodeString(body);
        expand = decodeString(body);
    }

    @Override
    public String toString() {
        return "EggOptionReMessage{" +
                "operate=" + operate +
                ", roomId=" + roomId +
                ", gameId=" + gameId +
                ", result=" + result +
                ", eggType=" + eggType +
                ", videoSecond=" + videoSecond +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPic='" + goodsPic + '\'' +
                ", expand='" + expand + '\'' +
                '}';
    }
}
