package com.ixritec.getdoll.modular.user.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.event.HomeTabChangeEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;
import i.CH;
import i.CZ;

import k.CL;
import k.RankListActivity;
import k.UserTaskActivity;

import l.RoomListActivity;
import l.FeedbackActivity;
import l.DollCoinDetailActivity;
import l.MyTicketActivity;
import l.CK;
import l.CT;
import l.SystemMsgActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import r.DV;

import t.EB;

public class IntentUtil {

    public static final String SCHEME = "Forward://";
    public static final String SCHEME_SUB = "forward://";

    public static void skipAction(Context context, BannerBean bannerBean, boolean isHome) {
        Intent intent = getAction(isHome);
        // A null or empty link starts nothing.
        if (TextUtils.isEmpty(bannerBean.bannerLinkUrl)) return;
        if (bannerBean.bannerLinkUrl.contains("forward://RechargeConfig")) {//充值
            intent.setClass(context, CT.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://MyGoods")) {//普通商品
            intent.setClass(context, CK.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://MyGifts")) {//赠品
            // MyGifts opens the same activity as MyGoods; the only difference is flag 3, set
            // through fillFlagIntent.
            BaseActivity.fillFlagIntent(intent, 3);
            intent.setClass(context, CK.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://FeedbackProblem")) {//意见反馈
            intent.setClass(context, FeedbackActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://TaskList")) {//任务列表
            intent.setClass(context, UserTaskActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://RankList")) {//排行列表
            intent.setClass(context, RankListActivity.class);
            // The three rank links share one activity and differ only in typeTab: 0 here, 2 for
            // RankOuQi and 1 for RankPush.
            intent.putExtra("typeTab", 0);
        } else if (bannerBean.bannerLinkUrl.contains("forward://RankOuQi")) {//欧气排行列表
            intent.setClass(context, RankListActivity.class);
            intent.putExtra("typeTab", 2);
        } else if (bannerBean.bannerLinkUrl.contains("forward://RankPush")) {//推币排行列表
            intent.setClass(context, RankListActivity.class);
            intent.putExtra("typeTab", 1);
        } else if (bannerBean.bannerLinkUrl.contains("forward://PushCoinRoom")) {//推币
            // An empty params value falls back to the string "0". These room branches cast context
            // to BaseActivity, so they need an activity context, and they return early without
            // using the shared Intent.
            if (!StringUtil.isEmpty(bannerBean.params)) {
                CommUtils.jumpToPushTryRoom((BaseActivity) context, bannerBean.params, null);
            } else {
                CommUtils.jumpToPushTryRoom((BaseActivity) context, "0", null);
            }
            return;
        } else if (bannerBean.bannerLinkUrl.contains("forward://GrabRoom")) {//抓娃娃
            CommUtils.jumpWawaRoom((BaseActivity) context, "0", null);
            return;
        } else if (bannerBean.bannerLinkUrl.contains("forward://GashaponRoom")) {//转蛋
            CommUtils.jumpToEggRoom((BaseActivity) context, null);
            return;
        } else if (bannerBean.bannerLinkUrl.contains("forward://MyDiscountCoupons")) {//我的优惠券
            intent.setClass(context, MyTicketActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://GoldDetail")) {//充值 -- 金币明细
            BaseActivity.fillFlagIntent(intent, 1);
            intent.setClass(context, CT.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://GameCoinDetail")) {//游戏币明细
            intent.setClass(context, DollCoinDetailActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://SystemMessageCenter")) {//系统消息
            intent.setClass(context, SystemMsgActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://WrenchEggMac") || bannerBean.bannerLinkUrl.contains("GashaponTag")) {//转蛋
            // Each of the three Tag branches posts a HomeTabChangeEvent before anything starts,
            // with tab ids 6, 3 and 5, and then opens CH with flag 2.
            HomeTabChangeEvent event = new HomeTabChangeEvent();
            event.tabId = 6;
            EventBus.getDefault().post(event);
            BaseActivity.fillFlagIntent(intent, 2);
            intent.setClass(context, CH.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://GrabTag")) {//首页Tag
            HomeTabChangeEvent event = new HomeTabChangeEvent();
            event.tabId = 3;
            EventBus.getDefault().post(event);
            BaseActivity.fillFlagIntent(intent, 2);
            intent.setClass(context, CH.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://PushTag")) {//推币Tag
            HomeTabChangeEvent event = new HomeTabChangeEvent();
            event.tabId = 5;
            EventBus.getDefault().post(event);
            BaseActivity.fillFlagIntent(intent, 2);
            intent.setClass(context, CH.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://PushGuideVideo")) {//推币指引
            CL.start(context, 2);
            return;
        } else if (bannerBean.bannerLinkUrl.contains("forward://Classify")) {//分类
            // params must hold two comma-separated key:value pairs, and only their position
            // counts. For example, "configId:12,configName:Dolls" yields configId 12 and
            // configName "Dolls". Each pair must contain a colon, and the first value must parse
            // as an int.
            String params = bannerBean.params;
            if (TextUtils.isEmpty(params)) {
                return;
            }
            String[] split = params.split(",");
            if (split.length < 2) {
                return;
            }
            String[] configIds = split[0].split(":");
            String configId = configIds[1];
            String[] configNames = split[1].split(":");
            String configName = configNames[1];
            intent.putExtra("configId", Integer.parseInt(configId.trim()));
            intent.putExtra("configName", configName);
            intent.setClass(context, RoomListActivity.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://InviteFriends")) {//邀请好友
            intent.putExtra("title", CF.getInstance().getString(R.string.user_invite_friend));
            // A stored invitation URL is used first, and Constans.INVITATION_URL is the fallback
            // when none is stored.
            String invitationUrl = UserUtils.getInvitationUrl(context);
            intent.putExtra("url", StringUtil.isEmpty(invitationUrl) ? Constans.INVITATION_URL : invitationUrl);
            BaseActivity.fillFlagIntent(intent, 5);
            intent.setClass(context, CZ.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://FORUM_CP")) {//社区
            // Depending on isRechargeShowInTab, the community link either opens CH with
            // bundle_flags 3 or opens EB.
            if (!UserUtils.isRechargeShowInTab(context)) {
                intent.setClass(context, CH.class);
                intent.putExtra("bundle_flags", 3);
            } else {
                intent.setClass(context, EB.class);
            }
        } else if (bannerBean.bannerLinkUrl.contains("forward://GroupActivity")) {//团购
            String params = bannerBean.params;
            if (TextUtils.isEmpty(params)) {
                return;
            }
            try {
                // params must be JSON holding an int actId, such as {"actId":7}. If parsing fails,
                // the stack trace is printed and DV still opens, only without actId.
                JSONObject jsonObject = new JSONObject(params);
                int aInt = jsonObject.getInt("actId");
                intent.putExtra("actId", aInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClass(context, DV.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://YuanQiStore")) {
            Bundle bundle = new Bundle();
            // The whole BannerBean is passed as a Serializable extra under the key bannerBean,
            // together with flag 9.
            bundle.putSerializable("bannerBean", bannerBean);
            intent.putExtras(bundle);
            BaseActivity.fillFlagIntent(intent, 9);
            intent.setClass(context, CH.class);
        } else if (bannerBean.bannerLinkUrl.contains("forward://JumpToQQ")) {//跳转QQ群
            // A non-empty params value is used as the group key and saved; otherwise the saved key
            // is used.
            if (!TextUtils.isEmpty(bannerBean.params)) {
                SystemUtil.joinQQGroup(context, bannerBean.params);
                UserUtils.setQQGroupKey(context, bannerBean.params);
            } else {
                SystemUtil.joinQQGroup(context, UserUtils.getQQGroupKey(context));
            }
            return;
        } else if (bannerBean.bannerLinkUrl.contains("forward://CommonProblem")) {//常见问题
            String commonProblemUrl = UserUtils.getCommonProblemUrl(context);
            // Nothing opens when no common-problem URL is stored.
            if (StringUtil.isEmpty(commonProblemUrl)) {
                return;
            }
            intent.putExtra("title", context.getString(R.string.user_common_problem));
            intent.putExtra("url", commonProblemUrl);
            intent.setClass(context, CZ.class);
        } else if (bannerBean.bannerLinkUrl.contains("http://") || bannerBean.bannerLinkUrl.contains("https://")) {//网址链接
            intent.putExtra("title", bannerBean.bannerTitle);
            intent.putExtra("url", bannerBean.bannerLinkUrl);
            intent.setClass(context, CZ.class);
        } else {
            // Any other non-empty link falls back to CH.
            intent.setClass(context, CH.class);
        }

        // Every branch that reaches this point has set a component. CH additionally gets
        // FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing instance are closed.
        if (intent.getComponent() != null) {
            if (TextUtils.equals(intent.getComponent().getClassName(), CH.class.getName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            try {
                // Any exception from startActivity is caught and ignored, so the caller never sees
                // a failed jump.
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null or empty rule links are ignored. Other links go through skipAction with isHome false,
     * so no FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void starActByRule(Context context, String ruleUrl) {
        if (!StringUtil.isEmpty(ruleUrl)) {
            BannerBean data = new BannerBean();
            data.bannerLinkUrl = ruleUrl;
            skipAction(context, data, false);
        }
    }

    public static Intent getAction(boolean isHome) {
        Intent intent = new Intent();
        if (isHome) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
