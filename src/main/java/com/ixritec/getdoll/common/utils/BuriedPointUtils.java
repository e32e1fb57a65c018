/*
 * Reports user actions to UMStatisticsHelper, either as a bare event key or as a key with a map of
 * string parameters. Most public methods are one-line wrappers that pass a fixed key, or a key
 * built from an int, to addBuriedPointCount. Events with parameters are built by getAllParams. It
 * starts from getPublicParams (online time, user level and user ID), adds the caller's pairs, and
 * hands the map to addBuriedPointCountMainSub, which logs it before sending. The doll-room events
 * add a suffix derived from the user level to the key, and all of them except
 * addUserEnterWawaRoomCount send nothing when that suffix is empty. Login stores its channel
 * through UserUtils so that the home event can read it back later.
 */
package com.ixritec.getdoll.common.utils;

import android.text.TextUtils;

import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import i.CF;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and every field is a final constant, so the class keeps no state between
 * calls; user data is read fresh through UserUtils and OnlineStaticUtils on each event.
 */
public class BuriedPointUtils {

    /**
     * Parameter keys shared by addUserClickWawa and addUserStartWawa, with the times key also used
     * by addUserEnterWawaRoomCount; addUserViewWawa writes the room-list key as the same literal
     * string instead of using this constant.
     */
    private static final String KEY_ROOM_LIST = "Yy_RoomList";
    private static final String KEY_ROOM_NAME = "Yy_WaRoomName";
    private static final String KEY_ROOM_PRICE = "Yy_RoomPrice";
    private static final String KEY_ROOM_LABEL = "Yy_WaRoomLabel";
    private static final String KEY_ROOM_TIMES = "Yy_RoomTimes";

    /**
     * Channel values callers can pass to addUserLogin; they end up as the Yy_LogonChannel
     * parameter of the login and home events, so passing LOGIN_CHANNEL_YI_YUAN_QQ reports
     * Yy_LogonChannel=LogonChanne_Q.
     */
    public static final String LOGIN_CHANNEL_YI_YUAN_ACCOUNT = "LogonChanne_Y";
    public static final String LOGIN_CHANNEL_YI_YUAN_MOBILE = "LogonChanne_M";
    public static final String LOGIN_CHANNEL_YI_YUAN_QQ = "LogonChanne_Q";
    public static final String LOGIN_CHANNEL_YI_YUAN_WECHAT = "LogonChanne_X";


    /**
     * 添加埋点统计次数
     *
     * @param key 埋点key
     */
    public static void addBuriedPointCount(String key) {
        // Sends the key as given, with no parameters and no logging; every fixed-key method in
        // this class ends here, so a mistyped key string surfaces only in the reported data, never
        // as an error.
        UMStatisticsHelper.onEvent(CF.getInstance(), key);
    }

    /**
     * 添加埋点统计次数(含有主次级)
     *
     * @param key        埋点key
     * @param hashParams 埋点次级hash
     */
    public static void addBuriedPointCountMainSub(String key, Map<String, String> hashParams) {
        // The key and the JSON form of the map are both logged before the event is sent, so the
        // exact payload can be checked in verbose logs; the map itself is passed on as received.
        Log.v("addBuriedPointCountMainSub key", key);
        Log.v("addBuriedPointCountMainSub value", CF.getInstance().getGson().toJson(hashParams));
        UMStatisticsHelper.onEvent(CF.getInstance(), key, hashParams);
    }


    /**
     * From here on, each no-argument public method reports one fixed key per call; the key string,
     * not the method name, is what gets counted.
     */
    public static void addClickGiveGiftCount() {
        addBuriedPointCount("senddall_ok");
    }

    public static void addClickOnlineService() {
        addBuriedPointCount("online_service");
    }

    public static void addClickDailyTaskCatchDoll() {
        addBuriedPointCount("task_catchdoll1");
    }

    public static void addClickDailyTaskPushCoin() {
        addBuriedPointCount("task_pushcoins");
    }

    public static void addClickDailyTaskLipstick() {
        addBuriedPointCount("task_lipstick");
    }

    public static void addClickIndexDoll() {
        addBuriedPointCount("index_doll");
    }

    public static void addClickIndexDollAct() {
        addBuriedPointCount("index_doll_act");
    }

    public static void addClickIndexDollBanner() {
        addBuriedPointCount("index_doll_banner");
    }

    public static void addClickIndexDollGame() {
        addBuriedPointCount("index_doll_game");
    }

    public static void addClickIndexDollRankList() {
        addBuriedPointCount("index_doll_ranklist");
    }

    public static void addClickIndexPushCoin() {
        addBuriedPointCount("index_pushcoin");
    }

