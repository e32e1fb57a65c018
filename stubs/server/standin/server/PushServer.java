// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * Stand-in for the game's TCP push server (not the real service): one in-process server on loopback that speaks the
 * push protocol of the app's client (modular/mpush), one thread per connection ({@link PushConnection}). It has its
 * own RSA key pair, made at start; the app gets the public key through Constans.MPUSH_PUBLIC_KEY. It runs the claw
 * rooms of stubs/server/data/rooms.json for the accounts of the HTTP stand-in's {@link State}: room log-in and
 * log-out, a game start that charges the room's price, moves, a catch whose result the server decides, the game's
 * end (a caught doll goes to the account, every game to its game records), notices to the others in the room and
 * chat lines to everyone in it.
 * A room of rooms.json with {@code heldByUserId} is held by that account (a bot player of accounts.json) from the
 * start and never freed: everyone else finds it busy.
 */
public final class PushServer {

    /** The heartbeat granted when the client asks for none, in ms. */
    static final int DEFAULT_HEARTBEAT = 3 * 60 * 1000;
    /** How long a handshake's session can be resumed by a fast connect. */
    private static final long SESSION_TIME = 60 * 60 * 1000L;
    /** Without a forced result, every CATCH_EVERY-th catch of a room succeeds. */
    private static final int CATCH_EVERY = 3;
    /** A game that gets no catch catches by itself this long after the room's time limit. */
    private static final int GAME_GRACE_SECONDS = 10;

    // HARDWARE_OPTION options (OptionEnum) and the results l/CM.onEvent(OptionMachineResultEvent) reads.
    private static final int OPTION_START = 2;
    private static final int OPTION_CATCH = 7;
    private static final int OPTION_RESULT = 8;
    private static final int RESULT_MISSED = 0;
    private static final int RESULT_CAUGHT = 1;
    private static final int RESULT_STARTED = 2;
    private static final int RESULT_REJECT = 3;
    private static final int RESULT_ERROR = 4;
    private static final int RESULT_NO_MONEY = 5;
    private static final int RESULT_BUSY = 6;

    // ROOM_OPTION options (RoomOptionEnum) and the results l/CM.onEvent(IORoomResultEvent) reads.
    private static final byte ROOM_LOGIN = 1;
    private static final byte ROOM_FREE = 1;
    private static final byte ROOM_PLAYED = 2;
    private static final byte ROOM_PARAMS_ERROR = 3;
    private static final byte ROOM_OWN_GAME = 4;

    // ROOM_NOTIFY types l/CM.onEvent(RoomNotifyEvent) reads.
    private static final int NOTICE_GAME_OVER = 1;
    private static final int NOTICE_GAME_START = 2;
    private static final int NOTICE_CHAT = 20;
    private static final int NOTICE_CAUGHT = 22;

    /** The suffix the app puts on a chat line (d/GK.sendBarrageMsg). */
    private static final String CHAT_MARK = "typeCode:21";
    private static final String SPLIT = "@#";

    /** One claw room of rooms.json and the game running in it. */
    private static final class Room {
        final JSONObject data;
        final int roomId;
        final String mac;
        final int price;
        final int timeLimit;
        Game game;
        int catches;
        /** The room's catches, newest first, in the shape of RoomRecordListEntity.DataBean. */
        final List<JSONObject> records = new ArrayList<>();

        Room(JSONObject data) throws JSONException {
            this.data = data;
            roomId = data.getInt("roomId");
            mac = data.optString("c");
            price = Integer.parseInt(data.getString("amount"));
            timeLimit = data.optInt("timeLimit", 30);
        }
    }

    /** A game: who plays, on which connection the result goes, and the catch the server makes at time-out. */
    private static final class Game {
        final State.Account player;
        final int grabId;
        final long startTime = System.currentTimeMillis();
        PushConnection connection;
        ScheduledFuture<?> timeUp;

        Game(State.Account player, int grabId, PushConnection connection) {
            this.player = player;
            this.grabId = grabId;
            this.connection = connection;
        }
    }

    /** A handshake's session: its AES key and IV and when it ends. */
    private static final class Session {
        final byte[] key;
        final byte[] iv;
        final long expireTime;

