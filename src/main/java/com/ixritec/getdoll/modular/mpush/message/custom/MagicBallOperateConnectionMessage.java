/*
 * Carries a magic ball game operation with one symmetric layout: encode and decode both walk
 * operate, macId, roomId, result and expand in that order. operate holds one of the
 * MAGIC_BALL_OPTION_ codes. The connection constructor tags a new packet with the magic ball
 * operate command.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MagicBallOperateConnectionMessage extends ByteBufConnectionMessage {

    /**
     * Codes 1 to 4 for the operate byte. decode accepts any byte, so values outside this set can
     * arrive.
     */
    public static final byte MAGIC_BALL_OPTION_ADD = 1;
    public static final byte MAGIC_BALL_OPTION_SCORE = 2;
    public static final byte MAGIC_BALL_OPTION_START = 3;
    public static final byte MAGIC_BALL_OPTION_DEPLANE = 4;


    public byte operate;
    public String macId;
    public int roomId;
    public byte result;
    public String expand;

    public MagicBallOperateConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MagicBallOperateConnectionMessage(Connection connection) {
        super(new Packet(Command.MAGIC_BALL_OPERATE), connection);
    }

    @Override
    protected void encode(ByteBuf body) {
        // Keep this in step with decode. A field added or moved on only one side shifts every
        // later read.
        encodeByte(body, operate);
        encodeString(body, macId);
        encodeInt(body, roomId);
        encodeByte(body, result);
        encodeString(body, expand);

    }

    @Override
    protected void decode(ByteBuffer body) {
        operate = decodeByte(body);
        macId = decodeString(body);
        roomId = decodeInt(body);
        result = decodeByte(body);
        expand = decodeString(body);
    }

    @Override
    public String toString() {
        return "MagicBallOperateMessage{" +
                "operate=" + operate +
                ", macId='" + macId + '\'' +
                ", roomId=" + roomId +
                ", result=" + result +
                ", expand='" + expand + '\'' +
                '}';
    }



}
