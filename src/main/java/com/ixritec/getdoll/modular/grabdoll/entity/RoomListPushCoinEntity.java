/*
 * Holds the push-coin room list reply. data wraps room items from RoomListEntity and banner beans
 * from BannerEntity, so field changes in those types change this payload.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

public class RoomListPushCoinEntity implements Serializable {

    public RoomListEntityWrapBean data;
    public String errorInfo;
    public boolean success;
    public String errorCode;

    public static class RoomListEntityWrapBean implements Serializable {
        public List<RoomListEntity.DataBean> appRoomModelList;
        public List<BannerEntity.DataBean.BannerRedisModelsBean> pushVideoModels;
    }
}
