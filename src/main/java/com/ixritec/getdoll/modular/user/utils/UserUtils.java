/*
 * Stores the signed-in user's profile, session token, account flags, page links, display switches
 * and shipping or currency settings in a key-value store through SPUtil. Each setting is addressed
 * by one SP_ key constant and has paired static setters and getters. Many getters pass an explicit
 * default, so a read before any write still gives a defined value. The first-doll and appeal flags
 * build their keys from the stored user id and level, so saveUserInfo or setUserId must run before
 * them for the flags to land on the current account. logout deletes a fixed list of keys and
 * leaves every other entry in place. The remaining helpers map the numeric level scale 0 to 8 to
 * header frames, crown icons, badges, colors and animated backgrounds, and attach click handlers
 * to avatar views.
 */
package com.ixritec.getdoll.modular.user.utils;

import a.UserHeadView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.AliyunInitEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.LoginEntity;

import d.DanmuChatView;

import l.DD;

import pl.droidsonroids.gif.GifImageView;

public class UserUtils {

    /**
     * Each SP_ constant is the key of one stored entry, and a setter and its getter must use the
     * same constant. The key text itself is what is saved on the device, so renaming a value, even
     * to correct its spelling, makes data saved under the old text unreachable.
     */
    private static final String SP_HAS_CLICK_DETAIL = "has_click_detail";

    private static final String SP_SIGN_ENABLE = "sign_enable";
    private static final String SP_HAS_DAILY_TASK = "has_daily_task";
    private static final String SP_NEWUSER_ACT = "newuser_activity";
    private static final String SP_PUSH_COIN_GUIDE = "push_coin_guide";

    private static final String SP_SERVER_PROTOCOL = "server_protcol";
    private static final String SP_ROOM_MARQUEE = "room_marquee";
    private static final String SP_HOME_MARQUEE = "home_marquee";
    private static final String SP_OSS_ENDPOINT = "oss_endpoint";
    private static final String SP_FIRST_LOGIN_AMOUNT = "first_login_amount";
    //腾讯uid
    private static final String SP_TENCENT_UID = "tencent_uid";
    //腾讯sig
    private static final String SP_TENCENT_SIG = "tencent_sig";

    private static final String SP_USER_CENTER_QQ = "user_center_qq";
    private static final String SP_RECHARGE_BUBBLE_1 = "recharge_bubble_1";
    private static final String SP_RECHARGE_BUBBLE_2 = "recharge_bubble_2";

    private static final String SP_SYSTEM_UUID = "sp_system_uuid";

    /**
     * Used only as a prefix: getFirstDollInKey appends the stored user id and a clamped level, so
     * this flag is kept separately per account and per level band.
     */
    private static final String SP_IS_FIRST_DOLL_IN = "is_first_doll_in_user_id_level";

    /**
     * Within this class only setLogin writes this flag, and neither saveUserInfo overload does.
     * After login data is saved, hasLogin still reports false until setLogin(true) is called.
     */
    private static final String SP_HASLOGIN = "sp_has_login";

    /**
     * Public so other classes can read or remove these entries by key. The string stored under
     * SP_USER_ID is also embedded in the first-doll and appeal keys.
     */
    public static final String SP_USER_ID = "user_id";
    public static final String SP_USER_NAME = "user_name";
    public static final String SP_USER_TOKEN = "sp_user_token";
    /**
     * Written by both saveUserInfo overloads but absent from logout's removal list, so the last
     * uid stays stored after logout while SP_USER_ID is deleted.
     */
    private static final String SP_USER_UID = "user_uid";
    public static final String SP_USER_UID_ARRAY = "SP_USER_UID_ARRAY";
    private static final String SP_USER_MOBILE = "user_mobile";
    private static final String SP_USER_PHONE = "user_phone";
    private static final String SP_USER_PORTRAIT = "user_portrait";
    private static final String SP_USER_WALLET = "user_wallet";
    private static final String SP_USER_YUANQI = "user_yuanqi";
    private static final String SP_USER_LOGIN_PLATFORM = "sp_user_login_platform";

    //收货地址
    private static final String SP_ADDRESS_ID = "address_id";
    private static final String SP_ADDRESS_CONSIGNEE_NAME = "consignee_name";
    private static final String SP_ADDRESS_CONSIGNEE_PHONE = "consignee_phone";
    private static final String SP_ADDRESS_AREA = "address_area";
    private static final String SP_ADDRESS_DETAIL = "address_detail";

    //用户级别
    private static final String SP_USER_LEVEL = "user_level";
    private static final String SP_USER_AMOUNT = "user_amount";
    private static final String SP_USER_RECHARGE_AMOUNT = "user_recharge_amount";
    private static final String SP_USER_CATCHED_COUNT = "user_catched_count";

    private static final String SP_USER_TREATY = "user_treaty";
    private static final String SP_USER_BIRTH = "user_birth";
    private static final String SP_USER_CITY = "user_city";
    private static final String SP_USER_PROVINCE = "user_province";
    private static final String SP_USER_GENDER = "user_gender";
    private static final String SP_USER_REGISTER_VERSION_NAME = "user_register_version_name";
    private static final String SP_USER_DISMISS = "dismiss";
    private static final String SP_USER_ECONNOISSEUR = "econnoisseur";


    //是否必须显示跑马灯
    private static final String SP_MARQUEE_MUST_SHOW = "marquee_must_show";

    private static final String SP_ADMIN = "is_admin";
    private static final String SP_DEPOT = "is_depot";
    private static final String SP_OFFICIAL = "is_official";

    private static final String SP_IDENTITY_STATUS = "indentity_status";

    private static final String SP_IS_FIRST_LOGIN = "is_first_login";
    private static final String SP_LOTTERY_URL = "lottery_url";
    private static final String SP_COMMON_PROBLEM_URL = "common_problem_url";
    private static final String SP_WX_REDIRECT_URL = "wx_redirect_url";
    private static final String SP_SHARE_ROOM_URL = "share_room_url";
    private static final String SP_DASHEN_RULE_URL = "dashen_rule_url";
    private static final String SP_RULE_RANK_PUSH_COIN_URL = "rule_rank_push_coin_url";
    private static final String SP_H5_SHIPPING_FEE = "sp_h5_shipping_fee";
    private static final String SP_RULE_RANK_LUCKY_URL = "rule_rank_lucky_url";
    private static final String SP_INVITATION_URL = "invitation_url";
    private static final String SP_INVITATION_SHARE_URL = "invitation_share_url";
    private static final String SP_PUSH_COIN_RULE_URL = "push_coin_rule_url";
    private static final String SP_QQ_GROUP_KEY = "qq_group_key";

    private static final String SP_RECHARGE_MARQUEE = "recharge_marquee";
    private static final String SP_DOLL_MARQUEE = "my_doll_marquee";
    private static final String SP_MARQUEE_CONTENT = "marquee_content";

    private static final String SP_SCREEN_RECORD = "screen_record";
    private static final String SP_HAS_SCREEN_RECORD = "has_screen_record";

    private static final String SP_MSG_NOTICE = "msg_notice";

    private static final String SP_IS_NEW_REWARD_DIALOG = "SP_IS_NEW_REWARD_DIALOG";

    private static final String SP_TURN_ANGLE = "has_turn_angle";

    private static final String SP_FORBIDEM_MSG = "forbidem_msg";

    public static final String SP_SENSTIVE_NICKNAME_URL = "senstive_nickname_url";
    public static final String SP_SENSTIVE_NICKNAME_MSG = "senstive_nickname_msg";

    public static final String USER_PORTRAIT_NORMAL = "pic.portrait-a.example";
    public static final String USER_PORTRAIT_REPLACE = "pic.portrait-b.example";

