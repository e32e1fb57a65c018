/*
 * Wraps the app's user-related server calls: login, profile sync, sign-in, tasks, mail codes,
 * message checks and a few reports. Each method builds a parameter map, either by hand or through
 * the ApiConfig helpers, and sends it through HttpFactory.getHttpApi() composed with
 * SchedulersCompat io schedulers. It then either hands the reply to the caller's subscriber or
 * parses it itself. The login paths all end in loginSuccess, which stores the account and
 * first-run flags. getUserInfo copies the profile into UserUtils and SPUtil storage, posts
 * EventBus events for review-state, recharge and level changes, and fills the marquee settings
 * through fillSystemNotice.
 */
package com.ixritec.getdoll.modular.user.api;

import a.SystemNoticeView;
import a.ToastUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.BuglyUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.comm.AppStartDownloadUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.LoginEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.home.event.OnInApplyChangeEvent;
import com.ixritec.getdoll.modular.home.event.RechargeAmountChangeEvent;
import com.ixritec.getdoll.modular.home.event.VIPLevelChangeEvent;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.bean.UserLoadInfoBean;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserAgentUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.GTHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import i.CF;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import k.BanPage;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import q.LanguagePresenter;

import rx.Subscriber;
import rx.Subscription;

public class UserServerAPI {
    private static final String TAG = "UserServerAPI";
    /**
     * Values for the codeType parameter of getEmailCode, emailUpsert and mailVerifyCode; they are
     * sent as strings, not ints.
     */
    public static final String EMAIL_CODE_REGISTER = "0";
    public static final String EMAIL_CODE_CHANGE = "1";

