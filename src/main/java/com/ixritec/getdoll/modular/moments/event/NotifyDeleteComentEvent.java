/*
 * Event carrying two int ids, a moments id and a comment id, stored unchanged.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 删除评论的事件
 */
public class NotifyDeleteComentEvent {


    public int momentsID;
    public int commentID;

    public NotifyDeleteComentEvent(int momentsID, int commentID) {
        this.momentsID = momentsID;
        this.commentID = commentID;
    }
}