    private static final String SP_IS_SHOW_MACHINE = "is_show_machine";

    private static final String SP_HAS_PERSONAL_MACHINE = "has_machine";

    private static final String SP_SHOW_VOICE = "sp_show_voice";
    private static final String SP_SHOW_FRIEND_ONLINE = "sp_show_friend_online";

    private static final String SP_SHOW_COMPLETE_INFO_DIALOG = "sp_key_message_show_complete_info_dialog";

    private static final String SP_REGISTER_NET_EASY_IM = "sp_register_net_easy_im";

    public static final String SP_RECHARGE_SHOW_IN_TAB = "SP_RECHARGE_SHOW_IN_TAB";

    private static final String SP_IN_APPLY = "sp_in_apply";

    private static final String SP_SHOW_PAY_PAL = "sp_show_pay_pal";

    private static final String SP_PAY_TYPE_METHOD = "pay_type_method";

    private static final String SP_MUST_TREATY = "must_treaty";

    private static final String SP_MUST_TREATY_ACTIVE = "must_treaty_active";

    private static final String SP_SHOULD_SHOW_TREATY_REWARD_DIALOG = "should_show_treaty_reward";

    private static final String SP_SHOW_GOOGLE_PAY = "sp_show_google_pay";

    //新用户活动
    public static final String SP_NEW_USER_ACTIVITY_DOLL_PRESS = "SP_NEW_USER_ACTIVITY_DOLL_PRESS";
    public static final String SP_NEW_USER_ACTIVITY_DOLL_TOTAL_PRESS = "SP_NEW_USER_ACTIVITY_DOLL_TOTAL_PRESS";

    public static final String SP_DEVICES_INFO_IMEI = "SP_DEVICES_INFO_IMEI";

    private static final String SP_SHOW_CHAT_MODULE = "show_chat_module";

    public static final String SP_USER_FORCED_SWITCH = "SP_USER_FORCED_SWITCH";

    //用户可不可以玩娃娃
    public static final String SP_USER_CANT_PLAY = "SP_USER_CANT_PLAY";
    //用户是否看到首页全部tab
    public static final String SP_USER_ALREADY_SHOW_ALL_TAB = "SP_USER_ALREADY_SHOW_ALL_TAB";
    //聊天敏感词
    public static final String SP_SENSTIVE_MSG = "senstive_msg";
    public static final String SP_SENSTIVE_URL = "senstive_url";
    //英文聊天敏感词
    public static final String SP_SENSTIVE_EN_MSG = "senstive_en_msg";
    public static final String SP_SENSTIVE_EN_URL = "senstive_en_url";
    //安全引导
    public static final String SP_SENSTIVE_SAFE_MSG = "SP_SENSTIVE_SAFE_MSG";
    public static final String SP_SENSTIVE_SAFE_URL = "SP_SENSTIVE_SAFE_URL";
    //广告敏感词
    public static final String SP_SENSTIVE_AD_MSG = "senstive_ad_msg";
    public static final String SP_SENSTIVE_AD_URL = "senstive_ad_url";
    //政治敏感词
    public static final String SP_SENSTIVE_POLITICAL_MSG = "SP_SENSTIVE_POLITICAL_MSG";
    public static final String SP_SENSTIVE_POLITICAL_URL = "SP_SENSTIVE_POLITICAL_URL";

    //是否已进入申诉页面的标识
    private static final String SP_ALREADY_IN_APPEAL_ACTIVITY = "SP_ALREADY_IN_APPEAL_ACTIVITY";
    private static final String SP_IS_SAME_DEVICE_NEW_ACCOUNT = "is_same_device_new_account";

    public static final String SP_HTML_HELP_CENTER = "SP_HTML_HELP_CENTER";
    public static final String SP_HTML_TWO_GRAB_PLAY_DES = "SP_HTML_TWO_GRAB_PLAY_DES";

    //用户币种
    public static final String SP_USER_CURRENCY = "SP_USER_CURRENCY";
    //用户币种 符号
    public static final String SP_USER_CURRENCY_FLAG = "SP_USER_CURRENCY_FLAG";

    public static final String SP_DEVIL_GAME_FIRST_IN = "SP_DEVIL_GAME_FIRST_IN";
    public static final String SP_DEVIL_GAME_FIRST_PLAY = "SP_DEVIL_GAME_FIRST_PLAY";
    public static final String SP_DEVIL_GAME_URL_BASE_STREAM = "SP_DEVIL_GAME_URL_BASE_STREAM";
    public static final String SP_DEVIL_GAME_RULE = "SP_DEVIL_GAME_RULE";
    public static final String SP_USER_TEST_SHOW_NEW_USER_CONTRACT = "SP_USER_TEST_SHOW_NEW_USER_CONTRACT";
    public static final String SP_USER_RECOMMEND_ZFB = "SP_USER_RECOMMEND_ZFB";
    public static final String SP_USER_ROOM_FOLLOW = "SP_USER_ROOM_FOLLOW";
    public static final String SP_USER_ROOM_SENSITIVE_URL = "SP_USER_ROOM_SENSITIVE_URL";
    public static final String SP_USER_URL_ADDRESS = "SP_USER_URL_ADDRESS";
    public static final String SP_USER_GASHAPON_RUL = "urlGashaponRule";
    //用户免运费
    public static final String SP_USER_CP_FREE_SHIIPPING = "SP_user_cp_shipping";
    //用户只寄包邮
    public static final String SP_USER_CP_ONLY_FREE_SHIIPPING = "SP_user_only_free_shipping";
    public static final String SP_USER_CP_SHIIPPING_CONTENT = "SP_user_cp_shipping_content";
    //会员跳转
    public static final String SP_USER_MEMBERSHIP_URL = "SP_USER_MEMBERSHIP_URL";
    public static final String SP_USER_CHARGE_WEB_URL = "SP_USER_CHARGE_WEB_URL";

    public static final String SP_USER_YIYUAN_LOGIN_TIP_TEXT = "SP_USER_YIYUAN_LOGIN_TIP_TEXT";
    public static final String SP_USER_YIYUAN_LOGIN_URL = "SP_USER_YIYUAN_LOGIN_URL";
    public static final String SP_USER_YIYUAN_SWITCH = "SP_USER_YIYUAN_SWITCH";
    public static final String SP_USER_STRANGE_MESSAGE = "SP_USER_STRANGE_MESSAGE";

    public static final String SP_USER_LOGIN_MODEL = "SP_USER_LOGIN_MODEL";



    /**
     * Level codes form an ordered scale from 0 to 8, and the helpers below compare with <, <= and
     * >=. USER_LEVEL_HIGH (3) is the boundary where crown icons, colors and animated backgrounds
     * start, so any new level must keep this numeric order.
     */
    public static final int USER_LEVEL_NORMAL = 0;
    public static final int USER_LEVEL_PRIMARY = 1;
    public static final int USER_LEVEL_MID = 2;
    public static final int USER_LEVEL_HIGH = 3;
    public static final int USER_LEVEL_HIGH_LV1 = 4;
    public static final int USER_LEVEL_HIGH_LV2 = 5;
    public static final int USER_LEVEL_HIGH_LV3 = 6;
    public static final int USER_LEVEL_HIGH_LV4 = 7;
    public static final int USER_LEVEL_HIGH_LV5 = 8;

    /**
     * Display modes for the level helpers: with USER_CLOSE_HIGH_ANIM (1), any level above
     * USER_LEVEL_HIGH is shown as plain HIGH, while USER_OPEN_HIGH_ANIM (0) keeps the real level.
     */
    public static final int USER_CLOSE_HIGH_ANIM = 1;
    public static final int USER_OPEN_HIGH_ANIM = 0;

