/*
 * Builds or reads the fast connect request, which resumes a saved session instead of running a
 * full handshake. It holds the session id and the device id as length-prefixed strings, followed
 * by the two heartbeat bounds as 4-byte ints.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * FAST_CONNECT request, sent in plain text: resumes the stored session. Body: string sessionId,
 * string deviceId, int minHeartbeat, int maxHeartbeat. Replies are encrypted with that session's
 * AES key, or are a plain ERROR.
 */
public final class FastConnectConnectionMessage extends ByteBufConnectionMessage {
    /**
     * The id from the stored session; it lets the server find the session being resumed.
     */
    public String sessionId;
    public String deviceId;
    /**
     * The order here is min then max, the reverse of HandshakeConnectionMessage, so the two
     * layouts cannot be read with the same code.
     */
    public int minHeartbeat;
    public int maxHeartbeat;

    public FastConnectConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public FastConnectConnectionMessage(Connection connection) {
        super(new Packet(Command.FAST_CONNECT), connection);
    }

    /**
     * Reads in exactly the order encode writes. The strings come first, so the heartbeat ints are
     * found only after both length prefixes are consumed.
     */
    @Override
    protected void decode(ByteBuffer body) {
        sessionId = decodeString(body);
        deviceId = decodeString(body);
        minHeartbeat = decodeInt(body);
        maxHeartbeat = decodeInt(body);
    }

    /**
     * Example: sessionId "ab", deviceId "d1" and heartbeats 1000 and 5000 give 2+2 + 2+2 + 4 + 4 =
     * 16 bytes.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, sessionId);
        encodeString(body, deviceId);
        encodeInt(body, minHeartbeat);
        encodeInt(body, maxHeartbeat);
    }

    @Override
    public String toString() {
        return "FastConnectMessage{" +
                "sessionId='" + sessionId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", minHeartbeat=" + minHeartbeat +
                ", maxHeartbeat=" + maxHeartbeat +
                '}';
    }
}
