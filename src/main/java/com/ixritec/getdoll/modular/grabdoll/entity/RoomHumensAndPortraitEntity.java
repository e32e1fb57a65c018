/*
 * Holds the room onlooker reply: a count and a list of portrait strings. Nothing here ties the
 * list size to count.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * 房间围观资源信息实体对象
 */
public class RoomHumensAndPortraitEntity {

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {

        public int count;
        public List<String> portrait;
    }
}
