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
 * Part of the stand-in push server: the magic-ball rooms of stubs/server/data/magic-ball-rooms.json, played over
 * MAGIC_BALL_IO_ROOM, MAGIC_BALL_OPERATE and MAGIC_BALL_BARRAGE_MESSAGE as w/EC reads them. Room log-in answers the
 * room's state (result 1 free, 2 someone else plays, 6 this user's game goes on). The start (operate 3) and each
 * added coin (operate 1) take the room's price from the account's coins (result 5 when they are too few) and play
 * the machine once; the score (operate 2) pays what the plays since the last score won, which the server decides
 * (magic-ball-scores.json, in turn per room), and tells the player in a barrage of type 7 ("coins@#"); the deplane
 * (operate 4) pays the plays not yet scored the same way and ends the game. Success is result 8; the start's
 * expand is "gameId@#". The others in the room get barrage 50 when a game starts and 51 when it ends. A game with
 * no operation for the room's game time (and a grace) is ended by the server.
 */
final class MagicBallGame {

    // MAGIC_BALL_IO_ROOM results (EC.onEvent(MagicBallRoomResultEvent))
    private static final byte IO_FREE = 1;
    private static final byte IO_PLAYED = 2;
    private static final byte IO_PARAMS_ERROR = 3;
    private static final byte IO_OWN_GAME = 6;
    private static final byte ROOM_LOGIN = 1;

    // MAGIC_BALL_OPERATE operates (MagicBallOperateConnectionMessage) and results (OptionResultEnum)
    private static final byte OPERATE_ADD = 1;
    private static final byte OPERATE_SCORE = 2;
    private static final byte OPERATE_START = 3;
    private static final byte OPERATE_DEPLANE = 4;
    private static final byte SETTING_ERROR = 1;
    private static final byte PLAYING = 3;
    private static final byte FAIL = 4;
    private static final byte NO_MONEY = 5;
    private static final byte OK = 8;

    // MAGIC_BALL_BARRAGE_MESSAGE types (RoomNotifyResultEnum)
    private static final byte NOTICE_SCORE = 7;
    private static final byte NOTICE_PLAYER_START = 50;
    private static final byte NOTICE_PLAYER_DEPLANE = 51;
    private static final String SPLIT = "@#";
    /** Seconds past the room's game time before the server ends an idle game (the app deplanes at 0 itself). */
    private static final int GAME_GRACE_SECONDS = 10;

    /** A game: the player, the connection its answers go to and the plays not scored yet. */
    private static final class Game {
        final State.Account player;
        final long gameId;
        PushConnection connection;
        int plays;
        ScheduledFuture<?> timeUp;

        Game(State.Account player, long gameId, PushConnection connection) {
            this.player = player;
            this.gameId = gameId;
            this.connection = connection;
        }
    }

    private static MagicBallGame sInstance;

    private final State mState;
    private final Map<Integer, JSONObject> mRooms = new HashMap<>();
    private final Map<Integer, List<Integer>> mScores = new HashMap<>();
    private final Map<Integer, Integer> mDraws = new HashMap<>();
    private final Map<Integer, Game> mGames = new HashMap<>();
    private final Map<Integer, List<PushConnection>> mViewers = new HashMap<>();
    private final ScheduledExecutorService mTimer = PushServer.timer("stand-in-magic-ball-timer");
    private long mNextGameId = 7001;

    private MagicBallGame(State state) throws JSONException {
        mState = state;
        mRooms.putAll(GameServer.roomsById("magic-ball-rooms.json"));
        JSONArray scores = GameServer.dataArray("magic-ball-scores.json");
        for (int i = 0; i < scores.length(); i++) {
            JSONObject score = scores.getJSONObject(i);
            mScores.computeIfAbsent(score.getInt("roomId"), k -> new ArrayList<>()).add(score.getInt("score"));
        }
    }