    /**
     * Sends the password as given and passes the hand-built map straight to userLoginYiyuan,
     * without ApiConfig.getParamMap. A successful reply goes to loginSuccess. Both failure paths
     * run the base handling first and then call callBack.onFailed, and callBack may be null here.
     */
    public static void yiyuanLogin(final Context context, String mail,  String secret, final LoginCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", mail);
        params.put("device", "1");
        params.put("version", UserAgentUtils.getAppVersionName(context));
        params.put("deviceInformation", UserAgentUtils.getDeviceInfo(context));
        params.put("market", UserAgentUtils.getMarketId(context));
        params.put("password", secret);
        // cid and idfa are optional: an empty value leaves the key out of the request rather than
        // sending an empty string.
        String cid = GTHelper.getCid(context);
        if (!StringUtil.isEmpty(cid)) {
            params.put("cid", cid);
        }
        String uniqueId = UserAgentUtils.getUniqueId(context);
        if (!StringUtil.isEmpty(uniqueId)) {
            params.put("idfa", uniqueId);
        }
        HttpFactory.getHttpApi()
                .userLoginYiyuan(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String jsonResponstStr) {
                        loginSuccess(context, jsonResponstStr, callBack);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                });
    }

    /**
     * Overload for logins without a password; it passes null, so the password key is left out of
     * the request.
     */
    public static Subscription login(Context context, int authSource, String authorizationId, String nickName, String accessToken,
                                     String iconUri, final LoginCallBack callBack) {
        return login(context, authSource, authorizationId, nickName, accessToken, iconUri, null, callBack);
    }
    // 登录服
    public static Subscription login(final Context context, int authSource, String openid, String nickName,
                                String accessToken, String iconUri, String password,
                                final LoginCallBack callBack) {
        // LinkedHashMap keeps the keys in insertion order. authorizationId and authSource are
        // always sent, while cid, nickName, avatarUrl, accessToken and password are added only
        // when non-empty.
        Map<String, String> params = new LinkedHashMap<>();
        String cid = GTHelper.getCid(context);
        if (!StringUtil.isEmpty(cid)) {
            params.put("cid", cid);
        }
        params.put("authorizationId", openid);
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(iconUri)) {
            params.put("avatarUrl", iconUri);
        }
        params.put("authSource", String.valueOf(authSource));
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        // The map returned by ApiConfig.getParamMap is what gets sent, not params itself.
        Map<String, String> param = ApiConfig.getParamMap(context, params);
        // Unlike yiyuanLogin, the failure handlers call callBack without a null check, so callers
        // of both overloads must pass a callback.
        BaseSubscriber baseSubscriber = new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String jsonResponstStr) {
                loginSuccess(context, jsonResponstStr, callBack);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                callBack.onFailed();
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                callBack.onFailed();
            }

        };
        // The Subscription is returned so the caller can unsubscribe an in-flight login.
        return HttpFactory.getHttpApi()
                .login(param)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(baseSubscriber);
    }

    /**
     * Shared success path of yiyuanLogin and both login overloads. It parses the reply, records
     * the uid with BuglyUtils, stores the account and its flags, and logs a statistics event. Only
     * after all of that does it pass the raw JSON string to callBack, which may be null.
     */
    public static void loginSuccess(Context context, String jsonResponstStr, final LoginCallBack callBack) {

        // entity.data is read without checks from here on, so the reply must contain a data
        // object.
        LoginEntity entity = new Gson().fromJson(jsonResponstStr, LoginEntity.class);
        BuglyUtils.setUserID(entity.data.uid);
        UserUtils.saveUserInfo(context, entity);
        // 同步游戏播放器中的登录状态
        UserUtils.setLogin(context, true);
        UserUtils.setFirstLoginAmount(context, entity.data.amount);

        // Runs only when the server reports a login language and the device locale has a country.
        // For locale en_US the local tag becomes "en-US", and if the server holds "zh-CN" the
        // local tag is saved through LanguagePresenter. A locale with no country, such as plain
        // "en", saves nothing.
        if (!TextUtils.isEmpty(entity.data.loginLanguage)) {
            Locale locale = LanguageUtils.getLanguage(CF.getInstance());
            String localLanguage = "";
            if (!TextUtils.isEmpty(locale.getCountry())) {
                localLanguage = locale.getLanguage() + "-" + locale.getCountry();
                if (!TextUtils.equals(localLanguage, entity.data.loginLanguage)) {
                    new LanguagePresenter().saveLanguage(localLanguage);
                }
            }
        }

        //同设备登录
        UserUtils.setIsSameDeviceNewAccount(context, entity.data.newPeople == 1);
        // isNew == 1 sets five first-run flags at once; any other value, 0 included, clears all of
        // them.
        UserUtils.setFirstLogin(context, entity.data.isNew == 1);
        UserUtils.setNewRewardDlg(context, entity.data.isNew == 1);
        UserUtils.setMsgCenterNotice(context, entity.data.isNew == 1);
        UserUtils.setPushCoinGuideShow(context, entity.data.isNew == 1);
        NewUserFlowUtils.setInNewUserFlow(entity.data.isNew == 1);
        AFStatisticsHelper.clearMapData();
        // Each login logs exactly one pair of events: a new account logs the register event to
        // both statistics helpers, and a returning account logs the login event instead.
        if (entity.data.isNew == 1) {
            UMStatisticsHelper.onEvent(context, "__register");
            AFStatisticsHelper.onEvent("AFKey_Event_Register");
        } else {
            UMStatisticsHelper.onEvent(context, "__login");
            AFStatisticsHelper.onEvent("AFKey_Event_Login");
        }
        if (callBack != null) {
            callBack.onSuccess(jsonResponstStr);
        }
    }

    /**
     * Passes the raw balance JSON to callback as Message.obj, taking the Message from the shared
     * pool via Message.obtain. Only the success path calls back; errors fall to BaseSubscriber's
     * own handling and callback hears nothing, so callers must not wait on it.
     */
    public static void getUserSimpleInfo(
            final Context context, final Handler.Callback callback) {
        Map<String, String> params = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .userBalance(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String jsonResponstStr) {
                        if (callback != null) {
                            Message msg = Message.obtain();
                            msg.obj = jsonResponstStr;
                            callback.handleMessage(msg);
                        }
                    }
                });
    }

    /**
     * Result of getUserInfo: onSuccess receives the parsed entity after its fields have been
     * stored.
     */
    public interface UserInfoCallBack {

        void onSuccess(UserInfoEntity data);

        void onFailed();
    }

    /**
     * Result of the login methods: onSuccess receives the raw reply JSON after loginSuccess has
     * stored it.
     */
    public interface LoginCallBack {

        void onSuccess(String cacheData);

        void onFailed();
    }

    // 获取个人信息
    public static Subscription getUserInfo(final Context context, final UserInfoCallBack userInfoCallBack) {
        // Asks for the profile of the user id held by UserUtils, so a stored login must exist
        // first.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        Map<String, String> param = ApiConfig.getParamMap(context, params);
        // onDone checks success itself, and a null parse or a false success flag reaches
        // userInfoCallBack.onFailed just like a network error.
        return HttpFactory.getHttpApi()
                .getUserInfo(param)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if (userInfoCallBack != null) {
                            userInfoCallBack.onFailed();
                        }
                    }

                    @Override
                    protected void onDone(String jsonResponstStr) {
                        UserInfoEntity userInfoEntity = new Gson().fromJson(jsonResponstStr, UserInfoEntity.class);
                        if (userInfoEntity != null && userInfoEntity.success) {
                            // The cached review state is read before setInApply overwrites it, so
                            // the event below can compare the old state with the new one.
                            boolean inApply = UserUtils.inApply(context);
                            UserUtils.setInApply(context, userInfoEntity.data.shieldVersion);
                            UserUtils.setCPShippingContent(context, userInfoEntity.data.notice);
                            UserUtils.setCPFreeShipping(context, userInfoEntity.data.feeSwitch);
                            UserUtils.setCPOnlyFreeShipping(context, userInfoEntity.data.cpFeeShippingSwitch);
                            // curInApply is true only when shieldVersion is exactly "4.5.0"; any
                            // other value, null included, gives false.
                            boolean curInApply = TextUtils.equals(userInfoEntity.data.shieldVersion, "4.5.0");
                            // 通知当前送审状态，并标明与缓存的送审状态是否不一致
                            EventBus.getDefault().post(new OnInApplyChangeEvent(curInApply, curInApply != inApply));
                            UserUtils.setUserAmount(context, userInfoEntity.data.balance);
                            UserUtils.setUserRegisterVersionName(context, userInfoEntity.data.regVersion);
                            UserUtils.setUserEggAmount(context, userInfoEntity.data.gashaponBalance);
                            UserUtils.setUserWallet(context, userInfoEntity.data.balanceReal);
                            UserUtils.setUserYuanqi(context, userInfoEntity.data.vitality);
                            UserUtils.setNickName(context, userInfoEntity.data.nickName);
                            UserUtils.setUserGender(context, userInfoEntity.data.sex);
                            UserUtils.setUserBirth(context, userInfoEntity.data.birth);
                            UserUtils.setUserCity(context, userInfoEntity.data.city);
                            UserUtils.setUserProvince(context, userInfoEntity.data.province);
                            UserUtils.setUserPortrait(context, userInfoEntity.data.portrait);
                            UserUtils.setHasPersonalMachine(context, userInfoEntity.data.hasPersonalMachine == 1);
                            UserUtils.setShowPersonalMachine(context, userInfoEntity.data.totalSwitch);
                            // Runs before the recharge and level setters below, because it reads
                            // the previously stored recharge amount, caught count and level to
                            // detect changes, and it stores the new values itself.
                            checkUserRechargeChangeAndSendEvent(context, userInfoEntity.data.userLevel, userInfoEntity.data.showChatShopFlag, userInfoEntity.data.rechargeAmount, userInfoEntity.data.grabCount);
                            UserUtils.setUserRechargeAmount(context, userInfoEntity.data.rechargeAmount);
                            UserUtils.setUserLevel(context, userInfoEntity.data.userLevel);
                            UserUtils.setUserPhone(context, userInfoEntity.data.mobileNum);
                            UserUtils.setSignEnable(context, userInfoEntity.data.signShow);
                            UserUtils.setUserPhone(context, userInfoEntity.data.mobileNum);
                            UserUtils.setUserTreaty(context, userInfoEntity.data.userTreaty);
                            UserUtils.setIdentityStatus(context, userInfoEntity.data.identityStatus);
                            // Server ints are mapped to booleans by == 1, so any other value, such
                            // as 2, counts as false.
                            UserUtils.setForbidemMsg(context, userInfoEntity.data.messageStatus == 1);
                            UserUtils.setEconnoisseur(context, userInfoEntity.data.econnoisseur == 1);
                            UserUtils.setDismiss(context, userInfoEntity.data.dismiss == 1);
                            // status and jumpUrl are stored under raw SPUtil keys rather than
                            // through UserUtils setters, so readers must use the same key strings.
                            SPUtil.setInt(context, "SP_USER_CANT_PLAY", userInfoEntity.data.status);
                            SPUtil.setString(context, "SP_USER_CHARGE_WEB_URL", userInfoEntity.data.jumpUrl);
                            UserUtils.setShowPayPal(context, userInfoEntity.data.androidPayPakSwitch == 1);
                            UserUtils.setShowGooglePay(context, userInfoEntity.data.googlePaySwitch == 1);
                            // 虚拟币货币类型
                            UserUtils.setUserCurrency(context, userInfoEntity.data.currency);
                            // 虚拟币货币符号
                            UserUtils.setUserCurrencyFlag(context, userInfoEntity.data.symbol);
                            SPUtil.setString(context, "SP_USER_UID_ARRAY", userInfoEntity.data.uidArray);
                            // for home dialog
                            if (userInfoEntity.data.levelUp == 1) {
                                HomeDialogUtils.levelUp = userInfoEntity.data.levelUp;
                            }
                            // userStatus 1 封号用户， 0 其他
                            if (userInfoEntity.data.userStatus == 1) {
                                SystemAPI.logoutApp(context);// 退出软件
                                BanPage.start(context);// 进入封号界面
                                ToastUtils.toast(R.string.common_against_the_rules_be_ban);// Toast提示不可玩。
                                return;
                            }
                            // Roles are matched as substrings of one string. For role
                            // "admin,official", admin and official become true and depot false. An
                            // empty or null role clears all three.
                            if(TextUtils.isEmpty(userInfoEntity.data.role)) {
                                UserUtils.setAdmin(context, false);
                                UserUtils.setDepot(context, false);
                                UserUtils.setOfficial(context, false);
                            }else {
                                UserUtils.setAdmin(context, userInfoEntity.data.role.contains("admin"));
                                UserUtils.setDepot(context, userInfoEntity.data.role.contains("depot"));
                                UserUtils.setOfficial(context, userInfoEntity.data.role.contains("official"));
                            }
                            // An empty systemNoticeInfo leaves the stored marquee settings as they
                            // were.
                            UserServerAPI.fillSystemNotice(userInfoEntity.data.systemNoticeInfo);
                            if (userInfoCallBack != null) {
                                userInfoCallBack.onSuccess(userInfoEntity);
                            }
                        } else {
                            if (userInfoCallBack != null) {
                                userInfoCallBack.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (userInfoCallBack != null) {
                            userInfoCallBack.onFailed();
                        }
                    }
                });
    }

    // 移动端的系统公告跑马灯配置信息
    public static void fillSystemNotice(String jsonString) {
        if (StringUtil.isEmpty(jsonString)) {
            return;
        }
        // Uses the application instance from CF rather than a passed Context, so callers need
        // none.
        CF app = CF.getInstance();
        try {
            // Malformed JSON throws here, before any setter runs, and leaves all settings
            // unchanged. After that, optString and optBoolean return "" and false for missing
            // keys, so an absent flag turns that marquee off.
            JSONObject jsonObject = new JSONObject(jsonString);
            UserUtils.setMarqueeContent(app, jsonObject.optString("noticeText"));
            UserUtils.setHomeMarquee(app, jsonObject.optBoolean("indexNotice"));
            UserUtils.setRechargeMarquee(app, jsonObject.optBoolean("rechargeNotice"));
            UserUtils.setDollMarquee(app, jsonObject.optBoolean("wawaNotice"));
            UserUtils.setRoomMarquee(app, jsonObject.optBoolean("wawaRoom"));
            boolean isMust = jsonObject.optBoolean("noticeSwitch");
            UserUtils.setSpMarqueeMustShow(app, isMust);
            // A true noticeSwitch also resets SystemNoticeView's close flag; false leaves that
            // flag alone.
            if (isMust) {
                SystemNoticeView.resetCloseSystemNoticeFlag();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 保存充值、抓中数据，在状态首次变化时最多发送一次 RechargeAmountChangeEvent
    public static void checkUserRechargeChangeAndSendEvent(Context context, int userLevel, int showChatShopFlag, int rechargeAmount, int grabCount) {

        // The flag carries through all three checks and into checkUserLevelChangeAndSendEvent, so
        // only the first matching condition posts RechargeAmountChangeEvent and the later ones
        // skip it.
        boolean hasSendRechargeEvent = false;
        boolean isShowAllTab = UserUtils.getUserAlreadyShowAllTab(context);
        // The first time showChatShopFlag is 1, the already-shown flag is stored, so later calls
        // skip this branch even if the flag stays 1.
        if (!isShowAllTab && showChatShopFlag == 1) {
            UserUtils.setUserAlreadyShowAllTab(context, true);
            EventBus.getDefault().post(new RechargeAmountChangeEvent());
            hasSendRechargeEvent = true;
        }

        // 之前充值金额为0且发生变化时
        int curRecharge = UserUtils.getUserRechargeAmount(context);
        UserUtils.setUserRechargeAmount(context, rechargeAmount);
        // Only a change away from 0 counts. Stored 0 and new 600 posts the event; stored 600 and
        // new 1200 only stores 1200.
        if (!hasSendRechargeEvent && curRecharge != rechargeAmount) {
            if (curRecharge == 0) {
                EventBus.getDefault().post(new RechargeAmountChangeEvent());
                hasSendRechargeEvent = true;
            }
        }

        // Same rule for the caught count: 0 to 3 posts the event if nothing has fired yet, while 3
        // to 5 just stores 5.
        int preGrabCount = UserUtils.getUserCatchedCount(context);
        UserUtils.setUserCatchedCount(context, grabCount);
        if (!hasSendRechargeEvent && preGrabCount != grabCount) {
            if (preGrabCount == 0) {
                EventBus.getDefault().post(new RechargeAmountChangeEvent());
                hasSendRechargeEvent = true;
            }
        }


        // Worked case: tab already shown, recharge 0 to 600, grab count 0 to 1, level 0 to 1. The
        // recharge check posts the event and sets the flag. The grab and level checks then skip
        // it, and only VIPLevelChangeEvent(1) is posted in addition.
        checkUserLevelChangeAndSendEvent(context, userLevel, hasSendRechargeEvent);
    }

    /**
     * Stores the new level and, on any change, posts VIPLevelChangeEvent with it.
     * RechargeAmountChangeEvent is added only when the previous level was 0 and no earlier check
     * sent one. An unchanged level posts nothing.
     */
    public static void checkUserLevelChangeAndSendEvent(Context context, int userLevel, boolean hasSendRechargeEvent) {
        int preUserLevel = UserUtils.getUserLevel(context);
        UserUtils.setUserLevel(context, userLevel);
        if (preUserLevel != userLevel) {
            if (!hasSendRechargeEvent) {
                if (preUserLevel == 0) {
                    EventBus.getDefault().post(new RechargeAmountChangeEvent());
                }
            }
            EventBus.getDefault().post(new VIPLevelChangeEvent(userLevel));
        }
    }

    // 获取签到信息
    public static void getSignInfo(Context context, Subscriber subscriber) {
        // The caller's subscriber gets the raw response and all error handling; nothing is parsed
        // or stored here. userSign, userTaskDone, userWebToken and userFirstRecharge follow the
        // same pass-through pattern.
        Map<String, String> params = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .getSignInfo(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 用户签到
    public static void userSign(Context context, Subscriber subscriber) {
        Map<String, String> params = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .sign(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 请求领取奖励
    public static void userGetTaskReward(Context context, int taskId, int taskProgress, Subscriber subscriber) {
        // taskId and progress are put into the common TreeMap before setCommParamAuth builds the
        // request map, so that map receives them. A progress of 0 or below leaves the key out.
        TreeMap<String, String> paramMap = ApiConfig.getCommParamMap(context);
        paramMap.put("taskId", String.valueOf(taskId));
        if (taskProgress > 0) {
            paramMap.put("progress", String.valueOf(taskProgress));
        }
        Map<String, String> params = ApiConfig.setCommParamAuth(paramMap);
        HttpFactory.getHttpApi()
                .userGetTaskReward(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 完成任务
    public static void userTaskDone(Context context, int taskType, Subscriber subscriber) {
        // getCommParamAuthMap takes extra key/value pairs in sequence; here it gets one pair,
        // taskType.
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "taskType", String.valueOf(taskType));
        HttpFactory.getHttpApi()
                .userTaskDone(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // for nim 获取自己的朋友列表
    public static void userNimFriendList(Context context, Subscriber subscriber) {
        // Requests only page 1 with a fixed page size of 300; no further pages are requested here.
        String pageSize = "300";
        String pageNum = "1";
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "pageSize", pageSize, "pageNum", pageNum);
        HttpFactory.getHttpApi()
                .userFriendListOnline(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // for web
    public static void userWebToken(Context context, Subscriber subscriber) {
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .userWebToken(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    /**
     * Callers should pass EMAIL_CODE_REGISTER or EMAIL_CODE_CHANGE as codeType. The HashMap gives
     * no fixed key order before getParamMap.
     */
    public static void getEmailCode(Context context, String mail, String codeType, Subscriber subscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("codeType", codeType);//codeType 0为注册 1为改密码
        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi()
                .getEmailCode(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    /**
     * Every field is optional: empty arguments leave their keys out, and idfa and cid are added
     * when the device provides them, as in yiyuanLogin.
     */
    public static void emailUpsert(Context context, String mail, String secret, String codeType, String code, Subscriber subscriber) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mail)) {
            params.put("mail", mail);
        }
        if (!TextUtils.isEmpty(codeType)) {
            params.put("codeType", codeType);//codeType 0为注册 1为改密码
        }
        if (!TextUtils.isEmpty(secret)) {
            // The password is sent as StringUtil.md5 of the input, not as the plain text that
            // yiyuanLogin sends.
            params.put("password", StringUtil.md5(secret));
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        String uniqueId = UserAgentUtils.getUniqueId(context);
        if (!StringUtil.isEmpty(uniqueId)) {
            params.put("idfa", uniqueId);
        }
        String cid = GTHelper.getCid(context);
        if (!StringUtil.isEmpty(cid)) {
            params.put("cid", cid);
        }
        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi()
                .mailCodeUpsert(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 校验验证码是否正确
    public static void mailVerifyCode(Context context, String mail, String codeType, String code, Subscriber subscriber) {
        // Same optional-field rule as emailUpsert, but without password, idfa or cid.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mail)) {
            params.put("mail", mail);
        }
        if (!TextUtils.isEmpty(codeType)) {
            params.put("codeType", codeType);//codeType 0为注册 1为改密码
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi()
                .mailVerifyCode(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    public static void userInitApp(Context context) {
        // The reply is ignored and there is no callback, so callers cannot learn whether the call
        // succeeded.
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .userInitApp(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String jsonResponstStr) {
                    }
                });
    }

    public static void syncLoadInfo(Context context) {
        // sourceId is always sent as "0" here.
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "sourceId", "0");
        HttpFactory.getHttpApi()
                .syncLoadInfo(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String jsonResponstStr) {
                        CommonResponse<UserLoadInfoBean> result = CommonResponse.fromJson(jsonResponstStr, UserLoadInfoBean.class);
                        // A null result, a false success flag or null data all end without any
                        // action or callback.
                        if (result != null && result.success) {
                            UserLoadInfoBean entity = result.getData();
                            if (entity != null) {
                                // The null check covers both the download start and the statistics
                                // property below.
                                if (null != context) {
                                    String urlSensitiveWords = entity.urlSensitiveWords;
                                    String urlSensitiveWordsAd = entity.urlSensitiveWordsAd;
                                    String urlSensitiveWordsEnglish = entity.urlSensitiveWordsEnglish;
                                    // The three sensitive-word URLs from the reply are passed as
                                    // received to AppStartDownloadUtils, which is started at once.
                                    new AppStartDownloadUtils(context, urlSensitiveWords, urlSensitiveWordsAd, urlSensitiveWordsEnglish).start();
                                    // 增加注册客户事件
                                    UMStatisticsHelper.setUserPropertyReg(entity.registerToday == 1);
                                }
                            }
                        }
                    }
                });
    }

    // 消息内容校验，空消息不请求
    public static void userMessageCheck(final Context context, final String message, BaseSubscriber<ResponseBody> subscriber) {
        // In that case the subscriber is never subscribed and gets no onDone or error call, so
        // callers that wait for a reply must check the message first.
        if (StringUtil.isEmpty(message)) {
            return;
        }
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "message", message);
        HttpFactory.getHttpApi()
                .userMessageCheck(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 首冲接口
    public static void userFirstRecharge(Context context, Subscriber<ResponseBody> subscriber) {
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "");
        HttpFactory.getHttpApi()
                .firstRecharge(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(subscriber);
    }

    // 推流告警上报
    public static void pusherWarnUpload(final Context context, String videoRoomId, String content) {
        // videoRoomId and content are sent as given, and the reply is ignored.
        Map<String, String> paramMap = ApiConfig.getCommParamAuthMap(context, "videoRoomId", videoRoomId, "content", content);
        HttpFactory.getHttpApi()
                .pusherWarnUpload(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String responseJsonStr) {
                    }
                });
    }
}