    public static void addClickIndexPushCoinAct() {
        addBuriedPointCount("index_pushcoin_act");
    }

    public static void addClickIndexPushCoinBanner() {
        addBuriedPointCount("index_pushcoin_banner");
    }

    public static void addClickIndexPushCoinGame() {
        addBuriedPointCount("index_pushcoin_game");
    }

    public static void addClickIndexPushCoinRankList() {
        addBuriedPointCount("index_pushcoin_ranklist");
    }

    public static void addClickIndexGashapon() {
        addBuriedPointCount("index_gashapon");
    }

    public static void addClickIndexGashaponAct() {
        addBuriedPointCount("index_gashapon_act");
    }

    public static void addClickIndexGashaponBanner() {
        addBuriedPointCount("index_gashapon_banner");
    }

    public static void addClickIndexGashaponGame() {
        addBuriedPointCount("index_gashapon_game");
    }

    public static void addClickIndexGashaponRankList() {
        addBuriedPointCount("index_gashapon_ranklist");
    }

    public static void addClickIndexLipstick() {
        addBuriedPointCount("index_lipstick");
    }

    public static void addClickIndexLipstickAct() {
        addBuriedPointCount("index_lipstick_act");
    }

    public static void addClickIndexLipstickBanner() {
        addBuriedPointCount("index_lipstick_banner");
    }

    public static void addClickIndexSport() {
        addBuriedPointCount("index_sport");
    }

    public static void addClickIndexSportAct() {
        addBuriedPointCount("index_sport_act");
    }

    public static void addClickIndexSportBanner() {
        addBuriedPointCount("index_sport_banner");
    }

    public static void addClickIndexBarrage() {
        addBuriedPointCount("index_barrage");
    }

    public static void addClickCommunityReward() {
        addBuriedPointCount("community_reward");
    }

    public static void addClickRoomRocker() {
        addBuriedPointCount("room_rocker");
    }

    /**
     * 个人中心点击帐户注销
     */
    public static void logoff_setting() {
        addBuriedPointCount("logoff_setting");
    }

    /**
     * 个人中心点击阅读并同意隐私政策
     */
    public static void privacy_setting() {
        addBuriedPointCount("privacy_setting");
    }

    /**
     * 个人中心点击黑名单设置
     */
    public static void blacklist_setting() {
        addBuriedPointCount("blacklist_setting");
    }

    /**
     * 个人中心点击拒绝陌生人消息
     */
    public static void refusestrangermessage_setting() {
        addBuriedPointCount("refusestrangermessage_setting");
    }

    /**
     * 个人中心点击设置
     */
    public static void setting_user() {
        addBuriedPointCount("setting_user");
    }

    /**
     * 个人中心点击消息
     */
    public static void message_user() {
        addBuriedPointCount("message_user");
    }

    /**
     * 个人中心点击认证
     */
    public static void certification_user() {
        addBuriedPointCount("certification_user");
    }

    /**
     * 邀请接口分享弹框点击取消
     */
    public static void cancel_share_invitation() {
        addBuriedPointCount("cancel_share_invitation");
    }

    /**
     * 邀请接口分享弹框点击qq空间
     */
    public static void qqzone_share_invitation() {
        addBuriedPointCount("qqzone_share_invitation");
    }

    /**
     * 邀请接口分享弹框点击qq
     */
    public static void qq_share_invitation() {
        addBuriedPointCount("qq_share_invitation");
    }

    /**
     * 个人中心点击允许陌生人关注
     */
    public static void allowstrangerfollow_setting() {
        addBuriedPointCount("allowstrangerfollow_setting");
    }

    /**
     * 个人中心点击声音开关
     */
    public static void soundswitch_setting() {
        addBuriedPointCount("soundswitch_setting");
    }

    /**
     * 个人中心点击背景音乐开关
     */
    public static void bgmswitch_setting() {
        addBuriedPointCount("bgmswitch_setting");
    }

    /**
     * 个人中心点击邀请
     */
    public static void invitation_user() {
        addBuriedPointCount("invitation_user");
    }

    /**
     * 邀请接口点击填写邀请码
     */
    public static void fill_invitation() {
        addBuriedPointCount("fill_invitation");
    }

    /**
     * 邀请接口提交填写邀请码
     */
    public static void submit_fill_invitation() {
        addBuriedPointCount("submit_fill_invitation");
    }

    /**
     * 邀请接口点击分享
     */

    public static void share_invitation() {
        addBuriedPointCount("share_invitation");
    }

    /**
     * 邀请接口取消填写邀请码
     */
    public static void cancel_fill_invitation() {
        addBuriedPointCount("cancel_fill_invitation");
    }

