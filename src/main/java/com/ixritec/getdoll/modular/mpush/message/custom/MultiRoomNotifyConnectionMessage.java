/*
 * Carries a multi-room notification of five body fields: room id, type byte, mac, message text and
 * an expand string. decode and encode walk the fields in the same fixed order, which is the wire
 * layout. messageToResult copies them into a RoomNotifyEntity, the same entity type the push-coin
 * room notification fills.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MultiRoomNotifyConnectionMessage extends ByteBufConnectionMessage {
    private int roomId;
    private byte type;
    private String mac;
    private String message;
    private String expand;

    /**
     * Wraps an existing packet, typically received, so decode can fill the fields from its body.
     */
    public MultiRoomNotifyConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MultiRoomNotifyConnectionMessage(Connection connection) {
        // Passes the Command itself rather than its numeric code to start an outgoing notify
        // packet.
        super(new Packet(Command.MULTI_ROOM_NOTIFY), connection);
    }


    /**
     * Reads an int, a byte, then three strings; the three strings share one decode helper, so
     * swapping any two of them still decodes without error but puts the wrong text in each field.
     */
    @Override
    protected void decode(ByteBuffer body) {
        this.roomId = decodeInt(body);
        this.type = decodeByte(body);
        this.mac = decodeString(body);
        this.message = decodeString(body);
        this.expand = decodeString(body);
    }

    /**
     * Writes the fields in decode's order so the two stay symmetric.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeInt(body, roomId);
        encodeByte(body, type);
        encodeString(body, mac);
        encodeString(body, message);
        encodeString(body, expand);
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

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return "MultiRoomNotifyMessage{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", mac='" + mac + '\'' +
                ", message='" + message + '\'' +
                ", expand='" + expand + '\'' +
                '}';
    }

    /**
     * Copies all five fields into a new RoomNotifyEntity. roomType is not set here, whereas the
     * push-coin notify sets it to 1, so consumers can tell the two sources apart by that field.
     */
    public RoomNotifyEntity messageToResult() {
        RoomNotifyEntity roomNotifyEntity = new RoomNotifyEntity();
        roomNotifyEntity.setRoomId(roomId);
        roomNotifyEntity.setType(type);
        roomNotifyEntity.setMessage(message);
        roomNotifyEntity.setMac(mac);
        roomNotifyEntity.setExpand(expand);
        return roomNotifyEntity;
    }
}
