// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in push server: the devil castle rooms of stubs/server/data/devil-rooms.json (four seats each),
 * played over DEVIL_GAME_IO_ROOM, DEVIL_GAME_OPERATE and DEVIL_GAME_BARRAGE_MESSAGE as n/DN and b/U read them. Room
 * log-in answers who sits where ("userId@#portrait@#" per seat) and this user's own state (1 playing, 2 bullets used
 * up, expand = seconds left to continue). The start or continue at a seat (operate 12) takes the room's price from the
 * account's coins (result 9 when they are too few) and loads the room's bullets; buying shells (1, "amount@#bullet@#"
 * of one of the room's packages) and auto fire (7, "cfgId@#": the package's bullets, fired one a second for its
 * seconds, then result 6) are paid the same way. Each shot (2, double fire 3) uses a bullet and wins what the server
 * decides (devil-hits.json, in turn per room); with the bullets used up the answer is result 8 and the seat is held 60
 * s for a continue. The settle (11, or 14) pays the coins the seat won: result 13 when they are more than it cost, else
 * 12, with expand "coins@#". A seat whose player neither fires nor aims for 60 s, or does not continue within the hold,
 * is settled by the server. Done operations answer 17; moves need no answer. The others in the room get barrage 42
 * "seat@#userId@#portrait@#" when a seat is taken, 44 "seat@#userId@#" when its bullets are used up and 43
 * "seat@#userId@#" when it is freed.
 */
final class DevilGame {

    // DEVIL_GAME_IO_ROOM: own states (DevilIORoomConnectionMessage.STATE_RESULT_*)
    private static final byte IO_NOT_SEATED = 0;
    private static final byte IO_GAMING = 1;
    private static final byte IO_HOLDING = 2;
    private static final byte ROOM_LOGIN = 1;

    // DEVIL_GAME_OPERATE operates (DevilGameOperateConnectionMessage) and results (OptionResultEnum.OPTION_DEVIL_*)
    private static final byte OPERATE_ADD_POINT = 1;
    private static final byte OPERATE_FIRE = 2;
    private static final byte OPERATE_DOUBLE_FIRE = 3;
    private static final byte OPERATE_AUTO_FIRE = 7;
    private static final byte OPERATE_AUTO_FIRE_STOP = 8;
    private static final byte OPERATE_SETTLE = 11;
    private static final byte OPERATE_START = 12;
    private static final byte OPERATE_FORCE_OVER = 14;
    private static final byte OPERATE_ANGLE = 15;
    private static final byte OPERATE_TOUCH_AIM = 19;
    private static final byte SETTING_ERROR = 1;
    private static final byte PLAYING = 5;
    private static final byte TO_NORMAL = 6;
    private static final byte GAME_OVER = 8;
    private static final byte NO_MONEY = 9;
    private static final byte USER_LOSS = 12;
    private static final byte ROOM_LOSS = 13;
    private static final byte OK = 17;

    // DEVIL_GAME_BARRAGE_MESSAGE types (RoomNotifyResultEnum.NOTIFY_DEVIL_*)
    private static final byte NOTICE_SEAT_TAKEN = 42;
    private static final byte NOTICE_SEAT_FREED = 43;
    private static final byte NOTICE_BULLETS_OUT = 44;

    /** Seconds a seat may stay idle, and the hold for a continue once its bullets are used up. */
    private static final int IDLE_SECONDS = 60;
    private static final int HOLD_SECONDS = 60;
    private static final String SPLIT = "@#";

    /** A taken seat: its player, where its answers go, bullets, what it cost and won, and its timers. */
    private static final class Seat {
        final int number;
        final State.Account player;
        PushConnection connection;
        int bullets;
        int paid;
        int won;
        long holdEnd;
        ScheduledFuture<?> idle;
        ScheduledFuture<?> autoFire;

        Seat(int number, State.Account player, PushConnection connection) {
            this.number = number;
            this.player = player;
            this.connection = connection;
        }

        String position(int roomId) {
            return "DG-" + roomId + "-" + number;
        }
    }

    private static DevilGame sInstance;

