package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * HANDSHAKE reply, encrypted with the AES key and IV of the request. Body: string sessionId
 * (blank: the session cannot be resumed by a fast connect), int heartbeat (ms), long expireTime
 * (ms since the epoch, end of the session).
 */
public final class HandshakeOkConnectionMessage extends ByteBufConnectionMessage {
    public String sessionId;
    public int heartbeat;
    public long expireTime;

    public HandshakeOkConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        sessionId = decodeString(body);
        heartbeat = decodeInt(body);
        expireTime = decodeLong(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, sessionId);
        encodeInt(body, heartbeat);
        encodeLong(body, expireTime);
    }

    @Override
    public String toString() {
        return "HandshakeOkMessage{" +
                "sessionId='" + sessionId + '\'' +
                ", heartbeat=" + heartbeat +
                ", expireTime=" + expireTime +
                '}';
    }
}
