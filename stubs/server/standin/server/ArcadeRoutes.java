// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP routes of the stand-in server for the arcade rooms of the home tab's arcade list: the magic-ball room's
 * detail (w.EC, MagicBallRoomBean) and the devil castle room's detail (n.DN, DevilRoomBean), each from its data file
 * and the game the push stand-in runs ({@link MagicBallGame}, {@link DevilGame}), under the field names the beans
 * read.
 */
final class ArcadeRoutes {

    private ArcadeRoutes() {
    }

    static void register(GameServer server, State state) {
        // EC.getRoomDetail: MagicBallRoomBean, the room of magic-ball-rooms.json and the coin offers of its
        // no-money dialog (RoomDetailEntity.DataBean.RechargeAmountModelsBean, the coin levels of recharge.json).
        server.route("app/sports/magicball/room/detail", r -> {
            JSONObject room = MagicBallGame.get().room(r.getInt("roomId", 0));
            if (room == null) {
                return fail("80010", "no such room");
            }
            JSONArray levels = GameServer.dataObject("recharge.json").getJSONArray("coins");
            JSONArray offers = new JSONArray();
            for (int i = 0; i < levels.length(); i++) {
                JSONObject level = levels.getJSONObject(i);
                offers.put(new JSONObject()
                        .put("configId", level.getInt("configId"))
                        .put("convertAmount", level.getInt("convertAmount"))
                        .put("giftAmount", level.optInt("giftAmount"))
                        .put("mostPopular", level.optBoolean("mostPopular"))
                        .put("rechargeDescribe", level.optString("rechargeDescribe", ""))
                        .put("currency", "USD")
                        .put("rechargeCurrencyMoney", level.getDouble("rechargeMoney"))
                        .put("rechargeMoney", level.getDouble("rechargeMoney"))
                        .put("defaultFlag", 0));
            }
            return ok(new JSONObject(room.toString()).put("rechargeAmountModels", offers));
        });

        // DN.getRoomDetail: DevilRoomBean, the room's packages and features, with the user's bullets and the coins
        // won at the seat the user takes in the room (0 and 0 when none).
        server.route("app/sports/arcade/room/detail", r -> {
            int roomId = r.getInt("roomId", 0);
            JSONObject room = DevilGame.get().room(roomId);
            if (room == null) {
                return fail("80010", "no such room");
            }
            int[] seat = DevilGame.get().seatOf(roomId, state.accountByUserId(r.get("userId")));
            return ok(new JSONObject()
                    .put("bullet", seat == null ? 0 : seat[0])
                    .put("amount", seat == null ? 0 : seat[1])
                    .put("showAutoFire", room.optInt("showAutoFire"))
                    .put("showFree", room.optInt("showFree"))
                    .put("arcadeConfigs", room.getJSONArray("arcadeConfigs"))
                    .put("autoFireConfigs", room.getJSONArray("autoFireConfigs")));
        });

        // OSSUploadPicUtils: the OSS callback of a game's closing snapshot (magic ball, devil castle), replayUrl the
        // object's key in the stand-in's bucket; answers the picture's address, or fails for a key never uploaded.
        server.route("app/sports/arcade/img/settle/upload/callback/jsonp", r -> server.file(r.get("replayUrl")) == null
                ? fail("00003", "no such picture: " + r.get("replayUrl"))
                : ok(server.baseUrl() + "files/" + r.get("replayUrl")));
    }
}
