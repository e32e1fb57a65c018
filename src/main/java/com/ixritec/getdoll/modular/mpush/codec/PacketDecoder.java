package com.ixritec.getdoll.modular.mpush.codec;

import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

import java.nio.ByteBuffer;

public final class PacketDecoder {

    /**
     * Appends count bytes of chunk to a buffer in write mode, first moving its bytes to one twice as large when they
     * do not fit; returns the buffer that holds them.
     */
    public static ByteBuffer append(ByteBuffer buffer, byte[] chunk, int count) {
        if (buffer.remaining() < count) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + count));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        buffer.put(chunk, 0, count);
        return buffer;
    }

    /**
     * 目前，我们的协议是自定义的二进制协议,头部总是为16字节(具体格式见{@linkplain Packet}),
     * 如果有Body,则为body的长度.
     * 所以一个Packet = 16byte + 0 或者 (16byte + 动态数据)
     */
    public static Packet decode(ByteBuffer buffer) {
        // A leading byte of -33 is always taken as a whole heartbeat, so a frame is decoded only
        // when its first byte is something else.
        Packet packet = decodeHeartbeat(buffer);
        if (packet != null) return packet;
        else return decodeFrame(buffer);
    }

    // 1字节
    private static Packet decodeHeartbeat(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) return null;

        buffer.mark();
        byte flag = buffer.get();
        if (flag == (byte) -33) {//心跳包
            return Packet.HB_PACKET;
        } else {
            buffer.reset();
            return null;
        }
    }

    // 长度：4（body.length) + 4(cmd) + 2(cc) + 1(flags) + 4(sessionId) + 1(lrc) + body
    private static Packet decodeFrame(ByteBuffer buffer) {
        int remaining = buffer.remaining();

        //收到了16byte的数据
        if (remaining < 16) return null;

        // Mark the position so an incomplete frame can be reset
        buffer.mark();
        int bodyLength = buffer.getInt();
        // The 16 covers the length field just read plus the rest of the header. For example,
        // remaining 20 with bodyLength 4 gives 20 - 16 = 4, a full packet. Otherwise the mark is
        // restored so the caller can retry once more bytes arrive.
        if (remaining - 16 >= bodyLength) {
            return readPacket(buffer, bodyLength);
        } else {
            buffer.reset();
            return null;
        }
    }

    private static Packet readPacket(ByteBuffer buffer, int bodyLength) {
        //------以下->remaining >= (16 + bodyLength)
        int cmd = buffer.getInt();
        short cc = buffer.getShort();
        byte flags = buffer.get();
        int sessionId = buffer.getInt();
        byte lrc = buffer.get();
        byte[] body = null;
        // A zero-length body stays null rather than becoming an empty array.
        if (bodyLength > 0) {
            body = new byte[bodyLength];
            buffer.get(body);
        }
        Packet packet = new Packet(cmd);
        packet.cc = cc;
        packet.flags = flags;
        packet.sessionId = sessionId;
        packet.lrc = lrc;
        packet.body = body;
        return packet;
    }
}
