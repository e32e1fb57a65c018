package com.ixritec.getdoll.modular.mpush.api.push;

import com.ixritec.getdoll.modular.mpush.api.ack.AckContext;
import com.ixritec.getdoll.modular.mpush.api.ack.AckModel;

/**
 * A message the client pushes upstream: its content and how the server should ack it.
 */
public class PushContext extends AckContext {
    public byte[] content;
    public AckModel ackModel = AckModel.NO_ACK;
}
