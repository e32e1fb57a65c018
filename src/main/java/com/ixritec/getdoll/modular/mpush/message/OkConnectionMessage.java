package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * OK: the server accepted a request that has no reply of its own (BIND, UNBIND). Body: int cmd
 * (the request's command), byte code, string data. The session id is the request's.
 */
public final class OkConnectionMessage extends ByteBufConnectionMessage {
    public int cmd;
    public byte code;
    public String data;

    public OkConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public OkConnectionMessage(Connection connection) {
        super(new Packet(Command.OK), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        cmd = decodeInt(body);
        code = decodeByte(body);
        data = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, cmd);
        encodeByte(body, code);
        encodeString(body, data);
    }

    @Override
    public String toString() {
        return "OkMessage{" +
                "cmd=" + cmd +
                ", code=" + code +
                ", data='" + data + '\'' +
                '}';
    }
}
