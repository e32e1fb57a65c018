/*
 * Fieldless marker event; receivers react to its type alone.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * 主页显示PopWindow Event
 */
public class HomeShowPopEvent {

    public HomeShowPopEvent() {
        super();
    }

}
