// Part of the stand-in game server (stubs/server), not of the app.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's in-memory state: the accounts (keyed by email), the log-in tokens and the codes it "mailed"
 * to an address or "texted" to a phone. It starts with the accounts of stubs/server/data/accounts.json, whose plain
 * passwords are kept as the md5 the app sends. Every method is synchronized: requests arrive on several threads.
 */
public final class State {

    /** One account. Passwords are held as the app sends them: the md5 of what the user typed. */
    public static final class Account {
        public final String email;
        public String password;
        public final String uid;
        public final int userId;
        /** The token of the last log-in, or null before the first one. */
        public String token;
        public String nickname;
        public String avatar;
        /** Game coins. */
        public int balance;
        /** Vitality ("amount" in the log-in answer). */
        public int vitality;
        /** Gashapon tickets. */
        public int gashaponBalance;
        public int userLevel;
        /** Money recharged so far. */
        public int rechargeAmount;
        /** Never logged in yet: the first log-in answers isNew 1. */
        public boolean isNew;
        /** Caught dolls, each in the shape of MyDollListEntity.GrabRecordModelListBean. */
        public final List<JSONObject> dolls = new ArrayList<>();
        /** The users this account blacklisted (UserBlackBean rows). */
        public final List<JSONObject> blacklist = new ArrayList<>();
        /** Coins won on push-coin machines (the push-coin rank). */
        public long pushCoinWon;
        /** Shipping free of charge (the user info's feeSwitch 1, a VIP right): deliveries of enough dolls cost nothing. */
        public int feeSwitch;
        /** Saved shipping addresses (AddressListEntity.DataBean rows), the newest first. */
        public final List<JSONObject> addresses = new ArrayList<>();
        /** Delivery orders: deliveryId, grabIds (JSONArray), addressId, paid. */
        public final List<JSONObject> orders = new ArrayList<>();

        Account(String email, String password, String uid, int userId) {
            this.email = email;
            this.password = password;
            this.uid = uid;
            this.userId = userId;
        }

        /** The language the user chose (api/user/language/update), "" before any. */
        public String language = "";
        /** Days signed in this week (api/sign/insert), and whether today is one of them. */
        public int signDays;
        public boolean signedToday;
        /** receiveStatus of the tasks by taskId, where it moved on from their data file; a claimed milestone of the
         *  day's progress (task-progress.json) under its taskId * 10 + its position. */
        public final Map<Integer, Integer> taskStatus = new HashMap<>();
        /** Whether the system messages were read. */
        public boolean messagesRead;
        /** Signed up here (not one of accounts.json): the task screen gives it the new-user tasks. */
        public boolean signedUp;
        /** The moderation role getUserInfo answers ("admin" opens the community's auditing). */
        public String role = "";
        /** The currency the user chose for recharge prices (api/user/currency/update), and its symbol. */
        public String currency = "USD";
        public String currencySymbol = "$";
        /** Whether the interactive messages (likes and comments, moments-messages.json) were read. */
        public boolean interactiveRead;
        /** The settings' switches (api/user/center/set/effect): 1 hides the level-up effect; 0 lets everyone follow
         *  the user's room; 1 refuses strangers' messages. */
        public int levelEffectClosed;
        public int roomFollowStatus;
        public int strangeMessageStatus;
        /** 1 once the user verified his identity (api/user/idcard/update). */
        public int identityStatus;
        /** 1 once the app showed the user all of its tabs (api/user/update/extend/chatshop/jsonp). */
        public int showChatShopFlag;
        /**
         * The games played (GameRecordListEntity.DataBean rows), the newest first: claw games (roomType 0, status 2
         * caught, 1 missed) from PushServer, opened eggs (roomType 4, status the egg: 1 black, 2 gold, 3 white) from
         * EggGame. An appeal stays on its row: isAppeal 1, appealType (the reason), appealInfo (the remark).
         */
        public final List<JSONObject> gameRecords = new ArrayList<>();
        /** Tickets (MyTicketEntity.DataBean rows; status 1 unused, 2 used, 3 expired), seeded from tickets.json. */
        public final List<JSONObject> tickets = new ArrayList<>();
        /** Gashapon ticket movements, newest first, in the shape of EggShakeDetailBean (app/gashapon/amount/detail). */
        public final List<JSONObject> gashaponRecords = new ArrayList<>();
        /** Coin movements, newest first, in the shape of DollCoinDetailListEntity.DataBean (api/grap/tradeinfo). */
        public final List<JSONObject> coinRecords = new ArrayList<>();
        /** When the account was made (the admin's user figures, api/user/extend/info). */
        public final long createTime = System.currentTimeMillis();
        /** The admin's restrictions (api/user/update/status), as getUserInfo answers them: 1 muted, 1 kept out of
         *  the games, 1 sealed (its next getUserInfo sends the user to the ban page). */
        public int messageStatus;
        public int playStatus;
        public int userStatus;
        /** The invitation code of the account who invited this one (api/invitation/insert), null before any. */
        public String invitedBy;
        /** The friends who entered this account's invitation code (its uid), and the coins they brought it. */
        public int invitedCount;
        public int invitedCoins;
    }

