/*
 * Reads the heartbeat from a successful fast connect reply. The body is a single 4-byte big-endian
 * int.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * FAST_CONNECT reply. Body: int heartbeat (ms).
 */
public final class FastConnectOkConnectionMessage extends ByteBufConnectionMessage {
    /**
     * Stays 0 when the reply body is empty, because decodeBody skips decode for an empty or null
     * body.
     */
    public int heartbeat;

    public FastConnectOkConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * A body shorter than 4 bytes makes ByteBuffer.getInt throw BufferUnderflowException.
     */
    @Override
    protected void decode(ByteBuffer body) {
        heartbeat = decodeInt(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, heartbeat);
    }

    @Override
    public String toString() {
        return "FastConnectOkMessage{" +
                "heartbeat=" + heartbeat +
                '}';
    }
}