    /**
     * Role names that isSpecialRole matches as substrings of a role text, not as whole tokens.
     */
    public static final String USER_ROLE_ADMIN = "admin";
    public static final String USER_ROLE_DEPOT = "depot";
    public static final String USER_ROLE_OFFICIAL = "official";

    /**
     * Returns false for every context without reading any stored entry.
     */
    public static boolean isShowPayPal(Context context) {
        return false;
    }

    /**
     * The QQ and recharge-bubble times are stored and returned as raw strings. Nothing here parses
     * or compares them, so the format is whatever the caller wrote.
     */
    public static void setUserCenterQQTime(Context context, String time) {
        SPUtil.setString(context, SP_USER_CENTER_QQ, time);
    }

    public static String getUserCenterQQTime(Context context) {
        return SPUtil.getString(context, SP_USER_CENTER_QQ);
    }

    public static void setRechargeBubbleTime1(Context context, String time) {
        SPUtil.setString(context, SP_RECHARGE_BUBBLE_1, time);
    }

    public static String getRechargeBubbleTime1(Context context) {
        return SPUtil.getString(context, SP_RECHARGE_BUBBLE_1);
    }

    public static void setRechargeBubbleTime2(Context context, String time) {
        SPUtil.setString(context, SP_RECHARGE_BUBBLE_2, time);
    }

    public static String getRechargeBubbleTime2(Context context) {
        return SPUtil.getString(context, SP_RECHARGE_BUBBLE_2);
    }

    /**
     * Stored as a plain int with no range check. hasScreenRecord reads a separate boolean entry
     * and is not derived from this value.
     */
    public static void setScreenRecord(Context context, int screen) {
        SPUtil.setInt(context, SP_SCREEN_RECORD, screen);
    }

    public static int getScreenRecord(Context context) {
        return SPUtil.getInt(context, SP_SCREEN_RECORD);
    }

    public static void setHasScreenRecord(Context context, boolean has) {
        SPUtil.setBoolean(context, SP_HAS_SCREEN_RECORD, has);
    }

    /**
     * Reads false when the entry was never written, and logout does not clear it.
     */
    public static boolean hasScreenRecord(Context context) {
        return SPUtil.getBoolean(context, SP_HAS_SCREEN_RECORD, false);
    }

    public static void setOssEndPoint(Context context, String endPoint) {
        // The endpoint text is kept exactly as given and is not removed by logout.
        SPUtil.setString(context, SP_OSS_ENDPOINT, endPoint);
    }

    public static String getOssEndPoint(Context context) {
        return SPUtil.getString(context, SP_OSS_ENDPOINT);
    }

    /**
     * Neither the Tencent sig nor the uid appears in logout's removal list, so both stay stored
     * across logout until they are overwritten.
     */
    public static void setTencentSig(Context context, String sig) {
        SPUtil.setString(context, SP_TENCENT_SIG, sig);
    }

    public static String getTencentSig(Context context) {
        return SPUtil.getString(context, SP_TENCENT_SIG);
    }

    public static void setTencentUid(Context context, String uid) {
        SPUtil.setString(context, SP_TENCENT_UID, uid);
    }

    public static String getTencentUid(Context context) {
        return SPUtil.getString(context, SP_TENCENT_UID);
    }

    /**
     * These link accessors store and return the string unchanged. Nothing here checks that it is
     * non-empty or a well-formed URL, so callers must handle a missing value.
     */
    public static String getCommonProblemUrl(Context context) {
        return SPUtil.getString(context, SP_COMMON_PROBLEM_URL);
    }

    public static void setCommonProblemUrl(Context context, String url) {
        SPUtil.setString(context, SP_COMMON_PROBLEM_URL, url);
    }

    public static String getWxRedirectUrl(Context context) {
        return SPUtil.getString(context, SP_WX_REDIRECT_URL);
    }

    public static String getShareRoomUrl(Context context) {
        return SPUtil.getString(context, SP_SHARE_ROOM_URL);
    }

    public static String getDashenRuleUrl(Context context) {
        return SPUtil.getString(context, SP_DASHEN_RULE_URL);
    }

    public static void setDashenRuleUrl(Context context, String url) {
        SPUtil.setString(context, SP_DASHEN_RULE_URL, url);
    }

    public static String getRuleRankPushCoinUrl(Context context) {
        return SPUtil.getString(context, SP_RULE_RANK_PUSH_COIN_URL);
    }

    public static void setRuleRankPushCoinUrl(Context context, String url) {
        SPUtil.setString(context, SP_RULE_RANK_PUSH_COIN_URL, url);
    }

    public static String getH5ShippingFee(Context context) {
        return SPUtil.getString(context, SP_H5_SHIPPING_FEE);
    }

    public static void setH5ShippingFee(Context context, String url) {
        SPUtil.setString(context, SP_H5_SHIPPING_FEE, url);
    }

    public static String getRuleRankLuckyUrl(Context context) {
        return SPUtil.getString(context, SP_RULE_RANK_LUCKY_URL);
    }

    public static void setRuleRankLuckyUrl(Context context, String url) {
        SPUtil.setString(context, SP_RULE_RANK_LUCKY_URL, url);
    }

    public static String getInvitationUrl(Context context) {
        return SPUtil.getString(context, SP_INVITATION_URL);
    }

    public static void setInvitationUrl(Context context, String url) {
        SPUtil.setString(context, SP_INVITATION_URL, url);
    }

    public static String getInvitationShareUrl(Context context) {
        return SPUtil.getString(context, SP_INVITATION_SHARE_URL);
    }

    public static void setInvitationShareUrl(Context context, String url) {
        SPUtil.setString(context, SP_INVITATION_SHARE_URL, url);
    }

    public static String getPushCoinRuleUrl(Context context) {
        return SPUtil.getString(context, SP_PUSH_COIN_RULE_URL);
    }

    public static void setPushCoinRuleUrl(Context context, String url) {
        SPUtil.setString(context, SP_PUSH_COIN_RULE_URL, url);
    }

    public static String getLotteryUrl(Context context) {
        return SPUtil.getString(context, SP_LOTTERY_URL);
    }

    /**
     * Stored as text rather than as a boolean. logout removes SP_SHOW_VOICE but not
     * SP_SHOW_FRIEND_ONLINE.
     */
    public static void setShowVoice(Context context, String show) {
        SPUtil.setString(context, SP_SHOW_VOICE, show);
    }

    public static void setShowFriendOnline(Context context, String show) {
        SPUtil.setString(context, SP_SHOW_FRIEND_ONLINE, show);
    }

    /**
     * The personal-machine entries are written here as booleans, and logout clears neither of
     * them.
     */
    public static void setHasPersonalMachine(Context context, boolean has) {
        SPUtil.setBoolean(context, SP_HAS_PERSONAL_MACHINE, has);
    }

