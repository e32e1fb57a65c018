/*
 * Moves between three states under the object's lock. connect goes from disconnected to connecting
 * and starts the mp-connect thread, which waits out a backoff, opens the socket, publishes it as
 * connected and starts the mp-read thread before telling the listener. A lost socket returns to
 * disconnected through onSocketLost, which calls connect again when auto connect is on. The socket
 * and its stream are swapped only under the lock, and the connect, read and write threads each act
 * only while the socket or generation they started with is still current. The read and write times
 * feed the heartbeat checks.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionContext;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.codec.PacketDecoder;
import com.ixritec.getdoll.modular.mpush.codec.PacketEncoder;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;
import com.ixritec.getdoll.modular.mpush.util.thread.ExecutorManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * The client's TCP connection to ClientConfig's allotServer ("host:port"). A connect thread opens
 * the socket (retrying while auto connect is on), a read thread cuts the stream into packets with
 * PacketDecoder and hands them to the MessageDispatcher, and the write thread sends packets
 * encoded with PacketEncoder. Each new socket starts a new SessionContext. The listener hears
 * onConnected / onDisConnected once per socket; a socket lost while auto connect is on is
 * replaced.
 */
final class TcpConnection implements Connection {
    /**
     * Milliseconds that Socket.connect may take.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Cap on the failure backoff, which grows by one second per failure in a row.
     */
    private static final int MAX_RECONNECT_DELAY = 10 * 1000;
    /**
     * Size of each InputStream read and the starting capacity of the decode buffer.
     */
    private static final int READ_BUFFER_SIZE = 8 * 1024;

    private enum State {disconnected, connecting, connected}

    private final Client client;
    private final MessageDispatcher receiver;
    private final ClientConfig config;
    private final Logger logger;

    /**
     * Read and written only under the object's lock, except in toString.
     */
    private State state = State.disconnected;
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile SessionContext context = new SessionContext();
    private volatile boolean autoConnect = true;
    private volatile long lastReadTime;
    private volatile long lastWriteTime;
    /**
     * Written only by the connect thread; keeps connect tries at least one second apart.
     */
    private long lastConnectTime;
    /**
     * Failures in a row, reset to 0 on success so that the next loss starts without backoff.
     */
    private int failCount;
    /**
     * Counts connect() calls, so that a connect thread left over from before a close stops.
     */
    private int connectGen;

    TcpConnection(Client client, MessageDispatcher receiver) {
        this.client = client;
        this.receiver = receiver;
        this.config = ClientConfig.I;
        this.logger = config.getLogger();
    }

