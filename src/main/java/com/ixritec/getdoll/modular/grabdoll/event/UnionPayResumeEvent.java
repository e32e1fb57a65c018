/*
 * Fieldless marker event; receivers respond to its type, not its contents.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * 银联充值返回APP时的事件
 */
public class UnionPayResumeEvent {

    public UnionPayResumeEvent() {
        super();
    }

}
