package standin.server;

import java.io.IOException;
import java.io.InputStream;

/**
 * Part of the stand-in server: the settings a signed-in user keeps on the server (SettingActivity's switches:
 * the level-up effect, who may follow the user's room, strangers' messages, answered back in the user center),
 * identity verification, the version check of the about screen, the flag of the tabs shown, and the default
 * portrait of the accounts.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(GameServer server, State state) {
        // The portrait the server gives an account that has not chosen one (stubs/server/data/portrait-default.png).
        state.setDefaultPortrait(server.storeFile("portrait-default.png", defaultPortrait()));

        // SettingActivity.setUserEffect: each switch comes alone; "status" 0 shows the level-up effect,
        // "roomFollowStatus" 0 lets everyone follow the room, "strangeMessageStatus" 1 refuses strangers' messages.
        server.route("api/user/center/set/effect", request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            synchronized (state) {
                if (!request.get("status").isEmpty()) {
                    account.levelEffectClosed = request.getInt("status", 0);
                }
                if (!request.get("roomFollowStatus").isEmpty()) {
                    account.roomFollowStatus = request.getInt("roomFollowStatus", 0);
                }
                if (!request.get("strangeMessageStatus").isEmpty()) {
                    account.strangeMessageStatus = request.getInt("strangeMessageStatus", 0);
                }
            }
            return GameServer.ok(null);
        });

        // VerifyActivity (privacy settings' "verified"): the real name and ID number verify the account.
        server.route("api/user/idcard/update", request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            if (request.get("realName").trim().isEmpty() || request.get("idCardNum").trim().isEmpty()) {
                return GameServer.fail("00003", "name and ID number are needed");
            }
            synchronized (state) {
                account.identityStatus = 1;
            }
            return GameServer.ok(null);
        });

        // NewUserFlowUtils.setAlreadyShowChatAndShopModule: the app showed the user all tabs; the user info says so after.
        server.route("api/user/update/extend/chatshop/jsonp", request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return GameServer.fail("00009", "please log in again");
            }
            synchronized (state) {
                account.showChatShopFlag = 1;
            }
            return GameServer.ok(null);
        });

        // AboutUsActivity's version row (SystemAPI.checkUpdate): the app is the newest version, which the server
        // answers as a failure whose message the app shows.
        server.route("news/api/version/check/android", request -> GameServer.fail("10001", "This is the latest version"));
    }

    private static byte[] defaultPortrait() {
        try (InputStream in = AccountRoutes.class.getClassLoader().getResourceAsStream("stubs/server/data/portrait-default.png")) {
            if (in == null) {
                throw new IllegalStateException("no data file portrait-default.png");
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
