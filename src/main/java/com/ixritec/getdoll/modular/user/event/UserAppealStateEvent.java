/*
 * Event carrying an appeal type and remark text; the constructor takes the remark first, then the
 * type.
 */
package com.ixritec.getdoll.modular.user.event;

/**
 * 页面间事件通知
 * 申诉状态
 */

public class UserAppealStateEvent {

    public String appealType;
    public String remarkTxt;

    public UserAppealStateEvent(String remarkTxt, String appealType) {
        this.remarkTxt = remarkTxt;
        this.appealType = appealType;
    }
}
