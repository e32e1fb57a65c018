package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the stand-in server: the mine tab's lists of a signed-in user (blacklist; tickets are in TicketRoutes), and
 * the admin's view of a player with its restrictions (l.DD).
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

        // l.DD: a player's figures for an admin (ForbidemUserEntity); here each of the three restrictions is 0 while
        // it holds, 1 otherwise (the reverse of getUserInfo). The stand-in keeps no risk reports.
        server.route("api/user/extend/info", GameServer.signedIn(state, (request, admin) -> {
            State.Account p = state.accountByUserId(request.get("upUserId"));
            if (!admin.role.contains("admin") || p == null) {
                return GameServer.fail("00003", p == null ? "no such player" : "for admins only");
            }
            int[] dolls = DollRoutes.warehouseAndExchanged(p);
            String created = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(p.createTime));
            return GameServer.ok(new JSONObject().put("userId", p.userId).put("uid", p.uid)
                    .put("nickName", p.nickname).put("portrait", p.avatar).put("createTime", created)
                    .put("amount", String.valueOf(p.rechargeAmount)).put("balance", p.balance)
                    .put("balanceReal", p.balance).put("vitality", p.vitality).put("grabCount", p.dolls.size())
                    .put("exchangeMoneyCount", dolls[1]).put("depositCount", String.valueOf(dolls[0]))
                    .put("riskNumber", "0").put("messageStatus", 1 - p.messageStatus).put("status", 1 - p.playStatus)
                    .put("userStatus", 1 - p.userStatus));
        }));
        // l.DD's buttons: restriction type (0 games, 1 speaking, 2 the account sealed) of upUserId; status is the
        // screen's flag (1 while it holds: lift it, 0: impose it); data.status 0 = done. A sealed account's next
        // getUserInfo sends its user to the ban page.
        server.route("api/user/update/status", GameServer.signedIn(state, (request, admin) -> {
            State.Account p = state.accountByUserId(request.get("upUserId"));
            int type = request.getInt("type", -1);
            int status = request.getInt("status", -1);
            if (!admin.role.contains("admin") || p == null || type < 0 || type > 2 || status < 0 || status > 1) {
                return GameServer.fail("00003", "cannot change this restriction");
            }
            if (type == 0) {
                p.playStatus = 1 - status;
            } else if (type == 1) {
                p.messageStatus = 1 - status;
            } else {
                p.userStatus = 1 - status;
            }
            return GameServer.ok(new JSONObject().put("status", 0));
        }));
    }
}