    private final State mState;
    private final Map<Integer, JSONObject> mRooms = new HashMap<>();
    private final Map<Integer, List<Integer>> mHits = new HashMap<>();
    private final Map<Integer, Integer> mShots = new HashMap<>();
    private final Map<Integer, Seat[]> mSeats = new HashMap<>();
    private final Map<Integer, List<PushConnection>> mViewers = new HashMap<>();
    private final ScheduledExecutorService mTimer = PushServer.timer("stand-in-devil-timer");

    private DevilGame(State state) throws JSONException {
        mState = state;
        mRooms.putAll(GameServer.roomsById("devil-rooms.json"));
        for (int roomId : mRooms.keySet()) {
            mSeats.put(roomId, new Seat[4]);
        }
        JSONArray hits = GameServer.dataArray("devil-hits.json");
        for (int i = 0; i < hits.length(); i++) {
            JSONObject hit = hits.getJSONObject(i);
            mHits.computeIfAbsent(hit.getInt("roomId"), k -> new ArrayList<>()).add(hit.getInt("coins"));
        }
    }

    static synchronized DevilGame get() {
        if (sInstance == null) {
            try {
                sInstance = new DevilGame(GameServer.get().state());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The room of devil-rooms.json, or null. */
    synchronized JSONObject room(int roomId) {
        return mRooms.get(roomId);
    }

    /** The seat of the account in the room: {bullets, coins won}, or null when it sits at none. */
    synchronized int[] seatOf(int roomId, State.Account account) {
        Seat seat = seat(roomId, account);
        return seat == null ? null : new int[]{seat.bullets, seat.won};
    }

    /** Serves the devil castle commands; false for any other command. */
    static boolean dispatch(PushConnection connection, Packet packet, ByteBuffer in) throws IOException {
        if (packet.cmd == Command.DEVIL_GAME_IO_ROOM.cmd) {
            int roomId = in.getInt();
            get().ioRoom(connection, packet, roomId, in.get());
        } else if (packet.cmd == Command.DEVIL_GAME_OPERATE.cmd) {
            byte operate = in.get();
            String position = PushConnection.string(in);
            int roomId = in.getInt();
            in.get(); // result (0)
            get().operate(connection, packet, operate, position, roomId, PushConnection.string(in));
        } else {
            return false;
        }
        return true;
    }

    private synchronized void ioRoom(PushConnection connection, Packet packet, int roomId, byte option)
            throws IOException {
        Seat[] seats = mSeats.get(roomId);
        if (seats == null) {
            connection.reply(packet, new PushConnection.Body().b(IO_NOT_SEATED).i(roomId).s("").s("").s("").s("")
                    .s(""));
            return;
        }
        List<PushConnection> viewers = mViewers.computeIfAbsent(roomId, k -> new ArrayList<>());
        if (option != ROOM_LOGIN) {
            // a seat stays taken after its player leaves, until it is settled (by the player or the idle timer)
            viewers.remove(connection);
            connection.roomId = 0;
            return;
        }
        if (!viewers.contains(connection)) {
            viewers.add(connection);
        }
        connection.roomId = roomId;
        byte state = IO_NOT_SEATED;
        String expand = "";
        PushConnection.Body body = new PushConnection.Body();
        Seat own = seat(roomId, connection.account);
        if (own != null) {
            own.connection = connection;
            if (own.bullets > 0) {
                state = IO_GAMING;
            } else {
                state = IO_HOLDING;
                expand = Math.max(0, (own.holdEnd - System.currentTimeMillis()) / 1000) + SPLIT;
            }
        }
        body.b(state).i(roomId);
        for (Seat seat : seats) {
            body.s(seat == null ? "" : seat.player.userId + SPLIT + seat.player.avatar + SPLIT);
        }
        connection.reply(packet, body.s(expand));
    }

    private synchronized void operate(PushConnection connection, Packet packet, byte operate, String position,
                                      int roomId, String expand) throws IOException {
        JSONObject room = mRooms.get(roomId);
        State.Account player = connection.account;
        int number = seatNumber(position);
        if (room == null || player == null || number < 1 || number > 4) {
            answer(connection, packet, operate, position, roomId, SETTING_ERROR, "");
            return;
        }
        Seat[] seats = mSeats.get(roomId);
        Seat seat = seats[number - 1];
        if (operate == OPERATE_START) {
            Seat own = seat(roomId, player);
            if ((seat != null && seat.player != player) || (own != null && own != seat)) {
                answer(connection, packet, operate, position, roomId, PLAYING, "");
                return;
            }
            int price = room.optInt("roomAmount");
            if (!mState.charge(player, price, "Devil castle seat")) {
                answer(connection, packet, operate, position, roomId, NO_MONEY, "");
                return;
            }
            boolean taken = seat == null;
            if (taken) {
                seat = new Seat(number, player, connection);
                seats[number - 1] = seat;
            }
            seat.connection = connection;
            seat.paid += price;
            seat.bullets += room.optInt("bullet");
            restartIdle(roomId, seat, IDLE_SECONDS);
            answer(connection, packet, operate, position, roomId, OK, "");
            if (taken) {
                notice(roomId, connection, NOTICE_SEAT_TAKEN, number + SPLIT + player.userId + SPLIT + player.avatar
                        + SPLIT);
            }
            return;
        }
        if (seat == null || seat.player != player) {
            answer(connection, packet, operate, position, roomId, seat == null ? SETTING_ERROR : PLAYING, "");
            return;
        }
        seat.connection = connection;
        String[] fields = expand == null ? new String[]{""} : expand.split(SPLIT, -1);
        switch (operate) {
            case OPERATE_ADD_POINT: {
                JSONObject config = config(room.optJSONArray("arcadeConfigs"), "amount", fields[0], "bullet",
                        fields.length > 1 ? fields[1] : "");
                answer(connection, packet, operate, position, roomId, buy(seat, config), "");
                break;
            }
            case OPERATE_FIRE:
            case OPERATE_DOUBLE_FIRE:
                if (seat.bullets <= 0) {
                    answer(connection, packet, operate, position, roomId, GAME_OVER, "");
                } else {
                    shoot(roomId, seat, operate == OPERATE_DOUBLE_FIRE ? 2 : 1);
                }
                break;
            case OPERATE_ANGLE:
                if (seat.bullets > 0) {
                    restartIdle(roomId, seat, IDLE_SECONDS);
                }
                break;
            case OPERATE_AUTO_FIRE: {
                JSONObject config = config(room.optJSONArray("autoFireConfigs"), "cfgId", fields[0], null, null);
                byte result = buy(seat, config);
                if (result == OK) {
                    startAutoFire(roomId, seat, config.optInt("autoFireSeconds"));
                }
                answer(connection, packet, operate, position, roomId, result, "");
                break;
            }
            case OPERATE_AUTO_FIRE_STOP:
                stopAutoFire(seat);
                answer(connection, packet, operate, position, roomId, OK, "");
                break;
            case OPERATE_TOUCH_AIM:
                answer(connection, packet, operate, position, roomId, OK, "");
                break;
            case OPERATE_SETTLE:
            case OPERATE_FORCE_OVER:
                settle(roomId, seat);
                break;
            default:
                // moves (4 left, 5 right, 6 down, 13 up) turn the seat's gun; no answer
                break;
        }
    }

    /** Shots of a seat: each uses a bullet and wins the room's next hit; the last bullet starts the hold. */
    private void shoot(int roomId, Seat seat, int shots) {
        List<Integer> hits = mHits.get(roomId);
        for (int i = 0; i < shots && seat.bullets > 0; i++) {
            seat.bullets--;
            int shot = mShots.merge(roomId, 1, Integer::sum) - 1;
            seat.won += hits.get(shot % hits.size());
        }
        if (seat.bullets > 0) {
            restartIdle(roomId, seat, IDLE_SECONDS);
            return;
        }
        stopAutoFire(seat);
        seat.holdEnd = System.currentTimeMillis() + HOLD_SECONDS * 1000L;
        restartIdle(roomId, seat, HOLD_SECONDS);
        PushConnection.push(seat.connection, Command.DEVIL_GAME_OPERATE, new PushConnection.Body().b(OPERATE_FIRE)
                .s(seat.position(roomId)).i(roomId).b(GAME_OVER).s(""));
        notice(roomId, null, NOTICE_BULLETS_OUT, seat.number + SPLIT + seat.player.userId + SPLIT);
    }

    /**
     * A package of the room (bullets for coins) bought for the seat: SETTING_ERROR when there is no such package,
     * NO_MONEY when the player's coins are too few, else OK with the package's bullets loaded.
     */
    private byte buy(Seat seat, JSONObject config) {
        if (config == null) {
            return SETTING_ERROR;
        }
        if (!mState.charge(seat.player, config.optInt("amount"), "Devil castle bullets")) {
            return NO_MONEY;
        }
        seat.paid += config.optInt("amount");
        seat.bullets += config.optInt("bullet");
        return OK;
    }

    /** Auto fire: one shot a second for the package's seconds (or until the bullets are used up), then result 6. */
    private void startAutoFire(int roomId, Seat seat, int seconds) {
        stopAutoFire(seat);
        long end = System.currentTimeMillis() + seconds * 1000L;
        seat.autoFire = mTimer.scheduleAtFixedRate(() -> {
            synchronized (DevilGame.this) {
                if (mSeats.get(roomId)[seat.number - 1] != seat || seat.autoFire == null) {
                    return;
                }
                if (System.currentTimeMillis() >= end) {
                    stopAutoFire(seat);
                    PushConnection.push(seat.connection, Command.DEVIL_GAME_OPERATE, new PushConnection.Body()
                            .b(OPERATE_AUTO_FIRE).s(seat.position(roomId)).i(roomId).b(TO_NORMAL).s(""));
                } else {
                    shoot(roomId, seat, 1);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private static void stopAutoFire(Seat seat) {
        if (seat.autoFire != null) {
            seat.autoFire.cancel(false);
            seat.autoFire = null;
        }
    }

    /** The seat settles after this many seconds without a shot, an aim or a continue. */
    private void restartIdle(int roomId, Seat seat, int seconds) {
        if (seat.idle != null) {
            seat.idle.cancel(false);
        }
        seat.idle = mTimer.schedule(() -> {
            synchronized (DevilGame.this) {
                if (mSeats.get(roomId)[seat.number - 1] == seat) {
                    settle(roomId, seat);
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    /** Pays the coins the seat won, answers 12 or 13 with "coins@#" and frees the seat. */
    private void settle(int roomId, Seat seat) {
        mSeats.get(roomId)[seat.number - 1] = null;
        stopAutoFire(seat);
        if (seat.idle != null) {
            seat.idle.cancel(false);
        }
        mState.moveCoins(seat.player, seat.won, "Devil castle winnings");
        PushConnection.push(seat.connection, Command.DEVIL_GAME_OPERATE, new PushConnection.Body().b(OPERATE_SETTLE)
                .s(seat.position(roomId)).i(roomId).b(seat.won > seat.paid ? ROOM_LOSS : USER_LOSS)
                .s(seat.won + SPLIT));
        notice(roomId, seat.connection, NOTICE_SEAT_FREED, seat.number + SPLIT + seat.player.userId + SPLIT);
    }

    private Seat seat(int roomId, State.Account account) {
        Seat[] seats = mSeats.get(roomId);
        if (seats == null || account == null) {
            return null;
        }
        for (Seat seat : seats) {
            if (seat != null && seat.player == account) {
                return seat;
            }
        }
        return null;
    }

    /** The package of the list whose fields have the values the app sent, or null. */
    private static JSONObject config(JSONArray configs, String key, String value, String key2, String value2) {
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (String.valueOf(config.optInt(key)).equals(value)
                    && (key2 == null || String.valueOf(config.optInt(key2)).equals(value2))) {
                return config;
            }
        }
        return null;
    }

    /** The seat of a position "DG-roomId-seat", or 0. */
    private static int seatNumber(String position) {
        try {
            return Integer.parseInt(position.substring(position.lastIndexOf('-') + 1));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A barrage to everyone in the room but one connection (null: everyone). */
    private void notice(int roomId, PushConnection except, byte type, String message) {
        for (PushConnection c : mViewers.getOrDefault(roomId, new ArrayList<>())) {
            if (c != except) {
                PushConnection.push(c, Command.DEVIL_GAME_BARRAGE_MESSAGE,
                        new PushConnection.Body().i(roomId).b(type).s(message));
            }
        }
    }

    /** The DevilGameOperateConnectionMessage answer: byte operate, position, int roomId, byte result, expand. */
    private static void answer(PushConnection connection, Packet request, byte operate, String position, int roomId,
                               byte result, String expand) throws IOException {
        connection.reply(request, new PushConnection.Body().b(operate).s(position).i(roomId).b(result).s(expand));
    }
}
