// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomExtendEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in push server: the push-coin rooms of stubs/server/data/push-rooms.json, played over
 * PUSH_COIN_IO_ROOM, PUSH_COIN_OPTION and PUSH_COIN_ROOM_NOTIFY as l/CM reads them. Room log-in answers the room's
 * state (1 free, 2 someone else plays, 4 the account's own game, with its time left and coins won so far). The start
 * takes the room's price from the account's coins (a trial room, useType 2, takes one of the account's trial cards of
 * push-trial-cards.json instead) and answers result 2 with the game's time; each added coin costs the price again
 * (result 10 with the number added, result 5 when the coins are too few). Every coin put in and every wiper sweep
 * lets out the coins the server decides (push-payouts.json, in turn per room), told to everyone in the room as
 * notice 99 "coins won in this game@#0". The deplane (or the game's time running out without a coin) ends the game:
 * the coins won go to the account, the player gets result 16 and everyone in the room notice 1; so does the
 * player's RoomExtend OPTION_PUSH_END while the game runs.
 */
final class PushCoinGame {

    // PUSH_COIN_IO_ROOM results (l/CM.onEvent(IORoomResultEvent))
    private static final byte IO_LOGIN = 1;
    private static final byte IO_FREE = 1;
    private static final byte IO_PLAYED = 2;
    private static final byte IO_PARAMS_ERROR = 3;
    private static final byte IO_OWN_GAME = 4;

    // PUSH_COIN_OPTION operates (PushCoinOptionEnum) and the results l/CM.onEvent(OptionMachineResultEvent) reads
    private static final byte OPERATE_START = 1;
    private static final byte OPERATE_ADD_COIN = 2;
    private static final byte OPERATE_WIPER = 3;
    private static final byte OPERATE_DEPLANE = 4;
    private static final byte STARTED = 2;
    private static final byte ERROR = 3;
    private static final byte NO_MONEY = 5;
    private static final byte BUSY = 6;
    private static final byte COIN_ADDED = 10;
    private static final byte TOAST = 14;
    private static final byte GAME_OVER = 16;
    private static final byte IN_REPAIR = 18;

    // PUSH_COIN_ROOM_NOTIFY types
    private static final int NOTICE_GAME_OVER = 1;
    private static final int NOTICE_GAME_START = 2;
    private static final int NOTICE_COINS_OUT = 99;
    private static final int NOTICE_REPAIRED = 101;
    private static final int NOTICE_REPAIR_COMING = 102;
    private static final int REPAIR_COMING_SECONDS = 3;
    private static final int REPAIR_DONE_SECONDS = 8;

    /** The useType of a trial room. */
    private static final String TRIAL = "2";
    /** A game without a coin or a deplane for this long after its time is ended by the server. */
    private static final int GAME_GRACE_SECONDS = 5;
    private static final String SPLIT = "@#";

    /** A game: the player, the connection its answers go to, the coins won so far and the time-out. */
    private static final class Game {
        final State.Account player;
        final long gameId;
        final boolean trial;
        PushConnection connection;
        int coinsWon;
        long endsAt;
        ScheduledFuture<?> timeUp;

        Game(State.Account player, long gameId, boolean trial, PushConnection connection) {
            this.player = player;
            this.gameId = gameId;
            this.trial = trial;
            this.connection = connection;
        }
    }

    private static PushCoinGame sInstance;

    private final State mState;
    private final Map<Integer, JSONObject> mRooms = new HashMap<>();
    private final Map<Integer, int[]> mCoinsOut = new HashMap<>();
    private final Map<Integer, int[]> mWiperOut = new HashMap<>();
    /** How many coins (and wiper sweeps) each room has let out so far: the next payout of push-payouts.json. */
    private final Map<Integer, Integer> mCoinDraws = new HashMap<>();
    private final Map<Integer, Integer> mWiperDraws = new HashMap<>();
    /** The trial cards each account (by userId) still has. */
    private final Map<Integer, List<String>> mTrialCards = new HashMap<>();
    private final Map<Integer, Game> mGames = new HashMap<>();
    /** The connections logged in to each room, which get its notices. */
    private final Map<Integer, Set<PushConnection>> mViewers = new HashMap<>();
    /** The games played in each room, newest first, in the shape of RoomRecordListEntity.DataBean. */
    private final Map<Integer, List<JSONObject>> mRecords = new HashMap<>();
    private final ScheduledExecutorService mTimer = PushServer.timer("stand-in-push-coin-timer");
    private long mNextGameId = 8001;
    /** The rooms whose machine waits for the repair man, with the picture of the call. */
    private final Map<Integer, String> mRepairs = new HashMap<>();

    private PushCoinGame(State state) throws JSONException {
        mState = state;
        mRooms.putAll(GameServer.roomsById("push-rooms.json"));
        JSONArray payouts = GameServer.dataArray("push-payouts.json");
        for (int i = 0; i < payouts.length(); i++) {
            JSONObject p = payouts.getJSONObject(i);
            mCoinsOut.put(p.getInt("roomId"), ints(p.getJSONArray("coinsOut")));
            mWiperOut.put(p.getInt("roomId"), ints(p.getJSONArray("wiperOut")));
        }
        JSONArray cards = GameServer.dataArray("push-trial-cards.json");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            List<String> ids = new ArrayList<>();
            for (int k = 0; k < c.getJSONArray("cardIds").length(); k++) {
                ids.add(c.getJSONArray("cardIds").getString(k));
            }
            mTrialCards.put(c.getInt("userId"), ids);
        }
    }

    private static int[] ints(JSONArray array) throws JSONException {
        int[] out = new int[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.getInt(i);
        }
        return out;
    }

    static synchronized PushCoinGame get() {
        if (sInstance == null) {
            try {
                sInstance = new PushCoinGame(GameServer.get().state());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** Serves the push-coin commands; false for any other command. */
    static boolean dispatch(PushConnection connection, Packet packet, ByteBuffer in) throws IOException {
        if (packet.cmd == Command.PUSH_COIN_IO_ROOM.cmd) {
            int roomId = in.getInt();
            byte option = in.get();
            PushConnection.string(in); // expand
            get().ioRoom(connection, packet, roomId, option);
        } else if (packet.cmd == Command.PUSH_COIN_OPTION.cmd) {
            byte operate = in.get();
            int roomId = in.getInt();
            long pushCoinRoomId = in.getLong();
            in.getLong(); // gameId
            in.get(); // result
            in.getInt(); // countDown
            String expand = PushConnection.string(in);
            int num = in.getInt();
            get().option(connection, packet, operate, roomId, pushCoinRoomId, expand, num);
        } else if (packet.cmd == Command.ROOM_EXTEND.cmd && in.get(in.position() + 4) == RoomExtendEnum.OPTION_PUSH_END.cmd
                && get().isRoom(in.getInt(in.position()))) {
            get().pushEnd(connection, in.getInt());
        } else {
            return false;
        }
        return true;
    }

    /** The player of the room's game, or null while it is free. */
    synchronized State.Account player(int roomId) {
        Game game = mGames.get(roomId);
        return game == null ? null : game.player;
    }

    /** The account's trial cards as PushCoinMsgBean.experienceCardIds has them: "id,id". */
    synchronized String trialCards(State.Account account) {
        List<String> cards = mTrialCards.get(account.userId);
        return cards == null ? "" : String.join(",", cards);
    }

    /** The room's games, newest first. */
    synchronized JSONArray records(int roomId) {
        List<JSONObject> records = mRecords.get(roomId);
        return records == null ? new JSONArray() : new JSONArray(records);
    }

    /** Whether the room's machine waits for the repair man. */
    synchronized boolean inRepair(int roomId) {
        return mRepairs.containsKey(roomId);
    }

    /**
     * A repair call of the player of a game, with a picture of the machine: the room is in repair; the repair man
     * comes (notice 102) after REPAIR_COMING_SECONDS and the machine is fixed (notice 101, to the caller
     * "roomId@#userId@#text") after REPAIR_DONE_SECONDS. False when the account plays no such game.
     */
    synchronized boolean callRepair(State.Account account, long gameId, String picture) {
        for (Map.Entry<Integer, Game> e : mGames.entrySet()) {
            Game game = e.getValue();
            if (game.player == account && game.gameId == gameId) {
                int roomId = e.getKey();
                mRepairs.put(roomId, picture);
                mTimer.schedule(() -> repairComing(roomId), REPAIR_COMING_SECONDS, TimeUnit.SECONDS);
                mTimer.schedule(() -> repaired(roomId, account), REPAIR_DONE_SECONDS, TimeUnit.SECONDS);
                return true;
            }
        }
        return false;
    }

    private synchronized void repairComing(int roomId) {
        if (mRepairs.containsKey(roomId)) {
            notice(roomId, null, NOTICE_REPAIR_COMING, "");
        }
    }

    private synchronized void repaired(int roomId, State.Account caller) {
        if (mRepairs.remove(roomId) != null) {
            notice(roomId, null, NOTICE_REPAIRED, roomId + SPLIT + caller.userId + SPLIT + "The machine is repaired");
        }
    }

    /** Whether the room is a push-coin room of push-rooms.json. */
    boolean isRoom(int roomId) {
        return mRooms.containsKey(roomId);
    }

    private synchronized void ioRoom(PushConnection connection, Packet packet, int roomId, byte option)
            throws IOException {
        PushConnection.Body body = new PushConnection.Body();
        if (!mRooms.containsKey(roomId)) {
            connection.reply(packet, body.b(IO_PARAMS_ERROR).i(0).l(0).s(""));
            return;
        }
        Set<PushConnection> viewers = mViewers.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        if (option != IO_LOGIN) {
            viewers.remove(connection);
            if (connection.roomId == roomId) {
                connection.roomId = 0;
            }
            connection.reply(packet, body.b(IO_FREE).i(0).l(0).s(""));
            return;
        }
        viewers.add(connection);
        connection.roomId = roomId;
        Game game = mGames.get(roomId);
        if (game == null) {
            connection.reply(packet, body.b(IO_FREE).i(0).l(0).s(""));
        } else if (game.player == connection.account) {
            // back in the room during one's own game: its answers now go here
            game.connection = connection;
            connection.reply(packet, body.b(IO_OWN_GAME).i(secondsLeft(game)).l(game.gameId)
                    .s(game.coinsWon + SPLIT + 0));
        } else {
            connection.reply(packet, body.b(IO_PLAYED).i(0).l(game.gameId).s(""));
        }
    }

    private synchronized void option(PushConnection connection, Packet packet, byte operate, int roomId,
                                     long pushCoinRoomId, String expand, int num) throws IOException {
        JSONObject room = mRooms.get(roomId);
        State.Account player = connection.account;
        Game game = mGames.get(roomId);
        if (room == null || player == null) {
            answer(connection, packet, operate, roomId, pushCoinRoomId, null, ERROR, 0, "", 0);
        } else if (operate == OPERATE_START) {
            start(connection, packet, room, pushCoinRoomId, expand);
        } else if (game == null || game.player != player) {
            answer(connection, packet, operate, roomId, pushCoinRoomId, null, ERROR, 0, "", 0);
        } else if (operate == OPERATE_ADD_COIN) {
            game.connection = connection;
            addCoins(packet, room, game, pushCoinRoomId, Math.max(num, 1));
        } else if (operate == OPERATE_WIPER) {
            // the wiper sweeps the coins on the edge: no answer, only what falls out
            game.connection = connection;
            letOut(room, game, next(mWiperOut, mWiperDraws, roomId));
        } else if (operate == OPERATE_DEPLANE) {
            game.connection = connection;
            end(room, game, packet.sessionId, pushCoinRoomId);
        }
    }

    /**
     * RoomExtend OPTION_PUSH_END (int roomId, byte option, string content, byte result), sent as the player leaves
     * the machine (the summary closed, the trial over): ends the player's game there as the deplane does. Once the
     * game is over there is nothing to end, and no answer.
     */
    private synchronized void pushEnd(PushConnection connection, int roomId) {
        Game game = mGames.get(roomId);
        if (game != null && game.player == connection.account) {
            game.connection = connection;
            end(mRooms.get(roomId), game, 0, mRooms.get(roomId).optLong("c"));
        }
    }

    private void start(PushConnection connection, Packet packet, JSONObject room, long pushCoinRoomId,
                       String expand) throws IOException {
        int roomId = room.optInt("roomId");
        State.Account player = connection.account;
        Game game = mGames.get(roomId);
        if (game != null) {
            answer(connection, packet, OPERATE_START, roomId, pushCoinRoomId, game,
                    game.player == player ? STARTED : BUSY, secondsLeft(game), "video-" + game.gameId + SPLIT, 0);
            return;
        }
        if (mRepairs.containsKey(roomId)) {
            answer(connection, packet, OPERATE_START, roomId, pushCoinRoomId, null, IN_REPAIR, 0, "", 0);
            return;
        }
        boolean trial = TRIAL.equals(room.optString("useType"));
        if (trial) {
            // the app sends the trial card it plays with as "cardId@#"
            String cardId = expand == null ? "" : expand.split(SPLIT)[0];
            List<String> cards = mTrialCards.get(player.userId);
            if (cards == null || !cards.remove(cardId)) {
                answer(connection, packet, OPERATE_START, roomId, pushCoinRoomId, null, TOAST, 0,
                        "This trial card cannot be used" + SPLIT, 0);
                return;
            }
        } else {
            if (!mState.charge(player, price(room), "Push-coin game")) {
                answer(connection, packet, OPERATE_START, roomId, pushCoinRoomId, null, NO_MONEY, 0, "", 0);
                return;
            }
        }
        game = new Game(player, mNextGameId++, trial, connection);
        mGames.put(roomId, game);
        connection.roomId = roomId;
        mViewers.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(connection);
        schedule(room, game, timeLimit(room));
        // the app reads the game's time from countDown and the video id from the first field of expand
        answer(connection, packet, OPERATE_START, roomId, pushCoinRoomId, game, STARTED, timeLimit(room),
                "video-" + game.gameId + SPLIT, 0);
        notice(roomId, connection, NOTICE_GAME_START, player.userId + SPLIT + player.avatar);
        // the start puts in the first coin
        letOut(room, game, next(mCoinsOut, mCoinDraws, roomId));
    }

    private void addCoins(Packet packet, JSONObject room, Game game, long pushCoinRoomId, int num)
            throws IOException {
        int roomId = room.optInt("roomId");
        if (!game.trial) {
            if (!mState.charge(game.player, price(room) * num, "Push-coin coins")) {
                answer(game.connection, packet, OPERATE_ADD_COIN, roomId, pushCoinRoomId, game, NO_MONEY,
                        secondsLeft(game), "", num);
                return;
            }
            // a coin gives the player the room's whole time again; a trial game keeps its time
            schedule(room, game, timeLimit(room));
        }
        answer(game.connection, packet, OPERATE_ADD_COIN, roomId, pushCoinRoomId, game, COIN_ADDED,
                secondsLeft(game), "", num);
        int out = 0;
        for (int i = 0; i < num; i++) {
            out += next(mCoinsOut, mCoinDraws, roomId);
        }
        letOut(room, game, out);
    }

    /** Coins fell out: the game's total grows and everyone in the room hears it. */
    private void letOut(JSONObject room, Game game, int coins) {
        if (coins <= 0) {
            return;
        }
        game.coinsWon += coins;
        notice(room.optInt("roomId"), null, NOTICE_COINS_OUT, game.coinsWon + SPLIT + 0);
    }

    /** The game ends: its coins go to the player, the player gets the summary, the room is free again. */
    private void end(JSONObject room, Game game, int sessionId, long pushCoinRoomId) {
        int roomId = room.optInt("roomId");
        mGames.remove(roomId);
        if (game.timeUp != null) {
            game.timeUp.cancel(false);
        }
        synchronized (mState) {
            mState.moveCoins(game.player, game.coinsWon, "Push-coin winnings");
            game.player.pushCoinWon += game.coinsWon;
        }
        try {
            mRecords.computeIfAbsent(roomId, k -> new ArrayList<>()).add(0, new JSONObject()
                    .put("grabId", String.valueOf(game.gameId))
                    .put("createTime", System.currentTimeMillis())
                    .put("roomId", String.valueOf(roomId))
                    .put("userId", game.player.userId)
                    .put("nickName", game.player.nickname)
                    .put("portrait", game.player.avatar)
                    .put("money", game.coinsWon)
                    .put("spaceTime", "just now")
                    .put("resultType", game.coinsWon > 0 ? 1 : 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Packet request = new Packet(Command.PUSH_COIN_OPTION, sessionId);
        try {
            // the first field of expand is the give-machine state (2 = given away): not given
            answer(game.connection, request, OPERATE_DEPLANE, roomId, pushCoinRoomId, game, GAME_OVER, 0,
                    "0" + SPLIT + game.coinsWon, 0);
        } catch (IOException e) {
            game.connection.close();
        }
        notice(roomId, null, NOTICE_GAME_OVER, String.valueOf(game.player.userId));
    }

    private void schedule(JSONObject room, Game game, int seconds) {
        if (game.timeUp != null) {
            game.timeUp.cancel(false);
        }
        game.endsAt = System.currentTimeMillis() + seconds * 1000L;
        game.timeUp = mTimer.schedule(() -> timeUp(room, game), seconds + GAME_GRACE_SECONDS, TimeUnit.SECONDS);
    }

    /** No coin and no deplane in time: the server ends the game. */
    private synchronized void timeUp(JSONObject room, Game game) {
        if (mGames.get(room.optInt("roomId")) == game) {
            end(room, game, 0, room.optLong("c"));
        }
    }

    private static int secondsLeft(Game game) {
        return (int) Math.max((game.endsAt - System.currentTimeMillis()) / 1000, 0);
    }

    private static int price(JSONObject room) {
        return Integer.parseInt(room.optString("amount", "0"));
    }

    private static int timeLimit(JSONObject room) {
        return room.optInt("timeLimit", 60);
    }

    /** The next payout of the room's list, in turn. */
    private static int next(Map<Integer, int[]> payouts, Map<Integer, Integer> draws, int roomId) {
        int[] list = payouts.get(roomId);
        if (list == null || list.length == 0) {
            return 0;
        }
        int draw = draws.merge(roomId, 1, Integer::sum) - 1;
        return list[draw % list.length];
    }

    /** A notice (PUSH_COIN_ROOM_NOTIFY: int roomId, byte type, string message) to the room, but to except. */
    private void notice(int roomId, PushConnection except, int type, String message) {
        Set<PushConnection> viewers = mViewers.get(roomId);
        if (viewers == null) {
            return;
        }
        for (PushConnection c : new ArrayList<>(viewers)) {
            if (!c.isOpen() || c.roomId != roomId) {
                viewers.remove(c);
            } else if (c != except) {
                try {
                    c.reply(new Packet(Command.PUSH_COIN_ROOM_NOTIFY),
                            new PushConnection.Body().i(roomId).b((byte) type).s(message));
                } catch (IOException e) {
                    c.close();
                }
            }
        }
    }

    /** The PushCoinOptionConnectionMessage answer. */
    private static void answer(PushConnection connection, Packet request, byte operate, int roomId,
                               long pushCoinRoomId, Game game, byte result, int countDown, String expand, int num)
            throws IOException {
        connection.reply(request, new PushConnection.Body().b(operate).i(roomId).l(pushCoinRoomId)
                .l(game == null ? 0 : game.gameId).b(result).i(countDown).s(expand).i(num));
    }
}
