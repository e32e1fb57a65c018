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
