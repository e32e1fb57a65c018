// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import static standin.server.GameServer.fail;
import static standin.server.GameServer.ok;
import static standin.server.GameServer.pageOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Locale;

/**
 * The HTTP routes of the stand-in server for the start chain (splash, log-in, sign-up, password change) and the
 * main screen's home and mine tabs. Each answer holds the fields the app's entity classes read, under their exact
 * names. Routes of a signed-in user find the account by the {@code token} parameter and answer errorCode "00009"
 * for a token that belongs to no account.
 */
final class Routes {

    private static final String INVALID_PARAMS = "00003";
    private static final String LOGIN_FAILED = "10002";
    private static final String EMAIL_TAKEN = "10003";
    private static final String NO_SUCH_EMAIL = "10004";
    private static final String WRONG_CODE = "10005";

    private static final String CODE_REGISTER = "0";
    private static final String CODE_CHANGE = "1";

    /** The next level needs this much money recharged (UserCenterInfoEntity.nextLevelConditionNew). */
    private static final int NEXT_LEVEL_RECHARGE = 10;

    private Routes() {
    }

    /** A route of a signed-in user (these run without the state's lock). */
    private static GameServer.Route signedIn(State state, GameServer.AccountRoute route) {
        return GameServer.signedIn(state, false, route);
    }