    /**
     * 邀请接口分享弹框点击微信
     */
    public static void wechat_share_invitation() {
        addBuriedPointCount("wechat_share_invitation");
    }

    /**
     * 邀请接口分享弹框点击微信朋友圈
     */
    public static void wechatcircle_share_invitation() {
        addBuriedPointCount("wechatcircle_share_invitation");
    }

    /**
     * 个人中心点击收货地址
     */
    public static void address_user() {
        addBuriedPointCount("address_user");
    }

    /**
     * 收货地址添加申请
     */
    public static void addaddress_apply() {
        addBuriedPointCount("addaddress_apply");
    }

    /**
     * 收货地址修改申请
     */
    public static void reviseaddress_apply() {
        addBuriedPointCount("reviseaddress_apply");
    }

    /**
     * 个人中心点击娃娃兑换记录
     */
    public static void record_user() {
        addBuriedPointCount("record_user");
    }

    /**
     * 个人中心点击我的卡包
     */
    public static void mycard_user() {
        addBuriedPointCount("mycard_user");
    }

    /**
     * 个人中心点击“帮助粉丝获取推币和扭蛋证”
     */
    public static void helpfans_user() {
        addBuriedPointCount("helpfans_user");
    }

    /**
     * 卡片点击个人中心扭蛋应援卡
     */
    public static void gashaponcoupon_user() {
        addBuriedPointCount("gashaponcoupon_user");
    }

    /**
     * 个人中心点击充值
     */
    public static void recharge_user() {
        addBuriedPointCount("recharge_user");
    }

    /**
     * 个人中心点击娃娃兑换
     */
    public static void mydoll_user() {
        addBuriedPointCount("mydoll_user");
    }

    /**
     * 我的娃娃点击待兑换
     */
    public static void deposit_mydoll() {
        addBuriedPointCount("deposit_mydoll");
    }

    /**
     * 直接兑换列表申请兑换点击
     */
    public static void todeliver_mydoll() {
        addBuriedPointCount("todeliver_mydoll");
    }

    /**
     * 我的娃娃点击待发货
     */
    public static void delivered_mydoll() {
        addBuriedPointCount("delivered_mydoll");
    }

    /**
     * 填写物流信息点击
     */
    public static void sendout_mydoll() {
        addBuriedPointCount("sendout_mydoll");
    }

    /**
     * 个人中心点击已兑换
     */
    public static void exchanged_mydoll() {
        addBuriedPointCount("exchanged_mydoll");
    }

    /**
     * table点击VIP
     */
    public static void vip_user() {
        addBuriedPointCount("vip_user");
    }

    /**
     * VIP中点击特权中心
     */
    public static void tab1_vip() {
        addBuriedPointCount("tab1_vip");
    }

    /**
     * VIP中点击任务中心
     */
    public static void tab2_vip() {
        addBuriedPointCount("tab2_vip");
    }

    /**
     * VIP中点击通知中心
     */
    public static void tab3_vip() {
        addBuriedPointCount("tab3_vip");
    }

    /**
     * VIP中点击荣耀中心
     */
    public static void tab4_vip() {
        addBuriedPointCount("tab4_vip");
    }

    /**
     * 忘记娃娃兑换申请列表申请兑换的个人信息完善中个人信息填写点击
     */
    public static void personal_information() {
        addBuriedPointCount("personal_information");
    }

    /**
     * 忘记娃娃兑换申请列表申请兑换点击
     */
    public static void exchange_mydoll() {
        addBuriedPointCount("exchange_mydoll");
    }

    /**
     * 花费获得点击待兑换
     */
    public static void Pending_redemption() {
        addBuriedPointCount("Pending_redemption");
    }

    /**
     * 点击兑换的订单详情页中填写物流信息
     */
    public static void order_details() {
        addBuriedPointCount("order_details");
    }

    /**
     * 点击兑换中的活力星
     */
    public static void vitality_detail() {
        addBuriedPointCount("vitality_detail");
    }

    /**
     * 点击商场充值的更多卡包
     */
    public static void more_mall() {
        addBuriedPointCount("more_mall");
    }

    /**
     * 点击商场卡包中的大布偶卡
     */
    public static void bigboll_mall() {
        addBuriedPointCount("bigboll_mall");
    }

    /**
     * 点击商场卡包中的零食卡
     */
    public static void food_mall() {
        addBuriedPointCount("food_mall");
    }

    /**
     * 点击商场卡包中的生活用品卡
     */
    public static void creative_life_mall() {
        addBuriedPointCount("creative_life_mall");
    }

    /**
     * 点击商场卡包中的化妆卡
     */
    public static void makeup_mall() {
        addBuriedPointCount("makeup_mall");
    }

