/*
 * Test message under BARRAGE_MESSAGE. Decode reads the plain barrage layout: an int room id then a
 * string. errorMsg is never decoded and is only set through its public field. roomId is filled
 * only by decode, and encode does not write it.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class SendTestErrorBarrageConnectionMessage extends ByteBufConnectionMessage {
    public int roomId;
    public String message;
    public String errorMsg;

    public SendTestErrorBarrageConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public SendTestErrorBarrageConnectionMessage(Connection connection) {
        super(new Packet(Command.BARRAGE_MESSAGE), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        // Same two-field layout as SendBarrageConnectionMessage.decode, so either class can read a
        // normal barrage body.
        message = decodeString(body);
    }

    @Override
    protected void encode(ByteBuf body) {
        // deliberately malformed body: errorMsg around the message instead of roomId
        encodeString(body, errorMsg);
        encodeString(body, message);
        encodeString(body, errorMsg);
    }
}
