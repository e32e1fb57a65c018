/*
 * Carries the bind and unbind requests. The two static builders differ only in the command, the
 * chained setters fill userId and tags, and the base class's send or sendRaw then encodes them in
 * the order encode writes them.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * BIND / UNBIND: binds the user to this connection or releases it. Body: string userId,
 * string tags. The server answers with OK or ERROR carrying the same session id.
 */
public final class BindUserConnectionMessage extends ByteBufConnectionMessage {
    /**
     * Sent as a string. A null id is written as a zero length and reads back as an empty string,
     * not as null; the same holds for tags.
     */
    public String userId;
    public String tags;

    public BindUserConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Returns a BIND packet with no body yet. Set the user and tags first, because the body is
     * only encoded when the message is sent.
     */
    public static BindUserConnectionMessage buildBind(Connection connection) {
        return new BindUserConnectionMessage(new Packet(Command.BIND), connection);
    }

    public static BindUserConnectionMessage buildUnbind(Connection connection) {
        return new BindUserConnectionMessage(new Packet(Command.UNBIND), connection);
    }

    /**
     * Must read in the same order encode writes, userId then tags. Swapping either side would
     * misread both strings.
     */
    @Override
    protected void decode(ByteBuffer body) {
        userId = decodeString(body);
        tags = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, userId);
        encodeString(body, tags);
    }

    /**
     * Returns this so calls chain, for example buildBind(c).setUserId(id).setTags(t).send().
     */
    public BindUserConnectionMessage setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public BindUserConnectionMessage setTags(String tags) {
        this.tags = tags;
        return this;
    }

    @Override
    public String toString() {
        return "BindUserMessage{" +
                "userId='" + userId + '\'' +
                ", tags='" + tags + '\'' +
                '}';
    }
}
