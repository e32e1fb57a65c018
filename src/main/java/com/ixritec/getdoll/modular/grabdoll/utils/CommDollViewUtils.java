/*
 * Turns a separator-delimited win broadcast into a floating banner view, and tells whether such a
 * message is a jackpot push. The message is split with Constans.BARRAGE_SPLITE_REGEX and needs at
 * least 12 fields. Field 0 carries marker tags, 2 the avatar URL, 3 the user id and 4 the level.
 * Jackpot messages use 5 for the award type, 7 for the prize name and 11 for the display name;
 * other messages use 10 for the name and 11 for the goods name. onGetGoodsName can first swap a
 * goods id in field 11 for its fetched name and pass the rewritten message on through a
 * Handler.Callback, and jackpot banners also feed sJPNoticeList and an EventBus event.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import a.UserHeadView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.event.HasPushJPEvent;
import com.ixritec.getdoll.modular.moments.notice.MomentsNoticeBean;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class CommDollViewUtils {
    public static final String FROM_MAIN = "1";
    /**
     * Each jackpot message that getCatchDollAnim parses appends one notice here before any view is
     * built. Nothing in this class removes entries, so parsing the same message twice records it
     * twice.
     */
    public static List<MomentsNoticeBean> sJPNoticeList = new ArrayList<>();
    public static long saveStartTime;
    public static String saveGrabId;
    public static int saveGameTime, twoGrabState;

    /**
     * 抓中公仔提示消息
     */
    public static View getCatchDollAnim(Context context, String message) {
        // Passes an empty source, so the click handler never records a home-page barrage click.
        return getCatchDollAnim(context, message, "");
    }

    /**
     * 抓中公仔提示消息
     */
    public static View getCatchDollAnim(Context context, String message, String from) {
        // Returns null for empty text or fewer than 12 fields, so callers must handle a missing
        // view; e.g. a message that splits into 11 parts yields no banner.
        if (StringUtil.isEmpty(message)) return null;
        String[] split = message.split(Constans.BARRAGE_SPLITE_REGEX);
        if (split.length < 12) return null;
        boolean hasShake = split[0].contains("TAG_SHAKE_BLACK");
        boolean hasJpRewards = split[0].contains("TAG_PUSH_JP_PRIZE");//大奖推
        // While UserUtils.inApply is true, only jackpot messages still get a banner and every
        // other message stops here.
        if (UserUtils.inApply(context) && !hasJpRewards) return null;

        String iconUrl = UserCommHelper.rePlacePicDomain(split[2]);
        int userId = NumberUtils.getIntValue(split[3]);
        int userLevel = NumberUtils.getIntValue(split[4]);
        String jpPrizeName = null, content, goodsName = "";
        int jpAwardType = -1;

        if (hasJpRewards) {
            content = split[11];
            jpAwardType = NumberUtils.getIntValue(split[5]);//1 小奖,2中奖,3大奖,4豪华奖
            // This rejection comes before the notice is stored or posted, so an award type of 0 or
            // 5 never reaches sJPNoticeList.
            if (jpAwardType == 0 || jpAwardType > 4) return null;//无效值
            jpPrizeName = split[7];
            // The notice is recorded and broadcast as soon as the message parses, whether or not
            // the returned view is ever shown.
            MomentsNoticeBean momentsNoticeBean = new MomentsNoticeBean(content, userId, "", jpAwardType);
            sJPNoticeList.add(momentsNoticeBean);
            EventBus.getDefault().post(new HasPushJPEvent(momentsNoticeBean));
        } else {
            content = split[10];
            goodsName = split[11];
        }

        // The level used for styling may differ from raw field 4. Below 3 gets the plain
        // translucent style; 3 and above gets the bold name, badge and tinted background.
        int showUserLevel = UserUtils.getShowUserLevel(userId, userLevel);

        View view = LayoutInflater.from(context).inflate(R.layout.catched_doll_anima, null);
        View rl_content = view.findViewById(R.id.rl_content);
        TextView tv_userName = view.findViewById(R.id.tv_user_name);
        ImageView iv_level = view.findViewById(R.id.iv_level);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        View stv_high_base_bg = view.findViewById(R.id.stv_high_base_bg);
        View stv_high_bg = view.findViewById(R.id.stv_high_bg);

        ImageView iv_user_doll_n = view.findViewById(R.id.iv_user_doll_n);
        ImageView iv_push_jp_prize = view.findViewById(R.id.iv_push_jp_prize);
        UserHeadView iv_user_icon = view.findViewById(R.id.iv_user_icon);
        TextView tv_sub_name = view.findViewById(R.id.tv_sub_name);
        TextView tv_goods_name = view.findViewById(R.id.tv_goods_name);

        String lastPadding = "";
        if (showUserLevel < 3) {
            iv_level.setVisibility(View.GONE);
            tv_userName.setTextColor(Color.WHITE);
            tv_sub_name.setTextColor(Color.WHITE);
            tv_goods_name.setTextColor(Color.parseColor("#F6FF00"));
            iv_bg.setImageResource(R.drawable.color_black_trans_50);
            // The padded name is what gets passed to getShowUserName for the 24 limit and what
            // gets measured for the width.
            lastPadding = "   ";//加多个空格显示
        } else {
            ViewHelper.setTextBold(tv_userName, true);// 高等级加粗
            UserUtils.setUserLogo(iv_level, showUserLevel);
            stv_high_base_bg.setVisibility(View.VISIBLE);
            stv_high_bg.setVisibility(View.VISIBLE);
            tv_goods_name.setTextColor(Color.parseColor("#FF465A"));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The avatar replaces the doll icon only for plain catch messages at level 3 or above;
            // shake and jackpot banners keep their own icon.
            if (!hasShake && !hasJpRewards) {// 显示用户头像
                iv_user_doll_n.setVisibility(View.GONE);
                iv_user_icon.setVisibility(View.VISIBLE);
                int borderSize = DensityUtils.dp2px(context, 2);
                // Level 8 draws the avatar without a border; every other high level uses a 2dp
                // border around a 35dp image.
                if (showUserLevel == 8) borderSize = 0;
                int imgSize = DensityUtils.dp2px(context, 35);
                UserUtils.setUserHeader(iv_user_icon, showUserLevel, imgSize, borderSize, UserUtils.getUserHighLevelColor(showUserLevel));
                iv_user_icon.disPlayUserImage(iconUrl);
            }

            iv_bg.setImageResource(UserUtils.getUserHighLevelDrawable(showUserLevel));
        }

        // Only one branch picks the subtitle, icon and tag to strip from the name. A message
        // carrying both tags is treated as a shake, because hasShake is tested first.
        if (hasShake) {
            tv_sub_name.setText(context.getString(R.string.egg_shake_out));
            iv_user_doll_n.setImageResource(R.drawable.ic_user_shake_black);
            content = content.replace("TAG_SHAKE_BLACK", "");
        } else if (hasJpRewards) {
            tv_sub_name.setText(context.getString(R.string.push_out_reward));
            iv_user_doll_n.setImageResource(R.drawable.ic_user_jp_prize);
            content = content.replace("TAG_PUSH_JP_PRIZE", "");

            // Jackpot icons become 36dp squares with a 4dp left margin, and at level 3 or above
            // they are pinned to the bottom like the background.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_user_doll_n.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(context, 36);
            layoutParams.height = DensityUtils.dp2px(context, 36);
            layoutParams.leftMargin = DensityUtils.dp2px(context, 4);

            if (showUserLevel >= 3) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            iv_user_doll_n.setLayoutParams(layoutParams);
        } else {
            tv_sub_name.setText(context.getString(R.string.doll_catched_danmu));
            content = content.replace("TAG_CATCH_DOLL", "");
        }
        String userName = content + lastPadding;
        userName = UserUtils.getShowUserName(userName, 24);
        // For jackpots, the goods text becomes the formatted prize name (null turns into empty)
        // plus a trailing space. The award type then picks one of four badge images.
        if (hasJpRewards) {
            iv_push_jp_prize.setVisibility(View.VISIBLE);
            if (jpAwardType == 1) {
                iv_push_jp_prize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.push_online_reward_jp1));
            } else if (jpAwardType == 2) {
                iv_push_jp_prize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.push_online_reward_jp2));
            } else if (jpAwardType == 3) {
                iv_push_jp_prize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.push_online_reward_jp3));
            } else if (jpAwardType == 4) {
                iv_push_jp_prize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.push_online_reward_all));
            }
            jpPrizeName = ConvertUtil.NVL(jpPrizeName, "");
            goodsName = context.getString(R.string.push_jp_reward, jpPrizeName) + " ";
        } else {
            goodsName = UserUtils.getShowUserName(goodsName, 24);
        }
        tv_userName.setText(userName);
        tv_goods_name.setText(goodsName);
        //计算宽度
        float showTextWidth = tv_userName.getPaint().measureText(userName + goodsName + tv_sub_name.getText());
        // The width is a dp base plus the measured text of name, goods and subtitle in the name's
        // paint. The base is 65dp for low levels and 95dp for level 3 or above, plus 30dp for
        // jackpots; e.g. a level-5 jackpot gets dp2px(125) plus the text width.
        int base = showUserLevel >= 3 ? 95 : 65;
        base = hasJpRewards ? base + 30 : base;// 带大奖推的，布局多个字
        rl_content.getLayoutParams().width = DensityUtils.dp2px(context, base) + (int) showTextWidth;
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Only banners built with the source "HomeFragment" report the click to
                // BuriedPointUtils; other sources do nothing.
                if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "HomeFragment")) {
                    BuriedPointUtils.addClickIndexBarrage();
                }
            }
        });
        return view;
    }

    /**
     * 是否大奖推中奖公告
     *
     * @param message 中奖信息
     */
    public static boolean isPushJpReward(String message) {
        // Unlike getCatchDollAnim, this needs only more than 7 fields and ignores the marker tags.
        // Any field-5 value from 1 to 4 counts as a jackpot, e.g. a 9-field message with "3" there
        // returns true.
        if (!StringUtil.isEmpty(message)) {
            String[] split = message.split(Constans.BARRAGE_SPLITE_REGEX);
            if (split.length > 7) {
                int jpAwardType = NumberUtils.getIntValue(split[5]);//1 小奖,2中奖,3大奖,4豪华奖
                if (jpAwardType >= 1 && jpAwardType <= 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delivers the message to display through Message.obj. Jackpot messages, and messages whose
     * field 11 is empty or "0", are forwarded unchanged at once. Otherwise a goodsNameCheck
     * request runs on the IO scheduler, and the callback fires from its result.
     */
    public static void onGetGoodsName(Context mContext, String dollMsg, Handler.Callback callback) {
        if (StringUtil.isEmpty(dollMsg)) return;
        String[] split = dollMsg.split(Constans.BARRAGE_SPLITE_REGEX);
        if (split.length < 12) return;
        boolean hasJpRewards = split[0].contains("TAG_PUSH_JP_PRIZE");//大奖推
        // An empty or short message, or a non-jackpot message while UserUtils.inApply is true, is
        // dropped without calling the callback.
        if (UserUtils.inApply(mContext) && !hasJpRewards) return;

        String goodsId = split[11];
        if (hasJpRewards || StringUtil.isEmpty(goodsId) || "0".equals(goodsId)) {
            if (callback != null) {
                Message msg = Message.obtain();
                msg.obj = dollMsg;
                callback.handleMessage(msg);
            }
            return;
        }

        TreeMap<String, String> params = ApiConfig.getCommParamAuthMap(mContext, "goodsId", goodsId);
        HttpFactory.getHttpApi().goodsNameCheck(params).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String string) {
                        CommonResponse commonResponse = CommonResponse.fromJson(string, String.class);
                        // An unsuccessful or unparsed response calls nothing. Only a failed
                        // request forwards the original message.
                        if (commonResponse != null && commonResponse.success) {
                            String goodsName = (String) commonResponse.getData();
                            // Keeps the text up to two characters past the last separator, then
                            // appends the fetched name. With a two-character separator, field 11
                            // changes from the goods id to its name and every earlier field stays
                            // intact.
                            String sucString = dollMsg.substring(0, dollMsg.lastIndexOf(Constans.BARRAGE_SPLITE_REGEX) + 2);
                            sucString += goodsName;
                            Message msg = Message.obtain();
                            msg.obj = sucString;
                            callback.handleMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(String response) {
                        Message msg = Message.obtain();
                        msg.obj = dollMsg;
                        callback.handleMessage(msg);
                    }
                });
    }
}