    static void register(GameServer server, State state) {
        // Splash: HJ.checkServerShutDown reads data.isStop and data.content.
        server.route("system/stop/in", r -> ok(new JSONObject().put("isStop", "0").put("content", "")));

        // SystemAPI.getSystemInfo: SystemInfoEntity, no splash ads, no version notice; links to the web pages of WebRoutes.
        server.route("app/cp/system/info", r -> ok(new JSONObject()
                .put("loginConfig", "email")
                .put("cpShowSwitch", 1)
                .put("adModels", new JSONArray())
                .put("roomCopyVersion", 0)
                .put("grabCopyList", new JSONArray())
                .put("pushCopyList", new JSONArray())
                .put("gashaponCopyList", new JSONArray())
                .put("cpSystemInfoUrlModel", WebRoutes.links(server))));

        // Log-in of k.CJ (UserServerAPI.yiyuanLogin): LoginEntity.
        server.route("news/api/user/login/yiyuan", r -> {
            State.Account a = state.login(r.get("username"), r.get("password"));
            if (a == null) {
                return fail(LOGIN_FAILED, "wrong email or password");
            }
            return ok(loginAnswer(state, a));
        });

        // Log-in with Facebook, Google or Twitter (UserServerAPI.login): the platform's account (authSource and
        // authorizationId) is made the first time, with the platform's name and picture; LoginEntity.
        server.route("api/user/login/jsonp", r -> {
            if (r.get("authSource").isEmpty() || r.get("authorizationId").isEmpty() || r.get("accessToken").isEmpty()) {
                return fail(INVALID_PARAMS, "invalid parameters");
            }
            return ok(loginAnswer(state, state.platformLogin(r.get("authSource"), r.get("authorizationId"),
                    r.get("nickName"), r.get("avatarUrl"))));
        });
        // The picture of the platforms' accounts (standin.signin.PlatformSignIn), as a platform serves it: plain green.
        server.storeFile("platform-picture.png", plainPicture(96, 96, 0x3FA860));

        // UserServerAPI.getEmailCode: mails a code for sign-up (0) or a password change (1); the mail is a line of the output.
        server.route("api/mail/code/jsonp", r -> {
            String mail = r.get("mail");
            String type = r.get("codeType");
            if (mail.isEmpty() || !(CODE_REGISTER.equals(type) || CODE_CHANGE.equals(type))) {
                return fail(INVALID_PARAMS, "invalid parameters");
            }
            boolean exists = state.account(mail) != null;
            if (CODE_REGISTER.equals(type) && exists) {
                return fail(EMAIL_TAKEN, "this email is already registered");
            }
            if (CODE_CHANGE.equals(type) && !exists) {
                return fail(NO_SUCH_EMAIL, "no account with this email");
            }
            System.out.println("[mail to " + mail + "] your code: " + state.sendCode(mail, type));
            return ok(null);
        });

        // UserServerAPI.emailUpsert: sign-up (0) or password change (1) with the mailed code.
        server.route("api/mail/code/upsert/jsonp", r -> {
            String mail = r.get("mail");
            String type = r.get("codeType");
            String password = r.get("password");
            if (mail.isEmpty() || password.isEmpty()) {
                return fail(INVALID_PARAMS, "invalid parameters");
            }
            if (CODE_REGISTER.equals(type)) {
                if (state.account(mail) != null) {
                    return fail(EMAIL_TAKEN, "this email is already registered");
                }
                if (!state.checkCode(mail, type, r.get("code"), true)) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                state.createAccount(mail, password);
                return ok(null);
            }
            if (CODE_CHANGE.equals(type)) {
                State.Account a = state.account(mail);
                if (a == null) {
                    return fail(NO_SUCH_EMAIL, "no account with this email");
                }
                if (!state.checkCode(mail, type, r.get("code"), true)) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                synchronized (state) {
                    a.password = password;
                }
                return ok(null);
            }
            return fail(INVALID_PARAMS, "invalid parameters");
        });

        // UserServerAPI.mailVerifyCode: checks a code without using it up.
        server.route("api/mail/verity/code/jsonp", r -> state.checkCode(r.get("mail"), r.get("codeType"), r.get("code"), false)
                ? ok(null) : fail(WRONG_CODE, "wrong verification code"));

        // UserServerAPI.getUserInfo: UserInfoEntity.
        server.route("api/user/userinfo", signedIn(state, (r, a) -> ok(userInfo(a))));

        // UserServerAPI.getUserSimpleInfo: UserBalanceBean (all strings).
        server.route("api/user/balance", signedIn(state, (r, a) -> ok(new JSONObject()
                .put("userId", String.valueOf(a.userId))
                .put("balanceReal", String.valueOf(a.balance))
                .put("balance", String.valueOf(a.balance))
                .put("gashaponBalance", String.valueOf(a.gashaponBalance))
                .put("vitality", String.valueOf(a.vitality)))));

        // HomeFragment.mainPageInfo: MainPageInfoEntity (no card, no gift, no new-user countdown).
        server.route("api/mainpage/info/v2", signedIn(state, (r, a) -> ok(new JSONObject()
                .put("abcDiscount", 0)
                .put("onlinePushSwitch", "1")
                .put("replaySwitch", 1)
                .put("voiceSwitch", "1")
                .put("payMethodList", GameServer.dataArray("pay-methods.json"))
                .put("firstRecharged", RechargeRoutes.firstRechargeFloat(server, state, a))
                .put("msgUnreadCount", 0)
                .put("hasWawaCard", 0)
                .put("hasShopCoupon", 0)
                .put("hasPushCard", 0)
                .put("hasGashaponCard", 0)
                .put("hasCouponCard", 0)
                .put("hasFeeFreeCard", 0)
                .put("hasGiveInsuranceCard", 0)
                .put("insuranceCardModel", new JSONObject().put("cardId", "").put("roomId", 0).put("status", 0))
                .put("cpFreeShipping", 0)
                .put("cpPushTabWinSwitch", 0)
                .put("giftType", 0)
                .put("giftPic", "")
                .put("rankType", 0)
                .put("nickName", a.nickname)
                .put("sig", "")
                .put("time", 0)
                .put("uid", a.uid))));

        // HomeFragment.getTabDataWithNet: the game tabs, a HomeTabBean list.
        server.route("api/mainpage/game/type", r -> ok(GameServer.dataArray("tabs.json")));

        // HomeBaseFragment.getMainInfoData and HomeRunSingleFragment: HomePageBean of a game type. No room tab
        // configs, so the lists load without a configId.
        server.route("api/mainpage/config", r -> ok(new JSONObject()
                .put("activeUserModels", new JSONArray())
                .put("redisV2Model", new JSONObject()
                        .put("bannerRedisModels", r.getInt("gameType", 0) == 6
                                ? WebRoutes.withWebBanners(server, HomeRoutes.banners(6)) : HomeRoutes.banners(r.getInt("gameType", 0)))
                        .put("floatingWindow", new JSONArray())
                        .put("guideRoomConfigModels", new JSONArray()))
                .put("hasGashaponCard", 0)
                .put("hasPushCard", 0)));

        // HomeBaseFragment.refreshActiveUser: a list of ActiveUserModelBean.
        server.route("api/mainpage/active/user", r -> ok(new JSONArray()));

        // HomeWaWaFragment / HomePushCoinFragment full lists: RoomListPushCoinEntity, rooms of the gameType.
        server.route("app/game/room/type/list/v3", r -> {
            String file = r.getInt("gameType", 0) == 5 ? "push-rooms.json" : r.getInt("gameType", 0) == 3 ? "rooms.json" : null;
            JSONArray rooms = file == null ? new JSONArray() : pageOf(GameServer.dataArray(file), r, 10);
            return ok(new JSONObject().put("appRoomModelList", rooms).put("pushVideoModels", "push-rooms.json".equals(file) ? GameServer.dataArray("push-banners.json") : new JSONArray()));
        });

        // HomeEggFragment: a list of HomeEggListBean.
        server.route("app/gashapon/room/list", r -> ok(pageOf(EggRoutes.rooms(server), r, 10)));

        // HomeRunSingleFragment: a list of HomeRunItemBean.
        server.route("app/sports/room/list/v3", r -> ok(pageOf(GameServer.dataArray("arcade-rooms.json"), r, 10)));

        // HomeDialogUtils step 4 (SystemAPI.homeBannerDialog): a list of ADBannerBean.
        // Its poster (bannerPic) is a plain blue picture that the server serves.
        String poster = server.storeFile("advert-poster.png", plainPicture(300, 400, 0x3F6FD8));
        server.route("app/system/active/dialog/banner", r -> {
            JSONArray ads = GameServer.dataArray("dialog-ads.json");
            for (int i = 0; i < ads.length(); i++) {
                ads.getJSONObject(i).put("bannerPic", poster);
            }
            return ok(ads);
        });

        // HomeFragment's first-recharge float and CM (push-coin recharge): FirstRechargeEntity; no push guide.
        server.route("api/news/user/index", signedIn(state, (r, a) -> ok(new JSONObject()
                .put("status", 0)
                .put("pushGuide", 0)
                .put("pushGuideVip", 0)
                .put("rechargeAmountV2Model", RechargeRoutes.firstRechargeOffer(state, a)))));

        // UserCenterFragment.initUserCenter: UserCenterInfoEntity.
        server.route("api/user/center/info", signedIn(state, (r, a) -> ok(new JSONObject()
                .put("balance", a.balance)
                .put("userLevel", a.userLevel)
                .put("userId", a.userId)
                .put("uid", a.uid)
                .put("nickName", a.nickname)
                .put("portrait", a.avatar)
                .put("mobileNum", "")
                .put("gashaponBalance", String.valueOf(a.gashaponBalance))
                .put("nextLevel", a.userLevel + 1)
                .put("nextLevelConditionNew", money(NEXT_LEVEL_RECHARGE))
                .put("nextLevelLessNew", money(Math.max(NEXT_LEVEL_RECHARGE - a.rechargeAmount, 0)))
                .put("payMethodList", GameServer.dataArray("pay-methods.json"))
                .put("grabSuccessCount", a.dolls.size())
                .put("hasNewCard", 0)
                .put("abcDiscount", 0)
                .put("roomFollowStatus", a.roomFollowStatus)
                .put("strangeMessageStatus", a.strangeMessageStatus)
                .put("levelEffectClosed", a.levelEffectClosed)
                .put("levelExpireTime", -1)
                .put("nickNameUpdateStatus", 1))));

        // UserCenterFragment.initDollList and my dolls: api/grasp/info/list is in DollRoutes.
    }

