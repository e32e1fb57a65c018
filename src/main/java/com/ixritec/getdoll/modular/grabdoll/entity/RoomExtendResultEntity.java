/*
 * Carries the result of one extended room operation as a mutable bean. Each of the six private
 * fields has a plain getter and setter, and toString prints all six. It implements Serializable
 * and checks nothing.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * 扩展操作
 */
public class RoomExtendResultEntity implements Serializable {

    private String mac;
    private long machineId;
    private int roomId;
    /**
     * option and result are signed bytes (-128 to 127), so a code stored as (byte) 130 reads back
     * as -126.
     */
    private byte option;
    private String content;
    private byte result;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    /**
     * Bytes print as signed decimals and Strings appear in single quotes, so a null mac or content
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "RoomExtendResultEntity{" +
                "mac='" + mac + '\'' +
                ", machineId=" + machineId +
                ", roomId=" + roomId +
                ", option=" + option +
                ", content='" + content + '\'' +
                ", result=" + result +
                '}';
    }
}
