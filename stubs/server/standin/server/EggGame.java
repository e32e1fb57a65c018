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

/**
 * Part of the stand-in push server: the gashapon (shake egg) rooms of stubs/server/data/egg-rooms.json, played over
 * SHAKE_EGG_IO_ROOM and SHAKE_EGG_OPTION as l/DG reads them. Room log-in answers the room's state (result 1 free,
 * 2 someone else shakes); a shake (operate 1 one egg, 2 ten eggs) takes the room's price per egg from the account's
 * gashapon tickets (result 5 when they are too few) and answers result 2 with the first egg, the prize the server
 * decides (egg-prizes.json, in turn per room) and "eggs left@#goodsId" in expand; each continue (operate 3)
 * answers result 13 with the next egg, and the deplane (operate 4) ends the game (result 16). Every prize goes to
 * the account's dolls, every egg to its game records.
 */
final class EggGame {

    // option results (l/DG.onEvent(EggRoomOptionResultEvent) and onEvent(IOEggRoomResultEvent))
    private static final byte IO_FREE = 1;
    private static final byte IO_PLAYED = 2;
    private static final byte IO_PARAMS_ERROR = 3;
    private static final byte STARTED = 2;
    private static final byte PLAYED = 6;
    private static final byte NO_TICKETS = 5;
    private static final byte NEXT_EGG = 13;
    private static final byte GAME_OVER = 16;
    private static final byte ERROR = 3;

    // SHAKE_EGG_BARRAGE_MESSAGE notice types (l/DG.onEvent(RoomNotifyEvent), HomeEggFragment)
    private static final byte NOTICE_STARTED = 29;
    private static final byte NOTICE_GAME_OVER = 30;
    private static final byte ROOM_LOGIN = 1;

    private static final byte OPERATE_SINGLE = 1;
    private static final byte OPERATE_MULTI = 2;
    private static final byte OPERATE_CONTINUE = 3;
    private static final byte OPERATE_DEPLANE = 4;
    private static final byte OPERATE_UNSEE_SINGLE = 5;
    private static final byte OPERATE_UNSEE_MULTI = 6;
    /** Eggs of a multi shake (X.shakeMutCount). */
    private static final int MULTI_COUNT = 10;
    private static final String SPLIT = "@#";

    /** A game: the player, the eggs still to open and the last opened egg (its prize and grabId). */
    private static final class Game {
        final State.Account player;
        final long gameId;
        int eggsLeft;
        JSONObject prize;
        int grabId;

        Game(State.Account player, long gameId, int eggsLeft) {
            this.player = player;
            this.gameId = gameId;
            this.eggsLeft = eggsLeft;
        }
    }

    private static EggGame sInstance;

    private final State mState;
    private final Map<Integer, JSONObject> mRooms = new HashMap<>();
    private final Map<Integer, List<JSONObject>> mPrizes = new HashMap<>();
    private final Map<Integer, Game> mGames = new HashMap<>();
    private final Map<Integer, Integer> mDraws = new HashMap<>();
    /** The connections logged in to each room. */
    private final Map<Integer, List<PushConnection>> mViewers = new HashMap<>();
    /** Each room's opened eggs, newest first, in the shape of RoomRecordListEntity.DataBean (without spaceTime). */
    private final Map<Integer, List<JSONObject>> mRecords = new HashMap<>();
    private long mNextGameId = 5001;
    /** Each opened egg's doll gets its own grabId (dolls are exchanged and shipped by grabId). */
    private int mNextGrabId = 500001;
    private int mNextRecordId = 1;

    private EggGame(State state) throws JSONException {
        mState = state;
        mRooms.putAll(GameServer.roomsById("egg-rooms.json"));
        JSONArray prizes = GameServer.dataArray("egg-prizes.json");
        for (int i = 0; i < prizes.length(); i++) {
            JSONObject prize = prizes.getJSONObject(i);
            mPrizes.computeIfAbsent(prize.getInt("roomId"), k -> new ArrayList<>()).add(prize);
        }
    }

