package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in server: the mine tab's lists of a signed-in user (blacklist; tickets are in TicketRoutes).
 */
final class UserRoutes {

    private UserRoutes() {
    }

    private static State.Account account(State state, GameServer.Request request) {
        return state.accountByToken(request.get("token"));
    }

    static void register(GameServer server, State state) {
        // UserBlackListActivity: UserBlackBaseBean {count, fansListModels}
        server.route("api/netease/black/list", request -> {
            State.Account account = account(state, request);
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            synchronized (state) {
                return GameServer.ok(new JSONObject().put("count", account.blacklist.size())
                        .put("fansListModels", new JSONArray(account.blacklist)));
            }
        });
        server.route("api/netease/user/black/add", request -> {
            State.Account account = account(state, request);
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            synchronized (state) {
                account.blacklist.add(new JSONObject().put("userId", request.getInt("friendUserId", 0)).put("nickName", "user " + request.get("friendUserId")));
            }
            return GameServer.ok(null);
        });
        server.route("api/netease/user/black/del", request -> {
            State.Account account = account(state, request);
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            int userId = request.getInt("friendUserId", 0);
            synchronized (state) {
                account.blacklist.removeIf(row -> row.optInt("userId") == userId);
            }
            return GameServer.ok(null);
        });
    }
}
