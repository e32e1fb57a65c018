package com.ixritec.getdoll.modular.mpush.api.protocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One frame of the push protocol. On the wire (PacketEncoder / PacketDecoder, big-endian):
 * int bodyLength, int cmd, short cc, byte flags, int sessionId, byte lrc, then the body.
 * A heartbeat is the single byte 0xDF instead.
 * A packet built from a Command gets a new session id unless one is given; the reply to a
 * request carries the request's session id.
 */
public final class Packet {
    /**
     * The body is encrypted with the session cipher.
     */
    public static final byte FLAG_CRYPTO = 1;
    /**
     * The receiver acks the message from its business code.
     */
    public static final byte FLAG_BIZ_ACK = 4;
    /**
     * The receiver acks the message as soon as it arrives.
     */
    public static final byte FLAG_AUTO_ACK = 8;

    public static final Packet HB_PACKET = new Packet(Command.HEARTBEAT, 0);

    private static final AtomicInteger ID_SEQ = new AtomicInteger();

    public int cmd;
    public short cc;
    public byte flags;
    public int sessionId;
    public byte lrc;
    public byte[] body;

    public Packet(int cmd) {
        this.cmd = cmd;
    }

    public Packet(Command cmd) {
        this(cmd, genSessionId());
    }

    public Packet(Command cmd, int sessionId) {
        this.cmd = cmd.cmd;
        this.sessionId = sessionId;
    }

    private static int genSessionId() {
        return ID_SEQ.incrementAndGet();
    }

    public int getBodyLength() {
        return body == null ? 0 : body.length;
    }

    public boolean hasFlag(byte flag) {
        return (flags & flag) != 0;
    }

    public void addFlag(byte flag) {
        this.flags |= flag;
    }

    public void removeFlag(byte flag) {
        this.flags &= ~flag;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "cmd=" + cmd +
                ", cc=" + cc +
                ", flags=" + flags +
                ", sessionId=" + sessionId +
                ", lrc=" + lrc +
                ", body=" + getBodyLength() +
                '}';
    }
}
