// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import com.ixritec.getdoll.modular.mpush.api.connection.Cipher;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.codec.PacketDecoder;
import com.ixritec.getdoll.modular.mpush.codec.PacketEncoder;
import com.ixritec.getdoll.modular.mpush.security.AesCipher;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One client connection of the stand-in push server ({@link PushServer}): it reads the app's packets (framed by the
 * app's own PacketDecoder), keeps the session (the AES key and IV of the handshake, the heartbeat, the bound
 * account, the room it is in), answers the session commands itself and hands the room commands to the server.
 * Every reply carries the session id of its request; the bodies it sends are AES-encrypted once the session has a
 * key.
 */
final class PushConnection implements Runnable {

    /** Error codes of the ERROR replies (the app only logs them). */
    static final byte ERROR_BAD_REQUEST = 1;
    static final byte ERROR_SESSION_EXPIRED = 2;
    static final byte ERROR_UNKNOWN_USER = 3;
    static final byte ERROR_UNSUPPORTED = 4;

    private final PushServer mServer;
    private final Socket mSocket;
    private final OutputStream mOut;
    /** The session cipher, set by the handshake or a fast connect. */
    private volatile Cipher mCipher;

    /** The bound account, or null. Guarded by the server. */
    State.Account account;
    /** The room this connection is logged in to, 0 for none. Guarded by the server. */
    int roomId;

    PushConnection(PushServer server, Socket socket) throws IOException {
        mServer = server;
        mSocket = socket;
        mOut = socket.getOutputStream();
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
        byte[] chunk = new byte[8 * 1024];
        try {
            InputStream in = mSocket.getInputStream();
            int count;
            while ((count = in.read(chunk)) != -1) {
                buffer = PacketDecoder.append(buffer, chunk, count);
                buffer.flip();
                Packet packet;
                while ((packet = PacketDecoder.decode(buffer)) != null) {
                    handle(packet);
                }
                buffer.compact();
            }
        } catch (IOException e) {
            // closed by the client, or silent for longer than two heartbeats
        } finally {
            close();
            mServer.closed(this);
        }
    }

    boolean isOpen() {
        return !mSocket.isClosed();
    }

    void close() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(Packet packet) throws IOException {
        if (packet.cmd == Command.HEARTBEAT.cmd) {
            write(Packet.HB_PACKET);
            return;
        }
        ByteBuffer body;
        try {
            body = ByteBuffer.wrap(body(packet));
        } catch (RuntimeException e) {
            error(packet, ERROR_BAD_REQUEST, "cannot decrypt the body");
            return;
        }
        try {
            dispatch(packet, body);
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            error(packet, ERROR_BAD_REQUEST, "malformed body");
        }
    }

    /** The plain body: the handshake is RSA-encrypted with the server's key, the rest with the session's AES key. */
    private byte[] body(Packet packet) {
        byte[] body = packet.body == null ? new byte[0] : packet.body;
        if (body.length == 0 || !packet.hasFlag(Packet.FLAG_CRYPTO)) {
            return body;
        }
        if (packet.cmd == Command.HANDSHAKE.cmd) {
            return mServer.rsaDecrypt(body);
        }
        if (mCipher == null) {
            throw new IllegalStateException("encrypted body before the handshake");
        }
        return mCipher.decrypt(body);
    }

    private void dispatch(Packet packet, ByteBuffer in) throws IOException {
        int cmd = packet.cmd;
        if (cmd == Command.HANDSHAKE.cmd) {
            byte[] key = bytes(in);
            byte[] iv = bytes(in);
            string(in); // deviceId
            string(in); // osName
            string(in); // osVersion
            string(in); // clientVersion
            int maxHeartbeat = in.getInt();
            in.getInt(); // minHeartbeat
            int heartbeat = startSession(key, iv, maxHeartbeat);
            String sessionId = mServer.saveSession(key, iv);
            reply(packet, new Body().s(sessionId).i(heartbeat).l(mServer.sessionExpireTime(sessionId)));
        } else if (cmd == Command.FAST_CONNECT.cmd) {
            String sessionId = string(in);
            string(in); // deviceId
            in.getInt(); // minHeartbeat
            int maxHeartbeat = in.getInt();
            byte[][] keyAndIv = mServer.session(sessionId);
            if (keyAndIv == null) {
                mCipher = null; // the client now uses the key of its saved session, unknown here: answer in plain text
                error(packet, ERROR_SESSION_EXPIRED, "session expired, hand shake again");
            } else {
                reply(packet, new Body().i(startSession(keyAndIv[0], keyAndIv[1], maxHeartbeat)));
            }
        } else if (mCipher == null) {
            error(packet, ERROR_BAD_REQUEST, "hand shake first");
        } else if (cmd == Command.BIND.cmd) {
            String userId = string(in);
            if (mServer.bind(this, userId)) {
                ok(packet, Command.BIND);
            } else {
                error(packet, ERROR_UNKNOWN_USER, "no account with user id " + userId);
            }
        } else if (cmd == Command.UNBIND.cmd) {
            mServer.unbind(this);
            ok(packet, Command.UNBIND);
        } else if (cmd == Command.ACK.cmd) {
            // the app acknowledges a push; nothing to do
        } else if (cmd == Command.ROOM_OPTION.cmd) {
            int room = in.getInt();
            byte option = in.get();
            reply(packet, new Body().b(mServer.roomOption(this, room, option)));
        } else if (cmd == Command.HARDWARE_OPTION.cmd) {
            byte option = in.get();
            int room = in.getInt();
            mServer.hardwareOption(this, packet.sessionId, option, room);
        } else if (cmd == Command.BARRAGE_MESSAGE.cmd) {
            int room = in.getInt();
            String message = string(in);
            if (!mServer.chat(this, room, message)) {
                error(packet, ERROR_BAD_REQUEST, "not logged in to room " + room);
            }
        } else if (EggGame.dispatch(this, packet, in)) {
            // a gashapon command, served by EggGame
        } else if (PushCoinGame.dispatch(this, packet, in)) {
            // a push-coin command, served by PushCoinGame
        } else if (MagicBallGame.dispatch(this, packet, in)) {
            // a magic-ball command, served by MagicBallGame
        } else if (DevilGame.dispatch(this, packet, in)) {
            // a devil castle command, served by DevilGame
        } else {
            error(packet, ERROR_UNSUPPORTED, "command " + cmd + " is not served by the stand-in");
        }
    }

