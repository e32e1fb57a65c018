/*
 * Checks the push protocol's framing by encoding a Packet into a ByteBuf and decoding the bytes
 * back through a ByteBuffer with PacketDecoder. It covers a full frame, a frame that arrives in
 * two parts, and the heartbeat.
 */
package com.ixritec.getdoll.modular.mpush.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The push protocol's wire format: what PacketEncoder writes, PacketDecoder reads back. */
public class PacketCodecTest {

    private static byte[] encode(Packet packet) {
        // getArray must hold just the written bytes, since heartbeatIsOneByte expects a length of
        // 1.
        ByteBuf buf = ByteBuf.allocate(64);
        PacketEncoder.encode(packet, buf);
        return buf.getArray();
    }

    @Test
    public void frameSurvivesTheRoundTrip() {
        Packet sent = new Packet(Command.HANDSHAKE, 42);
        sent.addFlag(Packet.FLAG_CRYPTO);
        sent.body = "hello room".getBytes(StandardCharsets.UTF_8);

        Packet got = PacketDecoder.decode(ByteBuffer.wrap(encode(sent)));

        assertEquals(sent.cmd, got.cmd);
        assertEquals(42, got.sessionId);
        assertEquals(Packet.FLAG_CRYPTO, got.flags);
        assertArrayEquals(sent.body, got.body);
    }

    @Test
    public void partFrameWaitsForTheRestOfItsBytes() {
        Packet sent = new Packet(Command.HANDSHAKE, 7);
        sent.body = new byte[]{1, 2, 3, 4, 5};
        byte[] wire = encode(sent);

        ByteBuffer buffer = ByteBuffer.allocate(wire.length);
        // All but the last two bytes: decode returns null and leaves the position at 0, so the
        // partial frame stays in the buffer.
        buffer.put(wire, 0, wire.length - 2).flip();
        assertNull(PacketDecoder.decode(buffer));
        assertEquals(0, buffer.position());

        // compact keeps the unread bytes at the front, then the last two are appended and flipped,
        // so the whole frame is decoded and nothing is left.
        buffer.compact().put(wire, wire.length - 2, 2).flip();
        Packet got = PacketDecoder.decode(buffer);
        assertArrayEquals(sent.body, got.body);
        assertEquals(0, buffer.remaining());
    }

    @Test
    public void heartbeatIsOneByte() {
        byte[] wire = encode(Packet.HB_PACKET);
        assertEquals(1, wire.length);
        // assertSame shows that a heartbeat byte decodes to the shared HB_PACKET instance, not a
        // new Packet.
        assertSame(Packet.HB_PACKET, PacketDecoder.decode(ByteBuffer.wrap(wire)));
    }
}
