// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in server: the gashapon rooms' egg clips. l.DG downloads a room's white, gold and black egg
 * videos (EggVideoUtils) and plays one per shake; the stand-in serves a small placeholder file for each (the
 * device stand-in's video view plays any file as a clip of fixed length) and fills their addresses into the rooms
 * of egg-rooms.json that name none.
 */
final class EggRoutes {

    private static final String[] VIDEOS = {"whiteVideo", "goldVideo", "blackVideo"};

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
