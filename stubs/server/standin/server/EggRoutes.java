// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Part of the stand-in server: the gashapon rooms' egg clips. l.DG downloads a room's white, gold and black egg
 * videos (EggVideoUtils) and plays one per shake; the stand-in serves a small placeholder file for each (the
 * device stand-in's video view plays any file as a clip of fixed length) and fills their addresses into the rooms
 * of egg-rooms.json that name none. Also the rooms' HTTP calls: who is in and who shakes (from {@link EggGame}),
 * the prizes by egg colour (egg-prizes.json), the eggs opened, the collect box, and the ticket ledger.
 */
final class EggRoutes {

    private static final String[] VIDEOS = {"whiteVideo", "goldVideo", "blackVideo"};
    /** The egg colours (l.DG.TYPE_EGG_*). */
    private static final int DG_BLACK = 1;
    private static final int DG_GOLD = 2;
    private static final int DG_WHITE = 3;

    private EggRoutes() {
    }

    static void register(GameServer server, State state) {
        for (String video : VIDEOS) {
            server.storeFile(video + ".mp4", ("stand-in egg clip: " + video).getBytes(StandardCharsets.UTF_8));
        }

        // l.DG.getRoomHumens: RoomHumensAndPortraitEntity, who is in the egg room (on the push stand-in).
        server.route("app/gashapon/room/usercount", r -> {
            JSONArray portraits = new JSONArray();
            for (State.Account a : EggGame.get().inRoom(r.getInt("roomId", 0))) {
                portraits.put(a.avatar);
            }
            return ok(new JSONObject().put("count", portraits.length()).put("portrait", portraits));
        });

        // l.DG.getPlayingUserInfo: PlayingUserInfoEntity, who shakes the egg room's machine now (userId 0: nobody).
        server.route("app/gashapon/operation/user", r -> {
            State.Account a = EggGame.get().player(r.getInt("roomId", 0));
            return ok(a == null ? new JSONObject().put("userId", 0) : new JSONObject().put("userId", a.userId)
                    .put("nickName", a.nickname).put("portrait", a.avatar).put("userLevel", a.userLevel)
                    .put("totalMoney", a.rechargeAmount));
        });

        // a.Y.getLastDanmu (and a.BG's): the room's last chat lines; the stand-in keeps none.
        server.route("api/game/room/message/jsonp", r -> ok(new JSONArray()));

        // l.DG.eggRoomDetailList: EggDetailListBean, the prize pictures of each egg colour (egg-prizes.json); the
        // stand-in gives no trial cards and no notice.
        server.route("app/gashapon/room/info", r -> {
            int roomId = r.getInt("roomId", 0);
            return ok(new JSONObject().put("roomId", roomId)
                    .put("blackGoods", pictures(roomId, DG_BLACK)).put("goldGoods", pictures(roomId, DG_GOLD))
                    .put("whiteGoods", pictures(roomId, DG_WHITE))
                    .put("experienceCardIds", "").put("noticeText", "").put("noticeUrl", "").put("noticeLinkType", "0")
                    .put("gameCommentSwitch", true));
        });

        // l.DG.setRealGoodsName: the name of a prize.
        server.route("app/goods/find/name", r -> {
            String name = EggGame.get().goodsName(r.getInt("goodsId", 0));
            return name == null ? GameServer.fail("00003", "no goods " + r.get("goodsId")) : ok(name);
        });

        // ShakeEggRecordFragment: RoomRecordListEntity, the eggs opened in the room, newest first.
        server.route("app/gashapon/room/play/list", r -> {
            JSONArray records = new JSONArray();
            for (JSONObject record : EggGame.get().records(r.getInt("roomId", 0))) {
                records.put(new JSONObject(record.toString()).put("spaceTime", ago(record.optLong("createTime"))));
            }
            return ok(records);
        });

        // l.DI: EggTypeDetailBean rows, the prizes of one egg colour.
        server.route("app/gashapon/room/goods/info", r -> {
            JSONArray goods = new JSONArray();
            for (JSONObject prize : EggGame.get().prizes(r.getInt("roomId", 0), r.getInt("eggType", 0))) {
                goods.put(new JSONObject().put("goodsId", prize.optInt("goodsId"))
                        .put("goodsName", prize.optString("goodsName"))
                        .put("images", new JSONArray().put(prize.optString("goodsPic"))));
            }
            return ok(goods);
        });

        // l.DG.getEggRoomUnseeList (the collect box of an "unsee" room): EggBoxItem, the room's prizes and which of
        // them the user has won there.
        server.route("app/gashapon/room/goods/info/blind", r -> {
            int roomId = r.getInt("roomId", 0);
            State.Account a = account(state, r);
            JSONArray goods = new JSONArray();
            int obtained = 0;
            for (JSONObject prize : EggGame.get().prizes(roomId, 0)) {
                boolean won = false;
                synchronized (state) {
                    for (JSONObject doll : a == null ? new ArrayList<JSONObject>() : a.dolls) {
                        won |= doll.optInt("roomId") == roomId && doll.optInt("goodsId") == prize.optInt("goodsId");
                    }
                }
                obtained += won ? 1 : 0;
                goods.put(new JSONObject().put("goodsId", prize.optInt("goodsId"))
                        .put("goodsName", prize.optString("goodsName")).put("imageSmall", prize.optString("goodsPic"))
                        .put("imageBig", prize.optString("goodsPic")).put("obtained", won ? 1 : 0));
            }
            return ok(new JSONObject().put("totalCount", goods.length()).put("obtainedCount", obtained)
                    .put("goods", goods));
        });

        // l.DH: the account's ticket ledger (EggShakeDetailBean rows), pageSize a page.
        server.route("app/gashapon/amount/detail", r -> {
            State.Account a = account(state, r);
            if (a == null) {
                return GameServer.fail("00009", "please log in again");
            }
            synchronized (state) {
                return ok(GameServer.pageOf(new JSONArray(a.gashaponRecords), r, 20));
            }
        });
    }

    /** The account a request names by its token, else by its userId; null when it names none. */
    private static State.Account account(State state, GameServer.Request r) {
        State.Account a = state.accountByToken(r.get("token"));
        return a != null ? a : state.accountByUserId(r.get("userId"));
    }

    /** The prize pictures of one egg colour (EggDetailListBean's whiteGoods, goldGoods, blackGoods). */
    private static JSONArray pictures(int roomId, int eggType) {
        JSONArray pictures = new JSONArray();
        for (JSONObject prize : EggGame.get().prizes(roomId, eggType)) {
            pictures.put(prize.optString("goodsPic"));
        }
        return pictures;
    }

    /** "just now" or how many minutes, hours or days ago (RoomRecordListEntity.DataBean.spaceTime). */
    private static String ago(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60_000;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        return minutes < 24 * 60 ? minutes / 60 + " h ago" : minutes / (24 * 60) + " d ago";
    }

    /** egg-rooms.json with the stand-in's clip addresses where a room names no video. */
    static JSONArray rooms(GameServer server) throws JSONException {
        JSONArray rooms = GameServer.dataArray("egg-rooms.json");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            for (String video : VIDEOS) {
                if (room.optString(video).isEmpty()) {
                    room.put(video, server.baseUrl() + "files/" + video + ".mp4");
                }
            }
        }
        return rooms;
    }
}