    static synchronized EggGame get() {
        if (sInstance == null) {
            try {
                sInstance = new EggGame(GameServer.get().state());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The accounts logged in to an egg room. */
    List<State.Account> inRoom(int roomId) {
        return PushServer.get().accountsIn(roomId);
    }

    /** Who shakes in an egg room now, or null. */
    synchronized State.Account player(int roomId) {
        Game game = mGames.get(roomId);
        return game == null ? null : game.player;
    }

    /** Serves the gashapon commands; false for any other command. */
    static boolean dispatch(PushConnection connection, Packet packet, ByteBuffer in) throws IOException {
        if (packet.cmd == Command.SHAKE_EGG_IO_ROOM.cmd) {
            get().ioRoom(connection, packet, in.getInt(), in.get());
        } else if (packet.cmd == Command.SHAKE_EGG_OPTION.cmd) {
            byte operate = in.get();
            int roomId = in.getInt();
            in.getLong(); // gameId (the app sends 0)
            get().option(connection, packet, operate, roomId);
        } else {
            return false;
        }
        return true;
    }

    private synchronized void ioRoom(PushConnection connection, Packet packet, int roomId, byte option)
            throws IOException {
        PushConnection.Body body = new PushConnection.Body();
        if (!mRooms.containsKey(roomId)) {
            connection.reply(packet, body.b(IO_PARAMS_ERROR).l(0).i(0).i(0).s("").s("").s(""));
            return;
        }
        connection.roomId = option == 1 ? roomId : 0;
        for (List<PushConnection> viewers : mViewers.values()) {
            viewers.remove(connection);
        }
        if (option == ROOM_LOGIN) {
            mViewers.computeIfAbsent(roomId, k -> new ArrayList<>()).add(connection);
        }
        Game game = mGames.get(roomId);
        if (option != 1 || game == null || game.player == connection.account) {
            connection.reply(packet, body.b(IO_FREE).l(0).i(0).i(0).s("").s("").s(""));
        } else {
            connection.reply(packet, body.b(IO_PLAYED).l(game.gameId).i(game.prize.optInt("eggType")).i(0)
                    .s("").s("").s(""));
        }
    }

    private synchronized void option(PushConnection connection, Packet packet, byte operate, int roomId)
            throws IOException {
        JSONObject room = mRooms.get(roomId);
        State.Account player = connection.account;
        Game game = mGames.get(roomId);
        if (room == null || player == null) {
            answer(connection, packet, operate, roomId, ERROR, null);
        } else if (operate == OPERATE_SINGLE || operate == OPERATE_MULTI || operate == OPERATE_UNSEE_SINGLE
                || operate == OPERATE_UNSEE_MULTI) {
            if (game != null && game.player != player) {
                answer(connection, packet, operate, roomId, PLAYED, game);
                return;
            }
            int eggs = operate == OPERATE_SINGLE || operate == OPERATE_UNSEE_SINGLE ? 1 : MULTI_COUNT;
            int price = Integer.parseInt(room.optString("amount", "0")) * eggs;
            synchronized (mState) {
                if (player.gashaponBalance < price) {
                    answer(connection, packet, operate, roomId, NO_TICKETS, null);
                    return;
                }
                player.gashaponBalance -= price;
                player.gashaponRecords.add(0, ledgerRow(mNextRecordId++, eggs, room.optString("roomName"), price));
            }
            game = new Game(player, mNextGameId++, eggs);
            mGames.put(roomId, game);
            draw(room, game);
            record(roomId, game);
            answer(connection, packet, operate, roomId, STARTED, game);
            notice(roomId, connection, NOTICE_STARTED, player.userId + SPLIT + game.prize.optInt("eggType") + SPLIT
                    + player.avatar);
        } else if (game == null || game.player != player) {
            answer(connection, packet, operate, roomId, ERROR, null);
        } else if (operate == OPERATE_CONTINUE && game.eggsLeft > 0) {
            draw(room, game);
            record(roomId, game);
            answer(connection, packet, operate, roomId, NEXT_EGG, game);
        } else if (operate == OPERATE_DEPLANE || operate == OPERATE_CONTINUE) {
            mGames.remove(roomId);
            answer(connection, packet, operate, roomId, GAME_OVER, game);
            notice(roomId, null, NOTICE_GAME_OVER, String.valueOf(player.userId));
        }
    }

    /** Opens the next egg: the room's prizes in turn; the prize goes to the player's dolls. */
    private void draw(JSONObject room, Game game) {
        int roomId = room.optInt("roomId");
        List<JSONObject> prizes = mPrizes.get(roomId);
        int draw = mDraws.merge(roomId, 1, Integer::sum) - 1;
        game.prize = prizes.get(draw % prizes.size());
        game.grabId = mNextGrabId++;
        game.eggsLeft--;
        try {
            JSONObject doll = new JSONObject()
                    .put("grabId", game.grabId)
                    .put("createTime", System.currentTimeMillis())
                    .put("goodsId", game.prize.optInt("goodsId"))
                    .put("goodsName", game.prize.optString("goodsName"))
                    .put("thumb", game.prize.optString("goodsPic"))
                    .put("amount", Integer.parseInt(room.optString("amount", "0")))
                    .put("roomId", roomId)
                    .put("userId", game.player.userId)
                    .put("nickName", game.player.nickname)
                    .put("status", 2)
                    .put("isSend", -1)
                    .put("videoUrl", "");
            synchronized (mState) {
                game.player.dolls.add(doll);
            }
            // the egg in the player's game records (GameRecordListEntity.DataBean, roomType 4, status the egg)
            mState.addGameRecord(game.player, new JSONObject()
                    .put("grabId", game.grabId)
                    .put("codeNum", "E" + game.gameId)
                    .put("createTime", doll.getLong("createTime"))
                    .put("goodsId", game.prize.optInt("goodsId"))
                    .put("goodsName", game.prize.optString("goodsName"))
                    .put("thumb", game.prize.optString("goodsPic"))
                    .put("roomId", roomId)
                    .put("roomName", room.optString("roomName"))
                    .put("roomType", 4)
                    .put("userId", game.player.userId)
                    .put("status", game.prize.optInt("eggType"))
                    .put("amount", Integer.parseInt(room.optString("amount", "0")))
                    .put("isAppeal", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The opened egg in the room's records (app/gashapon/room/play/list). */
    private void record(int roomId, Game game) {
        try {
            mRecords.computeIfAbsent(roomId, k -> new ArrayList<>()).add(0, new JSONObject()
                    .put("grabId", String.valueOf(game.grabId))
                    .put("createTime", System.currentTimeMillis())
                    .put("goodsId", String.valueOf(game.prize.optInt("goodsId")))
                    .put("goodsName", game.prize.optString("goodsName"))
                    .put("thumb", game.prize.optString("goodsPic"))
                    .put("roomId", String.valueOf(roomId))
                    .put("userId", game.player.userId)
                    .put("nickName", game.player.nickname)
                    .put("portrait", game.player.avatar)
                    .put("resultType", game.prize.optInt("eggType")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row of the ticket ledger (EggShakeDetailBean): the tickets a shake took. */
    private static JSONObject ledgerRow(int recordId, int eggs, String roomName, int price) {
        try {
            return new JSONObject().put("recordId", recordId).put("type", 1)
                    .put("useDescribe", "Shake " + eggs + (eggs == 1 ? " egg" : " eggs") + " in " + roomName)
                    .put("money", "-" + price).put("createTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A room notice (SHAKE_EGG_BARRAGE_MESSAGE: int roomId, byte type, string message) to the room's viewers: a start
     * to the others (29, "userId@#eggType@#portrait"), the end of a game to all (30: the machine refills).
     */
    private void notice(int roomId, PushConnection except, byte type, String message) {
        List<PushConnection> viewers = mViewers.getOrDefault(roomId, new ArrayList<>());
        Packet packet = new Packet(Command.SHAKE_EGG_BARRAGE_MESSAGE.cmd);
        for (PushConnection c : new ArrayList<>(viewers)) {
            if (c == except) {
                continue;
            }
            if (c.roomId != roomId) {
                viewers.remove(c);
                continue;
            }
            try {
                c.reply(packet, new PushConnection.Body().i(roomId).b(type).s(message));
            } catch (IOException e) {
                viewers.remove(c);
            }
        }
    }

    /** The prizes of a room (egg-prizes.json rows), of one egg colour or of all (eggType 0). */
    List<JSONObject> prizes(int roomId, int eggType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject prize : mPrizes.getOrDefault(roomId, new ArrayList<>())) {
            if (eggType == 0 || prize.optInt("eggType") == eggType) {
                out.add(prize);
            }
        }
        return out;
    }

    /** A prize's name by goodsId, or null. */
    String goodsName(int goodsId) {
        for (List<JSONObject> prizes : mPrizes.values()) {
            for (JSONObject prize : prizes) {
                if (prize.optInt("goodsId") == goodsId) {
                    return prize.optString("goodsName");
                }
            }
        }
        return null;
    }

    /** The eggs opened in a room, newest first. */
    synchronized List<JSONObject> records(int roomId) {
        return new ArrayList<>(mRecords.getOrDefault(roomId, new ArrayList<>()));
    }

    /** The EggOptionReConnectionMessage answer: the game's egg, its prize and "eggs left@#goodsId". */
    private static void answer(PushConnection connection, Packet request, byte operate, int roomId, byte result,
                               Game game) throws IOException {
        JSONObject prize = game == null || game.prize == null ? new JSONObject() : game.prize;
        String expand = game == null ? "" : game.eggsLeft + SPLIT + prize.optInt("goodsId");
        connection.reply(request, new PushConnection.Body().b(operate).i(roomId).l(game == null ? 0 : game.gameId)
                .b(result).i(prize.optInt("eggType")).i(0).s(prize.optString("goodsName"))
                .s(prize.optString("goodsPic")).s(expand));
    }
}
