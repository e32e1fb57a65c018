// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in server: the home screen's room categories (l.RoomListActivity, from
 * stubs/server/data/room-categories.json), the banners of each game tab (banners.json, by gameType), the banner
 * click count and the three rank lists of k.RankListActivity (ranks.json, with the signed-in user's own row).
 */
final class HomeRoutes {

    private static final String[] RANK_PATHS = {"api/rank/list", "api/push/rank/list", "api/gashapon/rank/list"};

    private HomeRoutes() {
    }

    static void register(GameServer server, State state) {
        // RoomListActivity (and a home tab with room categories): RoomListEntity, the rooms of one category.
        server.route("app/guide/config/room/list/v2", r -> ok(categoryRooms(r.getInt("configId", -1))));

        // HomeAutoFlingAdapter: SystemAPI.advertClick counts a banner tap.
        server.route("api/news/banner/click/jsonp", r -> {
            synchronized (state) {
                state.bannerClicks.merge(r.getInt("bannerId", 0), 1, Integer::sum);
            }
            return ok(null);
        });

        // SystemAPI.getDaShenNotice: the notice of the user's place in last period's rank. The stand-in keeps no
        // past periods, so the user had no place: rank type -1 matches no rank board and no notice shows.
        server.route("api/rank/index/get", r -> state.accountByUserId(r.get("userId")) == null
                ? fail("00009", "please log in again")
                : ok(new JSONObject().put("rank", 0).put("rankAmount", 0).put("ranktType", -1)));

        // RankListItemFragment (this period) and RankListActivity's "last period" dialog: RankingListEntity.
        for (String path : RANK_PATHS) {
            server.route(path, r -> rank(state, r, path, false));
            server.route(path.replace("/rank/list", "/rank/last/list"), r -> rank(state, r, path, true));
        }
    }

    /** The banners of banners.json for a game tab: those of its gameType and those with none. */
    static JSONArray banners(int gameType) throws JSONException {
        JSONArray all = GameServer.dataArray("banners.json");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject banner = all.getJSONObject(i);
            if (!banner.has("gameType") || banner.getInt("gameType") == gameType) {
                out.put(banner);
            }
        }
        return out;
    }

    /** The claw and push-coin rooms whose ids the category lists, in the category's order. */
    private static JSONArray categoryRooms(int configId) throws JSONException {
        JSONArray categories = GameServer.dataArray("room-categories.json");
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getInt("configId") != configId) {
                continue;
            }
            JSONArray ids = category.getJSONArray("roomIds");
            for (int k = 0; k < ids.length(); k++) {
                JSONObject room = room(ids.getInt(k));
                if (room != null) {
                    out.put(room);
                }
            }
        }
        return out;
    }

    private static JSONObject room(int roomId) throws JSONException {
        for (String file : new String[]{"rooms.json", "push-rooms.json"}) {
            JSONArray rooms = GameServer.dataArray(file);
            for (int i = 0; i < rooms.length(); i++) {
                if (rooms.getJSONObject(i).getInt("roomId") == roomId) {
                    return rooms.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /**
     * A rank list of ranks.json with the user's own row: catches (number) on the claw list, coins won by pushing
     * (amount) on the push-coin list, none on the gashapon list. The user is ranked among the listed players;
     * differenceNum is what the user still lacks to reach the last place.
     */
    private static String rank(State state, GameServer.Request r, String path, boolean last) throws JSONException {
        State.Account a = state.accountByUserId(r.get("userId"));
        if (a == null) {
            return fail("00009", "please log in again");
        }
        JSONArray rows = GameServer.dataObject("ranks.json").getJSONArray(path);
        boolean byNumber = path.equals(RANK_PATHS[0]);
        double own;
        synchronized (state) {
            own = byNumber ? a.dolls.size() : path.equals(RANK_PATHS[1]) ? a.pushCoinWon : 0;
        }
        JSONArray list = new JSONArray();
        int rank = 0;
        double lastScore = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            double score = byNumber ? row.getInt("number") : Double.parseDouble(row.getString("amount"));
            if (rank == 0 && own > 0 && own > score && !last) {
                rank = list.length() + 1;
                list.put(ownRow(a, rank, own, byNumber));
            }
            list.put(new JSONObject(row.toString()).put("rank", list.length() + 1));
            lastScore = score;
        }
        String difference = rank > 0 ? "0" : String.valueOf((long) Math.max(lastScore - own + 1, 1));
        return ok(new JSONObject()
                .put("nickName", a.nickname)
                .put("portrait", a.avatar)
                .put("rank", last ? 0 : rank)
                .put("number", byNumber ? (int) own : 0)
                .put("amount", byNumber ? "0" : String.valueOf((long) own))
                .put("differenceNum", difference)
                .put("startTime", "")
                .put("endTime", "")
                .put("rankingListModelList", list));
    }

    private static JSONObject ownRow(State.Account a, int rank, double own, boolean byNumber) throws JSONException {
        return new JSONObject()
                .put("rank", rank)
                .put("userId", a.userId)
                .put("nickName", a.nickname)
                .put("portrait", a.avatar)
                .put("number", byNumber ? (int) own : 0)
                .put("amount", byNumber ? "0" : String.valueOf((long) own))
                .put("level", a.userLevel)
                .put("effectClosed", 0);
    }
}
