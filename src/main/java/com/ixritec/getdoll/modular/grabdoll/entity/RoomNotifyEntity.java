package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * A room notification from the push connection (claw, push-coin, egg and multi rooms), as the
 * notify messages' messageToResult build it. roomType is 0 for claw rooms, 1 for push-coin and
 * 2 for egg rooms; mac and expand come only with multi-room notifications.
 */
public class RoomNotifyEntity implements Serializable {

    private int roomId;
    private byte type;
    private String message;
    private String mac;
    private String expand;
    private int roomType;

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public String toString() {
        return "RoomNotifyEntity{" +
                "roomId=" + roomId +
                ", type=" + type +
                ", message='" + message + '\'' +
                ", mac='" + mac + '\'' +
                ", expand='" + expand + '\'' +
                ", roomType=" + roomType +
                '}';
    }
}
