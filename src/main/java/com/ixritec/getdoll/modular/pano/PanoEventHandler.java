package com.ixritec.getdoll.modular.pano;

import com.welvavia.rtc.api.Constants;

/**
 * Callbacks for channel and user events of the Pano engine. Every method defaults to doing
 * nothing; PanoPlayerLayout handles all of them.
 */
public interface PanoEventHandler {
    /**
     * 加入频道的结果
     *
     * @param result 结果
     */
    default void onChannelJoinConfirm(Constants.QResult result) {
    }

    /**
     * 离开频道
     *
     * @param result 原因
     */
    default void onChannelLeaveIndication(Constants.QResult result) {
    }

    /**
     * 频道剩余时间
     *
     * @param remain 剩余秒数
     */
    default void onChannelCountDown(long remain) {
    }

    /**
     * 用户加入频道
     *
     * @param userId 用户ID
     * @param userName 用户名
     */
    default void onUserJoinIndication(long userId, String userName) {
    }

    /**
     * 用户离开频道
     *
     * @param userId 用户ID
     * @param reason 原因
     */
    default void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
    }

    /**
     * 网络质量
     *
     * @param userId 用户ID
     * @param quality 质量
     */
    default void onNetworkQuality(long userId, Constants.QualityRating quality) {
    }
}