    /** LoginEntity.data of an account just logged in; isNew is 1 at its first log-in only. */
    private static JSONObject loginAnswer(State state, State.Account a) throws JSONException {
        int isNew;
        synchronized (state) {
            isNew = a.isNew ? 1 : 0;
            a.isNew = false;
        }
        return new JSONObject()
                .put("avatarPic", a.avatar)
                .put("isNew", isNew)
                .put("nickname", a.nickname)
                .put("token", a.token)
                .put("uid", a.uid)
                .put("userId", a.userId)
                .put("amount", a.vitality)
                .put("newPeople", 0)
                .put("loginLanguage", "");
    }

    /** UserInfoEntity.DataBean of an account. */
    private static JSONObject userInfo(State.Account a) throws JSONException {
        return new JSONObject()
                .put("userId", String.valueOf(a.userId))
                .put("nickName", a.nickname)
                .put("portrait", a.avatar)
                .put("balance", a.balance)
                .put("balanceReal", a.balance)
                .put("vitality", a.vitality)
                .put("gashaponBalance", String.valueOf(a.gashaponBalance))
                .put("userLevel", a.userLevel)
                .put("levelUp", 0)
                .put("rechargeAmount", a.rechargeAmount)
                .put("grabCount", a.dolls.size())
                .put("showChatShopFlag", a.showChatShopFlag)
                .put("shieldVersion", "")
                .put("regVersion", "")
                .put("sex", "")
                .put("birth", "")
                .put("city", "")
                .put("province", "")
                .put("mobileNum", "")
                .put("role", a.role)
                .put("uidArray", a.uid)
                .put("currency", a.currency)
                .put("symbol", a.currencySymbol)
                .put("signShow", 0)
                .put("isTaskSignPoint", 1)
                .put("isTaskRedPoint", 0)
                .put("hasNewCard", 0)
                .put("commentStatus", 0)
                .put("messageStatus", a.messageStatus)
                .put("userTreaty", 1)
                .put("identityStatus", a.identityStatus)
                .put("status", a.playStatus)
                .put("userStatus", a.userStatus)
                .put("googlePaySwitch", 1)
                .put("androidPayPakSwitch", 0)
                .put("feeSwitch", a.feeSwitch)
                .put("cpFeeShippingSwitch", 0)
                .put("econnoisseur", 0)
                .put("dismiss", 0)
                .put("hasPersonalMachine", 0)
                .put("totalSwitch", true)
                .put("notice", "")
                .put("jumpUrl", GameServer.get().baseUrl() + RechargeRoutes.DISCOUNTS_PAGE)
                .put("systemNoticeInfo", "");
    }

    private static String money(int amount) {
        return String.format(Locale.ROOT, "%d.00", amount);
    }

    /** A PNG of one plain colour, as the stand-in serves a picture. */
    private static byte[] plainPicture(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return GameServer.png(image);
    }
}