    /** A code that was sent, with what it was asked for (codeType 0 sign-up, 1 password change; "delete:"
     *  and the user id, account deletion). */
    private static final class Code {
        final String type;
        final String code;

        Code(String type, String code) {
            this.type = type;
            this.code = code;
        }
    }

    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, Account> mByToken = new HashMap<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextUserId = 100001;

    public State() {
        try {
            JSONArray accounts = GameServer.dataArray("accounts.json");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject o = accounts.getJSONObject(i);
                Account a = new Account(key(o.getString("email")), GameServer.md5(o.getString("password")),
                        o.getString("uid"), o.getInt("userId"));
                a.nickname = o.getString("nickname");
                a.avatar = o.optString("avatar");
                a.balance = o.optInt("balance");
                a.vitality = o.optInt("vitality");
                a.gashaponBalance = o.optInt("gashaponBalance");
                a.userLevel = o.optInt("userLevel");
                a.role = o.optString("role");
                a.feeSwitch = o.optInt("feeSwitch");
                a.isNew = o.optBoolean("isNew");
                JSONArray blocked = o.optJSONArray("blacklist");
                for (int j = 0; blocked != null && j < blocked.length(); j++) {
                    a.blacklist.add(blocked.getJSONObject(j));
                }
                a.rechargeAmount = o.optInt("rechargeAmount");
                a.userStatus = o.optInt("userStatus");
                mAccounts.put(a.email, a);
                mNextUserId = Math.max(mNextUserId, a.userId + 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad accounts.json", e);
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    public synchronized Account account(String email) {
        return mAccounts.get(key(email));
    }

    /** The account a token belongs to, or null. */
    public synchronized Account accountByToken(String token) {
        return token == null ? null : mByToken.get(token);
    }

    /** The account of a user id as the app keeps it (UserUtils.getUserId: the account's userId), or null. */
    public synchronized Account accountByUserId(String userId) {
        for (Account a : mAccounts.values()) {
            if (String.valueOf(a.userId).equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose invitation code (its uid) this is, or null. */
    public synchronized Account accountByInvitationCode(String code) {
        for (Account a : mAccounts.values()) {
            if (a.uid.equalsIgnoreCase(code.trim())) {
                return a;
            }
        }
        return null;
    }

    /** A new account with the password as the app sent it; null when the email is taken. */
    public synchronized Account createAccount(String email, String password) {
        if (mAccounts.containsKey(key(email))) {
            return null;
        }
        int userId = mNextUserId++;
        Account a = new Account(key(email), password, String.valueOf(userId), userId);
        String name = email.trim();
        a.nickname = name.substring(0, Math.max(1, name.indexOf('@')));
        a.avatar = mDefaultPortrait;
        a.isNew = true;
        a.signedUp = true;
        mAccounts.put(a.email, a);
        return a;
    }

    /** Checks email and password (md5 as sent) and hands out a new token; null when they do not match. */
    public synchronized Account login(String email, String password) {
        Account a = mAccounts.get(key(email));
        if (a == null || !a.password.equalsIgnoreCase(password)) {
            return null;
        }
        return signIn(a);
    }

    /**
     * Logs a Facebook, Google or Twitter account in (its authSource and the platform's id key it) and hands out a new
     * token; the account is made at its first log-in, with the platform's name and picture and a password no one knows.
     */
    public synchronized Account platformLogin(String authSource, String platformId, String nickname, String picture) {
        String key = "platform:" + authSource + ":" + platformId;
        Account a = mAccounts.get(key(key));
        if (a == null) {
            a = createAccount(key, newToken());
            a.nickname = nickname.isEmpty() ? a.nickname : nickname;
            a.avatar = picture.isEmpty() ? a.avatar : picture;
        }
        return signIn(a);
    }

    private Account signIn(Account a) {
        if (a.token != null) {
            mByToken.remove(a.token);
        }
        a.token = newToken();
        mByToken.put(a.token, a);
        return a;
    }

    /** Ends the session of a token. */
    public synchronized void logout(String token) {
        Account a = mByToken.remove(token);
        if (a != null) {
            a.token = null;
        }
    }

    /** "Mails" (or "texts") a new 6-digit code to the email (or phone) for codeType, replacing any earlier one. */
    public synchronized String sendCode(String email, String codeType) {
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        mCodes.put(key(email), new Code(codeType, code));
        return code;
    }

    /** The code last sent to the email or phone, or null. */
    public synchronized String lastCodeFor(String email) {
        Code c = mCodes.get(key(email));
        return c == null ? null : c.code;
    }

    /** Whether the code is the one mailed to the email for this codeType; a used code is gone when consume is set. */
    public synchronized boolean checkCode(String email, String codeType, String code, boolean consume) {
        Code c = mCodes.get(key(email));
        boolean ok = c != null && c.type.equals(codeType) && c.code.equals(code);
        if (ok && consume) {
            mCodes.remove(key(email));
        }
        return ok;
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return sb.toString();
    }

    /**
     * The community's posts (MomentListEntity.DataBean rows, newest first; audiStatus 1 approved, 5 waiting for an
     * admin, 2 rejected), each with its comments (CommentListEntity.DataBean rows, with their replies) under
     * "_comments" and the user ids that praised it under "_likedBy". Filled by MomentsRoutes from moments.json.
     */
    public final List<JSONObject> moments = new ArrayList<>();
    /** The next post, comment and reply id. */
    public int nextMomentsId = 1000;

    /** A post by id, or null. */
    public synchronized JSONObject moment(int postId) {
        for (JSONObject post : moments) {
            if (post.optInt("postId") == postId) {
                return post;
            }
        }
        return null;
    }
    /** Taps on each home banner (bannerId to count), as SystemAPI.advertClick reports them. */
    public final Map<Integer, Integer> bannerClicks = new HashMap<>();
    /** A recharge order of api/user/pay. The stand-in takes no payment, so an order stays unpaid. */
    public static final class Order {
        public final String rechargeNumber;
        public final Account account;
        public final int configId;
        public final int payType;
        public final double usd;
        public boolean paid;

        Order(String rechargeNumber, Account account, int configId, int payType, double usd) {
            this.rechargeNumber = rechargeNumber;
            this.account = account;
            this.configId = configId;
            this.payType = payType;
            this.usd = usd;
        }
    }

    private final Map<String, Order> mOrders = new HashMap<>();
    private int mNextOrder = 1;

    /** A new unpaid order. */
    public synchronized Order newOrder(Account account, int configId, int payType, double usd) {
        Order o = new Order(String.format(Locale.ROOT, "R%08d", mNextOrder++), account, configId, payType, usd);
        mOrders.put(o.rechargeNumber, o);
        return o;
    }

    /** The order of a recharge number, or null. */
    public synchronized Order order(String rechargeNumber) {
        return mOrders.get(rechargeNumber);
    }

    /** Deletes an account (app/user/loginout): its session ends and its email can no longer log in. */
    public synchronized void deleteAccount(Account account) {
        if (account.token != null) {
            mByToken.remove(account.token);
            account.token = null;
        }
        mAccounts.remove(account.email);
    }

    /** The portrait an account gets when it has none (set by AccountRoutes: a picture the server serves). */
    private String mDefaultPortrait = "";

    /** Sets the default portrait and gives it to every account without a portrait. */
    public synchronized void setDefaultPortrait(String url) {
        mDefaultPortrait = url;
        for (Account a : mAccounts.values()) {
            if (a.avatar == null || a.avatar.isEmpty()) {
                a.avatar = url;
            }
        }
    }

    /** A game the account played goes to the top of its game records. */
    public synchronized void addGameRecord(Account account, JSONObject record) {
        account.gameRecords.add(0, record);
    }

    /** Takes a price from the account's coins for what it paid; false, and nothing taken, when they are too few. */
    public synchronized boolean charge(Account account, int price, String describe) {
        if (account.balance < price) {
            return false;
        }
        moveCoins(account, -price, describe);
        return true;
    }

    private int mNextCoinRecord = 1;

    /** Adds amount (a charge is less than 0) to the account's coins and records it at the top of its coin ledger;
     *  nothing moves, and nothing is recorded, for 0. */
    public synchronized void moveCoins(Account account, int amount, String describe) {
        if (amount == 0) {
            return;
        }
        account.balance += amount;
        try {
            account.coinRecords.add(0, new JSONObject().put("recordId", mNextCoinRecord++).put("type", amount < 0 ? 1 : 0)
                    .put("useDescribe", describe).put("money", (amount < 0 ? "" : "+") + amount)
                    .put("createTime", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
