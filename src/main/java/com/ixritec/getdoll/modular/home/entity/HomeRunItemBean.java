/*
 * Carries one home run row: price, room id, name, thumbnail, type, and player count with avatar
 * URLs; HomeRunAdapter treats type 1 as an image-only row and checks the two room type constants
 * below.
 */
package com.ixritec.getdoll.modular.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页奔跑实体
 */
public class HomeRunItemBean implements Serializable {

    /**
     * minAmount : 0.08
     * roomId : 82
     * type : 0
     */

    public String minAmount;
    public int roomId;
    public String roomName;
    public String thumb;
    public int type;
    public String mac;
    public String bannerLinkUrl;
    public RoomUserCountModelBean roomUserCountModel;

    public static final int TYPE_ROOM_DEVIL=2;//小恶魔
    public static final int TYPE_ROOM_MAGIC_BALL=3;//超能泡泡球

    public static class RoomUserCountModelBean {
        /**
         * count : 1
         */

        public int count;
        public List<String> portrait;
    }


}