    /**
     * 点击商场卡包中的潮玩卡
     */
    public static void mycardpackage_mall() {
        addBuriedPointCount("mycardpackage_mall");
    }

    /**
     * 点击商场卡包中的玩具卡
     */
    public static void Baby_toys_mall() {
        // The key differs from the method name: it is Babytoys_mall, with no underscore after
        // Baby.
        addBuriedPointCount("Babytoys_mall");
    }

    /**
     * 点击充值模块中的banner卡片
     */
    public static void index_mall_banner() {
        addBuriedPointCount("index_mall_banner");
    }

    /**
     * 点击个人中心动态
     */
    public static void user_community() {
        addBuriedPointCount("user_community");
    }

    /**
     * 点击个人中心点赞
     */
    public static void like_community() {
        addBuriedPointCount("like_community");
    }

    /**
     * 点击发布话题
     */
    public static void publish_topic_community() {
        addBuriedPointCount("publish_topic_community");
    }

    /**
     * 点击发布动态
     */
    public static void publish_community() {
        addBuriedPointCount("publish_community");
    }

    /**
     * 点击社区页面中的获奖动态推荐
     */
    public static void recommend_community() {
        addBuriedPointCount("recommend_community");
    }

    /**
     * 点击社区页面中的获奖动态最新
     */
    public static void newest_community() {
        addBuriedPointCount("newest_community");
    }

    /**
     * 点击社区页面中的获奖动态关注
     */
    public static void attention_community() {
        addBuriedPointCount("attention_community");
    }

    /**
     * 点击社区页面中的获奖动态公告
     */
    public static void announcement_community() {
        addBuriedPointCount("announcement_community");
    }

    /**
     * 社区页面中点击任务获得更多印象
     */
    public static void task() {
        addBuriedPointCount("task");
    }

    /**
     * 社区页面中点击消息
     */
    public static void community_message() {
        addBuriedPointCount("community_message");
    }

    /**
     * 点击礼物榜（包括日榜月榜周榜）
     */
    public static void community_ranklist_gift() {
        addBuriedPointCount("community_ranklist_gift");
    }

    /**
     * 点击魅力值榜
     */
    public static void community_ranklist_charm() {
        addBuriedPointCount("community_ranklist_charm");
    }

    /**
     * 点击获奖榜
     */
    public static void community_ranklist_winner() {
        addBuriedPointCount("community_ranklist_winner");
    }

    /**
     * 点击推币榜
     */
    public static void community_ranklist_pushcions() {
        addBuriedPointCount("community_ranklist_pushcions");
    }

    /**
     * 点击趣味榜中的幸运女神
     */
    public static void community_ranklist_luck() {
        addBuriedPointCount("community_ranklist_luck");
    }

    /**
     * 点击粉丝榜
     */
    public static void community_ranklist_recharge() {
        addBuriedPointCount("community_ranklist_recharge");
    }

    /**
     * 点击社区第num条banner
     */
    public static void index_community_banner_(int num) {
        // The int is appended as it is: num 3 reports index_community_banner_3, and a negative num
        // such as -1 gives index_community_banner_-1.
        addBuriedPointCount("index_community_banner_" + num);
    }

    /**
     * 扭蛋充值
     */
    public static void gashapon_recharge_(int num) {
        // Same pattern: num 6 reports gashapon_recharge_6, a separate key from the one sent by the
        // no-argument gashapon_recharge further down.
        addBuriedPointCount("gashapon_recharge_" + num);
    }

    /**
     * 扭蛋微信充值
     */
    public static void gashapon_recharge_wechat() {
        addBuriedPointCount("gashapon_recharge_wechat");
    }

    /**
     * 扭蛋支付宝充值
     */
    public static void gashapon_recharge_alipay() {
        addBuriedPointCount("gashapon_recharge_alipay");
    }

    /**
     * 扭蛋房间充值
     */
    public static void gashapon_room_recharge() {
        addBuriedPointCount("gashapon_room_recharge");
    }

    /**
     * 礼包详情充值
     */
    public static void gashapon_recharge() {
        addBuriedPointCount("gashapon_recharge");
    }

    /**
     * 首冲
     */
    public static void recharge_first_charge() {
        addBuriedPointCount("recharge_first_charge");
    }

    /**
     * 周卡充值
     */
    public static void recharge_week() {
        addBuriedPointCount("recharge_week");
    }

    /**
     * 月卡充值
     */
    public static void recharge_monthly_card() {
        addBuriedPointCount("recharge_monthly_card");
    }

