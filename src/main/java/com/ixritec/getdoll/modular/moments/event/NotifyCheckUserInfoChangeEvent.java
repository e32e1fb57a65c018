/*
 * Event carrying a single boolean flag, stored as given by the constructor.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 通知查看的用户信息发生变化了
 */
public class NotifyCheckUserInfoChangeEvent {

    public boolean mCheckUserInfo;

    public NotifyCheckUserInfoChangeEvent(boolean checkUserInfo) {
        mCheckUserInfo = checkUserInfo;
    }
}
