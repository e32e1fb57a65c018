// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in server: the web pages that the app opens in its web view (i.CZ), the links to them that
 * the system info hands out (SystemAPI.getSystemInfo: GlobalUrlBean) and the home banners that lead to them. Each
 * page is plain HTML whose script talks to the app through the JsBridge object ({@code WebViewJavascriptBridge}):
 * it answers the app's {@code setUserIdHandler} call, asks the app's {@code getUserId} handler who is signed in,
 * and its button calls the app's {@code videoTeachPlay} handler (the claw tutorial).
 */
final class WebRoutes {

    /** The page paths; links and banners name them under the server's address. */
    static final String FAQ = "h5/faq.html";
    static final String HELP = "h5/help.html";
    static final String HOW_TO_PLAY = "h5/how-to-play.html";

    private WebRoutes() {
    }

    static void register(GameServer server, State state) {
        server.page(FAQ, r -> page("Common questions",
                "<h3>How do I catch a doll?</h3><p>Move the claw with the arrows, then tap Catch before the time runs out.</p>"
                        + "<h3>Where are my dolls?</h3><p>Caught dolls are kept in My dolls until you ask for delivery.</p>"));
        server.page(HELP, r -> page("Help center",
                "<p>Write to support@example.com; we answer within a day.</p>"));
        server.page(HOW_TO_PLAY, r -> page("How to play",
                "<p>New here? Watch the claw machine tutorial, then try a room.</p>"));
        // SystemAPI.advertClick: a tap on a banner is recorded; the answer is not read.
        server.route("api/news/banner/click/jsonp", r -> GameServer.ok(null));
        registerConstansPages(server);
        // i.CZ on the invitation page: the friends who entered the user's code (its uid) and the coins they brought.
        server.route("api/invitation/list", GameServer.signedIn(state, (r, a) -> GameServer.ok(new JSONObject()
                .put("amount", INVITE_REWARD)
                .put("count", a.invitedCount)
                .put("countUser", a.invitedCount)
                .put("amountByCount", a.invitedCoins)
                .put("invitationList", new JSONArray()))));
        // dialog_input_invitation_code: the user enters a friend's code (uid) once; both get INVITE_REWARD coins.
        server.route("api/invitation/insert", GameServer.signedIn(state, (r, a) -> {
            State.Account friend = state.accountByInvitationCode(r.get("uid"));
            if (a.invitedBy != null) {
                return GameServer.fail("00003", "You have already entered a friend's invitation code");
            }
            if (friend == null || friend == a) {
                return GameServer.fail("00003", "No such invitation code: " + r.get("uid"));
            }
            a.invitedBy = friend.uid;
            state.moveCoins(a, INVITE_REWARD, "Invitation reward");
            state.moveCoins(friend, INVITE_REWARD, "Invitation reward");
            friend.invitedCount++;
            friend.invitedCoins += INVITE_REWARD;
            return GameServer.ok(null);
        }));
        // i.CZ before sharing the invitation link: the stand-in shortens no address and answers it as given.
        server.route("api/reurl/jsonp", r -> GameServer.ok(r.get("url")));
    }

    /** The coins that a friend's invitation code brings each of the two accounts. */
    static final int INVITE_REWARD = 20;

    /** The pages of the Constans addresses (StandIns points them at this server): their paths on the real hosts. */
    private static void registerConstansPages(GameServer server) {
        server.page("links_en/invitationBase/index.html", r -> RechargeRoutes.page("Invite friends",
                "<p>Your invitation code: <b id=\"code\"></b></p><p id=\"invited\"></p>"
                        + "<p>A friend who enters your code gets " + INVITE_REWARD + " coins, and so do you.</p>"
                        + "<button id=\"share\">Share with friends</button> <button id=\"fill\">Enter a friend's code</button>",
                "  bridge.registerHandler('invitatedInfoHandler',function(json,answer){var d=JSON.parse(json);"
                        + "document.getElementById('code').textContent=d.invitationCode;"
                        + "document.getElementById('invited').textContent=d.invitedCount+' friends invited, '+d.invitedAmount+' coins';});\n"
                        + "  document.getElementById('share').onclick=function(){bridge.callHandler('invitationHandler',null);};\n"
                        + "  document.getElementById('fill').onclick=function(){bridge.callHandler('fillInvitationCode',null);};\n"));
        server.page("links_en/invitationShare/index.html", r -> RechargeRoutes.page("Join me",
                "<p>" + html(r.get("unickname")) + " invites you to catch dolls. Enter the invitation code <b>"
                        + html(r.get("uid")) + "</b> in Invite friends to get " + INVITE_REWARD + " coins.</p>", ""));
        server.page("links_en/devil_rules/index.html", r -> RechargeRoutes.page("Devil castle rules",
                "<p>Take a seat: the room's price loads your bullets. Each shot may hit a devil and win coins; more"
                        + " bullets can be bought. Leave the seat to settle: the coins won go to your balance.</p>", ""));
        server.page("liveroom-share/index.html", r -> RechargeRoutes.page("Watch my room",
                "<p>Come and watch room " + html(r.get("roomId")) + " live in the app.</p>", ""));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A page: its title and text, the signed-in user's id (asked from the app), and a button that opens the claw
     * tutorial in the app.
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body
                + "<p id=\"user\"></p>"
                + "<button id=\"tutorial\">Watch the claw tutorial</button>"
                + "<script>\n"
                + "function withBridge(fn){if(window.WebViewJavascriptBridge){fn(WebViewJavascriptBridge);}"
                + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){fn(WebViewJavascriptBridge);});}}\n"
                + "withBridge(function(bridge){\n"
                + "  bridge.registerHandler('setUserIdHandler',function(userId,answer){"
                + "document.getElementById('user').textContent='Signed in as user '+userId;answer('ok');});\n"
                + "  bridge.callHandler('getUserId',null,function(json){var u=JSON.parse(json);"
                + "document.getElementById('user').textContent='Signed in as UID '+u.UID;});\n"
                + "  document.getElementById('tutorial').onclick=function(){"
                + "bridge.callHandler('videoTeachPlay',JSON.stringify({type:'1'}));};\n"
                + "});\n"
                + "</script></body></html>";
    }

    /** GlobalUrlBean of the system info: the pages of this server that the app links to. */
    static JSONObject links(GameServer server) throws JSONException {
        return new JSONObject()
                .put("globalUrlProductProblem", server.baseUrl() + FAQ)
                .put("globalUrlHelpCenter", server.baseUrl() + HELP);
    }

    /** The home banners given, then those of web-banners.json, whose links name this server. */
    static JSONArray withWebBanners(GameServer server, JSONArray out) throws JSONException {
        JSONArray web = new JSONArray(GameServer.data("web-banners.json").replace("{server}/", server.baseUrl()));
        for (int i = 0; i < web.length(); i++) {
            out.put(web.get(i));
        }
        return out;
    }
}
