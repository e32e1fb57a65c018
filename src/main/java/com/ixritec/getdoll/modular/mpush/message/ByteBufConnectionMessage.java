package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.Constants;
import com.ixritec.getdoll.modular.mpush.api.ConnectionMessage;
import com.ixritec.getdoll.modular.mpush.api.connection.Cipher;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

/**
 * Base of every protocol message: the fields of one packet body, in a fixed order.
 * Body primitives (big-endian): byte = 1 byte, int = 4, long = 8; a string is its UTF-8 bytes
 * and a byte array its bytes, each after an unsigned 2-byte length (0 for null or empty; from
 * 65535 bytes on, the 2 bytes are 0xFFFF and an int length follows).
 * send() encrypts the body with the session cipher, if there is one, and sets FLAG_CRYPTO;
 * sendRaw() sends it in plain text. A received body is decrypted only when FLAG_CRYPTO is set.
 */
public abstract class ByteBufConnectionMessage implements ConnectionMessage {
    private final Packet packet;
    private final Connection connection;

    public ByteBufConnectionMessage(Packet packet, Connection connection) {
        this.packet = packet;
        this.connection = connection;
    }

    protected abstract void decode(ByteBuffer body);

    protected abstract void encode(ByteBuf body);

    @Override
    public void decodeBody() {
        byte[] body = packet.body;
        if (body != null && body.length > 0) {
            if (packet.hasFlag(Packet.FLAG_CRYPTO)) {
                Cipher cipher = connection.getSessionContext().cipher;
                if (cipher != null) {
                    body = cipher.decrypt(body);
                }
            }
            decode(ByteBuffer.wrap(body));
        }
    }

    @Override
    public void encodeBody() {
        byte[] body = encodeRaw();
        Cipher cipher = connection.getSessionContext().cipher;
        if (cipher != null && body.length > 0) {
            packet.body = cipher.encrypt(body);
            packet.addFlag(Packet.FLAG_CRYPTO);
        } else {
            packet.body = body;
            packet.removeFlag(Packet.FLAG_CRYPTO);
        }
    }

    private void encodeBodyRaw() {
        packet.body = encodeRaw();
        packet.removeFlag(Packet.FLAG_CRYPTO);
    }

    private byte[] encodeRaw() {
        ByteBuf body = ByteBuf.allocate(128);
        encode(body);
        return body.getArray();
    }

    @Override
    public void send() {
        encodeBody();
        connection.send(packet);
    }

    @Override
    public void sendRaw() {
        encodeBodyRaw();
        connection.send(packet);
    }

    public void addFlag(byte flag) {
        packet.addFlag(flag);
    }

    public Packet getPacket() {
        return packet;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    public int getSessionId() {
        return packet.sessionId;
    }

    public byte decodeByte(ByteBuffer body) {
        return body.get();
    }

    public int decodeInt(ByteBuffer body) {
        return body.getInt();
    }

    public long decodeLong(ByteBuffer body) {
        return body.getLong();
    }

    public String decodeString(ByteBuffer body) {
        return new String(decodeBytes(body), Constants.UTF_8);
    }

    public byte[] decodeBytes(ByteBuffer body) {
        int length = body.getShort() & 0xFFFF;
        if (length == 0xFFFF) {
            length = body.getInt();
        }
        byte[] bytes = new byte[length];
        body.get(bytes);
        return bytes;
    }

    public void encodeByte(ByteBuf body, byte field) {
        body.put(field);
    }

    public void encodeInt(ByteBuf body, int field) {
        body.putInt(field);
    }

    public void encodeLong(ByteBuf body, long field) {
        body.putLong(field);
    }

    public void encodeString(ByteBuf body, String field) {
        encodeBytes(body, field == null ? null : field.getBytes(Constants.UTF_8));
    }

    public void encodeBytes(ByteBuf body, byte[] field) {
        if (field == null || field.length == 0) {
            body.putShort(0);
        } else if (field.length < 0xFFFF) {
            body.putShort(field.length);
            body.put(field);
        } else {
            body.putShort(0xFFFF);
            body.putInt(field.length);
            body.put(field);
        }
    }
}