    static synchronized MagicBallGame get() {
        if (sInstance == null) {
            try {
                sInstance = new MagicBallGame(GameServer.get().state());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The room of magic-ball-rooms.json, or null. */
    synchronized JSONObject room(int roomId) {
        return mRooms.get(roomId);
    }

    /** Serves the magic-ball commands; false for any other command. */
    static boolean dispatch(PushConnection connection, Packet packet, ByteBuffer in) throws IOException {
        if (packet.cmd == Command.MAGIC_BALL_IO_ROOM.cmd) {
            int roomId = in.getInt();
            get().ioRoom(connection, packet, roomId, in.get());
        } else if (packet.cmd == Command.MAGIC_BALL_OPERATE.cmd) {
            byte operate = in.get();
            String macId = PushConnection.string(in);
            int roomId = in.getInt();
            get().operate(connection, packet, operate, macId, roomId);
        } else {
            return false;
        }
        return true;
    }

    private synchronized void ioRoom(PushConnection connection, Packet packet, int roomId, byte option)
            throws IOException {
        PushConnection.Body body = new PushConnection.Body();
        if (!mRooms.containsKey(roomId)) {
            connection.reply(packet, body.b(IO_PARAMS_ERROR).i(roomId).i(0).l(0).s(""));
            return;
        }
        List<PushConnection> viewers = mViewers.computeIfAbsent(roomId, k -> new ArrayList<>());
        Game game = mGames.get(roomId);
        if (option != ROOM_LOGIN) {
            viewers.remove(connection);
            connection.roomId = 0;
            if (game != null && game.player == connection.account) {
                // leaving during one's own game ends it
                end(roomId, game);
            }
            connection.reply(packet, body.b(IO_FREE).i(roomId).i(0).l(0).s(""));
            return;
        }
        if (!viewers.contains(connection)) {
            viewers.add(connection);
        }
        connection.roomId = roomId;
        if (game == null) {
            connection.reply(packet, body.b(IO_FREE).i(roomId).i(0).l(0).s(""));
        } else if (game.player == connection.account) {
            game.connection = connection;
            // the seconds left of the game time
            int countDown = (int) Math.max(0, game.timeUp.getDelay(TimeUnit.SECONDS) - GAME_GRACE_SECONDS);
            connection.reply(packet, body.b(IO_OWN_GAME).i(roomId).i(countDown).l(game.gameId).s(""));
        } else {
            connection.reply(packet, body.b(IO_PLAYED).i(roomId).i(0).l(game.gameId).s(""));
        }
    }

    private synchronized void operate(PushConnection connection, Packet packet, byte operate, String macId,
                                      int roomId) throws IOException {
        JSONObject room = mRooms.get(roomId);
        State.Account player = connection.account;
        Game game = mGames.get(roomId);
        if (room == null || player == null) {
            answer(connection, packet, operate, macId, roomId, SETTING_ERROR, "");
        } else if (operate == OPERATE_START) {
            if (game != null) {
                answer(connection, packet, operate, macId, roomId, PLAYING, "");
            } else if (mState.charge(player, room.optInt("roomAmount"), "Magic ball game")) {
                game = new Game(player, mNextGameId++, connection);
                game.plays = 1;
                mGames.put(roomId, game);
                restartTimeUp(roomId, game);
                answer(connection, packet, operate, macId, roomId, OK, game.gameId + SPLIT);
                notice(roomId, connection, NOTICE_PLAYER_START, player.userId + SPLIT + player.nickname + SPLIT);
            } else {
                answer(connection, packet, operate, macId, roomId, NO_MONEY, "");
            }
        } else if (game == null || game.player != player) {
            answer(connection, packet, operate, macId, roomId, game == null ? FAIL : PLAYING, "");
        } else if (operate == OPERATE_ADD) {
            game.connection = connection;
            if (mState.charge(player, room.optInt("roomAmount"), "Magic ball game")) {
                game.plays++;
                restartTimeUp(roomId, game);
                answer(connection, packet, operate, macId, roomId, OK, "");
            } else {
                answer(connection, packet, operate, macId, roomId, NO_MONEY, "");
            }
        } else if (operate == OPERATE_SCORE) {
            game.connection = connection;
            score(roomId, game);
            restartTimeUp(roomId, game);
            answer(connection, packet, operate, macId, roomId, OK, "");
        } else if (operate == OPERATE_DEPLANE) {
            game.connection = connection;
            end(roomId, game);
            answer(connection, packet, operate, macId, roomId, OK, "");
        } else {
            answer(connection, packet, operate, macId, roomId, SETTING_ERROR, "");
        }
    }

    /** Pays what the plays since the last score won (the room's scores in turn) and tells the player. */
    private void score(int roomId, Game game) {
        List<Integer> scores = mScores.get(roomId);
        int won = 0;
        for (; game.plays > 0; game.plays--) {
            int draw = mDraws.merge(roomId, 1, Integer::sum) - 1;
            won += scores.get(draw % scores.size());
        }
        if (won > 0) {
            mState.moveCoins(game.player, won, "Magic ball score");
            PushConnection.push(game.connection, Command.MAGIC_BALL_BARRAGE_MESSAGE,
                    new PushConnection.Body().i(roomId).b(NOTICE_SCORE).s(won + SPLIT));
        }
    }

    /** The game ends by itself when no operation comes for the room's game time and a grace. */
    private void restartTimeUp(int roomId, Game game) {
        if (game.timeUp != null) {
            game.timeUp.cancel(false);
        }
        game.timeUp = mTimer.schedule(() -> {
            synchronized (MagicBallGame.this) {
                if (mGames.get(roomId) == game) {
                    end(roomId, game);
                }
            }
        }, mRooms.get(roomId).optInt("gameLimitTime") + GAME_GRACE_SECONDS, TimeUnit.SECONDS);
    }

    /** The game ends: its last plays are scored and the room is free again. */
    private void end(int roomId, Game game) {
        game.timeUp.cancel(false);
        score(roomId, game);
        mGames.remove(roomId);
        notice(roomId, game.connection, NOTICE_PLAYER_DEPLANE, game.player.userId + SPLIT);
    }

    /** A barrage to everyone in the room but one connection. */
    private void notice(int roomId, PushConnection except, byte type, String message) {
        for (PushConnection c : mViewers.getOrDefault(roomId, new ArrayList<>())) {
            if (c != except) {
                PushConnection.push(c, Command.MAGIC_BALL_BARRAGE_MESSAGE,
                        new PushConnection.Body().i(roomId).b(type).s(message));
            }
        }
    }

    /** The MagicBallOperateConnectionMessage answer: byte operate, macId, int roomId, byte result, expand. */
    private static void answer(PushConnection connection, Packet request, byte operate, String macId, int roomId,
                               byte result, String expand) throws IOException {
        connection.reply(request, new PushConnection.Body().b(operate).s(macId).i(roomId).b(result).s(expand));
    }
}
