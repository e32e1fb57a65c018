/*
 * Decodes a push-coin room notification of three body fields: the room id, a one-byte type and a
 * message string. Its only constructor wraps an existing packet, so the class serves incoming
 * notifications. messageToResult turns them into the RoomNotifyEntity that the multi-room
 * notification also fills, marked with room type 1.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class PushCoinRoomNotifyConnectionMessage extends ByteBufConnectionMessage {

    private int roomId;
    private byte type;// int8
    private String message;

    /**
     * Wraps a received packet; no constructor here builds a fresh outgoing one.
     */
    public PushCoinRoomNotifyConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Reads an int, one byte and a string; encode writes them in the same order.
     */
    @Override
    protected void decode(ByteBuffer byteBuffer) {
        this.roomId = decodeInt(byteBuffer);//投币房间id
        this.type = decodeByte(byteBuffer);// int8
        this.message = decodeString(byteBuffer);
    }

    /**
     * Writes the three fields in decode's order.
     */
    @Override
    protected void encode(ByteBuf byteBuf) {
        encodeInt(byteBuf,roomId);
        encodeByte(byteBuf,type);
        encodeString(byteBuf,message);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PushCoinRoomNotifyMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                '}';
    }

   /**
    * Sets roomType to 1, while the multi-room notify leaves it unset, which marks the entity as
    * coming from a push-coin room. mac and expand are not carried on this message and stay unset.
    */
   public RoomNotifyEntity messageToResult() {
       RoomNotifyEntity roomNotifyEntity = new RoomNotifyEntity();
       roomNotifyEntity.setRoomId(roomId);
       roomNotifyEntity.setType(type);
       roomNotifyEntity.setMessage(message);
       roomNotifyEntity.setRoomType(1);
       return roomNotifyEntity;
   }

}
