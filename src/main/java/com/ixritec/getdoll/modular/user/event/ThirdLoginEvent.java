/*
 * Carries a third-party login state between screens. stateEvent holds the state code, and each of
 * the three constructors fills at most one payload, either the WeChatBean or an error message,
 * leaving the other null.
 */
package com.ixritec.getdoll.modular.user.event;

import com.ixritec.getdoll.modular.user.bean.WeChatBean;

/**
 * 页面间事件通知管理
 * 第三方登录事件态
 */

public class ThirdLoginEvent {
    //开始登录
    public static final int LOGIN_START = 1;
    public static final int LOGIN_CANCEL = 2;
    //信息补全
    public static final int LOGIN_COMPLEMENT = 3;
    public static final int LOGIN_ERROR = 4;

    public int stateEvent;

    public String errorMsg;
    public WeChatBean chatBean;

    public ThirdLoginEvent(int stateEvent) {
        this.stateEvent = stateEvent;
    }

    public ThirdLoginEvent(int stateEvent, WeChatBean chatBean) {
        this.stateEvent = stateEvent;
        this.chatBean = chatBean;
    }

    public ThirdLoginEvent(int stateEvent, String errorMsg) {
        this.stateEvent = stateEvent;
        this.errorMsg = errorMsg;
    }

}
