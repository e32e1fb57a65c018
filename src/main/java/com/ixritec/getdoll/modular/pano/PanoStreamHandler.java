package com.ixritec.getdoll.modular.pano;

import com.welvavia.rtc.api.Constants;

/**
 * Callbacks for remote video stream events. Every method defaults to doing nothing, so an
 * implementer overrides only what it needs; PanoPlayerLayout handles start, stop and first-frame
 * rendering. Stream ids are paired with the publishing user's id.
 */
public interface PanoStreamHandler {
    /**
     * 当用户视频开始
     *
     * @param userId 发布用户的ID
     * @param streamId 流ID
     * @param maxProfile 用户的最大 Profile
     */
    default void onUserVideoStart(long userId, int streamId, Constants.VideoProfileType maxProfile) {
    }

    /**
     * 当用户视频停止
     *
     * @param userId 发布用户的ID
     * @param streamId 流ID
     */
    default void onUserVideoStop(long userId, int streamId) {
    }

    /**
     * 当用户视频静音
     *
     * @param userId 发布用户的ID
     * @param streamId 流ID
     */
    default void onUserVideoMute(long userId, int streamId) {
    }

    /**
     * 当用户取消视频静音
     *
     * @param userId 发布用户的ID
     * @param streamId 流ID
     */
    default void onUserVideoUnmute(long userId, int streamId) {
    }

    /**
     * 第一次完成视频帧渲染的预览
     *
     * @param userId 发布用户的ID
     * @param streamId 流ID
     */
    default void onFirstVideoFrameRendered(long userId, int streamId) {
    }

    /**
     * 视频快照完成
     *
     * @param userId 预览用户的ID
     * @param streamId 流ID
     * @param result 如果成功，则为true
     * @param snapshotPath 快照文件的路径
     */
    default void onVideoSnapshotCompleted(long userId, int streamId, boolean result, String snapshotPath) {
    }

    /**
     * 订阅结果的回调。
     * @param userId 流的用户ID
     * @param streamId 流ID
     * @param subResult 订阅结果
     */
    default void onUserVideoSubscribe(long userId, int streamId, Constants.MediaSubscribeResult subResult) {
    }
}
