/*
 * Builds the handshake request or reads one back. It holds two byte arrays of key material, four
 * strings describing the device and client, and the heartbeat range. encode and decode walk the
 * same eight fields in the same order, so a body written by one is read back by the other.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * HANDSHAKE request, sent encrypted with the server's RSA public key. Body: bytes clientKey,
 * bytes iv, string deviceId, string osName, string osVersion, string clientVersion,
 * int maxHeartbeat, int minHeartbeat. From then on both sides use AES with clientKey and iv.
 */
public final class HandshakeConnectionMessage extends ByteBufConnectionMessage {
    /**
     * Written as a raw byte array after a 2-byte length; for example, a 16-byte key takes 18 bytes
     * of the body.
     */
    public byte[] clientKey;
    public byte[] iv;
    public String deviceId;
    public String osName;
    public String osVersion;
    public String clientVersion;
    /**
     * Max comes before min on the wire, the opposite of FastConnectConnectionMessage.
     */
    public int maxHeartbeat;
    public int minHeartbeat;

    public HandshakeConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public HandshakeConnectionMessage(Connection connection) {
        super(new Packet(Command.HANDSHAKE), connection);
    }

    /**
     * Every string and array is length-prefixed, so reading one field out of order shifts every
     * later field.
     */
    @Override
    protected void decode(ByteBuffer body) {
        clientKey = decodeBytes(body);
        iv = decodeBytes(body);
        deviceId = decodeString(body);
        osName = decodeString(body);
        osVersion = decodeString(body);
        clientVersion = decodeString(body);
        maxHeartbeat = decodeInt(body);
        minHeartbeat = decodeInt(body);
    }

    /**
     * With no key, no iv and empty strings, the body is six 2-byte length prefixes plus 8 bytes of
     * ints, 20 bytes in all.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeBytes(body, clientKey);
        encodeBytes(body, iv);
        encodeString(body, deviceId);
        encodeString(body, osName);
        encodeString(body, osVersion);
        encodeString(body, clientVersion);
        encodeInt(body, maxHeartbeat);
        encodeInt(body, minHeartbeat);
    }

    /**
     * Leaves out clientKey and iv, so logging the message does not print the key material.
     */
    @Override
    public String toString() {
        return "HandshakeMessage{" +
                "deviceId='" + deviceId + '\'' +
                ", osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", maxHeartbeat=" + maxHeartbeat +
                ", minHeartbeat=" + minHeartbeat +
                ", sessionId=" + getSessionId() +
                '}';
    }
}
