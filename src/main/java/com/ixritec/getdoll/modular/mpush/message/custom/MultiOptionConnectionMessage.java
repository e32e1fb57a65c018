/*
 * Carries an operation for a multi hardware room and can turn it into an OptionResultEntity.
 * encode and decode share one order: operate, roomId, mac, grabId, machineId, expand, result.
 * Unlike the public-field messages, its fields are private and reached through getters and
 * setters. messageToResult copies these fields, plus the packet's session id, into a new entity.
 * The two-argument constructor lets a sender set that session id on a new packet.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MultiOptionConnectionMessage extends ByteBufConnectionMessage {

    private byte operate;           //操作
    private int roomId;             //房间
    private String mac;             //mac编号
    private long grabId;            //多台抓机Id
    private long machineId;         //机器Id
    private String expand;          //扩展
    private byte result;            //结果

    public MultiOptionConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public MultiOptionConnectionMessage(Connection connection) {
        super(new Packet(Command.MULTI_HARDWARE_OPTION), connection);
    }

    /**
     * Sets the packet's session id at creation. messageToResult later copies
     * getPacket().sessionId, so this is how that id reaches the result entity for a message built
     * here.
     */
    public MultiOptionConnectionMessage(Connection connection, int sessionId) {
        super(new Packet(Command.MULTI_HARDWARE_OPTION, sessionId), connection);
    }

    @Override
    protected void encode(ByteBuf body) {
        // result is written last, after expand, unlike the operate messages that place result
        // before expand. decode follows this same order.
        encodeByte(body, operate);
        encodeInt(body, roomId);
        encodeString(body, mac);
        encodeLong(body, grabId);
        encodeLong(body, machineId);
        encodeString(body, expand);
        encodeByte(body, result);
    }

    @Override
    protected void decode(ByteBuffer body) {
        operate = decodeByte(body);
        roomId = decodeInt(body);
        mac = decodeString(body);
        grabId = decodeLong(body);
        machineId = decodeLong(body);
        expand = decodeString(body);
        result = decodeByte(body);
    }


    /**
     * Plain accessors; none of them validates or transforms values.
     */
    public byte getOperate() {
        return operate;
    }

    public void setOperate(byte operate) {
        this.operate = operate;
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

    public long getGrabId() {
        return grabId;
    }

    public void setGrabId(long grabId) {
        this.grabId = grabId;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MultiOptionMessage{" +
                "operate=" + operate +
                ", roomId=" + roomId +
                ", mac='" + mac + '\'' +
                ", grabId=" + grabId +
                ", machineId=" + machineId +
                ", expand='" + expand + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Builds a new entity on each call from the current field values. Call it after decode or the
     * setters have run; otherwise the numbers are 0 and the strings null.
     */
    public OptionResultEntity messageToResult(){
        OptionResultEntity entity = new OptionResultEntity();
        entity.setMac(mac);
        entity.setOption(operate);
        entity.setResult(result);
        // The only value not taken from the body fields: it comes from the packet, whether set at
        // construction or received.
        entity.setSessionID(getPacket().sessionId);
        entity.setRoomId(roomId);
        entity.setGrabId(grabId);
        entity.setMachineId(machineId);
        entity.setExpand(expand);
        return entity;
    }
}
