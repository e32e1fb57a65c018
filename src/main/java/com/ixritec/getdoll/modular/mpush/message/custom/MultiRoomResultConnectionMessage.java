/*
 * Carries the result of a multi-room enter or leave request, sent under the MULTI_IO_ROOM command,
 * as nine body fields. These are a result byte, machine identity and type, two video strings, a
 * second video id, another room id string and an expand string. decode and encode follow one fixed
 * order that forms the wire layout. messageToResult copies every field into a RoomStatusEntity,
 * the entity type the push-coin room result also fills with its own subset.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class MultiRoomResultConnectionMessage extends ByteBufConnectionMessage {
    private byte result;
    private long machineId;
    private String macAddress;
    private int machineType;
    private String videoFront;
    private String videoSide;
    private long tuibiVideoId;
    private String zegoRoomId;
    private String expand;

    /**
     * Starts a new outgoing packet with the MULTI_IO_ROOM command, to be filled through the
     * setters and then encoded.
     */
    public MultiRoomResultConnectionMessage(Connection connection) {
        super(new Packet(Command.MULTI_IO_ROOM), connection);
    }

    /**
     * Wraps a packet that already exists, such as one received, so decode can read its body.
     */
    public MultiRoomResultConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * The layout mixes fixed-width values with strings in the order byte, long, string, int,
     * string, string, long, string, string. A change in one field's width or position misreads
     * everything after it. For example, swapping the two longs keeps the byte count the same but
     * exchanges machineId and tuibiVideoId silently.
     */
    @Override
    protected void decode(ByteBuffer body) {
        this.result = decodeByte(body);
        this.machineId = decodeLong(body);
        this.macAddress = decodeString(body);
        this.machineType = decodeInt(body);
        this.videoFront = decodeString(body);
        this.videoSide = decodeString(body);
        this.tuibiVideoId = decodeLong(body);
        this.zegoRoomId = decodeString(body);
        this.expand = decodeString(body);
    }

    /**
     * Mirrors decode field for field. Any field added to one method must go in the same position
     * in the other.
     */
    @Override
    protected void encode(ByteBuf body) {
        encodeByte(body, result);
        encodeLong(body, machineId);
        encodeString(body, macAddress);
        encodeInt(body, machineType);
        encodeString(body, videoFront);
        encodeString(body, videoSide);
        encodeLong(body, tuibiVideoId);
        encodeString(body, zegoRoomId);
        encodeString(body, expand);
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public String getVideoFront() {
        return videoFront;
    }

    public void setVideoFront(String videoFront) {
        this.videoFront = videoFront;
    }

    public String getVideoSide() {
        return videoSide;
    }

    public void setVideoSide(String videoSide) {
        this.videoSide = videoSide;
    }

    public long getTuibiVideoId() {
        return tuibiVideoId;
    }

    public void setTuibiVideoId(long tuibiVideoId) {
        this.tuibiVideoId = tuibiVideoId;
    }


    public String getZegoRoomId() {
        return zegoRoomId;
    }

    public void setZegoRoomId(String zegoRoomId) {
        this.zegoRoomId = zegoRoomId;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    /**
     * The logged label is MultiRoomResultMessage rather than the class name, so log searches need
     * that label.
     */
    @Override
    public String toString() {
        return "MultiRoomResultMessage{" +
                "result=" + result +
                ", machineId=" + machineId +
                ", macAddress='" + macAddress + '\'' +
                ", machineType=" + machineType +
                ", videoFront='" + videoFront + '\'' +
                ", videoSide='" + videoSide + '\'' +
                ", tuibiVideoId=" + tuibiVideoId +
                ", zegoRoomId='" + zegoRoomId + '\'' +
                ", expand='" + expand + '\'' +
                '}';
    }

    /**
     * Copies all nine decoded fields into a new RoomStatusEntity, leaving countDown and gameId
     * unset because this message carries neither.
     */
    public RoomStatusEntity messageToResult() {
        RoomStatusEntity roomStatusEntity = new RoomStatusEntity();
        roomStatusEntity.setResult(result);
        roomStatusEntity.setMachineId(machineId);
        roomStatusEntity.setMacAddress(macAddress);
        roomStatusEntity.setMachineType(machineType);
        roomStatusEntity.setVideoFront(videoFront);
        roomStatusEntity.setVideoSide(videoSide);
        roomStatusEntity.setTuibiVideoId(tuibiVideoId);
        roomStatusEntity.setZegoRoomId(zegoRoomId);
        roomStatusEntity.setExpand(expand);
        return roomStatusEntity;
    }
}
