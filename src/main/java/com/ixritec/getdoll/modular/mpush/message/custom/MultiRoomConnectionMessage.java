/*
 * Describes a multi room message holding roomId, roomType, option and expand, serialised
 * symmetrically by encode and decode. The values live in private fields with getters and setters.
 * The connection constructor tags a new packet with the multi room command, while the packet
 * constructor wraps a received one.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MultiRoomConnectionMessage extends ByteBufConnectionMessage {

    private int roomId;

    private byte option;

    private byte roomType;

    private String expand;


    public MultiRoomConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MultiRoomConnectionMessage(Connection connection) {
        super(new Packet(Command.MULTI_IO_ROOM), connection);
    }

    @Override
    public void encode(ByteBuf body) {
        // roomType is written before option, even though the fields are declared the other way
        // round. The wire order is what counts, and decode reads in this same order.
        encodeInt(body, roomId);
        encodeByte(body, roomType);
        encodeByte(body, option);
        encodeString(body, expand);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Reads the same four fields in encode's order: int roomId, byte roomType, byte option,
        // string expand. Swapping the two bytes here would silently exchange roomType and option
        // without any error.
        roomId = decodeInt(body);
        roomType = decodeByte(body);
        option = decodeByte(body);
        expand = decodeString(body);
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

    public byte getRoomType() {
        return roomType;
    }

    public void setRoomType(byte roomType) {
        this.roomType = roomType;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return "MultiRoomMessage{" +
                "roomId=" + roomId +
                ", roomType=" + roomType +
                ", option=" + option +
                ", expand='" + expand + '\'' +
                '}';
    }
}
