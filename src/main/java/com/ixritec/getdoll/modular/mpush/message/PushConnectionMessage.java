package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * PUSH: a message pushed in either direction. The body is the content bytes as they are; the
 * session id is the message id that an ACK confirms.
 */
public final class PushConnectionMessage extends ByteBufConnectionMessage {
    public byte[] content;

    public PushConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public PushConnectionMessage(byte[] content, Connection connection) {
        super(new Packet(Command.PUSH), connection);
        this.content = content;
    }

    @Override
    protected void decode(ByteBuffer body) {
        content = new byte[body.remaining()];
        body.get(content);
    }

    @Override
    protected void encode(ByteBuf body) {
        if (content != null) {
            body.put(content);
        }
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "content=" + (content == null ? 0 : content.length) +
                ", sessionId=" + getSessionId() +
                '}';
    }
}