    public static void setShowPersonalMachine(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_IS_SHOW_MACHINE, show);
    }

    public static boolean isFirstLogin(Context context) {
        // Defaults to true, so a device that has never stored this flag counts as a first login
        // until setFirstLogin(false) runs. logout does not reset it.
        return SPUtil.getBoolean(context, SP_IS_FIRST_LOGIN, true);
    }

    public static void setFirstLogin(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_IS_FIRST_LOGIN, show);
    }

    public static boolean isNewRewardDlg(Context context) {
        // Like isFirstLogin, defaults to true and reads true until false is explicitly stored.
        return SPUtil.getBoolean(context, SP_IS_NEW_REWARD_DIALOG, true);
    }

    public static void setNewRewardDlg(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_IS_NEW_REWARD_DIALOG, show);
    }

    /****** 用户免运费 *****/
    public static boolean isCPFreeShipping(Context context) {
        // Defaults to false until setCPFreeShipping has stored a value, and logout leaves this
        // entry in place.
        return SPUtil.getBoolean(context, SP_USER_CP_FREE_SHIIPPING, false);
    }

    public static void setCPFreeShipping(Context context, int free) {
        // The int is reduced to a boolean by comparing it with 1: 1 stores true, while 0, 2 or -1
        // all store false.
        SPUtil.setBoolean(context, SP_USER_CP_FREE_SHIIPPING, free == 1);
    }
    /****** 用户免运费END *****/

    /****** 用户只寄包邮 *****/
    public static boolean isCPOnlyFreeShipping(Context context) {
        // Same default and storage rule as the free-shipping flag, under its own key.
        return SPUtil.getBoolean(context, SP_USER_CP_ONLY_FREE_SHIIPPING, false);
    }


    /**
     * Only the value 1 stores true; any other int stores false.
     */
    public static void setCPOnlyFreeShipping(Context context, int free) {
        SPUtil.setBoolean(context, SP_USER_CP_ONLY_FREE_SHIIPPING, free == 1);
    }
    /****** 用户只寄包邮END *****/

    public static String getCPShippingContent(Context context) {
        return SPUtil.getString(context, SP_USER_CP_SHIIPPING_CONTENT);
    }

    public static void setCPShippingContent(Context context, String free) {
        SPUtil.setString(context, SP_USER_CP_SHIIPPING_CONTENT, free);
    }

    public static void setFirstLoginAmount(Context context, int amount) {
        // Stored as an int with no range check and not cleared by logout.
        SPUtil.setInt(context, SP_FIRST_LOGIN_AMOUNT, amount);
    }

    public static int getFirstLoginAmount(Context context) {
        return SPUtil.getInt(context, SP_FIRST_LOGIN_AMOUNT);
    }

    public static void setSystemUUID(Context context, String uuid) {
        // This class never generates the UUID; it stores whatever the caller passes, and logout
        // leaves it in place.
        SPUtil.setString(context, SP_SYSTEM_UUID, uuid);
    }

    public static String getSystemUUID(Context context) {
        return SPUtil.getString(context, SP_SYSTEM_UUID);
    }

    public static boolean hasLogin(Context context) {
        // False when never written. logout removes SP_HASLOGIN, so this reads false again after
        // logout.
        return SPUtil.getBoolean(context, SP_HASLOGIN, false);
    }

    public static void setLogin(Context context, boolean hasLogin) {
        SPUtil.setBoolean(context, SP_HASLOGIN, hasLogin);
    }

    public static int getUserAmount(Context context) {
        // Removed by logout, so afterwards the result is SPUtil's int default for a missing entry.
        return SPUtil.getInt(context, SP_USER_AMOUNT);
    }

    public static void setUserAmount(Context context, int userAmount) {
        SPUtil.setInt(context, SP_USER_AMOUNT, userAmount);
    }

    public static String getUserEggAmount(Context context) {
        // The key is a string literal rather than one of the SP_ constants, and it is not in
        // logout's list, so the egg amount survives logout.
        String eggAmount = SPUtil.getString(context, "SP_USER_EGG_AMOUNT");
        // TextUtils.isEmpty covers both null and "", so a never-written or blank value is reported
        // as "0". Any other text, numeric or not, is returned unchanged.
        return  TextUtils.isEmpty(eggAmount)?"0":eggAmount;
    }

    public static void setUserEggAmount(Context context, String userAmount) {
        SPUtil.setString(context, "SP_USER_EGG_AMOUNT", userAmount);
    }

    /**
     * The wallet and yuanqi values are written here as ints, and logout removes neither key.
     */
    public static void setUserWallet(Context context, int userWallet) {
        SPUtil.setInt(context, SP_USER_WALLET, userWallet);
    }

    public static void setUserYuanqi(Context context, int userYuanqi) {
        SPUtil.setInt(context, SP_USER_YUANQI, userYuanqi);
    }

    /**
     * The recharge amount and the caught count are both in logout's removal list.
     */
    public static int getUserRechargeAmount(Context context) {
        return SPUtil.getInt(context, SP_USER_RECHARGE_AMOUNT);
    }

    public static void setUserRechargeAmount(Context context, int amount) {
        SPUtil.setInt(context, SP_USER_RECHARGE_AMOUNT, amount);
    }

    public static int getUserCatchedCount(Context context) {
        return SPUtil.getInt(context, SP_USER_CATCHED_COUNT);
    }

    public static void setUserCatchedCount(Context context, int catchedCount) {
        SPUtil.setInt(context, SP_USER_CATCHED_COUNT, catchedCount);
    }

    public static void setUserId(Context context, String uid) {
        // Changing the stored user id also changes the keys that getFirstDollInKey and
        // getAlreadyInAppealActivityKey build. Flags saved under the previous id stay stored but
        // are no longer read.
        SPUtil.setString(context, SP_USER_ID, uid);
    }

    public static void setUserLevel(Context context, int userLevel) {
        // The level also feeds getFirstDollInKey. Moving from 1 to 2 switches the first-doll key,
        // while moving from 3 to 5 keeps it, because levels at or above HIGH are clamped to 3.
        SPUtil.setInt(context, SP_USER_LEVEL, userLevel);
    }

    public static int getUserLevel(Context context) {
        // Removed by logout. The level helpers below use whatever int they are given without
        // validating it.
        return SPUtil.getInt(context, SP_USER_LEVEL);
    }

    public static void setUserLevelAnim(Context context, int userLevelAnim) {
        // Uses the literal key "user_level_anim", which is not in logout's removal list.
        SPUtil.setInt(context, "user_level_anim", userLevelAnim);
    }

    public static int getUserLevelAnim(Context context) {
        return SPUtil.getInt(context, "user_level_anim");
    }

    public static void setUserTreaty(Context context, int userTreaty) {
        SPUtil.setInt(context, SP_USER_TREATY, userTreaty);
    }

    public static int getUserTreaty(Context context) {
        // Defaults to -1, so a never-written or logged-out state can be told apart from a stored
        // 0. logout removes this entry.
        return SPUtil.getInt(context, SP_USER_TREATY, -1);
    }

    public static void setUserRegisterVersionName(Context context, String versionName) {
        SPUtil.setString(context, SP_USER_REGISTER_VERSION_NAME, versionName);
    }

    public static String getUserRegisterVersionName(Context context) {
        return SPUtil.getString(context, SP_USER_REGISTER_VERSION_NAME);
    }

    public static void setIdentityStatus(Context context, int identityStatus) {
        SPUtil.setInt(context, SP_IDENTITY_STATUS, identityStatus);
    }

    public static int getIdentityStatus(Context context) {
        // Defaults to 0. Because logout removes this entry, the result returns to 0 after logout
        // and cannot be told apart from a stored 0.
        return SPUtil.getInt(context, SP_IDENTITY_STATUS, 0);
    }

    public static void setTurnAngle(Context context, boolean has) {
        SPUtil.setBoolean(context, SP_TURN_ANGLE, has);
    }

    public static boolean getTurnAngle(Context context) {
        // False when never written.
        return SPUtil.getBoolean(context, SP_TURN_ANGLE, false);
    }

    public static void setFirstDollIn(Context context, boolean first) {
        // The key depends on the user id and level stored at call time. Callers must save those
        // first, or the flag lands under another account's key or another level band's key.
        SPUtil.setBoolean(context, getFirstDollInKey(context), first);
    }

    public static boolean isFirstDollIn(Context context) {
        // Defaults to true, so each new combination of user id and level band reads as a first
        // entry until setFirstDollIn(false) is stored.
        return SPUtil.getBoolean(context, getFirstDollInKey(context), true);
    }

    // 按用户id和等级(限制在初级到高级之间)区分的键
    private static String getFirstDollInKey(Context context) {
        // Reads the stored level and clamps it into 1..3: 0 or a negative value becomes 1, 2 stays
        // 2, and 4 through 8 become 3, so all levels from HIGH upward share one key.
        int level = getUserLevel(context);
        if (level <= USER_LEVEL_PRIMARY) {
            level = USER_LEVEL_PRIMARY;
        } else if (level >= USER_LEVEL_HIGH) {
            level = USER_LEVEL_HIGH;
        }
        // Example: user id "42" with stored level 6 gives the prefix, the separator, "42", the
        // separator and "3". The separator is Constans.BARRAGE_SPLITE_REGEX, and changing its
        // value would make flags saved earlier unreachable.
        return SP_IS_FIRST_DOLL_IN + Constans.BARRAGE_SPLITE_REGEX + getUserId(context) + Constans.BARRAGE_SPLITE_REGEX + level;
    }

    public static void setHasClickDetail(Context context, boolean hasClick) {
        SPUtil.setBoolean(context, SP_HAS_CLICK_DETAIL, hasClick);
    }

    public static boolean hasClickDetail(Context context) {
        // False until setHasClickDetail(true) runs, and not cleared by logout.
        return SPUtil.getBoolean(context, SP_HAS_CLICK_DETAIL, false);
    }

    public static String getUserUid(Context context) {
        return SPUtil.getString(context, SP_USER_UID);
    }

    public static String getServerProtocol(Context context) {
        return SPUtil.getString(context, SP_SERVER_PROTOCOL);
    }

    public static void setServerProtocol(Context context, String protocol) {
        SPUtil.setString(context, SP_SERVER_PROTOCOL, protocol);
    }

    public static void setMsgCenterNotice(Context context, boolean notice) {
        SPUtil.setBoolean(context, SP_MSG_NOTICE, notice);
    }

    public static void setHasDailyTaskNotice(Context context, boolean notice) {
        SPUtil.setBoolean(context, SP_HAS_DAILY_TASK, notice);
    }
 
    public static boolean hasDailyTaskNotice(Context context) {
        // False when never written, and not cleared by logout.
        return SPUtil.getBoolean(context, SP_HAS_DAILY_TASK, false);
    }

    public static boolean isOfficial(Context context) {
        // False when never written. Unlike SP_ADMIN, SP_OFFICIAL is not in logout's list and stays
        // stored.
        return SPUtil.getBoolean(context, SP_OFFICIAL, false);
    }

    public static void setOfficial(Context context, boolean official) {
        SPUtil.setBoolean(context, SP_OFFICIAL, official);
    }

    public static void setUserAlreadyShowAllTab(Context context, boolean alreadyShowAll) {
        SPUtil.setBoolean(context, SP_USER_ALREADY_SHOW_ALL_TAB, alreadyShowAll);
    }

    public static boolean getUserAlreadyShowAllTab(Context context) {
        // False when never written. logout removes this key, so the all-tab flag starts as false
        // again for the next account.
        return SPUtil.getBoolean(context, SP_USER_ALREADY_SHOW_ALL_TAB, false);
    }


    public static void setPushCoinGuideShow(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_PUSH_COIN_GUIDE, show);
    }

    public static void setSignEnable(Context context, int enable) {
        SPUtil.setInt(context, SP_SIGN_ENABLE, enable);
    }

    public static int getSignEnable(Context context) {
        // The sign-enable value is kept as an int; nothing here maps it to a boolean.
        return SPUtil.getInt(context, SP_SIGN_ENABLE);
    }

    public static String getUserId(Context context) {
        // Returns the id as the string that saveUserInfo wrote. getFirstDollInKey and
        // getAlreadyInAppealActivityKey embed this value in their keys.
        return SPUtil.getString(context, SP_USER_ID);
    }
    public static String getUserToken(Context context) {
        // Removed by logout together with the id, name and portrait.
        return SPUtil.getString(context, SP_USER_TOKEN);
    }

    public static String getNickName(Context context) {
        // Reads the same SP_USER_NAME entry that both saveUserInfo overloads write, so a later
        // login overwrites a name set through setNickName.
        return SPUtil.getString(context, SP_USER_NAME);
    }

    public static void setNickName(Context context, String userName) {
        SPUtil.setString(context, SP_USER_NAME, userName);
    }

    public static void setUserBirth(Context context, String birth) {
        // Birth, city, province and gender are written only by these setters and are not in
        // logout's removal list.
        SPUtil.setString(context, SP_USER_BIRTH, birth);
    }

    public static void setUserCity(Context context, String city) {
        SPUtil.setString(context, SP_USER_CITY, city);
    }

    public static void setUserProvince(Context context, String province) {
        SPUtil.setString(context, SP_USER_PROVINCE, province);
    }

    public static void setUserGender(Context context, String gender) {
        SPUtil.setString(context, SP_USER_GENDER, gender);
    }

    public static String getPortrait(Context context) {
        // Shares SP_USER_PORTRAIT with saveUserInfo, and logout removes it.
        return SPUtil.getString(context, SP_USER_PORTRAIT);
    }

    public static void setUserPortrait(Context context, String portrait) {
        SPUtil.setString(context, SP_USER_PORTRAIT, portrait);
    }

    public static String getPhone(Context context) {
        // Reads SP_USER_PHONE. logout's list names SP_USER_MOBILE instead, so the phone stored
        // here stays after logout.
        return SPUtil.getString(context, SP_USER_PHONE);
    }

    public static void setUserPhone(Context context, String phone) {
        SPUtil.setString(context, SP_USER_PHONE, phone);
    }

    public static String getMarqueeContent(Context context) {
        // logout removes the marquee content and the home, recharge and doll marquee flags, but
        // not the room marquee or must-show flags.
        return SPUtil.getString(context, SP_MARQUEE_CONTENT);
    }

    public static void setMarqueeContent(Context context, String marquee) {
        SPUtil.setString(context, SP_MARQUEE_CONTENT, marquee);
    }
    public static boolean getSpMarqueeMustShow(Context context) {
        // Each marquee flag defaults to false when never written.
        return SPUtil.getBoolean(context, SP_MARQUEE_MUST_SHOW, false);
    }
    public static void setSpMarqueeMustShow(Context context, boolean s) {
        SPUtil.setBoolean(context, SP_MARQUEE_MUST_SHOW, s);
    }
    public static boolean getHomeMarquee(Context context) {
        return SPUtil.getBoolean(context, SP_HOME_MARQUEE, false);
    }

    public static void setHomeMarquee(Context context, boolean need) {
        SPUtil.setBoolean(context, SP_HOME_MARQUEE, need);
    }

    public static boolean getRechargeMarquee(Context context) {
        return SPUtil.getBoolean(context, SP_RECHARGE_MARQUEE, false);
    }

    public static void setRechargeMarquee(Context context, boolean need) {
        SPUtil.setBoolean(context, SP_RECHARGE_MARQUEE, need);
    }

    public static boolean getRoomMarquee(Context context) {
        return SPUtil.getBoolean(context, SP_ROOM_MARQUEE, false);
    }

    public static void setRoomMarquee(Context context, boolean need) {
        SPUtil.setBoolean(context, SP_ROOM_MARQUEE, need);
    }

    public static boolean getDollMarquee(Context context) {
        return SPUtil.getBoolean(context, SP_DOLL_MARQUEE, false);
    }

    public static void setDollMarquee(Context context, boolean need) {
        SPUtil.setBoolean(context, SP_DOLL_MARQUEE, need);
    }

    public static boolean isAdmin(Context context) {
        // Defaults to false and is removed by logout. setUserHeadClick checks this flag when it
        // installs listeners.
        return SPUtil.getBoolean(context, SP_ADMIN, false);
    }

    public static void setAdmin(Context context, boolean admin) {
        SPUtil.setBoolean(context, SP_ADMIN, admin);
    }

    public static boolean isDepot(Context context) {
        // Defaults to false. Unlike SP_ADMIN, the depot flag is left in place by logout.
        return SPUtil.getBoolean(context, SP_DEPOT, false);
    }

    public static void setDepot(Context context, boolean depot) {
        SPUtil.setBoolean(context, SP_DEPOT, depot);
    }

    public static boolean isForbidemMsg(Context context) {
        // Defaults to false and is removed by logout.
        return SPUtil.getBoolean(context, SP_FORBIDEM_MSG, false);
    }

    public static void setForbidemMsg(Context context, boolean need) {
        SPUtil.setBoolean(context, SP_FORBIDEM_MSG, need);
    }

    public static String getSenstiveMsg(Context context) {
        // Unlike every other accessor in this class, this one reads through SPSensitiveWordsUtils
        // rather than SPUtil.
        return SPSensitiveWordsUtils.getString(context,SP_SENSTIVE_MSG);
    }

    public static String getQQGroupKey(Context context) {
        return SPUtil.getString(context, SP_QQ_GROUP_KEY);
    }
    public static void setQQGroupKey(Context context, String key) {
        SPUtil.setString(context, SP_QQ_GROUP_KEY, key);
    }

    public static void setNewUserAct(Context context, String url) {
        SPUtil.setString(context, SP_NEWUSER_ACT, url);
    }

    public static String getNewUserAct(Context context) {
        return SPUtil.getString(context, SP_NEWUSER_ACT);
    }
    public static boolean isEconnoisseur(Context context) {
        return SPUtil.getBoolean(context, SP_USER_ECONNOISSEUR, false);
    }

    public static void setEconnoisseur(Context context, boolean econnoisseur) {
        SPUtil.setBoolean(context, SP_USER_ECONNOISSEUR, econnoisseur);
    }
    public static boolean isDismiss(Context context) {
        // The econnoisseur and dismiss flags both default to false and survive logout.
        return SPUtil.getBoolean(context, SP_USER_DISMISS, false);
    }

    public static void setDismiss(Context context, boolean dismiss) {
        SPUtil.setBoolean(context, SP_USER_DISMISS, dismiss);
    }

    public static boolean isRechargeShowInTab(Context context) {
        // Defaults to true, so the recharge entry counts as shown in the tab until false is
        // stored. logout does not remove it.
        return SPUtil.getBoolean(context, SP_RECHARGE_SHOW_IN_TAB, true);
    }

    public static void setRechargeShowInTab(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_RECHARGE_SHOW_IN_TAB, show);
    }

    public static boolean inApply(Context context) {
        // False when never written.
        return SPUtil.getBoolean(context, SP_IN_APPLY, false);
    }
    public static void setInApply(Context context, String apiServer) {
        // Stores true only when apiServer is exactly the text "4.5.0". TextUtils.equals accepts
        // null without throwing, so "4.5.1" and null both store false.
        SPUtil.setBoolean(context, SP_IN_APPLY, TextUtils.equals("4.5.0", apiServer));
    }

    public static void setShowPayPal(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_SHOW_PAY_PAL, show);
    }

    public static boolean isShowGooglePay(Context context) {
        // Defaults to false.
        return SPUtil.getBoolean(context, SP_SHOW_GOOGLE_PAY, false);
    }

    public static void setShowGooglePay(Context context, boolean show) {
        SPUtil.setBoolean(context, SP_SHOW_GOOGLE_PAY, show);
    }

    public static boolean isShowChatModule(Context context) {
        // Defaults to true. logout removes SP_SHOW_CHAT_MODULE, so this reports true again after
        // logout.
        return SPUtil.getBoolean(context,SP_SHOW_CHAT_MODULE, true);
    }

    public static void setSpPayTypeMethod(Context context, String  method) {
        // The payment method is stored as free text, and logout does not remove it.
        SPUtil.setString(context, SP_PAY_TYPE_METHOD, method);
    }

    public static String  getSpPayTypeMethod(Context context) {
        return  SPUtil.getString(context, SP_PAY_TYPE_METHOD);
    }

    public static void setIsSameDeviceNewAccount(Context context, boolean is) {
        // Not in logout's list, so the flag persists across account switches.
        SPUtil.setBoolean(context, SP_IS_SAME_DEVICE_NEW_ACCOUNT, is);
    }

    public static boolean getIsSameDeviceNewAccount(Context context) {
        return SPUtil.getBoolean(context, SP_IS_SAME_DEVICE_NEW_ACCOUNT, false);
    }

    public static void setAlreadyInAppealActivity(Context context, boolean is) {
        // Keyed per user through getAlreadyInAppealActivityKey, so each account id has its own
        // appeal flag. logout does not remove these per-user entries.
        SPUtil.setBoolean(context, getAlreadyInAppealActivityKey(context), is);
    }

    public static boolean getAlreadyInAppealActivity(Context context) {
        // Defaults to false for an id that has never stored the flag.
        return SPUtil.getBoolean(context, getAlreadyInAppealActivityKey(context), false);
    }

    private static String getAlreadyInAppealActivityKey(Context context) {
        // Joins the prefix, Constans.BARRAGE_SPLITE_REGEX and the stored user id. For example, id
        // "42" yields the prefix, the separator, then "42".
        return SP_ALREADY_IN_APPEAL_ACTIVITY + Constans.BARRAGE_SPLITE_REGEX + getUserId(context);
    }

    public static void setUserCurrency(Context context, String currency) {
        // The currency and its symbol are stored as separate entries, and logout clears neither.
        SPUtil.setString(context, SP_USER_CURRENCY, currency);
    }
    public static String getUserCurrency(Context context) {
        return SPUtil.getString(context, SP_USER_CURRENCY);
    }

    public static void setUserCurrencyFlag(Context context, String currency) {
        SPUtil.setString(context, SP_USER_CURRENCY_FLAG, currency);
    }
    public static String getUserCurrencyFlag(Context context) {
        // Falls back to "$" when no symbol has been stored.
        return SPUtil.getString(context, SP_USER_CURRENCY_FLAG, "$");
    }

    public static void saveUserInfo(Context context, LoginEntity loginEntity) {
        // loginEntity and its data must not be null, otherwise this line throws before anything is
        // stored. The five writes replace the name, portrait, id, uid and token, but do not set
        // the login flag.
        SPUtil.setString(context, SP_USER_NAME, loginEntity.data.nickname);
        SPUtil.setString(context, SP_USER_PORTRAIT, loginEntity.data.avatarPic);
        // Concatenating with "" turns the id into its string form, so getUserId can read it back
        // as a String.
        SPUtil.setString(context, SP_USER_ID, "" + loginEntity.data.userId);
        SPUtil.setString(context, UserUtils.SP_USER_UID, loginEntity.data.uid);
        SPUtil.setString(context, SP_USER_TOKEN, loginEntity.data.token);
    }


    public static void saveUserInfo(Context context, AliyunInitEntity loginEntity) {
        // Writes the same five keys as the LoginEntity overload, taken from data.userModel. Both
        // data and userModel must be non-null.
        SPUtil.setString(context, SP_USER_NAME, loginEntity.data.userModel.nickname);
        SPUtil.setString(context, SP_USER_PORTRAIT, loginEntity.data.userModel.avatarPic);
        SPUtil.setString(context, SP_USER_ID, "" + loginEntity.data.userModel.userId);
        SPUtil.setString(context, SP_USER_UID, loginEntity.data.userModel.uid);
        SPUtil.setString(context, SP_USER_TOKEN, loginEntity.data.userModel.token);
    }

    public static void saveUserAddress(Context context, String addressId, String consigneeName, String consigneePhone, String area, String detailAddress) {
        // The five address parts are written one after another as separate entries and read back
        // by separate getters. logout removes none of them.
        SPUtil.setString(context, SP_ADDRESS_ID, addressId);
        SPUtil.setString(context, SP_ADDRESS_CONSIGNEE_NAME, consigneeName);
        SPUtil.setString(context, SP_ADDRESS_CONSIGNEE_PHONE, consigneePhone);
        SPUtil.setString(context, SP_ADDRESS_AREA, area);
        SPUtil.setString(context, SP_ADDRESS_DETAIL, detailAddress);
    }

    public static String getAddressId(Context context) {
        // Each address getter reads one part independently, so a caller that reads several parts
        // gets whatever saveUserAddress last wrote for each.
        return SPUtil.getString(context, SP_ADDRESS_ID);
    }

    public static String getConsigneeName(Context context) {
        return SPUtil.getString(context, SP_ADDRESS_CONSIGNEE_NAME);
    }

    public static String getConsigneePhone(Context context) {
        return SPUtil.getString(context, SP_ADDRESS_CONSIGNEE_PHONE);
    }

    public static String getAddressArea(Context context) {
        return SPUtil.getString(context, SP_ADDRESS_AREA);
    }

    public static String getDetailAddress(Context context) {
        return SPUtil.getString(context, SP_ADDRESS_DETAIL);
    }

    public static String getUserLoginPlatform(Context context) {
        return SPUtil.getString(context, SP_USER_LOGIN_PLATFORM);
    }

    public static void setUserLoginPlatform(Context context, String platform) {
        SPUtil.setString(context, SP_USER_LOGIN_PLATFORM, platform);
    }

    public static void logout(Context context) {
        // Removes only the listed keys. Everything else stays stored, including the address, uid,
        // Tencent credentials, currency, egg amount and the per-user first-doll and appeal flags.
        // Afterwards hasLogin reads false, getUserTreaty reads -1 and isShowChatModule reads true,
        // because their defaults apply.
        SPUtil.remove(context, SP_USER_TOKEN, SP_USER_ID, SP_USER_NAME, SP_USER_MOBILE,
                SP_USER_PORTRAIT, SP_USER_AMOUNT, SP_HASLOGIN, SP_MARQUEE_CONTENT,
                SP_HOME_MARQUEE,SP_RECHARGE_MARQUEE, SP_DOLL_MARQUEE, SP_ADMIN, SP_FORBIDEM_MSG,
                SP_USER_TREATY, SP_IDENTITY_STATUS,SP_SHOW_COMPLETE_INFO_DIALOG , SP_SHOW_VOICE
                , SP_REGISTER_NET_EASY_IM , SP_SHOW_CHAT_MODULE , SP_MUST_TREATY , SP_MUST_TREATY_ACTIVE ,
                SP_SHOULD_SHOW_TREATY_REWARD_DIALOG , SP_USER_LOGIN_PLATFORM , SP_USER_TEST_SHOW_NEW_USER_CONTRACT
                ,SP_USER_ALREADY_SHOW_ALL_TAB,
                SP_USER_LEVEL, SP_USER_RECHARGE_AMOUNT, SP_USER_REGISTER_VERSION_NAME, SP_USER_CATCHED_COUNT);
    }

    /**
     * 设置用户等级
     *
     * @param view
     * @param level
     */
    public static void setUserHeader(UserHeadView view, int level, int headSize, int frameSize, int frameFloatSize, boolean middleCrown, int mode) {
        // A null view makes the call a no-op.
        if (view != null) {
            // Example: level 6 with mode USER_CLOSE_HIGH_ANIM becomes 3, while the same level with
            // USER_OPEN_HIGH_ANIM stays 6. Levels at or below 3 pass through in either mode.
            level = (mode == USER_CLOSE_HIGH_ANIM && level > USER_LEVEL_HIGH) ? USER_LEVEL_HIGH : level;
            view.setUserLevel(level, headSize, frameSize, frameFloatSize, middleCrown);
        }
    }

    public static void setUserHeader(UserHeadView view, int level, int headSize, int frameSize, int frameFloatSize) {
        // The shorter overloads fill in the arguments they lack: middleCrown false, mode
        // USER_OPEN_HIGH_ANIM, and frame sizes 0 where none are given.
        setUserHeader(view, level, headSize, frameSize, frameFloatSize, false, USER_OPEN_HIGH_ANIM);
    }

    public static void setUserHeader(UserHeadView view, int level, int headSize) {
        setUserHeader(view, level, headSize, 0, 0, false, USER_OPEN_HIGH_ANIM);
    }

    public static void setUserHeader(UserHeadView view, int level, int headSize, boolean middleCrown) {
        setUserHeader(view, level, headSize, 0, 0, middleCrown, USER_OPEN_HIGH_ANIM);
    }

    public static void setUserHeader(UserHeadView view, int level, int headSize, boolean middleCrown, int mode) {
        // Keeps the caller's mode, so this overload can apply the level clamp while using the
        // default frame sizes.
        setUserHeader(view, level, headSize, 0, 0, middleCrown, mode);
    }

    public static int getPushCoinRoomLogo(int level) {
        // Maps levels to three logos: 1 gives primary, 2 gives middle, and 3 or higher gives high,
        // including levels above 8. Below 1 it returns 0, which is not a drawable, so callers must
        // check before using the result.
        if (level >= USER_LEVEL_PRIMARY) {
            if (level >= USER_LEVEL_HIGH) {
                return R.drawable.push_coin_room_logo_high;
            } else if (level >= USER_LEVEL_MID) {
                return R.drawable.push_coin_room_logo_middle;
            } else {
                return R.drawable.push_coin_room_logo_primary;
            }
        }

        return 0;
    }

    public static void setUserLogo(ImageView imageView, int level) {
        // Does nothing for a null view. Levels 3 to 8 get their crown icons, levels below 3 get
        // the transparent image, and a level above 8 leaves the current image unchanged.
        if (imageView != null) {
            if (level >= UserUtils.USER_LEVEL_HIGH) {
                if (level == UserUtils.USER_LEVEL_HIGH) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV1) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv1);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV2) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv2);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV3) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv3);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV4) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv4);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV5) {
                    imageView.setImageResource(R.drawable.ic_user_high_lv5);
                }
            } else {
                imageView.setImageResource(R.drawable.trans);
            }
        }
    }

    public static int getUserLogo(int level) {
        // Delegates with middleCrown false and the open mode, so each high level keeps its own
        // icon.
        return getUserLogo(level, false, USER_OPEN_HIGH_ANIM);
    }

    public static int getUserLogo(int level, boolean middleCrown, int mode) {
        // Returns 0 for a level below 3. A level above 8 also returns 0 unless the mode is
        // USER_CLOSE_HIGH_ANIM, which the next branch catches first.
        if (level >= UserUtils.USER_LEVEL_HIGH) {
            // In USER_CLOSE_HIGH_ANIM mode, every level from 3 up gets the base high icon; for
            // example, level 7 in that mode with middleCrown true returns ic_user_high_lv_center.
            // Only this branch and LV3 have a centered variant, and the other levels ignore
            // middleCrown.
            if (level == UserUtils.USER_LEVEL_HIGH || mode == USER_CLOSE_HIGH_ANIM) {
                return middleCrown ? R.drawable.ic_user_high_lv_center : R.drawable.ic_user_high_lv;
            } else if (level == UserUtils.USER_LEVEL_HIGH_LV1) {
                return R.drawable.ic_user_high_lv1;
            } else if (level == UserUtils.USER_LEVEL_HIGH_LV2) {
                return R.drawable.ic_user_high_lv2;
            } else if (level == UserUtils.USER_LEVEL_HIGH_LV3) {
                return middleCrown ? R.drawable.ic_user_high_lv3_center : R.drawable.ic_user_high_lv3;
            } else if (level == UserUtils.USER_LEVEL_HIGH_LV4) {
                return R.drawable.ic_user_high_lv4;
            } else if (level == UserUtils.USER_LEVEL_HIGH_LV5) {
                return R.drawable.ic_user_high_lv5;
            }
        }
        return 0;
    }


    public static void setUserBadge(ImageView imageView, int level) {
        // Unlike setUserLogo, this gives every level from 0 to 8 its own badge, including the
        // lower ones. A null view, or a level outside 0..8, leaves the image unchanged.
        if (imageView != null) {
            if (level >= UserUtils.USER_LEVEL_HIGH) {
                if (level == UserUtils.USER_LEVEL_HIGH) {
                    imageView.setImageResource(R.drawable.ic_user_lv_gao);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV1) {
                    imageView.setImageResource(R.drawable.ic_user_lv1);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV2) {
                    imageView.setImageResource(R.drawable.ic_user_lv2);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV3) {
                    imageView.setImageResource(R.drawable.ic_user_lv3);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV4) {
                    imageView.setImageResource(R.drawable.ic_user_lv4);
                } else if (level == UserUtils.USER_LEVEL_HIGH_LV5) {
                    imageView.setImageResource(R.drawable.ic_user_lv5);
                }
            } else {
                if (level == USER_LEVEL_NORMAL) {
                    imageView.setImageResource(R.drawable.ic_user_lv_normal);
                } else if (level == USER_LEVEL_PRIMARY) {
                    imageView.setImageResource(R.drawable.ic_user_lv_chu);
                } else if (level == USER_LEVEL_MID) {
                    imageView.setImageResource(R.drawable.ic_user_lv_zhong);
                }
            }
        }
    }

    public static int getUserHighLevelColor(int level) {
        // Returns a parsed ARGB color for levels 3 through 7. Any other level returns 0, which as
        // a color int is fully transparent.
        if (level >= USER_LEVEL_HIGH) {
            if (level == USER_LEVEL_HIGH) {
                return Color.parseColor("#ffffff");
            } else if (level == USER_LEVEL_HIGH_LV1) {
                return Color.parseColor("#FFE1BD");
            } else if (level == USER_LEVEL_HIGH_LV2) {
                return Color.parseColor("#FFBCA4");
            } else if (level == USER_LEVEL_HIGH_LV3) {
                return Color.parseColor("#48FFFC");
            } else if (level == USER_LEVEL_HIGH_LV4) {
                return Color.parseColor("#BBD9FF");
            }
        }
        return 0;
    }

    public static int getUserHighLevelDrawable(int level) {
        // Levels 3 to 8 get their own drawable. Any other level, including 0 to 2 and values above
        // 8, gets color_black_trans_30, so this method never returns 0.
        if (level >= USER_LEVEL_HIGH) {
            if (level == USER_LEVEL_HIGH) {
                return R.drawable.color_white_trans_80;
            } else if (level == USER_LEVEL_HIGH_LV1) {
                return R.drawable.color_lv1_bg;
            } else if (level == USER_LEVEL_HIGH_LV2) {
                return R.drawable.color_lv2_bg;
            } else if (level == USER_LEVEL_HIGH_LV3) {
                return R.drawable.color_lv3_bg;
            } else if (level == USER_LEVEL_HIGH_LV4) {
                return R.drawable.ic_user_lv4_yin;
            } else if (level == USER_LEVEL_HIGH_LV5) {
                return R.drawable.ic_user_lv5_gold;

            }
        }


        return R.drawable.color_black_trans_30;
    }

    public static void setUserHighLevelAnimBg(GifImageView bgView, View roleBg, View roleBg1, View roleBg2, int level) {
        // A null bgView makes the call a no-op, and the role views are then left untouched as
        // well.
        if (bgView != null) {
            // Only levels above HIGH show the animated background; level 3 itself is hidden like
            // the lower levels.
            if (level > USER_LEVEL_HIGH) {
                bgView.setVisibility(View.VISIBLE);
                if (level == USER_LEVEL_HIGH_LV1) {
                    bgView.setImageResource(R.drawable.ic_user_lv1_in_bg);
                } else if (level == USER_LEVEL_HIGH_LV2) {
                    bgView.setImageResource(R.drawable.ic_user_lv2_in_bg);
                } else if (level == USER_LEVEL_HIGH_LV3) {
                    // For levels 6, 7 and 8, the matching role view must be non-null, otherwise
                    // setVisibility throws. This method only makes role views visible and never
                    // hides them, so a reused view keeps an earlier role background unless the
                    // caller resets it.
                    roleBg.setVisibility(View.VISIBLE);
                    bgView.setImageResource(R.drawable.ic_user_lv3_in_bg);
                } else if (level == USER_LEVEL_HIGH_LV4) {
                    roleBg1.setVisibility(View.VISIBLE);
                    bgView.setImageResource(R.drawable.ic_user_lv4_in_bg);
                } else if (level == USER_LEVEL_HIGH_LV5) {
                    roleBg2.setVisibility(View.VISIBLE);
                    bgView.setImageResource(R.drawable.ic_user_lv4_in_bg);
                }
            } else {
                bgView.setVisibility(View.GONE);
            }
        }
    }


    public static String getShowUserName(String userName) {
        // Passes the name, a limit of 8 and the ellipsis "…" to NumberUtils.getStartStr. The
        // overload below lets the caller choose the limit.
        return NumberUtils.getStartStr(userName, 8, "…");
    }

    public static String getShowUserName(String userName, int maxLength) {
        return NumberUtils.getStartStr(userName, maxLength, "…");
    }

    public static void setUserHeadClick(View roleBg, String userId, boolean showDialog) {
        // No listeners are set when the view is null or the id is empty.
        if (roleBg != null && !StringUtil.isEmpty(userId)) {

            roleBg.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // showDialog is captured when the listener is created, so a listener installed
                    // with false does nothing on click yet still replaces any earlier click
                    // listener. When clicked, the view's context must be a BaseActivity, or the
                    // cast throws.
                    if (showDialog) {
                        DanmuChatView.showUserInfoDlg(userId ,  (BaseActivity) roleBg.getContext());
                    }
                }
            });
            // The admin flag is checked once, at install time. If it changes later, the long-click
            // handler is neither added nor removed until this method runs again.
            if (UserUtils.isAdmin(roleBg.getContext())) {
                roleBg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Starts DD with the target user id in the "userId" extra.
                        Intent intent = new Intent(roleBg.getContext(), DD.class);
                        intent.putExtra("userId", userId);
                        roleBg.getContext().startActivity(intent);
                        // Returning false leaves the long press unconsumed, so Android can still
                        // deliver the normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    public static boolean isOfficialRole(String role) {
        // True when the role text contains "official" anywhere.
        return isSpecialRole(role, USER_ROLE_OFFICIAL);
    }

    /**
     * 用户角色是否包含
     * @param roleName
     * @return
     */
    public static boolean isSpecialRole(String originRole, String roleName) {
        // A null or empty role gives false. The test is a substring search, so "admin,official"
        // matches "official", and so does any longer word that contains it.
        return !TextUtils.isEmpty(originRole) && originRole.contains(roleName);
    }

    public static int getShowUserLevel(int userLevel, int mode) {
        // Applies the same clamp as setUserHeader without touching a view: level 8 in mode 1 gives
        // 3, while level 2 in mode 1 stays 2.
        return (mode == USER_CLOSE_HIGH_ANIM && userLevel > USER_LEVEL_HIGH) ? USER_LEVEL_HIGH : userLevel;
    }
}
