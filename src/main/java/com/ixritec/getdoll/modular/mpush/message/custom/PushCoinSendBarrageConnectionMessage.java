/*
 * Carries a PUSH_COIN_BARRAGE_MESSAGE body of a room id, a message text and an extend string, kept
 * in private fields behind getters and setters. An incoming packet goes through the Packet
 * constructor and `decode`. An outgoing one starts from the Connection constructor with a fresh
 * packet of that command, is filled by the setters and is turned into bytes by `encode`. Both
 * paths use the order int, message, extend.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * Barrage of a push-coin room, PUSH_COIN_BARRAGE_MESSAGE: int roomId, string message,
 * string extend.
 */
public class PushCoinSendBarrageConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private String message;
    private String extend;

    public PushCoinSendBarrageConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public PushCoinSendBarrageConnectionMessage(Connection connection) {
        // A new outgoing message has `roomId` 0 and null strings until the setters fill it.
        super(new Packet(Command.PUSH_COIN_BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // This read sequence mirrors `encode`. A new field has to go at the same place in both
        // methods, or every field after it is read from the wrong bytes.
        roomId = decodeInt(body);
        message = decodeString(body);
        extend = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeString(body, message);
        encodeString(body, extend);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "PushCoinSendBarrageMessage{" +
                "roomId=" + roomId +
                ", message='" + message + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
