/*
 * Carries a room operation request made of an int room id and a one-byte option, sent in the body
 * of a ROOM_OPTION packet. Received packets are wrapped with the two-argument constructor and then
 * decoded. Outgoing ones start from a fresh ROOM_OPTION packet through the one-argument
 * constructor and are filled through the setters before encode runs.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RoomConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private byte option;

    public RoomConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RoomConnectionMessage(Connection connection) {
        super(new Packet(Command.ROOM_OPTION), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // The read order is the wire layout: the room id first, then the option byte. Encode
        // writes them in the same order, so changing one side without the other shifts every later
        // field.
        roomId = decodeInt(body);
        option = decodeByte(body);
    }

    @Override
    public void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeByte(body, option);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public byte getOption() {
        return option;
    }

    public void setOption(byte option) {
        this.option = option;
    }

    @Override
    public String toString() {
        return "RoomMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                '}';
    }
}