    /**
     * position充值
     */
    public static void position_recharge(int num) {
        // Here the number comes first: num 2 reports 2_recharge, so these keys share a suffix with
        // each other rather than the recharge_ prefix used by the methods around them.
        addBuriedPointCount(num + "_recharge");
    }

    /**
     * 微信充值
     */
    public static void wechat_recharge() {
        addBuriedPointCount("wechat_recharge");
    }

    /**
     * 支付宝充值
     */
    public static void alipay_recharge() {
        addBuriedPointCount("alipay_recharge");
    }

    /**
     * 确认充值
     */
    public static void confirm_recharge() {
        addBuriedPointCount("confirm_recharge");
    }

    /**
     * 房间充值
     */
    public static void recharge_room() {
        addBuriedPointCount("recharge_room");
    }

    /**
     * 充值中推币充值
     */
    public static void recharge_pushcoins() {
        addBuriedPointCount("recharge_pushcoins");
    }

    /**
     * 首页区域充值
     */
    public static void recharge_index() {
        addBuriedPointCount("recharge_index");
    }

    /**
     * 娃娃榜
     */
    public static void tab1_ranking() {
        addBuriedPointCount("tab1_ranking");
    }

    /**
     * 推币榜
     */
    public static void index_pushcoin_ranklist() {
        // This is the same key string that addClickIndexPushCoinRankList sends, so calls to either
        // method add to one counter.
        addBuriedPointCount("index_pushcoin_ranklist");
    }

    /**
     * 幸运公主
     */
    public static void index_luck_ranklist() {
        addBuriedPointCount("index_luck_ranklist");
    }

    /**
     * 排行榜第二个tab
     */
    public static void tab2_ranking() {
        addBuriedPointCount("tab2_ranking");
    }

    /**
     * 充值榜
     */
    public static void charge_ranking() {
        addBuriedPointCount("charge_ranking");
    }

    public static void lipstick_quit() {
        addBuriedPointCount("lipstick_quit");
    }

    public static void gashapon_quit() {
        addBuriedPointCount("gashapon_quit");
    }

    public static void gashapon_comment() {
        addBuriedPointCount("gashapon_comment");
    }

    public static void gashapon_commodity_details() {
        addBuriedPointCount("gashapon_commodity_details");
    }

    public static void gashapon_records() {
        addBuriedPointCount("gashapon_records");
    }

    public static void gashapon_rule() {
        addBuriedPointCount("gashapon_rule");
    }

    public static void gashapon_details() {
        addBuriedPointCount("gashapon_details");
    }

    public static void gashapon_once() {
        addBuriedPointCount("gashapon_once");
    }

    public static void gashapon_tentimes() {
        addBuriedPointCount("gashapon_tentimes");
    }

    public static void gashapon_accept() {
        addBuriedPointCount("gashapon_accept");
    }

    /**
     * 推币点击出币
     */
    public static void pushcoins_wnd_video_new() {
        addBuriedPointCount("pushcoins_wnd_video_new");
    }

    /**
     * 推币点击确定
     */
    public static void pushcoins_wnd_ok_new() {
        addBuriedPointCount("pushcoins_wnd_ok_new");
    }

    /**
     * 开通会员确认充值
     */
    public static void member_recharge() {
        addBuriedPointCount("member_recharge");
    }

    /**
     * 对应电子卡卷的位置点击兑换
     */
    public static void recharge_memberh5() {
        addBuriedPointCount("recharge_memberh5");
    }

    /**
     * 房间变身按钮
     */
    public static void index_magic() {
        addBuriedPointCount("index_magic");
    }

    /**
     * 变身启动
     */
    public static void magic_start() {
        addBuriedPointCount("magic_start");
    }

    /**
     * 弹框想检测
     */
    public static void magic_button_xj() {
        addBuriedPointCount("magic_button_xj");
    }

    /**
     * 弹框去测试
     */
    public static void magic_button_tc() {
        addBuriedPointCount("magic_button_tc");
    }

    /**
     * Builds the three parameters attached to every parameterised event; both getAllParams
     * overloads and addUserStart start from this map.
     */
    private static Map<String, String> getPublicParams() {
        Map<String, String> map = new HashMap<>();
        CF cf = CF.getInstance();

        // Online duration is read on every call and prefixed, so a duration of 120 becomes
        // UserTime_120; the unit is whatever OnlineStaticUtils returns.
        map.put("Yy_UserTime", getUserTimeValue(String.valueOf(OnlineStaticUtils.getOnlineDuration())));
        if (UserUtils.hasLogin(cf)) {
            // For a logged-in user with level 3 and uid 1001, this gives Yy_UserLevel=UserLevel_3
            // and Yy_UserID=1001.
            map.put("Yy_UserLevel", getUserLevelValue(String.valueOf(UserUtils.getUserLevel(cf))));
            map.put("Yy_UserID", String.valueOf(UserUtils.getUserUid(cf)));
        } else {
            //未登录状态用户等级与用户ID均记为0
            map.put("Yy_UserLevel", getUserLevelValue("0"));
            map.put("Yy_UserID", "0");
        }
        // A new HashMap is built on each call, so getAllParams can add entries to it without
        // affecting any other event's parameters.
        return map;
    }

