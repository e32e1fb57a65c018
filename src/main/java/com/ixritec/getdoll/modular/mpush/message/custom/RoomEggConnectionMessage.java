/*
 * Carries a room id, an option byte and a trailing string in a SHAKE_EGG_IO_ROOM packet. Decode
 * and encode walk the fields in one fixed order (int, byte, string), so a body written by encode
 * reads back field for field through decode.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class RoomEggConnectionMessage extends ByteBufConnectionMessage {

    private int roomId;
    private byte option;
    private String expand;

    public RoomEggConnectionMessage(Packet message, Connection connection) {
        super(message, connection);
    }

    public RoomEggConnectionMessage(Connection connection) {
        // Outbound form: a new packet tagged SHAKE_EGG_IO_ROOM. Until the setters are called,
        // roomId and option hold their Java defaults of 0 and expand holds null.
        super(new Packet(Command.SHAKE_EGG_IO_ROOM), connection);
    }

    @Override
    protected void decode(ByteBuffer body) {
        roomId = decodeInt(body);
        option = decodeByte(body);
        // The string is read last, after the int and the byte, mirroring the order encode writes.
        expand = decodeString(body);
    }

    @Override
    public void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeByte(body, option);
        encodeString(body, expand);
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

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return "RoomEggMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                ", expand='" + expand + '\'' +
                '}';
    }
}