        Session(byte[] key, byte[] iv, long expireTime) {
            this.key = key;
            this.iv = iv;
            this.expireTime = expireTime;
        }
    }

    private static PushServer sInstance;

    private final ServerSocket mServerSocket;
    private final KeyPair mKeys;
    private final State mState;
    private final Map<Integer, Room> mRooms = new HashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final List<PushConnection> mConnections = new ArrayList<>();
    private final ScheduledExecutorService mTimer = timer("stand-in-push-timer");
    private int mNextSession = 1;
    private int mNextGrabId = 1001;
    private Boolean mNextCatchResult;

    private PushServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        mKeys = generator.generateKeyPair();
        mState = GameServer.get().state();
        JSONArray rooms = GameServer.dataArray("rooms.json");
        for (int i = 0; i < rooms.length(); i++) {
            Room room = new Room(rooms.getJSONObject(i));
            mRooms.put(room.roomId, room);
            State.Account holder = mState.accountByUserId(room.data.optString("heldByUserId", ""));
            if (holder != null) {
                // the bot's game: no connection, no time limit
                room.game = new Game(holder, mNextGrabId++, null);
            }
        }
        mServerSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "stand-in-push");
        accept.setDaemon(true);
        accept.start();
    }

    /** The one push server of this process, started on first use. */
    public static synchronized PushServer get() {
        if (sInstance == null) {
            try {
                sInstance = new PushServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** A single-thread timer on a daemon thread of this name, for the stand-in's games. */
    static ScheduledExecutorService timer(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    /** "127.0.0.1:port", the form of Constans.SERVER_PROTOCOL_URL. */
    public String address() {
        return "127.0.0.1:" + mServerSocket.getLocalPort();
    }

    /** The public key as Constans.MPUSH_PUBLIC_KEY holds it: Base64 of the X.509 encoding. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(mKeys.getPublic().getEncoded());
    }

    /** Forces the result of the next catch in any room (true = caught), instead of the every-third rule. */
    public synchronized void setNextCatchResult(boolean caught) {
        mNextCatchResult = caught;
    }

    /** The player of the room's game, or null while the room is free. */
    public synchronized State.Account player(int roomId) {
        Room room = mRooms.get(roomId);
        return room == null || room.game == null ? null : room.game.player;
    }

    /** The accounts logged in to the room, one per connection. */
    public synchronized List<State.Account> viewers(int roomId) {
        List<State.Account> out = new ArrayList<>();
        for (PushConnection c : mConnections) {
            if (c.roomId == roomId && c.account != null) {
                out.add(c.account);
            }
        }
        return out;
    }

    /** The room's catches, newest first. */
    public synchronized JSONArray catchRecords(int roomId) {
        Room room = mRooms.get(roomId);
        return room == null ? new JSONArray() : new JSONArray(room.records);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = mServerSocket.accept();
                socket.setTcpNoDelay(true);
                PushConnection connection = new PushConnection(this, socket);
                synchronized (this) {
                    mConnections.add(connection);
                }
                Thread thread = new Thread(connection, "stand-in-push-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized void closed(PushConnection connection) {
        mConnections.remove(connection);
    }

    /** Decrypts a handshake body: RSA/ECB/PKCS1Padding blocks of the key's size, joined. */
    byte[] rsaDecrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKeys.getPrivate());
            int block = ((RSAPrivateKey) mKeys.getPrivate()).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("RSA decrypt failed", e);
        }
    }

    /** Keeps a handshake's key and IV for later fast connects and returns the new session id. */
    synchronized String saveSession(byte[] key, byte[] iv) {
        String id = "s-" + mNextSession++;
        mSessions.put(id, new Session(key, iv, System.currentTimeMillis() + SESSION_TIME));
        return id;
    }

    synchronized long sessionExpireTime(String sessionId) {
        return mSessions.get(sessionId).expireTime;
    }

    /** The key and IV of a session that can still be resumed, or null. */
    synchronized byte[][] session(String sessionId) {
        Session s = mSessions.get(sessionId);
        if (s == null || s.expireTime < System.currentTimeMillis()) {
            return null;
        }
        return new byte[][]{s.key, s.iv};
    }

    /** Binds the account of the user id (UserUtils' user id: the account's userId); false when there is none. */
    synchronized boolean bind(PushConnection connection, String userId) {
        connection.account = mState.accountByUserId(userId);
        return connection.account != null;
    }

    synchronized void unbind(PushConnection connection) {
        connection.account = null;
    }

    /** Room log-in (the room's state for this connection) or log-out. */
    synchronized byte roomOption(PushConnection connection, int roomId, byte option) {
        Room room = mRooms.get(roomId);
        if (room == null) {
            return ROOM_PARAMS_ERROR;
        }
        if (option != ROOM_LOGIN) {
            if (connection.roomId == roomId) {
                connection.roomId = 0;
            }
            return ROOM_FREE;
        }
        connection.roomId = roomId;
        if (room.game == null) {
            return ROOM_FREE;
        }
        if (room.game.player == connection.account) {
            // back in the room during one's own game: its result now goes here
            room.game.connection = connection;
            return ROOM_OWN_GAME;
        }
        return ROOM_PLAYED;
    }

    /** HARDWARE_OPTION: start, the moves (no answer) and the catch. */
    synchronized void hardwareOption(PushConnection connection, int sessionId, byte option, int roomId) {
        Room room = mRooms.get(roomId);
        if (room == null) {
            connection.optionResult(sessionId, option, roomId, "no such room", RESULT_ERROR);
        } else if (option == OPTION_START) {
            start(connection, sessionId, room);
        } else if (option == OPTION_CATCH) {
            Game game = room.game;
            if (game != null && game.player == connection.account) {
                game.connection = connection;
                end(room, game, sessionId);
            }
        }
        // moves (3 front, 4 right, 5 back, 6 left) steer the claw; the app waits for no answer
    }

    private void start(PushConnection connection, int sessionId, Room room) {
        State.Account player = connection.account;
        if (player == null) {
            connection.optionResult(sessionId, OPTION_START, room.roomId, room.mac, RESULT_REJECT);
            return;
        }
        if (room.game != null) {
            connection.optionResult(sessionId, OPTION_START, room.roomId, room.mac, RESULT_BUSY);
            return;
        }
        if (!mState.charge(player, room.price, "Claw game")) {
            connection.optionResult(sessionId, OPTION_START, room.roomId, room.mac, RESULT_NO_MONEY);
            return;
        }
        Game game = new Game(player, mNextGrabId++, connection);
        room.game = game;
        connection.roomId = room.roomId;
        game.timeUp = mTimer.schedule(() -> timeUp(room, game), room.timeLimit + GAME_GRACE_SECONDS, TimeUnit.SECONDS);
        // a single room reads "grabId@#videoId" from the mac field
        connection.optionResult(sessionId, OPTION_START, room.roomId, game.grabId + SPLIT + "video-" + game.grabId,
                RESULT_STARTED);
        noticeOthers(connection, room, NOTICE_GAME_START, player.userId + SPLIT + player.avatar);
    }

    /** The player never caught: the machine catches by itself. */
    private synchronized void timeUp(Room room, Game game) {
        if (room.game == game) {
            end(room, game, 0);
        }
    }

    /** The catch: the server decides, the game ends, a caught doll goes to the player's account. */
    private void end(Room room, Game game, int sessionId) {
        room.game = null;
        game.timeUp.cancel(false);
        room.catches++;
        boolean caught;
        if (mNextCatchResult != null) {
            caught = mNextCatchResult;
            mNextCatchResult = null;
        } else {
            caught = room.catches % CATCH_EVERY == 0;
        }
        State.Account player = game.player;
        if (caught) {
            addDoll(player, room, game);
        }
        addGameRecord(player, room, game, caught);
        if (game.connection.isOpen()) {
            game.connection.optionResult(sessionId, OPTION_RESULT, room.roomId, room.mac,
                    caught ? RESULT_CAUGHT : RESULT_MISSED);
        }
        if (caught) {
            // the app reads field 2 (avatar), 3 (user id), 4 (level), 10 (name shown) and 11 (goods id)
            noticeOthers(game.connection, room, NOTICE_CAUGHT, String.join(SPLIT, String.valueOf(room.roomId),
                    room.data.optString("machineId"), player.avatar, String.valueOf(player.userId),
                    String.valueOf(player.userLevel), String.valueOf(game.grabId), "0", "0", "0", "0", player.nickname,
                    room.data.optString("goodsId")));
        }
        noticeOthers(game.connection, room, NOTICE_GAME_OVER, String.valueOf(player.userId));
    }

    /** The doll in the shape of MyDollListEntity.GrabRecordModelListBean. */
    private void addDoll(State.Account player, Room room, Game game) {
        try {
            JSONObject doll = new JSONObject()
                    .put("grabId", game.grabId)
                    .put("createTime", System.currentTimeMillis())
                    .put("goodsId", room.data.optInt("goodsId"))
                    .put("goodsName", room.data.optString("goodsName"))
                    .put("goodsType", room.data.optInt("goodsType"))
                    .put("thumb", room.data.optString("thumb"))
                    .put("amount", room.price)
                    .put("roomId", room.roomId)
                    .put("machineId", room.data.optInt("machineId"))
                    .put("userId", player.userId)
                    .put("nickName", player.nickname)
                    .put("status", 2)
                    .put("isSend", -1)
                    .put("videoUrl", "");
            synchronized (mState) {
                player.dolls.add(doll);
            }
            room.records.add(0, new JSONObject()
                    .put("grabId", String.valueOf(game.grabId))
                    .put("createTime", doll.getLong("createTime"))
                    .put("goodsId", room.data.optString("goodsId"))
                    .put("goodsName", room.data.optString("goodsName"))
                    .put("thumb", room.data.optString("thumb"))
                    .put("roomId", String.valueOf(room.roomId))
                    .put("machineId", room.data.optString("machineId"))
                    .put("userId", player.userId)
                    .put("nickName", player.nickname)
                    .put("portrait", player.avatar)
                    .put("resultType", 1)
                    .put("status", "2")
                    .put("videoUrl", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game in the player's game records (GameRecordListEntity.DataBean): status 2 caught, 1 missed. */
    private void addGameRecord(State.Account player, Room room, Game game, boolean caught) {
        try {
            long now = System.currentTimeMillis();
            mState.addGameRecord(player, new JSONObject()
                    .put("grabId", game.grabId)
                    .put("codeNum", "G" + game.grabId)
                    .put("createTime", game.startTime)
                    .put("spendTime", now - game.startTime)
                    .put("goodsId", room.data.optInt("goodsId"))
                    .put("goodsName", room.data.optString("goodsName"))
                    .put("thumb", room.data.optString("thumb"))
                    .put("roomId", room.roomId)
                    .put("roomName", room.data.optString("name"))
                    .put("roomType", room.data.optInt("roomType"))
                    .put("machineId", room.data.optInt("machineId"))
                    .put("userId", player.userId)
                    .put("status", caught ? 2 : 1)
                    .put("amount", room.price)
                    .put("costTotal", room.price)
                    .put("isAppeal", 0)
                    .put("videoUrl", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A chat line ("text" + typeCode:21) goes to everyone in the room as "name：text@#level@#userId@#0". */
    synchronized boolean chat(PushConnection connection, int roomId, String message) {
        if (connection.roomId != roomId || connection.account == null) {
            return false;
        }
        if (message.endsWith(CHAT_MARK)) {
            State.Account a = connection.account;
            String text = message.substring(0, message.length() - CHAT_MARK.length());
            String line = a.nickname + "：" + text + SPLIT + a.userLevel + SPLIT + a.userId + SPLIT + "0";
            for (PushConnection c : mConnections) {
                if (c.roomId == roomId) {
                    c.notice(roomId, NOTICE_CHAT, line);
                }
            }
        }
        return true;
    }

    private void noticeOthers(PushConnection from, Room room, int type, String message) {
        for (PushConnection c : mConnections) {
            if (c != from && c.roomId == room.roomId) {
                c.notice(room.roomId, type, message);
            }
        }
    }

    /** The accounts of the connections logged in to a room (of any game). */
    synchronized List<State.Account> accountsIn(int roomId) {
        List<State.Account> accounts = new ArrayList<>();
        for (PushConnection c : mConnections) {
            if (c.roomId == roomId && c.account != null && !accounts.contains(c.account)) {
                accounts.add(c.account);
            }
        }
        return accounts;
    }
}
