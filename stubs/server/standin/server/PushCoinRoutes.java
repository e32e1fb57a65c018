// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP routes of the stand-in server for the push-coin room (l.CM with roomType 3): the room's push data (the
 * account's trial cards, the repair state), the room's last chat lines (none), the jump into a free push-coin room,
 * a room's detail, the room's game record (from {@link PushCoinGame}, which runs the games) and the repair call of a
 * machine, which puts the room in repair.
 */
final class PushCoinRoutes {

    private PushCoinRoutes() {
    }

    static void register(GameServer server, State state) {
        // GrabDollApi.pushCoinInfo: PushCoinMsgBean.DataBean; no boss charter, no online link, no new-user activity.
        server.route("app/game/push/coin/info", r -> {
            State.Account a = state.accountByUserId(r.get("userId"));
            int roomId = r.getInt("roomId", 0);
            if (a == null) {
                return fail("00009", "please log in again");
            }
            if (!PushCoinGame.get().isRoom(roomId)) {
                return fail("80010", "no such room");
            }
            return ok(new JSONObject()
                    .put("pushLimitTimeLeft", 0)
                    .put("experienceCardIds", PushCoinGame.get().trialCards(a))
                    .put("videoToken", "")
                    .put("showPushInvitation", 0)
                    .put("gameCommentSwitch", false)
                    .put("pushOutType", 0)
                    .put("repairStatus", PushCoinGame.get().inRepair(roomId) ? 1 : 0));
        });

        // BG.getLastDanmu: the room's last chat lines (LastDanmuEntity); the stand-in keeps none.
        server.route("api/game/room/message/jsonp", r -> ok(new JSONArray()));

        // CommUtils.jumpToPushTryRoom (the trial-end dialog, a push-coin trial card): the id of a free push-coin room of
        // the useType asked for, as data; no data when there is none.
        server.route("app/game/room/push/jump/checked", r -> {
            JSONArray rooms = GameServer.dataArray("push-rooms.json");
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                if (room.optString("useType").equals(r.get("useType"))
                        && PushCoinGame.get().player(room.getInt("roomId")) == null) {
                    return ok(room.getInt("roomId"));
                }
            }
            return new JSONObject().put("success", true).put("errorCode", "0").put("errorInfo", "").toString();
        });

        // GrabDollApi.roomDetail (the jump into a room): RoomDetailEntity of a push-coin or claw room.
        server.route("app/activity/room/info", r -> {
            for (String file : new String[]{"push-rooms.json", "rooms.json"}) {
                JSONArray rooms = GameServer.dataArray(file);
                for (int i = 0; i < rooms.length(); i++) {
                    if (rooms.getJSONObject(i).getInt("roomId") == r.getInt("roomId", 0)) {
                        return ok(new JSONObject(rooms.getJSONObject(i).toString())
                                .put("images", new JSONArray().put(rooms.getJSONObject(i).optString("thumb")))
                                .put("rechargeAmountModels", new JSONArray()));
                    }
                }
            }
            return fail("80010", "no such room");
        });

        // CM.pushGameRecord: a list of RoomRecordListEntity.DataBean, the room's games with the coins won.
        server.route("app/game/push/list", r -> ok(PushCoinGame.get().records(r.getInt("roomId", 0))));

        // HL / PanoPlayerLayout (the picture of a repair call goes to the OSS bucket first): the STS credentials that
        // OSSAuthCredentialsProvider reads. The stand-in's OSS endpoint is this server, which takes the upload.
        server.route("app/aliyun/sts/token/jsonp", r -> new JSONObject()
                .put("StatusCode", 200)
                .put("AccessKeyId", "STS.standin")
                .put("AccessKeySecret", "standin-secret")
                .put("SecurityToken", "standin-token")
                .put("Expiration", "2099-01-01T00:00:00Z")
                .toString());

        // BG.sendCallFixMessage: the player calls the repair man with a picture of the machine (pushCoinId = the
        // game's id); the room is in repair from now on.
        server.route("api/repair/insert", r -> {
            State.Account a = state.accountByUserId(r.get("userId"));
            if (a == null) {
                return fail("00009", "please log in again");
            }
            if (!PushCoinGame.get().callRepair(a, Long.parseLong(r.get("pushCoinId").isEmpty() ? "0" : r.get("pushCoinId")),
                    r.get("pic"))) {
                return fail("80011", "no game of yours to report");
            }
            return ok(null);
        });
    }
}
