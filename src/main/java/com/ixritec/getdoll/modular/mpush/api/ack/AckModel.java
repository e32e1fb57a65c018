package com.ixritec.getdoll.modular.mpush.api.ack;

import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

/**
 * How a pushed message asks for its ack: not at all, by the receiving client itself, or by the
 * business code. The flag goes into the packet header.
 */
public enum AckModel {
    NO_ACK((byte) 0),
    AUTO_ACK(Packet.FLAG_AUTO_ACK),
    BIZ_ACK(Packet.FLAG_BIZ_ACK);

    public final byte flag;

    AckModel(byte flag) {
        this.flag = flag;
    }
}
