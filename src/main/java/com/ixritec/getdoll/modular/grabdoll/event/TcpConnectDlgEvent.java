/*
 * Fieldless marker event; only its type is meaningful to receivers.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * tcp连接中弹框
 */
public class TcpConnectDlgEvent {

    public TcpConnectDlgEvent() {
        super();
    }

}
