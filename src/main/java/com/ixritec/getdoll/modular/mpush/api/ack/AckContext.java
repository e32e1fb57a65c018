package com.ixritec.getdoll.modular.mpush.api.ack;

import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

/**
 * A request waiting for its reply: the packet to resend, how long to wait for each try, how many
 * more tries, and whom to tell.
 */
public class AckContext {
    public AckCallback callback;
    public Packet request;
    public int timeout = 1000;
    public int retryCount;

    public static AckContext build(AckCallback callback) {
        AckContext context = new AckContext();
        context.callback = callback;
        return context;
    }

    public AckContext setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public AckContext setRequest(Packet request) {
        this.request = request;
        return this;
    }

    public AckContext setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
