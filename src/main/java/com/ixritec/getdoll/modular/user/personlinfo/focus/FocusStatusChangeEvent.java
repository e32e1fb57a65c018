/*
 * Event posted on the EventBus after a follow or unfollow request succeeds, carrying status 1 for
 * follow or 0 for unfollow, and the user ID.
 */
package com.ixritec.getdoll.modular.user.personlinfo.focus;

/**
 * 关注状态改变事件
 **/
public class FocusStatusChangeEvent {
    public int status;
    public String userID;

    public FocusStatusChangeEvent(int status, String userID) {
        this.status = status;
        this.userID = userID;
    }
}
