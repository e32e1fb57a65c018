/*
 * Maps a MULTI_BARRAGE_MESSAGE packet body to three private fields that have getters and setters.
 * The Packet constructor wraps a packet that has arrived, and `decode` fills the fields from it.
 * The Connection-only constructor starts a new outgoing packet, which the setters fill before
 * `encode` turns it into bytes. `decode` and `encode` follow the same int, string, string
 * sequence, so changing one means changing the other.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * Barrage of a multi room, MULTI_BARRAGE_MESSAGE: int roomId, string mac, string message, in the
 * same order both ways.
 */
public class MultiSendBarrageConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private String mac;
    private String message;

    public MultiSendBarrageConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MultiSendBarrageConnectionMessage(Connection connection) {
        // Until the setters run, `roomId` is 0 and `mac` and `message` are null; `encode` writes
        // whatever the fields hold when it is called.
        super(new Packet(Command.MULTI_BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Reads must follow the exact order `encode` uses: the int, then `mac`, then `message`. A
        // reordered read takes every later field from the wrong bytes.
        roomId = decodeInt(body);
        mac = decodeString(body);
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeString(body, mac);
        encodeString(body, message);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MultiSendBarrageMessage{" +
                "roomId=" + roomId +
                ", mac='" + mac + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
