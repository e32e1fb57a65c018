/*
 * Event that wraps a single MomentsNoticeBean by reference; the constructor stores it without
 * copying.
 */
package com.ixritec.getdoll.modular.moments.event;

import com.ixritec.getdoll.modular.moments.notice.MomentsNoticeBean;

/**
 * 推送中有奖品关键字的事件
 */
public class HasPushJPEvent {

    public MomentsNoticeBean mMomentsNoticeBean;

    public HasPushJPEvent(MomentsNoticeBean momentsNoticeBean) {
        mMomentsNoticeBean = momentsNoticeBean;
    }
}
