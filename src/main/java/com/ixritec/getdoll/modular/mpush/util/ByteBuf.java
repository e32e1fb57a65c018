/*
 * Collects bytes for a body or frame in a heap ByteBuffer. The buffer starts at the capacity
 * passed to `allocate` and is replaced by a larger one whenever a write would not fit. Each put
 * method calls `checkCapacity` first and then writes in the ByteBuffer's default big-endian order.
 * `getArray` copies out the bytes up to the current position.
 */
package com.ixritec.getdoll.modular.mpush.util;

import java.nio.ByteBuffer;

/**
 * A growable big-endian write buffer over java.nio.ByteBuffer, used to build packet bodies and
 * whole frames.
 */
public final class ByteBuf {
    private ByteBuffer tmpNioBuf;

    public static ByteBuf allocate(int capacity) {
        ByteBuf buffer = new ByteBuf();
        buffer.tmpNioBuf = ByteBuffer.allocate(capacity);
        return buffer;
    }

    public ByteBuf put(byte b) {
        checkCapacity(1);
        tmpNioBuf.put(b);
        return this;
    }

    public ByteBuf put(byte[] value) {
        checkCapacity(value.length);
        tmpNioBuf.put(value);
        return this;
    }

    public ByteBuf putShort(int value) {
        checkCapacity(2);
        tmpNioBuf.putShort((short) value);
        return this;
    }

    public ByteBuf putInt(int value) {
        checkCapacity(4);
        tmpNioBuf.putInt(value);
        return this;
    }

    public ByteBuf putLong(long value) {
        checkCapacity(8);
        tmpNioBuf.putLong(value);
        return this;
    }

    /**
     * The bytes written so far.
     */
    public byte[] getArray() {
        byte[] array = new byte[tmpNioBuf.position()];
        System.arraycopy(tmpNioBuf.array(), 0, array, 0, array.length);
        return array;
    }

    private void checkCapacity(int minWritableBytes) {
        int remaining = tmpNioBuf.remaining();
        if (remaining < minWritableBytes) {
            // Doubling keeps regrowth rare, and the second term covers a write larger than the
            // doubled size. For example, capacity 8 at position 6 with a 20-byte put grows to
            // max(16, 26) = 26. A zero capacity from `allocate(0)` also grows through the second
            // term.
            int newCapacity = Math.max(tmpNioBuf.capacity() * 2, tmpNioBuf.position() + minWritableBytes);
            ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
            tmpNioBuf.flip();
            newBuffer.put(tmpNioBuf);
            tmpNioBuf = newBuffer;
        }
    }
}
