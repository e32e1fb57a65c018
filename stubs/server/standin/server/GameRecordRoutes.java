// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;
import static standin.server.GameServer.pageOf;
import static standin.server.GameServer.signedIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in server: the game records of k.UserGameRecordActivity (one list a room type, filled by the
 * push stand-in as games end, see {@link State.Account#gameRecords}) and the appeal of a claw game (l.AppealActivity):
 * the reasons of stubs/server/data/appeal-reasons.json and the appeal, kept on the game's row. A claw game that was
 * not caught (status 0 error, 1 missed, 3 machine fault) can be appealed once, within {@link #APPEAL_DAYS} days.
 */
final class GameRecordRoutes {

    private static final String INVALID_PARAMS = "00003";

    /** A game can be appealed this many days; later its row answers appealStatus 1. */
    private static final int APPEAL_DAYS = 3;
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** The reason whose remark the user writes himself (AppealActivity asks for the remark). */
    private static final int REASON_OTHER = 4;

    private GameRecordRoutes() {
    }

    static void register(GameServer server, State state) {
        // UserGameItemFrag: a page of the games of one room type, the newest first.
        server.route("api/grap/list", signedIn(state, (r, a) -> {
            int roomType = r.getInt("roomType", 0);
            long now = System.currentTimeMillis();
            JSONArray games = new JSONArray();
            for (JSONObject record : a.gameRecords) {
                if (record.optInt("roomType") == roomType) {
                    games.put(new JSONObject(record.toString())
                            .put("appealStatus", now - record.optLong("createTime") > APPEAL_DAYS * DAY_MS ? 1 : 0));
                }
            }
            return ok(pageOf(games, r, 15));
        }));

        // AppealActivity: the reasons a user can pick.
        server.route("api/appeal/list", signedIn(state, (r, a) -> ok(GameServer.dataArray("appeal-reasons.json"))));

        // AppealActivity.submit: the appeal of one claw game (grabId) with a reason code and a remark.
        server.route("api/appeal/insert", signedIn(state, (r, a) -> {
            JSONObject record = null;
            for (JSONObject row : a.gameRecords) {
                if (row.optInt("roomType") == 0 && String.valueOf(row.optInt("grabId")).equals(r.get("grabId"))) {
                    record = row;
                }
            }
            if (record == null || record.optInt("status") == 2) {
                return fail(INVALID_PARAMS, "this game cannot be appealed");
            }
            if (record.optInt("isAppeal") != 0) {
                return fail(INVALID_PARAMS, "this game was appealed already");
            }
            if (System.currentTimeMillis() - record.optLong("createTime") > APPEAL_DAYS * DAY_MS) {
                return fail(INVALID_PARAMS, "the time to appeal this game is over");
            }
            JSONObject reason = reason(r.getInt("type", 0));
            if (reason == null) {
                return fail(INVALID_PARAMS, "choose a reason");
            }
            String remark = r.get("remark").trim();
            if (reason.getInt("code") == REASON_OTHER && remark.isEmpty()) {
                return fail(INVALID_PARAMS, "tell us what went wrong");
            }
            record.put("isAppeal", 1).put("appealType", reason.getString("type")).put("appealInfo", remark)
                    .put("appealTime", System.currentTimeMillis());
            return ok(null);
        }));
    }

    private static JSONObject reason(int code) throws JSONException {
        JSONArray reasons = GameServer.dataArray("appeal-reasons.json");
        for (int i = 0; i < reasons.length(); i++) {
            if (reasons.getJSONObject(i).getInt("code") == code) {
                return reasons.getJSONObject(i);
            }
        }
        return null;
    }
}
