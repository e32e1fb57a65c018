/*
 * Carries a push-coin room enter or leave request as three body fields: room id, option byte and
 * expand string. The only constructor starts a new PUSH_COIN_IO_ROOM packet, so instances are
 * filled through the setters and encoded. decode reads the same three fields in the same order,
 * and the class has no entity conversion.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class PushCoinRoomConnectionMessage extends ByteBufConnectionMessage {

    private int roomId;//投币房间id
    private byte option;//操作
    private String expand;//扩展字段

    /**
     * Creates a fresh outgoing packet; there is no constructor that wraps a received packet.
     */
    public PushCoinRoomConnectionMessage(Connection connection) {
        super(new Packet(Command.PUSH_COIN_IO_ROOM), connection);
    }

    /**
     * Reads int, byte, string, matching encode's order.
     */
    @Override
    protected void decode(ByteBuffer byteBuffer) {
        this.roomId = decodeInt(byteBuffer);
        this.option = decodeByte(byteBuffer);
        this.expand = decodeString(byteBuffer);
    }

    /**
     * Writes roomId, option and expand in the order decode reads them.
     */
    @Override
    protected void encode(ByteBuf byteBuf) {
        encodeInt(byteBuf,roomId);
        encodeByte(byteBuf,option);
        encodeString(byteBuf,expand);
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
        return "PushCoinRoomMessage{" +
                "roomId=" + roomId +
                ", option=" + option +
                ", expand='" + expand + '\'' +
                '}';
    }
}
