/*
 * Carries the index of a successfully switched tab for subscribers to scroll to.
 */
package com.ixritec.getdoll.modular.yuanqiStore.event;

/**
 * tab档位切换成功 通知giftRecyclerView滚动到对应位置
 */
public class SelectTabGearChangeEvent {
    public int index;

    public SelectTabGearChangeEvent(int index) {
        this.index = index;
    }
}
