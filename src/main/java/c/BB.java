/*
 * Shows two kinds of banners that slide across the screen: a catch banner built by
 * CommDollViewUtils that crosses the whole width and is then removed, and a VIP entrance card that
 * slides in, holds, then slides out to the left. Callers pass a shared queue list, and each method
 * removes the head entry once its banner is done, so the caller can move on to the next one. Both
 * methods set this view's top margin from their argument, so the parent must give this view
 * MarginLayoutParams. The constructor inflates the layout and at once parks the VIP card
 * off-screen.
 */
package c;

import a.A;
import a.UserHeadView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.HardWareAnimatorListener;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 抓娃娃动画管理器
 */
public class BB extends RelativeLayout {

    private Context mContext;
    private RelativeLayout rl_catch_doll;

    /**
     * Screen width in pixels, read once in the constructor and used as the off-screen start and
     * end offset, so a later size change is not picked up.
     */
    private int screenW;
    /**
     * One interpolator shared by every catch banner, so each one moves at a constant speed.
     */
    private LinearInterpolator linearInterpolator;

    public BB(Context context) {
        this(context, null);
    }

    public BB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenW = SystemUtil.getScreenWidth(context);
        linearInterpolator = new LinearInterpolator();
        this.mContext = context;
        initView();
    }

    private RelativeLayout rl_vip_login;
    private TextView mTvUserName;
    private UserHeadView mIvUserIcon;
    private ImageView iv_level;
    private A stv_bg;
    private View rl_content;  //里面内容
    private View rl_anim;  //整体
    private GifImageView gif_line_bg;  //线条
    private View iv_lv3_fish; //leve3鱼
    private View gif_yin_bg;  //lev4
    private View gif_gold_bg; //金色的
    private View view_high_bg; //lev7,lev8背景

    private void initView() {
        // Inflating with this as root attaches the children directly to this view, which is why
        // the later lookups can call findViewById on this.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.home_doll_anim_view, this);
        rl_vip_login = inflate.findViewById(R.id.rl_vip_login);
        rl_catch_doll = (RelativeLayout) inflate.findViewById(R.id.rl_catch_doll);
        mTvUserName = findViewById(R.id.tv_user_name);
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        iv_level = findViewById(R.id.iv_level);
        stv_bg = findViewById(R.id.stv_bg);
        rl_content = findViewById(R.id.rl_content);
        rl_anim = findViewById(R.id.rl_anim);
        gif_line_bg = findViewById(R.id.gif_line_bg);
        iv_lv3_fish = findViewById(R.id.iv_lv3_fish);
        gif_yin_bg = findViewById(R.id.gif_yin_bg);
        gif_gold_bg = findViewById(R.id.gif_gold_bg);
        view_high_bg = findViewById(R.id.view_high_bg);
        // A zero-duration exit jumps the card straight to X = -screenW, so it stays hidden until
        // vipLoginAnim slides it in.
        exitAnim(rl_vip_login, 0);
    }

    /**
     * 抓娃娃动画
     */
    public void catchDollAnim(String userName, List<String> mNoticeList,int topMargin) {
        catchDollAnim(userName, false, mNoticeList,topMargin);
    }

    /**
     * 抓娃娃动画
     *
     * @param isSkipLine 是否跳线
     */
    public void catchDollAnim(String userName, boolean isSkipLine, List<String> mNoticeList,int topMargin) {
        // isSkipLine is passed on as "1" when true and as an empty string otherwise.
        View snipDollAnim = CommDollViewUtils.getCatchDollAnim(getContext(), userName, isSkipLine ? "1" : "");
        // Returning here leaves the top margin untouched. The entry is dropped so the queue moves on.
        if (snipDollAnim == null) {
            if (mNoticeList != null && !mNoticeList.isEmpty()) {
                mNoticeList.remove(0);
            }
            return;
        }
        // The cast throws if the parent's params are not MarginLayoutParams; the new margin takes
        // effect when addView just below requests a layout.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = topMargin;
        rl_catch_doll.addView(snipDollAnim);
        // The banner travels from +screenW to -screenW, that is twice the screen width in 5000 ms;
        // on a 1080 px screen this is 2160 px, about 0.43 px per ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(snipDollAnim,
                View.TRANSLATION_X,
                screenW, -screenW);
        translationX.setDuration(5000);
        translationX.setInterpolator(linearInterpolator);
        translationX.addListener(new HardWareAnimatorListener(snipDollAnim));
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The queue head is removed only in the removal callback, so the caller still sees
                // the entry until the view has left rl_catch_doll.
                ActivityUtils.safeRemoveViewInAnim(snipDollAnim, rl_catch_doll, () -> {
                    if (mNoticeList != null && !mNoticeList.isEmpty()) {
                        mNoticeList.remove(0);
                    }
                });
            }
        });
        translationX.start();
    }

    /**
     * 特权用户进场占屏动画
     */
    public void vipLoginAnim(String entrance,List<String> mVipList,int topMargin) {
        String[] split;
        // The entrance string needs at least 9 fields after splitting: field 8 is the name, field
        // 3 the avatar, and fields 2 and 4 give the shown level. With fewer fields, or an empty
        // string, the card still animates with whatever it showed last, and the top margin is left
        // unchanged.
        if (!StringUtil.isEmpty(entrance) && (split = entrance.split(Constans.BARRAGE_SPLITE_REGEX)).length >= 9) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = topMargin;
            String userName = split[8];
            int userLever = UserUtils.getShowUserLevel(NumberUtils.getIntValue(split[2]), NumberUtils.getIntValue(split[4]));
            setUserHighInInfo(userName, split[3], userLever);
        }
        // Slides in from the right edge (x offset screenW) to 0 over 500 ms.
        ObjectAnimator loginEnterAnim = ObjectAnimator.ofFloat(rl_vip_login, View.TRANSLATION_X, screenW, 0);
        loginEnterAnim.addListener(new HardWareAnimatorListener(rl_vip_login));
        loginEnterAnim.setDuration(500);
        loginEnterAnim.start();
        loginEnterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The card holds for 2000 ms after arriving, then the queue head is removed and
                // the 500 ms exit starts, so a full entrance takes about 3000 ms.
                rl_vip_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVipList != null && !mVipList.isEmpty()) {
                            mVipList.remove(0);
                        }
                        exitAnim(rl_vip_login, 500);
                    }
                }, 2000);
            }
        });
    }

    /**
     * 退出动画
     *
     * @param animView 动画view
     * @param duration 退出速度
     */
    private void exitAnim(View animView, int duration) {
        // The "X" property sets the view's absolute x position and animates it from 0 to -screenW.
        ObjectAnimator translations1 = ObjectAnimator.ofFloat(animView, "X", 0, -screenW);
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(translations1);
        // A duration of 0, as passed from initView, applies the end value at once.
        animators.setDuration(duration);
        animators.start();
    }

    /**
     * 设置特权占屏信息
     *
     * @param mUserName      用户名
     * @param avatar         头像
     * @param showUserLevel  显示等级
     */
    private void setUserHighInInfo(String mUserName, String avatar, int showUserLevel) {
        //处理用户背景
        iv_lv3_fish.setVisibility(View.GONE);
        // All three level decorations are hidden first, so a previous user's decoration does not
        // carry over before setUserHighLevelAnimBg receives them.
        gif_yin_bg.setVisibility(View.GONE);
        gif_gold_bg.setVisibility(View.GONE);
        // Stays 0 for level 8; every other level gets a 2 dp avatar padding, which is passed to
        // setUserHeader.
        int avatarError = 0;
        // Levels 7 and 8 show view_high_bg with a drawable chosen by level and a taller box
        // (content 40 dp, outer 49 dp); other levels use 34/43 dp. Both keep the same 9 dp
        // difference.
        if (showUserLevel == 7||showUserLevel == 8) {
            view_high_bg.setVisibility(View.VISIBLE);
            view_high_bg.setBackgroundResource(showUserLevel == 7 ? R.drawable.ic_user_lv4_yin : R.drawable.ic_user_lv5_gold);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 40);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 49);
        } else {
            view_high_bg.setVisibility(View.GONE);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 34);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 43);
        }
        //设置名字（加粗）
        ViewHelper.setTextBold(mTvUserName, true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvUserName.getLayoutParams();
        int avatarPadding = DensityUtils.dp2px(mContext, 2);
        // Level 8 widens the card to 235/275 dp with an 8 dp name margin; other levels use 215/255
        // dp with 3 dp. The outer box stays 40 dp wider than the content in both cases.
        if (showUserLevel == 8) {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 235);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 275);
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 8);
        } else {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 215);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 255);
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 3);
            avatarError = avatarPadding;

        }
        UserUtils.setUserHeader(mIvUserIcon, showUserLevel, DensityUtils.dp2px(mContext, 32), avatarError, UserUtils.getUserHighLevelColor(showUserLevel));
        //显示头像
        mIvUserIcon.disPlayUserImage(UserCommHelper.rePlacePicDomain(avatar));
        //显示等级
        UserUtils.setUserLogo(iv_level, showUserLevel);
        //处理高等级背景
        UserUtils.setUserHighLevelAnimBg(gif_line_bg, iv_lv3_fish, gif_yin_bg, gif_gold_bg, showUserLevel);
        // Levels below 7 fill with their level colour; levels 7 and 8 get a fixed colour string
        // and rely on the view_high_bg drawable set above.
        if (showUserLevel < 7) {
            stv_bg.setFillColor(UserUtils.getUserHighLevelColor(showUserLevel));
        } else {
            stv_bg.setFillColor("#00000000");
        }
        // The raw name goes through UserUtils.getShowUserName before it is displayed.
        mTvUserName.setText(UserUtils.getShowUserName(mUserName));
    }

    public void userSendDollAnim(String entrance, List<String> mGiftList, int topMargin) {


    }
}