    /** Takes the session's AES key and the heartbeat (what the client asked for) and returns the heartbeat. */
    private int startSession(byte[] key, byte[] iv, int heartbeat) throws IOException {
        mCipher = new AesCipher(key, iv);
        int granted = heartbeat > 0 ? heartbeat : PushServer.DEFAULT_HEARTBEAT;
        // a client silent for two heartbeats is gone
        mSocket.setSoTimeout(2 * granted);
        return granted;
    }

    private void ok(Packet request, Command command) throws IOException {
        send(Command.OK.cmd, request.sessionId, new Body().i(command.cmd).b((byte) 0).s(""));
    }

    void error(Packet request, byte code, String reason) throws IOException {
        send(Command.ERROR.cmd, request.sessionId, new Body().i(request.cmd).b(code).s(reason));
    }

    void reply(Packet request, Body body) throws IOException {
        send(request.cmd, request.sessionId, body);
    }

    /** A message the server sends on its own (session id 0) to an open connection; a failed write closes it. */
    static void push(PushConnection connection, Command command, Body body) {
        if (connection == null || !connection.isOpen()) {
            return;
        }
        try {
            connection.reply(new Packet(command.cmd), body);
        } catch (IOException e) {
            connection.close();
        }
    }

    /** A room notice (ROOM_NOTIFY): int roomId, byte type, string message. */
    void notice(int room, int type, String message) {
        try {
            send(Command.ROOM_NOTIFY.cmd, 0, new Body().i(room).b((byte) type).s(message));
        } catch (IOException e) {
            close();
        }
    }

    /** A HARDWARE_OPTION answer: byte option, int roomId, string mac, byte result. */
    void optionResult(int sessionId, int option, int room, String mac, int result) {
        try {
            send(Command.HARDWARE_OPTION.cmd, sessionId, new Body().b((byte) option).i(room).s(mac).b((byte) result));
        } catch (IOException e) {
            close();
        }
    }

    private void send(int cmd, int sessionId, Body body) throws IOException {
        Packet packet = new Packet(cmd);
        packet.sessionId = sessionId;
        byte[] plain = body.bytes();
        Cipher cipher = mCipher;
        if (cipher != null && plain.length > 0) {
            packet.body = cipher.encrypt(plain);
            packet.addFlag(Packet.FLAG_CRYPTO);
        } else {
            packet.body = plain;
        }
        write(packet);
    }

    private void write(Packet packet) throws IOException {
        ByteBuf buf = ByteBuf.allocate(packet.getBodyLength() + 16);
        PacketEncoder.encode(packet, buf);
        synchronized (mOut) {
            mOut.write(buf.getArray());
            mOut.flush();
        }
    }

    /** A string of the body: unsigned short length (0xFFFF: an int length follows), then UTF-8 bytes. */
    static String string(ByteBuffer in) {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(ByteBuffer in) {
        int length = in.getShort() & 0xFFFF;
        if (length == 0xFFFF) {
            length = in.getInt();
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    /** Writes a body in the protocol's field encoding. */
    static final class Body {
        private final ByteBuf mBuf = ByteBuf.allocate(64);

        Body b(byte value) {
            mBuf.put(value);
            return this;
        }

        Body i(int value) {
            mBuf.putInt(value);
            return this;
        }

        Body l(long value) {
            mBuf.putLong(value);
            return this;
        }

        Body s(String value) {
            byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            if (bytes.length < 0xFFFF) {
                mBuf.putShort(bytes.length);
            } else {
                mBuf.putShort(0xFFFF);
                mBuf.putInt(bytes.length);
            }
            if (bytes.length > 0) {
                mBuf.put(bytes);
            }
            return this;
        }

        byte[] bytes() {
            return mBuf.getArray();
        }
    }
}
