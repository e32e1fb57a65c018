/*
 * Carries one room status snapshot as a mutable bean. It has eleven private fields, each with a
 * plain getter and setter, and a toString that prints all eleven. Setters store values unchanged,
 * and nothing is checked or derived. The class implements Serializable, so a snapshot can be
 * passed on as a single object.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * 房间状态实体对象
 */
public class RoomStatusEntity implements Serializable {
    /**
     * result is a signed byte, so a code above 127 stored with a cast reads back negative; for
     * example, (byte) 255 gives -1.
     */
    private byte result;
    private long machineId;
    /**
     * gameId, machineId and tuibiVideoId are longs, whereas machineType and countDown are ints.
     * Narrowing one into the other needs a cast.
     */
    private long gameId;
    private int machineType;

    private int countDown;
    private String macAddress;
    private String videoFront;
    private String videoSide;

    private long tuibiVideoId;
    private String zegoRoomId;

    private String expand;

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

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Prints all eleven fields in declaration order with Strings in single quotes, so a null
     * macAddress shows as 'null'.
     */
    @Override
    public String toString() {
        return "RoomStatusEntity{" +
                "result=" + result +
                ", machineId=" + machineId +
                ", gameId=" + gameId +
                ", machineType=" + machineType +
                ", countDown=" + countDown +
                ", macAddress='" + macAddress + '\'' +
                ", videoFront='" + videoFront + '\'' +
                ", videoSide='" + videoSide + '\'' +
                ", tuibiVideoId=" + tuibiVideoId +
                ", zegoRoomId='" + zegoRoomId + '\'' +
                ", expand='" + expand + '\'' +
                '}';
    }
}
