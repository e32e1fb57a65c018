/*
 * Fieldless marker event; its type alone carries the signal.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * 通用Event - 游戏状态改变
 */
public class GameStatusChangeEvent {

    public GameStatusChangeEvent() {
        super();
    }

}
