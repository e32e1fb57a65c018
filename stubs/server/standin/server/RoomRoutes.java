// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The HTTP routes of the stand-in server for the claw room (l.CM): the room's detail from rooms.json, the player of
 * its game, its viewers and its catch record (from the {@link PushServer}, which runs the games), the recharge offer
 * of the no-money dialog, the chat black list and the network report of a game. Each answer holds the fields the
 * app's entity classes read, under their exact names.
 */
final class RoomRoutes {

    /** How long a player may hold the machine after a missed catch (PlayingUserInfoEntity.holdSecond). */
    private static final int HOLD_SECONDS = 90;

    private RoomRoutes() {
    }

    static void register(GameServer server) {
        // GrabDollApi.getRoomDetail: RoomDetailEntity, the room of rooms.json with its pictures; no hold offers.
        server.route("app/game/room/info", r -> {
            JSONObject room = room(r.getInt("roomId", 0));
            if (room == null) {
                return GameServer.fail("80010", "no such room");
            }
            JSONObject detail = new JSONObject(room.toString());
            detail.put("images", new JSONArray().put(room.optString("thumb")));
            detail.put("joystickSwitch", 0);
            detail.put("gameCommentSwitch", false);
            detail.put("outVitality", 0);
            detail.put("rechargeAmountModels", new JSONArray());
            return ok(detail);
        });

        // GrabDollApi.getPlayingUserInfo: PlayingUserInfoEntity, the player of the room's game (empty when free).
        server.route("app/game/operation/user/v2", r -> {
            State.Account player = PushCoinGame.get().isRoom(r.getInt("roomId", 0)) ? PushCoinGame.get().player(r.getInt("roomId", 0)) : PushServer.get().player(r.getInt("roomId", 0));
            JSONObject data = new JSONObject();
            if (player != null) {
                data.put("nickName", player.nickname)
                        .put("userId", player.userId)
                        .put("userLevel", player.userLevel)
                        .put("effectClosed", 0)
                        .put("portrait", player.avatar)
                        .put("totalMoney", player.rechargeAmount)
                        .put("fansCount", 0)
                        .put("canHoldRoom", 0)
                        .put("holdSecond", HOLD_SECONDS);
            }
            return ok(data);
        });

        // GrabDollApi.getRoomHumens: RoomHumensAndPortraitEntity, who is in the room.
        server.route("app/game/room/usercount/v2", r -> {
            List<State.Account> viewers = PushServer.get().viewers(r.getInt("roomId", 0));
            JSONArray portraits = new JSONArray();
            for (State.Account a : viewers) {
                portraits.put(a.avatar);
            }
            return ok(new JSONObject().put("count", viewers.size()).put("portrait", portraits));
        });

        // GrabDollApi.getGrabRecord: a list of RoomRecordListEntity.DataBean, the room's catches.
        server.route("app/game/grap/room/list", r -> ok(PushServer.get().catchRecords(r.getInt("roomId", 0))));

        // CM.checkPushNoMoneyData: ChargeDiscountBean; configId 0 is no offer, so the plain no-money text shows.
        server.route("api/recharge/discount", r -> ok(new JSONObject().put("configId", 0)));

        // GK.getBlackListData: the user's blacklist, served by UserRoutes.

        // GrabDollApi.uploadNetworkInfo: the network report of a game; the app ignores the answer.
        server.route("api/grap/network/total/upload/jsonp", r -> ok(null));
    }

    /** The room of rooms.json, or null. */
    private static JSONObject room(int roomId) throws JSONException {
        JSONArray rooms = GameServer.dataArray("rooms.json");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getInt("roomId") == roomId) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }
}
