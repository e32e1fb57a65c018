package com.ixritec.getdoll.modular.mpush.api.ack;

import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

/**
 * Told whether a request that waits for a reply got one (onSuccess with the reply) or ran out of
 * retries (onTimeout with the request).
 */
public interface AckCallback {
    void onSuccess(Packet response);

    void onTimeout(Packet request);
}
