/*
 * Carries one room status-change message as a mutable bean. Each of its twelve private fields has
 * a plain getter and setter, and toString prints all of them in declaration order. Nothing is
 * validated or derived: a setter stores exactly what it gets and a getter returns it. The class
 * implements Serializable, so an instance can be handed on as a single object.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * 监听房间房间状变化的消息对象
 */
public class OptionResultEntity implements Serializable {
    /**
     * option and result are signed bytes in the range -128 to 127. A code above 127 stored with a
     * cast reads back negative; for example, (byte) 200 gives -56.
     */
    private byte option;
    /**
     * roomId is an int while pushCoinRoomId is a long, so copying a pushCoinRoomId into roomId
     * needs an explicit narrowing cast.
     */
    private int roomId;
    private String mac;
    private long grabId;
    private long machineId;
    private String expand;
    private byte result;
    private int sessionID;

    private long pushCoinRoomId;
    private long gameId;
    private int countDown;
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public byte getOption() {
        return option;
    }

    public void setOption(byte option) {
        this.option = option;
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

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public long getPushCoinRoomId() {
        return pushCoinRoomId;
    }

    public void setPushCoinRoomId(long pushCoinRoomId) {
        this.pushCoinRoomId = pushCoinRoomId;
    }

    /**
     * Bytes print as signed decimals and Strings appear in single quotes, so a null mac or expand
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "OptionResultEntity{" +
                "option=" + option +
                ", roomId=" + roomId +
                ", mac='" + mac + '\'' +
                ", grabId=" + grabId +
                ", machineId=" + machineId +
                ", expand='" + expand + '\'' +
                ", result=" + result +
                ", sessionID=" + sessionID +
                ", pushCoinRoomId=" + pushCoinRoomId +
                ", gameId=" + gameId +
                ", countDown=" + countDown +
                ", num=" + num +
                '}';
    }
}
