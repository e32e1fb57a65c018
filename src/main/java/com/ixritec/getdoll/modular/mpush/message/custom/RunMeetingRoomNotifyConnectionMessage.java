/*
 * Run meeting room message sent under RUN_MEETING_BARRAGE_MESSAGE, with public fields. Decode
 * fills roomId, type and message. extend is never read from the body, so it only has a value when
 * a caller assigns it before encoding.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RunMeetingRoomNotifyConnectionMessage extends ByteBufConnectionMessage {

    public int roomId;
    public byte type;
    public String message;
    /**
     * Only written by encode, never decoded. It keeps its default null unless a caller sets it.
     */
    public String extend;


    public RunMeetingRoomNotifyConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RunMeetingRoomNotifyConnectionMessage(Connection connection) {
        super(new Packet(Command.RUN_MEETING_BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        type = decodeByte(body);
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        // outgoing layout differs from incoming: no type byte, extend appended
        encodeInt(body, roomId);
        // A message that was decoded and then re-encoded without assigning extend sends extend
        // with its default null.
        encodeString(body, message);
        encodeString(body, extend);
    }

    @Override
    public String toString() {
        return "RunMeetingRoomNotifyMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
