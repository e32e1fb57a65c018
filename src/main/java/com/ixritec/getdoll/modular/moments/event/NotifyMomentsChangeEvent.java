/*
 * Event holding its own copy of a moment entry, made by a Gson JSON round trip, so later edits to
 * the source item do not reach receivers.
 */
package com.ixritec.getdoll.modular.moments.event;

import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.google.gson.Gson;

import i.CF;

/**
 * 动态内容变化的事件，持有动态数据的深拷贝
 */
public class NotifyMomentsChangeEvent {

    public MomentListEntity.DataBean mDataBean;

    public NotifyMomentsChangeEvent(MomentListEntity.DataBean item) {
        Gson gson = CF.getInstance().getGson();
        mDataBean = gson.fromJson(gson.toJson(item), MomentListEntity.DataBean.class);
    }
}
