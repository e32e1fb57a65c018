/*
 * Carries a run meeting bet operation in a RUN_MEETING_OPTION packet: operation code, room id,
 * athlete id, amount, result byte and a trailing string. The fields are public and have no
 * accessors. Encode and decode walk them in the same byte, int, long, int, byte, string order. The
 * third constructor also passes an id into the packet.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * 奔跑吧下注返回消息
 */
public class RunMeetingOptionReConnectionMessage extends ByteBufConnectionMessage {

    /**
     * The only operation code defined here. operate holds it and goes first in the body.
     */
    public static final byte OPERATE_BETS = 1;
    public byte operate;//1:下注
    public int roomId;
    public long athletesId;
    public int amount;//下注金额
    public byte result;
    public String expand;

    public RunMeetingOptionReConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RunMeetingOptionReConnectionMessage(Connection connection) {
        super(new Packet(Command.RUN_MEETING_OPTION), connection);
    }

    /**
     * Passes id to the Packet constructor alongside the command. The other outbound constructor
     * gives only the command.
     */
    public RunMeetingOptionReConnectionMessage(Connection connection, int id) {
        super(new Packet(Command.RUN_MEETING_OPTION, id), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        operate = decodeByte(body);
        roomId = decodeInt(body);
        athletesId = decodeLong(body);
        // amount is a 32-bit int, so a value above Integer.MAX_VALUE (2147483647) cannot be
        // carried.
        amount = decodeInt(body);
        result = decodeByte(body);
        expand = decodeString(body);

    }

    @Override
    protected void encode(ByteBuf body) {
        encodeByte(body, operate);
        encodeInt(body, roomId);
        encodeLong(body, athletesId);
        encodeInt(body, amount);
        encodeByte(body, result);
        encodeString(body, expand);
    }

    @Override
    public String toString() {
        return "RunMeetingOptionReMessage{" +
                "operate=" + operate +
                ", roomId=" + roomId +
                ", athletesId=" + athletesId +
                ", result=" + result +
                ", amount=" + amount +
                ", expand='" + expand + '\'' +
                '}';
    }
}
