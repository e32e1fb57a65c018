/*
 * Reads and builds ACK packets whose only information is the session id in the packet header,
 * which names the pushed message being confirmed.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * ACK: confirms the pushed message whose session id it carries. The body is empty.
 */
public final class AckConnectionMessage extends ByteBufConnectionMessage {

    public AckConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Outgoing form: the session id is copied from the push being acked into a new ACK packet.
     */
    public AckConnectionMessage(int sessionId, Connection connection) {
        super(new Packet(Command.ACK, sessionId), connection);
    }

    /**
     * Both directions are no-ops, because nothing beyond the header is carried.
     */
    @Override
    protected void decode(ByteBuffer body) {
    }

    @Override
    protected void encode(ByteBuf body) {
    }

    @Override
    public String toString() {
        return "AckMessage{" +
                "sessionId=" + getSessionId() +
                '}';
    }
}