    private static Map<String, String> getAllParams(String key, String value) {
        // Single-pair form: each string is wrapped in a one-element array, so the length check in
        // the overload below always passes for this path.
        return getAllParams(getArrays(key), getArrays(value));
    }

    private static Map<String, String> getAllParams(String[] key, String[] value) {
        // Keys and values are matched by index. A length mismatch throws a RuntimeException before
        // any map is returned, so the calling method never reaches addBuriedPointCountMainSub and
        // no partial event is sent.
        if (key.length != value.length) {
            throw new RuntimeException("参数与值不匹配");
        } else {
            // Caller pairs are put after the public parameters, so a caller key equal to
            // Yy_UserTime, Yy_UserLevel or Yy_UserID would replace that public value.
            Map<String, String> map = getPublicParams();
            for (int i = 0, length = key.length; i < length; i++) {
                // Pairs with a null or empty key or value are dropped rather than sent blank;
                // getAllParams("Yy_LogonChannel", null) returns just the three public entries.
                if (!TextUtils.isEmpty(key[i]) && !TextUtils.isEmpty(value[i])) {
                    map.put(key[i], value[i]);
                }
            }
            return map;
        }
    }

    /**
     * 应用启动
     */
    public static void addUserStart() {
        // The start event carries only the public parameters, with no caller pairs.
        addBuriedPointCountMainSub("Yy_Start", getPublicParams());
        // The AFStatisticsHelper side is handled separately from the UMStatisticsHelper event
        // above: its map data is cleared first, then a single activation event is recorded.
        AFStatisticsHelper.clearMapData();
        AFStatisticsHelper.onEvent("AFKey_Event_Activation");
    }

    /**
     * 登录成功
     */
    public static void addUserLogin(String loginPlatform) {
        // The platform is saved before the event is built, and addUserHome later reads it back
        // from UserUtils. The home event therefore reflects the most recent login, and if the
        // stored value is null or empty, getAllParams leaves the channel out of the map.
        UserUtils.setUserLoginPlatform(CF.getInstance(), loginPlatform);
        addBuriedPointCountMainSub("Yy_Logon", getAllParams("Yy_LogonChannel", loginPlatform));
    }

    /**
     * 首页被访问
     */
    public static void addUserHome() {
        addBuriedPointCountMainSub("Yy_Home", getAllParams("Yy_LogonChannel", UserUtils.getUserLoginPlatform(CF.getInstance())));
    }

