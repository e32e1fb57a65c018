/*
 * Moves the two strings of a KICK packet body to and from public fields. `decode` fills `deviceId`
 * and then `userId` from a received body, and `encode` writes them back in the same order, so both
 * directions share one layout.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * KICK: the server logged the user out of this device. Body: string deviceId, string userId.
 */
public final class KickUserConnectionMessage extends ByteBufConnectionMessage {
    public String deviceId;
    public String userId;

    public KickUserConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // The read order must match the write order in `encode`. Both fields are strings, so
        // swapping these lines would put the user id into `deviceId` with no error raised.
        deviceId = decodeString(body);
        userId = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeString(body, deviceId);
        encodeString(body, userId);
    }

    @Override
    public String toString() {
        return "KickUserMessage{" +
                "deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
