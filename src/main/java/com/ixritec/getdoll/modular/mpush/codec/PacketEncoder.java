/*
 * Writes a Packet to a ByteBuf in the layout PacketDecoder reads back: a heartbeat as one marker
 * byte, anything else as the 16-byte header followed by the body.
 */
package com.ixritec.getdoll.modular.mpush.codec;

import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

public final class PacketEncoder {

    // 长度：4（body.length) + 4(cmd) + 2(cc) + 1(flags) + 4(sessionId) + 1(lrc) + body
    public static void encode(Packet packet, ByteBuf buf) {
        if (packet.cmd == Command.HEARTBEAT.cmd) {
            buf.put((byte) -33);
            return;
        }
        buf.putInt(packet.getBodyLength());
        buf.putInt(packet.cmd);
        buf.putShort(packet.cc);
        buf.put(packet.flags);
        buf.putInt(packet.sessionId);
        buf.put(packet.lrc);
        // A zero body length writes nothing, matching the decoder's null body.
        if (packet.getBodyLength() > 0) buf.put(packet.body);
    }


}
