/*
 * Event carrying one moment entry by reference; unlike the change event, no copy is made.
 */
package com.ixritec.getdoll.modular.moments.event;

import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

/**
 * 点击分享动态的事件
 */
public class ShareMomentsEvent {


    public MomentListEntity.DataBean bean;

    public ShareMomentsEvent(MomentListEntity.DataBean bean) {
        this.bean = bean;
    }
}
