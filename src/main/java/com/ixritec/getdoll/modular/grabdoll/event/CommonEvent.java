/*
 * One general-purpose event object whose scence field says which kind of event it is, while the
 * other fields carry whatever that kind needs. Each of the six constructors sets scence plus its
 * own fields and leaves the rest at Java defaults (0, false, null), so a receiver should read only
 * the fields that match the scence value.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import android.media.projection.MediaProjection;

/**
 * 通用Event
 */
public class CommonEvent {

    /**
     * Holds one of the int constants below; the values 1 to 12 and 30 to 33 do not overlap, so
     * this field alone identifies the event.
     */
    public int scence;                  // 场景
    public int cardId;                  // 卡id
    public int params;                  // 参数
    public String recordId;             // recordId
    public boolean isCatched;           // 是否捉到
    /**
     * Set only by the six-argument constructor, together with recordWidth, recordHeight and dpi;
     * null in every other case.
     */
    public MediaProjection mediaProjection;
    public int recordWidth;
    public int recordHeight;
    public int dpi;

    // 推流的事件
    public static final int START_RECORD = 30;
    public static final int STOP_RECORD = 31;
    public static final int FINISH_RECORD = 32;
    public static final int TEMP_RECORD_ID = 33;//临时录制id


    /**
     * 更新用户数据
     */
    public static final int UPDATE_USER_DATA = 1;
    /**
     * 每日任务
     */
    public static final int DAILY_TASK = 2;
    /**
     * 有新卡券事件
     */
    public static final int HAS_DOLL = 3;
    /**
     * TCP网络连接 - 连接成功
     */
    public static final int CONNECTED = 4;
    /**
     * TCP网络连接 - 断开
     */
    public static final int DISCONNECT = 5;
    /**
     * TCP网络连接 - 绑定IMEI和USER_ID
     */
    public static final int BIND = 6;
    /**
     * TCP网络连接 - 取消绑定IMEI和USER_ID
     */
    public static final int UNBIND = 7;
    /**
     * 个人中心消息中心
     */
    public static final int MSG_CENTER = 8;
    /**
     * 推荐卡券倒计时
     */
    public static final int RECOMMEND_CARD_TIME = 9;
    /**
     * 推荐卡券过期
     */
    public static final int RECOMMEND_CARD_EXPIRED = 10;

    /**
     * 统一代办同意 - 成功
     */
    public static final int RESULT_PUSH_GIVE_MACHINE_ACCEPT = 11;
    /**
     * 统一代办拒绝 - 成功
     */
    public static final int RESULT_PUSH_GIVE_MACHINE_REFUSE = 12;

    public CommonEvent(int scence) {
        super();
        this.scence = scence;
    }

    public CommonEvent(int scence, int params) {
        super();
        this.scence = scence;
        this.params = params;
    }

    /**
     * Argument order is scence, params, cardId, so params comes before cardId in the call.
     */
    public CommonEvent(int scence, int params, int cardId) {
        super();
        this.scence = scence;
        this.params = params;
        this.cardId = cardId;
    }

    public CommonEvent(int scence, String recordId) {
        super();
        this.scence = scence;
        this.recordId = recordId;
    }

    /**
     * Pairs the catch result with recordId; params and cardId stay 0.
     */
    public CommonEvent(int scence, boolean isCatched, String recordId) {
        super();
        this.scence = scence;
        this.isCatched = isCatched;
        this.recordId = recordId;
    }

    public CommonEvent(int scence, MediaProjection mediaProjection, int recordWidth, int recordHeight, int dpi, String recordId) {
        super();
        this.scence = scence;
        this.mediaProjection = mediaProjection;
        this.recordWidth = recordWidth;
        this.recordHeight = recordHeight;
        this.dpi = dpi;
        this.recordId = recordId;
    }
}