    /**
     * 获取娃娃后缀标示
     */
    private static String getUserLevelWawaAppend() {
        CF cf = CF.getInstance();
        int level = UserUtils.getUserLevel(cf);
        // Levels above 1 give an empty suffix, which every doll-room method except
        // addUserEnterWawaRoomCount treats as "do not report". Level 1 gives "1", and 0 or any
        // negative level gives "0".
        if (level > 1) {
            return "";
        } else if (level == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 娃娃列表被浏览
     */
    public static void addUserViewWawa(String roomIdList) {
        // The suffix is computed once for this check and again when the key is built, reading the
        // level twice. For example, a level-1 user sends Yy_WaRoomView1 with Yy_RoomList set to
        // roomIdList.
        if (TextUtils.isEmpty(getUserLevelWawaAppend())) {
            return;
        }
        addBuriedPointCountMainSub("Yy_WaRoomView" + getUserLevelWawaAppend(), getAllParams("Yy_RoomList", roomIdList));
    }

    /**
     * 添加前缀-房间价格
     */
    private static String getRoomPriceValue(String value) {
        // The prefix helpers below concatenate without a null check, so a null value becomes a
        // string such as RoomPrice_null. That string is not empty, so getAllParams keeps it.
        return "RoomPrice_" + value;
    }

    /**
     * 添加前缀-房间次数
     */
    private static String getRoomTimersValue(String value) {
        return "RoomTimes_" + value;
    }

    /**
     * 添加前缀-用户等级
     */
    private static String getUserLevelValue(String value) {
        return "UserLevel_" + value;
    }

    /**
     * 添加前缀-房间类型
     */
    private static String getRoomSceneValue(String value) {
        return "RoomScene_" + value;
    }

    /**
     * 添加前缀-房间清晰度
     */
    private static String getRoomQuaValue(String value) {
        return "RoomQua_" + value;
    }

    /**
     * 添加前缀-连接网络
     */
    private static String getUserNetValue(String value) {
        return "UserNet_" + value;
    }

    /**
     * 添加前缀-zego网络质量
     */
    private static String getZegoNetValue(String value) {
        return "ZegoNet_" + value;
    }

    /**
     * 添加前缀-在线时长
     */
    private static String getUserTimeValue(String value) {
        return "UserTime_" + value;
    }

    /**
     * 娃娃详情被浏览
     */
    public static void addUserClickWawa(String roomIdListClick, String roomNameClick, String roomPriceClick, String roomTypeClick) {
        if (TextUtils.isEmpty(getUserLevelWawaAppend())) {
            return;
        }
        // Keys and values line up by position: a price of "25" becomes Yy_RoomPrice=RoomPrice_25,
        // while a null or empty roomNameClick just leaves Yy_WaRoomName out of the map.
        Map map = getAllParams(getArrays(KEY_ROOM_LIST, KEY_ROOM_NAME, KEY_ROOM_PRICE, KEY_ROOM_LABEL),
                getArrays(roomIdListClick, roomNameClick, getRoomPriceValue(roomPriceClick), roomTypeClick));
        // Level 0 sends Yy_WaRoomClick0 and level 1 sends Yy_WaRoomClick1; higher levels returned
        // early above.
        addBuriedPointCountMainSub("Yy_WaRoomClick" + getUserLevelWawaAppend(), map);
    }

    /**
     * 娃娃游戏启动
     */
    public static void addUserStartWawa(String roomIdList, String roomName, String roomPrice, String roomType, String numberClick) {
        if (TextUtils.isEmpty(getUserLevelWawaAppend())) {
            return;
        }
        // Five keys against five values, so numberClick "3" becomes Yy_RoomTimes=RoomTimes_3;
        // adding a key here without a matching value makes getAllParams throw.
        Map map = getAllParams(getArrays(KEY_ROOM_LIST, KEY_ROOM_NAME, KEY_ROOM_PRICE, KEY_ROOM_LABEL, KEY_ROOM_TIMES),
                getArrays(roomIdList, roomName, getRoomPriceValue(roomPrice), roomType, getRoomTimersValue(numberClick)));
        // Uses the same event key as addUserEnterWawaRoomCount, so for level 0 or 1 both methods
        // report under Yy_WaStart0 or Yy_WaStart1.
        addBuriedPointCountMainSub("Yy_WaStart" + getUserLevelWawaAppend(), map);
    }

    /**
     * 房间次数
     */
    public static void addUserEnterWawaRoomCount(String roomIdList) {
        // This method has no suffix check, so for a level above 1 the key is plain Yy_WaStart. The
        // roomIdList argument is sent under Yy_RoomTimes with the RoomTimes_ prefix.
        Map map = getAllParams(KEY_ROOM_TIMES, getRoomTimersValue(roomIdList));
        addBuriedPointCountMainSub("Yy_WaStart" + getUserLevelWawaAppend(), map);
    }

    /**
     * 娃娃游戏结束
     * "Yy_RoomScene"	//房间类型
     * "Yy_RoomQua" //房间清晰度
     * "Yy_UserNetWay"	//连接网络
     * "Yy_UserNet"	//视频质量评估
     * "Yy_ZegoNet"	//ZEGO网络质量
     * "Yy_WaRoomResult" //操作结果
     */
    public static void addUserEndWawaGame(String roomType, String videoQuality, String connectNet, String videoEval, String netEval, String wawaResult) {
        if (TextUtils.isEmpty(getUserLevelWawaAppend())) {
            return;
        }
        // connectNet and wawaResult are sent as given, while the other four values get prefixes;
        // for example, roomType "2" becomes RoomScene_2 and netEval "1" becomes ZegoNet_1.
        Map map = getAllParams(getArrays("Yy_RoomScene", "Yy_RoomQua", "Yy_UserNetWay", "Yy_UserNet", "Yy_ZegoNet", "Yy_WaRoomResult"),
                getArrays(getRoomSceneValue(roomType), getRoomQuaValue(videoQuality), connectNet, getUserNetValue(videoEval), getZegoNetValue(netEval), wawaResult));
        // The literal already ends in 0 and the suffix follows it, so level 0 sends
        // Yy_WaStartOperation00 and level 1 sends Yy_WaStartOperation01.
        addBuriedPointCountMainSub("Yy_WaStartOperation0" + getUserLevelWawaAppend(), map);
    }

    /**
     * 动态点赞
     */
    public static void updating_likes() {
        // Most community actions from here send two keys per call, an updating_ key plus a second
        // key, so one tap is counted under both names; updating_forward and updating_topic send
        // only their own key.
        addBuriedPointCount("updating_likes");
        addBuriedPointCount("prizeforum_like");
    }

    /**
     * 动态取消点赞
     */
    public static void updating_likescancel() {
        addBuriedPointCount("updating_likescancel");
        addBuriedPointCount("prizeforum_likecancel");
    }

    /**
     * 动态删除
     */
    public static void updating_delete() {
        addBuriedPointCount("updating_delete");
        addBuriedPointCount("prizeforum_delete");
    }

    /**
     * 动态分享
     */
    public static void updating_share() {
        addBuriedPointCount("updating_share");
        addBuriedPointCount("prizeforum_newshow");
    }

    /**
     * 动态评论
     */

    public static void updating_comment() {
        addBuriedPointCount("updating_comment");
        addBuriedPointCount("prizeforum_combutton");
    }

    /**
     * 动态取消评论
     */
    public static void updating_commentcancel() {
        addBuriedPointCount("updating_commentcancel");
        // The second key here is comment_delete rather than a prizeforum_ key.
        addBuriedPointCount("comment_delete");
    }

    /**
     * 动态图片
     */
    public static void updating_picture() {
        addBuriedPointCount("updating_picture");
        addBuriedPointCount("prizeforum_picture");
    }

    /**
     * 动态转发
     */
    public static void updating_forward() {
        addBuriedPointCount("updating_forward");
    }

    /**
     * 动态话题
     */
    public static void updating_topic() {
        addBuriedPointCount("updating_topic");
    }

    /**
     * 点击获奖动态中的关注
     */
    public static void view_moments_list_focus() {
        addBuriedPointCount("view_moments_list_focus");
    }

    /**
     * 点击社区进入获奖动态
     */
    public static void prizeforum() {
        addBuriedPointCount("prizeforum");
    }

    /**
     * 动态banner
     */
    public static void prizeforum_banner() {
        addBuriedPointCount("prizeforum_banner");
    }

    /**
     * 动态详情
     */
    public static void updating_details() {
        addBuriedPointCount("updating_details");
        // The detail view counts under both updating_details and prizeforum_details;
        // prizeforum_comment and the methods after it send one key each.
        addBuriedPointCount("prizeforum_details");
    }

    /**
     * 动态详情评论
     */
    public static void prizeforum_comment() {
        addBuriedPointCount("prizeforum_comment");
    }

    /**
     * 动态详情发送评论
     */
    public static void prizeforum_comment_send() {
        addBuriedPointCount("prizeforum_comment_send");
    }

    /**
     * 动态详情显示更多
     */
    public static void prizeforum_showmore() {
        addBuriedPointCount("prizeforum_showmore");
    }

    /**
     * 动态详情 新入口
     */
    public static void new_post() {
        addBuriedPointCount("new_post");
    }

    /**
     * 评论发送
     */
    public static void comment_send() {
        addBuriedPointCount("comment_send");
    }

    /**
     * 评论回复发送
     */
    public static void commenthf_send() {
        addBuriedPointCount("commenthf_send");
    }

    /**
     * 评论三点
     */
    public static void comment_more() {
        addBuriedPointCount("comment_more");
    }

    /**
     * 点击互动消息
     */
    public static void messages_interactive() {
        addBuriedPointCount("messages_interactive");
    }

    /**
     * 点击消息界面点赞
     */
    public static void interactive_message_like() {
        addBuriedPointCount("interactive_message_like");
    }

    /**
     * 点击消息界面评论
     */
    public static void interactive_message_comment() {
        addBuriedPointCount("interactive_message_comment");
    }

    /**
     * 点击消息界面回复
     */
    public static void interactive_message_hf() {
        addBuriedPointCount("interactive_message_hf");
    }

    /**
     * 发布界面 邀请
     */
    public static void invite() {
        addBuriedPointCount("invite");
    }

    /**
     * 故名思义：邀请接口埋点
     */
    public static void invite_invite() {
        addBuriedPointCount("invite_invite");
    }

    /**
     * 故名思义：邀请接口埋点
     */
    public static void invite_bind() {
        addBuriedPointCount("invite_bind");
    }

    /**
     * 故名思义：profile
     */
    public static void profile() {
        addBuriedPointCount("profile");
    }

    /**
     * Varargs helper: Java builds the array from the arguments, so getArrays("a", "b") returns a
     * two-element array that getAllParams matches by index against the value array.
     */
    private static String[] getArrays(String... params) {
        return params;
    }

}
