/*
 * Holds a run meeting result in public fields, decoded from the body in this order: result byte,
 * athlete id, a second count, a trailing string and the room id. Only result has accessors.
 * fromMessage builds one from a RoomConnectionMessage's packet and connection. The class adds
 * Serializable on top of the message base.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class RunMeetingRoomResultConnectionMessage extends ByteBufConnectionMessage implements Serializable {

    public byte result;
    public long athletesId;
    public long second;
    public String expand;
    public long roomId;

    public RunMeetingRoomResultConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RunMeetingRoomResultConnectionMessage(Connection connection) {
        super(new Packet(Command.RUN_MEETING_IO_ROOM), connection);
    }

    /**
     * Takes the request's packet and connection, tying the result to the same connection the
     * RoomConnectionMessage came from.
     */
    public static RunMeetingRoomResultConnectionMessage fromMessage(RoomConnectionMessage request) {
        return new RunMeetingRoomResultConnectionMessage(request.getPacket(), request.getConnection());
    }

    @Override
    public void decode(ByteBuffer body) {
        result = decodeByte(body);
        athletesId = decodeLong(body);
        second = decodeLong(body);
        expand = decodeString(body);
        // The room id comes last and is read as a long, unlike the int room ids of the other
        // messages here. Reading it with decodeInt would not match this layout.
        roomId = decodeLong(body);
    }

    @Override
    protected void encode(ByteBuf body) {

    }

    @Override
    public String toString() {
        return "RunMeetingRoomResultMessage{" +
                "result=" + result +
                ", athletesId=" + athletesId +
                ", second=" + second +
                ", expand='" + expand + '\'' +
                ", roomId=" + roomId +
                '}';
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }
}