    /**
     * Does nothing unless the state is disconnected, so repeated calls while connecting or
     * connected start no extra thread. The new generation number tells any older loop to quit.
     */
    public synchronized void connect() {
        if (state != State.disconnected) {
            return;
        }
        state = State.connecting;
        final int gen = ++connectGen;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doConnectLoop(gen);
            }
        }, "mp-connect");
        // Daemon, so the connect thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void doConnectLoop(int gen) {
        while (true) {
            synchronized (this) {
                // Quits if a later connect started a newer loop, or if close moved the state away
                // from connecting.
                if (gen != connectGen || state != State.connecting) {
                    return;
                }
                // Auto connect is off: the state drops back to disconnected so that a later
                // connect can start again.
                if (!autoConnect) {
                    state = State.disconnected;
                    return;
                }
            }
            // Waits the larger of what remains of one second since the last try and the failure
            // backoff. Example: after three failures, with the last try 400 ms ago, max(600, 3000)
            // = 3000 ms. On the very first try both terms are at most 0, so there is no wait.
            long wait = Math.max(lastConnectTime + 1000 - System.currentTimeMillis(),
                    Math.min(failCount * 1000L, MAX_RECONNECT_DELAY));
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    synchronized (this) {
                        if (gen == connectGen && state == State.connecting) {
                            state = State.disconnected;
                        }
                    }
                    return;
                }
            }
            lastConnectTime = System.currentTimeMillis();
            Socket s = new Socket();
            try {
                s.connect(parseAddress(config.getAllotServer()), CONNECT_TIMEOUT);
                s.setTcpNoDelay(true);
                OutputStream os = s.getOutputStream();
                // The socket is published only if nothing changed during the unlocked connect: no
                // newer connect, no close and auto connect still on. Otherwise the fresh socket is
                // closed and, if this loop is still current, the state drops back to disconnected.
                synchronized (this) {
                    if (gen != connectGen || state != State.connecting || !autoConnect) {
                        s.close();
                        if (gen == connectGen && state == State.connecting) {
                            state = State.disconnected;
                        }
                        return;
                    }
                    socket = s;
                    out = os;
                    // Each socket gets a fresh SessionContext, and the read and write times start
                    // now so the first timeout checks do not fire at once.
                    context = new SessionContext();
                    lastReadTime = lastWriteTime = System.currentTimeMillis();
                    state = State.connected;
                }
            } catch (Exception e) {
                failCount++;
                logger.e(e, "connect failure, server=%s, times=%d", config.getAllotServer(), failCount);
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                continue;
            }
            failCount = 0;
            logger.w("connect success, server=%s", config.getAllotServer());
            // The reader starts before onConnected, so packets may be dispatched while the
            // listener is still running.
            startReader(s);
            try {
                ClientListener listener = config.getClientListener();
                listener.onConnected(client);
            } catch (RuntimeException e) {
                logger.e(e, "start session failure, server=%s", config.getAllotServer());
            }
            return;
        }
    }

    /**
     * Splits at the last colon, so "host:3000" gives host "host" and port 3000. A value with no
     * colon throws, which the connect loop treats as a failed try.
     */
    private static InetSocketAddress parseAddress(String server) {
        int index = server.lastIndexOf(':');
        String host = server.substring(0, index);
        int port = Integer.parseInt(server.substring(index + 1).trim());
        return new InetSocketAddress(host.trim(), port);
    }

    private void startReader(final Socket s) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(s);
            }
        }, "mp-read");
        thread.setDaemon(true);
        thread.start();
    }

    private void readLoop(Socket s) {
        ByteBuffer buffer = ByteBuffer.allocate(READ_BUFFER_SIZE);
        byte[] chunk = new byte[READ_BUFFER_SIZE];
        try {
            InputStream in = s.getInputStream();
            int count;
            while ((count = in.read(chunk)) != -1) {
                lastReadTime = System.currentTimeMillis();
                // The buffer is reassigned with whatever append returns, and that buffer is kept
                // for the next read.
                buffer = PacketDecoder.append(buffer, chunk, count);
                // The flip lets decode read what has arrived; the compact after it keeps the bytes
                // of a partial packet for the next read.
                buffer.flip();
                Packet packet;
                // decode returns null when no full packet remains. Several packets in one chunk
                // are each handed to the dispatcher, in order, on this thread.
                while ((packet = PacketDecoder.decode(buffer)) != null) {
                    receiver.handle(packet, this);
                }
                buffer.compact();
            }
            logger.w("connection closed by server, server=%s", config.getAllotServer());
        } catch (Exception e) {
            // Logged only if s is still current; a socket closed on purpose by close makes read
            // throw, and that is expected.
            if (socket == s) {
                logger.e(e, "read failure, server=%s", config.getAllotServer());
            }
        }
        // Reached both on a clean end of stream and on an error.
        onSocketLost(s);
    }

    /**
     * The socket s ended by itself (read end or write failure). If it is still the current one,
     * the listener is told and, with auto connect on, a new socket is opened.
     */
    private void onSocketLost(Socket s) {
        boolean reconnect;
        synchronized (this) {
            // A socket that is already closed or replaced is ignored, so one loss gives one
            // onDisConnected even when both read and write fail.
            if (socket != s) {
                return;
            }
            closeSocket();
            reconnect = autoConnect;
        }
        // The listener and the reconnect run outside the lock.
        config.getClientListener().onDisConnected(client);
        if (reconnect) {
            connect();
        }
    }

    /**
     * Closes the current socket. The caller holds the lock.
     */
    private void closeSocket() {
        Socket s = socket;
        socket = null;
        out = null;
        // Setting disconnected here also stops a connect loop still in progress at its next check.
        state = State.disconnected;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Does not change autoConnect. The read thread then fails on the closed socket, but the socket
     * is no longer current, so no reconnect follows. The listener is told only if a socket was up.
     */
    public void close() {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = socket != null;
            closeSocket();
        }
        if (wasConnected) {
            logger.w("connection closed, server=%s", config.getAllotServer());
            config.getClientListener().onDisConnected(client);
        }
    }

    @Override
    public void reconnect() {
        // The new socket comes from a new connect thread with a new generation.
        close();
        connect();
    }

    @Override
    public void send(final Packet packet) {
        // The socket and stream are snapshotted so that a failed write marks only the socket
        // current at send time as lost.
        final Socket s = socket;
        final OutputStream os = out;
        if (s == null || os == null) {
            logger.w("send packet while disconnected, packet=%s", packet);
            return;
        }
        ByteBuf buf = ByteBuf.allocate(packet.getBodyLength() + 16);
        // Encoding happens on the caller's thread; only the write and flush run on the write
        // thread.
        PacketEncoder.encode(packet, buf);
        final byte[] data = buf.getArray();
        ExecutorManager.INSTANCE.getWriteThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    os.write(data);
                    os.flush();
                    // lastWriteTime moves only after a successful flush.
                    lastWriteTime = System.currentTimeMillis();
                } catch (IOException e) {
                    logger.e(e, "write failure, packet=%s", packet);
                    // A write failure is handled like the end of reading.
                    onSocketLost(s);
                }
            }
        });
    }

    @Override
    public SessionContext getSessionContext() {
        return context;
    }

    @Override
    public Client getClient() {
        return client;
    }

    @Override
    public boolean isConnected() {
        // True from the moment the socket is published until closeSocket; false while still
        // connecting.
        return socket != null;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Makes the next health check find both a read and a write timeout, so that it sends a
     * heartbeat and counts the missing reply.
     */
    public void resetTimeout() {
        lastReadTime = lastWriteTime = 0;
    }

    /**
     * Nothing was read for longer than the heartbeat plus one second.
     */
    public boolean isReadTimeout() {
        // Example: with a heartbeat of 180000 ms, a read timeout needs more than 181000 ms with no
        // data, and a write timeout more than 90000 ms with no write.
        return System.currentTimeMillis() - lastReadTime > heartbeat() + 1000;
    }

    /**
     * Nothing was written for half a heartbeat, so a heartbeat is due.
     */
    public boolean isWriteTimeout() {
        return System.currentTimeMillis() - lastWriteTime > heartbeat() / 2;
    }

    private int heartbeat() {
        // Uses the session's heartbeat when it is positive, otherwise the config's maximum
        // heartbeat.
        int heartbeat = context.heartbeat;
        return heartbeat > 0 ? heartbeat : config.getMaxHeartbeat();
    }

    @Override
    public String toString() {
        return "TcpConnection{" +
                "server=" + config.getAllotServer() +
                ", state=" + state +
                ", autoConnect=" + autoConnect +
                ", context=" + context +
                ", lastReadTime=" + lastReadTime +
                ", lastWriteTime=" + lastWriteTime +
                '}';
    }
}
