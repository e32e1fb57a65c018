/*
 * Holds an ERROR packet: the refused command number, a one-byte code and a reason text, read and
 * written in that order.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * ERROR: the server refused a request. Body: int cmd (the refused request's command),
 * byte code, string reason. The session id is the request's.
 */
public final class ErrorConnectionMessage extends ByteBufConnectionMessage {
    /**
     * Read as a full 4-byte int, even though it names a command.
     */
    public int cmd;
    /**
     * A signed Java byte, so a code above 127 on the wire reads back negative; for example 0xC8
     * becomes -56.
     */
    public byte code;
    /**
     * An empty string, not null, when the sender wrote no reason, because a zero length decodes to
     * an empty string.
     */
    public String reason;

    public ErrorConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public ErrorConnectionMessage(Connection connection) {
        super(new Packet(Command.ERROR), connection);
    }

    /**
     * Layout: 4 bytes of cmd, 1 byte of code, then a 2-byte length and the reason. For example,
     * the reason "busy" gives 4+1+2+4 = 11 bytes.
     */
    @Override
    protected void decode(ByteBuffer body) {
        cmd = decodeInt(body);
        code = decodeByte(body);
        reason = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, cmd);
        encodeByte(body, code);
        encodeString(body, reason);
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "cmd=" + cmd +
                ", code=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }
}
