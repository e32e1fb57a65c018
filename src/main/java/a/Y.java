/*
 * A room overlay view built on DanmuChatView that turns incoming barrage strings into chat-list
 * lines, scrolling danmaku through DanmuControl, and sliding banners for catches, pushes and VIP
 * entrances. Banner kinds each keep a FIFO list and a completion flag, and one DanmuHandler drives
 * every timed step: the fans marquee tick, the release of each banner queue, and the vertical
 * scroll of long system messages. The host must call setNoticeView before onCreate, then onResume
 * to start the fans tick, and onDestroy to drop pending handler messages. The inflating context
 * must be both a DG and a BaseActivity.
 */
package a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.danmu.Danmu;
import com.ixritec.getdoll.common.danmu.DanmuControl;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinMsgBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ShakeEggDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.chat.ChatDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.LastDanmuEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import com.google.gson.Gson;

import d.DanmuChatView;

import i.CZ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.DG;

import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

public class Y extends DanmuChatView {

    private View iv_rule;
    private static final String TAG = Y.class.getSimpleName();
    /**
     * Message codes handled by DanmuHandler; each case schedules its own follow-up, so the codes
     * act as independent timers sharing one message queue.
     */
    private static final int WHAT_FANS = 84;
    private static final int WHAT_CATCHED = 85;
    private static final int WHAT_VIP_LOGIN = 86;
    private static final int WHAT_MARQUEE_TEXT = 88;
    /**
     * Cast from the constructor context in initView; its flags isVedioComplete, isUiVisiable and
     * isUnSee gate the animations and layout below, and its mRoomId keys history and sending.
     */
    DG mContext;
    public DanmuControl mDanmuControl;
    /**
     * Captured in setSystemMsg only when the text has three or more lines, the same branch that
     * first schedules WHAT_MARQUEE_TEXT, so it is set before the handler reads it.
     */
    RelativeLayout.LayoutParams msgTxtParams;
    private boolean gameCommentSwitch;

    private A mTvHideDanmu;
    private A tv_game_comment;
    private DanmakuView mDanMuKuView;
    public RelativeLayout mRlFansNum;//粉丝列表
    public TextView mTvFansNum;//粉丝列表

    public RelativeLayout mRlMarqueeFans;//跑马灯粉丝列表
    public TextView mTvMarqueeFans;//跑马灯粉丝列表
    /**
     * Consumed head-first by WHAT_FANS, one entry per 1500 ms tick.
     */
    private List<Spanned> mFansNameList = new ArrayList<>();
    DanmuHandler mDanmuHandler;

    /**
     * False from the moment a catch banner starts until WHAT_CATCHED fires; only that handler case
     * sets it back to true.
     */
    private boolean isCatchAnimaComplete = true;
    /**
     * FIFO of banner entries; each is prefixed with a tag string that tells
     * CommDollViewUtils.getCatchDollAnim which banner to build. The head is the banner on screen
     * or next to show.
     */
    public List<String> mCatchedUserNames = new ArrayList<>();
    public RelativeLayout mRlCatchedAnima;

    public RelativeLayout mRlLoginRoomAnima;
    private TextView mTvUserName;
    private TextView tv_sub_name;
    public int mCalledNum;
    private UserHeadView mIvUserIcon;
    private ImageView iv_level;
    private A stv_bg;
    private View rl_content;
    private View rl_anim;
    private GifImageView gif_line_bg;
    private View iv_lv3_fish;
    private View gif_yin_bg;
    private View gif_gold_bg;
    private View view_high_bg;
    private View layout_gold_man;
    private View layout_vip_user;
    private TextView tv_user_name_goldman;
    private GifImageView gif_gold_man;
    private UserHeadView iv_user_goldman;
    private TextView tv_sub_name_goldman;
    private View mViewOption;

    /**
     * Same gate pattern as isCatchAnimaComplete; mVipNames holds raw entrance strings, and
     * WHAT_VIP_LOGIN drops the head and releases the next.
     */
    private boolean isVipLoginAnimaComplete = true;
    public List<String> mVipNames = new ArrayList<>();


    TextView tv_system_msg;
    View rl_system_msg;
    /**
     * Current upward offset of the system message text in px; WHAT_MARQUEE_TEXT moves it between 0
     * and maxDiff one px per 10 ms, with isDown giving the direction.
     */
    private int difMargin;
    int maxDiff;
    private boolean isDown;
    private SystemNoticeView mNoticeView;
    /**
     * Set by the hide toggle; while true, entrance barrages are ignored and type "12" danmaku are
     * dropped.
     */
    public boolean isHideDanmu;
    private LinearInterpolator linearInterpolator;

    /**
     * One listener shared by the hide toggle, comment button and rule icon, dispatching on view
     * id.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_hide_danmu) {//隐藏弹幕
                if (isHideDanmu) {
                    mTvHideDanmu.setDrawable(0, R.drawable.ic_down);
                    isHideDanmu = false;
                    // The tag is written by setSystemMsg, so the message bar is restored only if a
                    // system message was actually set.
                    if ("hasSysMsg".equals(tv_system_msg.getTag())) {
                        rl_system_msg.setVisibility(VISIBLE);
                    }
                    mDanmuRecyclerView.setVisibility(VISIBLE);
                    mRlLoginRoomAnima.setVisibility(VISIBLE);
                } else {
                    mTvHideDanmu.setDrawable(0, R.drawable.ic_up);
                    isHideDanmu = true;
                    mDanmuRecyclerView.setVisibility(INVISIBLE);
                    mRlLoginRoomAnima.setVisibility(INVISIBLE);
                    rl_system_msg.setVisibility(INVISIBLE);
                    // Only danmaku already on screen are cleared; optionDanmu still adds new
                    // non-"12" danmaku while hidden.
                    mDanMuKuView.clearDanmakusOnScreen();//清空屏幕上的弹幕
                }
            } else if (v.getId() == R.id.tv_game_comment) {//评论
                BuriedPointUtils.gashapon_comment();
                UMStatisticsHelper.onEvent(mContext, "start_comment");
                // A commentSwitch value of 1 blocks the send dialog and shows a toast instead.
                if (CommUtils.commentSwitch == 1) {
                    String msg = mContext.getString(R.string.comment_in_maintenance_can_not_work);
                    ToastUtils.toast(msg);
                } else {
                    showChatContentDialog();
                }
            }else if (v.getId()==R.id.iv_rule){
                BuriedPointUtils.gashapon_rule();
                ShakeEggDlgUtils.showRuleDlg(mContext);
            }
        }
    };

    /**
     * The one- and two-argument constructors delegate here, so initView runs once whichever path
     * inflates the view.
     */
    public Y(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Y(@NonNull Context context) {
        this(context, null);
    }

    public Y(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The casts throw ClassCastException for a context that is not both DG and BaseActivity. The
     * handler is created before the layout and listeners so any later call can post to it.
     */
    private void initView(@NonNull Context context) {
        mContext = ((DG) context);
        baseActivity = (BaseActivity) context;
        mDanmuHandler = new DanmuHandler();
        LayoutInflater.from(context).inflate(R.layout.danmu_egg_layout, this);
        mTvHideDanmu = (A) findViewById(R.id.tv_hide_danmu);
        tv_game_comment = (A) findViewById(R.id.tv_game_comment);

        mDanMuKuView = findViewById(R.id.danmaku_view);
        mDanmuControl = new DanmuControl(mContext);
        mDanmuControl.setDanmakuView(mDanMuKuView);

        mDanmuRecyclerView = (RecyclerView) findViewById(R.id.danmu_recyclerview);
        iv_rule = findViewById(R.id.iv_rule);
        mTvHideDanmu.setOnClickListener(singleClickListener);
        tv_game_comment.setOnClickListener(singleClickListener);
        iv_rule.setOnClickListener(singleClickListener);
        mDanmuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter and list behind it are inherited from DanmuChatView and shared with
        // getLastDanmu and clearDanmuHis.
        mDanmuRecyclerView.setAdapter(mDanmuAdapter);

        linearInterpolator = new LinearInterpolator();
        tv_system_msg = (TextView) findViewById(R.id.tv_system_msg);
        rl_system_msg = findViewById(R.id.rl_system_msg);

        mRlFansNum = (RelativeLayout) findViewById(R.id.rl_fans_num);
        mTvFansNum = (TextView) findViewById(R.id.tv_fans_num);
        mRlMarqueeFans = (RelativeLayout) findViewById(R.id.rl_marquee_fans);
        mRlCatchedAnima = (RelativeLayout) findViewById(R.id.rl_catched_anima);

        mRlLoginRoomAnima = (RelativeLayout) findViewById(R.id.rl_login_anima);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        tv_sub_name = (TextView) findViewById(R.id.tv_sub_name);
        mIvUserIcon = (UserHeadView) findViewById(R.id.iv_user_icon);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        stv_bg = (A) findViewById(R.id.stv_bg);
        rl_content = findViewById(R.id.rl_content);
        rl_anim = findViewById(R.id.rl_anim);
        gif_line_bg = (GifImageView) findViewById(R.id.gif_line_bg);
        iv_lv3_fish = findViewById(R.id.iv_lv3_fish);
        gif_yin_bg = findViewById(R.id.gif_yin_bg);
        gif_gold_bg = findViewById(R.id.gif_gold_bg);
        view_high_bg = findViewById(R.id.view_high_bg);
        layout_gold_man = findViewById(R.id.layout_gold_man);
        layout_vip_user = findViewById(R.id.layout_vip_user);
        tv_user_name_goldman = (TextView) findViewById(R.id.tv_user_name_goldman);
        gif_gold_man = (GifImageView) findViewById(R.id.gif_gold_man);
        iv_user_goldman = (UserHeadView) findViewById(R.id.iv_user_goldman);
        tv_sub_name_goldman = (TextView) findViewById(R.id.tv_sub_name_goldman);
        mViewOption = findViewById(R.id.ll_doll_right);
        // The content row sits 10dp right of the parent edge and the animation layer 10dp left of
        // it. With widths of 215dp and 255dp from setUserHighInInfo, the animation layer overhangs
        // the content by 20dp on each side.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) rl_anim.getLayoutParams();
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        animParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentParams.leftMargin = DensityUtils.dp2px(mContext, 10);
        animParams.leftMargin = -DensityUtils.dp2px(mContext, 10);

        tv_sub_name.setText(mContext.getString(R.string.doll_danmu_boss_in));
        initListener();
        // A zero-duration exit puts the login banner one screen width to the left at once, so it
        // stays hidden until vipLoginAnima slides it in.
        exitAnima(0);
    }

    /**
     * Both branches of checkShowSystemNotice dereference mNoticeView, so setNoticeView must have
     * run first.
     */
    public void onCreate() {
        mRlFansNum.setVisibility(GONE);
        mTvHideDanmu.setVisibility(GONE);
        getLastDanmu();

        checkShowSystemNotice();
    }

    private void checkShowSystemNotice() {
        if (UserUtils.getRoomMarquee(mContext)) {
            String marqueeContent = UserUtils.getMarqueeContent(mContext);
            // Shown only for non-empty content that is either forced or accepted by
            // checkShowNotice; the push message bar is made INVISIBLE, keeping its layout space,
            // while the notice runs.
            if (!TextUtils.isEmpty(marqueeContent) && (UserUtils.getSpMarqueeMustShow(mContext) || mNoticeView.checkShowNotice(marqueeContent))) {
                rl_system_msg.setVisibility(INVISIBLE);
                mNoticeView.setRoomStyle();
                mNoticeView.fillText(marqueeContent);
                // Once the notice reports itself hidden, it is stopped.
                mNoticeView.setOnSystemNoticeVisibleChangeListener(show -> {
                    if (!show) mNoticeView.stop();
                });
            }
        } else {
            mNoticeView.setVisibility(GONE);
        }
    }

    /**
     * Each call posts one more WHAT_FANS message, and every such message reposts itself every 1500
     * ms until onDestroy clears the handler.
     */
    public void onResume() {
        //粉丝排行榜跑马灯
        mCalledNum = 0;
        sendDanmuMsg(mDanmuHandler, WHAT_FANS, 0);
    }

    /**
     * In the isUnSee case, the hide toggle and comment button are raised to 180dp and the option
     * panel to 187dp above the bottom, by mutating their existing LayoutParams. The hide toggle
     * becomes INVISIBLE in every case.
     */
    public void videoComplete() {
        if (mContext.isUnSee) {
            RelativeLayout.LayoutParams hideDanmuParams = (RelativeLayout.LayoutParams) mTvHideDanmu.getLayoutParams();
            hideDanmuParams.bottomMargin = DensityUtils.dp2px(mContext, 180);

            RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) tv_game_comment.getLayoutParams();
            commentParams.bottomMargin = DensityUtils.dp2px(mContext, 180);

            RelativeLayout.LayoutParams optionParam = (RelativeLayout.LayoutParams) mViewOption.getLayoutParams();
            optionParam.bottomMargin = DensityUtils.dp2px(mContext, 187);
        }
        mTvHideDanmu.setVisibility(INVISIBLE);
    }

    /**
     * The login banner sits 50dp above the bottom while the system message bar is visible and at
     * the bottom otherwise; setSystemMsg calls this after showing the bar.
     */
    public void setLoginViewLocation() {
        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) mRlLoginRoomAnima.getLayoutParams();
        int margin = rl_system_msg.getVisibility() == VISIBLE ? 50 : 0;
        rlLayoutParams.bottomMargin = DensityUtils.dp2px(mContext, margin);
        mRlLoginRoomAnima.setLayoutParams(rlLayoutParams);
    }

    /**
     * Shows the head of mCatchedUserNames as a banner crossing from the right edge. When the first
     * guard fails, the entry stays queued and is retried only when a later entry arrives or
     * WHAT_CATCHED fires. An entry with no banner view is dropped at once.
     */
    public void catchedDollAnima(String userName) {
        if (!mContext.isVedioComplete || !mContext.isUiVisiable || !isCatchAnimaComplete) {
            return;
        }
        // A null view still closes the gate and posts WHAT_CATCHED with no delay, so the handler
        // drops this head and moves on to the next entry.
        View userCatchedLayout = CommDollViewUtils.getCatchDollAnim(mContext, userName);
        if (userCatchedLayout == null) {
            isCatchAnimaComplete = false;
            sendDanmuMsg(mDanmuHandler, WHAT_CATCHED, 0);
            return;
        }
        mRlCatchedAnima.addView(userCatchedLayout);
        userCatchedLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The banner travels from the right screen edge to minus the larger of its width and the
        // screen width. For example, on a 1080px screen a 1300px banner goes from X=1080 to
        // X=-1300, while a 600px one goes to X=-1080.
        int screenWidth = userCatchedLayout.getMeasuredWidth() > SystemUtil.getScreenWidth(mContext) ? userCatchedLayout.getMeasuredWidth() : SystemUtil.getScreenWidth(mContext);
        final ObjectAnimator translation = ObjectAnimator.ofFloat(userCatchedLayout, "X", SystemUtil.getScreenWidth(mContext), -screenWidth);
        // The slide lasts 6000 ms, but WHAT_CATCHED releases the queue after 5000 ms, so the next
        // banner can start during the last second of this one.
        translation.setDuration(6000);
        translation.setInterpolator(linearInterpolator);
        translation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Removes the banner view from its container once its slide has finished.
                ActivityUtils.safeRemoveViewInAnim(userCatchedLayout, mRlCatchedAnima);
            }
        });

        translation.start();
        isCatchAnimaComplete = false;
        sendDanmuMsg(mDanmuHandler, WHAT_CATCHED, 5000);
    }

    /**
     * Works on the head of mVipNames. Fields are split by BARRAGE_SPLITE_REGEX: index 8 is the
     * nickname, 2 the user id, 4 the icon URL, and 1 and 3 feed getShowUserLevel. With fewer than
     * 9 fields, the views keep the previous banner's content.
     */
    public void vipLoginAnima(String vipInRoom) {
        if (!mContext.isVedioComplete || !mContext.isUiVisiable) {
            return;
        }
        if (!isVipLoginAnimaComplete) {
            return;
        }
        ObjectAnimator translation;
        if (!StringUtil.isEmpty(vipInRoom)) {
            String[] splitUserMsg = vipInRoom.split(Constans.BARRAGE_SPLITE_REGEX);
            if (splitUserMsg.length >= 9) {
                String nickName = splitUserMsg[8];
                layout_vip_user.setVisibility(VISIBLE);
                layout_gold_man.setVisibility(GONE);
                int level = UserUtils.getShowUserLevel(NumberUtils.getIntValue(splitUserMsg[1]), NumberUtils.getIntValue(splitUserMsg[3]));
                setUserHighInInfo(splitUserMsg[2], nickName, splitUserMsg[4], level);
            }
        }

        // Timeline: slide in for 500 ms, hold 2000 ms after it ends, then slide out for 500 ms, so
        // the banner is gone at about 3000 ms. WHAT_VIP_LOGIN at 3500 ms leaves a 500 ms gap
        // before the next entrance.
        translation = ObjectAnimator.ofFloat(mRlLoginRoomAnima, "X", -SystemUtil.getScreenWidth(mContext), 0f);
        translation.setDuration(500);
        translation.start();

        // Adding the listener right after start() still catches the end, because the animation
        // finishes on a later frame.
        translation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlLoginRoomAnima.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitAnima(500);
                        gif_gold_man.setVisibility(GONE);
                    }
                }, 2 * 1000);
            }
        });

        isVipLoginAnimaComplete = false;
        sendDanmuMsg(mDanmuHandler, WHAT_VIP_LOGIN, 3500);
    }

    /**
     * Always animates from X=0 to minus the screen width, whatever the current position; a
     * duration of 0 jumps straight to the end.
     */
    private void exitAnima(int duration) {
        ObjectAnimator translation;
        translation = ObjectAnimator.ofFloat(mRlLoginRoomAnima, "X",0,-SystemUtil.getScreenWidth(mContext));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translation);
        set.setDuration(duration);
        set.start();
    }

    /**
     * Levels 7 and 8 show view_high_bg with 40dp and 49dp rows, and other levels get 34dp and
     * 43dp. Level 8 alone gets the wider 235dp and 275dp rows, no avatar border and an 8dp name
     * margin; others get 215dp and 255dp, a 2dp border and a 3dp margin.
     */
    private void setUserHighInInfo(String userId, String userName, String userIconUrl, int userLevel) {
        iv_lv3_fish.setVisibility(GONE);
        gif_yin_bg.setVisibility(GONE);
        gif_gold_bg.setVisibility(GONE);
        if (userLevel == 7 || userLevel == 8) {
            view_high_bg.setVisibility(VISIBLE);
            view_high_bg.setBackgroundResource(userLevel == 7 ? R.drawable.ic_user_lv4_yin : R.drawable.ic_user_lv5_gold);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 40);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 49);
        } else {
            view_high_bg.setVisibility(GONE);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 34);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 43);
        }
        ViewHelper.setTextBold(mTvUserName, true);
        ViewHelper.setTextBold(tv_sub_name, true);

        LinearLayout.LayoutParams userNameLl = (LinearLayout.LayoutParams) mTvUserName.getLayoutParams();
        int borderSize;
        if (userLevel == 8) {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 235);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 275);
            borderSize = 0;
            userNameLl.leftMargin = DensityUtils.dp2px(mContext, 8);
        } else {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 215);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 255);
            userNameLl.leftMargin = DensityUtils.dp2px(mContext, 3);
            borderSize = DensityUtils.dp2px(mContext, 2);
        }
        UserUtils.setUserHeader(mIvUserIcon, userLevel, DensityUtils.dp2px(mContext, 32), borderSize, UserUtils.getUserHighLevelColor(userLevel));
        mIvUserIcon.disPlayUserImage(UserCommHelper.rePlacePicDomain(userIconUrl));
        UserUtils.setUserLogo(iv_level, userLevel);
        UserUtils.setUserHighLevelAnimBg(gif_line_bg, iv_lv3_fish, gif_yin_bg, gif_gold_bg, userLevel);
        // Below level 7 the background has no stroke, and level 3 gets its own text and fill
        // colors. Levels 7 and up get a 1px stroke and the same text color as level 3.
        if (userLevel < 7) {
            stv_bg.setStrokeWidth(0);
            view_high_bg.setVisibility(GONE);
            if (userLevel == 3) {
                mTvUserName.setTextColor(Color.parseColor("#333333"));
                tv_sub_name.setTextColor(Color.parseColor("#333333"));
                stv_bg.setFillColor("#80FFFFFF");
            } else {
                mTvUserName.setTextColor(Color.parseColor("#FEE84B"));
                tv_sub_name.setTextColor(Color.parseColor("#ffffff"));
                stv_bg.setFillColor("#00FFFFFF");
            }
        } else {
            mTvUserName.setTextColor(Color.parseColor("#333333"));
            tv_sub_name.setTextColor(Color.parseColor("#333333"));
            stv_bg.setStrokeWidth(1);
        }
        mTvUserName.setText(UserUtils.getShowUserName(userName));
        mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping the name opens the info dialog only for a non-empty id different from
                // the current user's.
                if (!StringUtil.isEmpty(userId) && !userId.equals(UserUtils.getUserId(mContext)))
                    DanmuChatView.showUserInfoDlg(userId, mContext);
            }
        });
    }

    public void setGameCommentState(boolean gameCommentState) {
        gameCommentSwitch = gameCommentState;
    }

    /**
     * Strings without the separator, or any string while danmu are hidden, are dropped. With at
     * least 9 fields, a level field of "2" becomes a type-1 chat-list line, while "5" is queued
     * for the VIP banner. A queued entry waits if a banner is running or the video or UI is not
     * ready.
     */
    public void comeInRoomBarrage(String userInfo) {
        if (TextUtils.isEmpty(userInfo) || !userInfo.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            return;
        }
        if (isHideDanmu) return;
        String[] splitUserMsg = userInfo.split(Constans.BARRAGE_SPLITE_REGEX);
        if (splitUserMsg.length >= 9) {
            int userlevel = NumberUtils.getIntValue(splitUserMsg[1]);
            String nickName = splitUserMsg[8];
            if (userlevel < 3) {
                chatDanmu(nickName, mContext.getString(R.string.doll_danmu_user_in), splitUserMsg[2], 1, userlevel, 0);
            } else {
                mVipNames.add(userInfo);
                // Passes the head rather than the new entry, so queued entrances keep arrival
                // order.
                vipLoginAnima(mVipNames.get(0));
            }
        }

    }

    /**
     * Opens the send dialog with an empty suggestion list. Non-empty text is sent as a barrage for
     * the current room, the keyboard is hidden and the dialog dismissed; empty text shows a toast
     * and leaves the dialog open.
     */
    private void showChatContentDialog() {
        ArrayList<String> defaultContentList = new ArrayList<>();
        mEditDanmuContentDialog = ChatDialogUtils.showSendDanmuDialog(mContext, defaultContentList, new ChatDialogUtils.SendCallback() {
            @Override
            public void sendDanmu(String content, EditText editText) {
                if (content.length() > 0) {
                    mContext.sendBarrage(mContext.mRoomId, content, false);
                    KeyboardUtil.hideKeyboard(mContext, editText);
                    mEditDanmuContentDialog.dismiss();
                    UMStatisticsHelper.onEvent(mContext, "comment_room");
                } else {
                    String msg = mContext.getString(R.string.comment_message_can_not_empty);
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    /**
     * Ignores strings without the separator. CommDollViewUtils.onGetGoodsName hands the resolved
     * text back through msg.obj; a null obj queues nothing.
     */
    public void catchSuccessBarrage(String catchSuccessMsg) {
        if (TextUtils.isEmpty(catchSuccessMsg) || !catchSuccessMsg.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            return;
        }
        CommDollViewUtils.onGetGoodsName(mContext, catchSuccessMsg, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                    String userStr = msg.obj.toString();
                    // The prefix selects the catch banner type; the head, not this entry, is
                    // started, so FIFO order holds.
                    mCatchedUserNames.add("TAG_CATCH_DOLL" + userStr);
                    catchedDollAnima(mCatchedUserNames.get(0));
                }
                return false;
            }
        });

    }

    /**
     * Same flow as catchSuccessBarrage, but the entry is tagged for the shake-egg banner.
     */
    public void shakeEggBlackBarrage(String shakeEggBlackMsg) {
        if (TextUtils.isEmpty(shakeEggBlackMsg) || !shakeEggBlackMsg.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            return;
        }
        CommDollViewUtils.onGetGoodsName(mContext, shakeEggBlackMsg, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                    String userStr = msg.obj.toString();
                    mCatchedUserNames.add("TAG_SHAKE_BLACK" + userStr);
                    catchedDollAnima(mCatchedUserNames.get(0));
                }
                return false;
            }
        });

    }

    /**
     * Queues only messages accepted by isPushJpReward, and passes the raw string without a
     * goods-name lookup.
     */
    public void pushRewardBarrage(String userinfo) {
        if (!CommDollViewUtils.isPushJpReward(userinfo)) return;
        mCatchedUserNames.add("TAG_PUSH_JP_PRIZE" + userinfo);
        catchedDollAnima(mCatchedUserNames.get(0));
    }

    /**
     * Needs more than 4 split fields: 0 nickname, 1 content, 2 level, 3 user id. Messages from
     * users on the block list are dropped, and the level field is passed as both numeric
     * arguments.
     */
    public void chatBarrage(String realContent) {
        String[] chatUserInfo = spliteChatDanmu(realContent);
        if (chatUserInfo == null) return;
        if (chatUserInfo.length > 4) {
            if (isInMyBlackList(chatUserInfo[3])) return;
            chatDanmu(chatUserInfo[0], chatUserInfo[1], chatUserInfo[3], 0, NumberUtils.getIntValue(chatUserInfo[2]), NumberUtils.getIntValue(chatUserInfo[2]));
        }
    }

    public void operationBarrage(String barrage) {
        // The raw text is limited with getStartStr using 16 and an ellipsis character before going
        // into the play string.
        String userName = NumberUtils.getStartStr(barrage, 16, "\u2026");
        //有东西被玩了
        String beOperated = mContext.getString(R.string.egg_danmu_user_play, userName);
        // Type "0" means this danmaku is added even while danmu are hidden.
        optionDanmu(beOperated, "0");
    }

    /**
     * Empties the inherited list and pushes the empty list to the adapter; this does nothing if no
     * adapter exists.
     */
    public void clearDanmuHis() {
        if (mDanmuAdapter != null) {
            mDanmuContentList.clear();
            mDanmuAdapter.reFreshData(mDanmuContentList);
            mDanmuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only type "12" respects the hide toggle; every other type is added to DanmuControl
     * unconditionally.
     */
    public void optionDanmu(String info, String type) {
        if (TextUtils.equals("12", type)) {
            if (!isHideDanmu)
                mDanmuControl.addDanmu(new Danmu(type, info));//滚动
        } else {
            mDanmuControl.addDanmu(new Danmu(type, info));//滚动
        }

    }

    /**
     * Bound to the looper of the thread that ran initView; all banner gates, queues and the
     * marquee offset change inside its cases.
     */
    class DanmuHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_FANS:
                    // Shows and removes the head name, or hides the bar when none are left; it
                    // reposts in both cases, so the tick never stops on an empty list.
                    if (mFansNameList.size() > 0) {
                        mRlMarqueeFans.setVisibility(VISIBLE);
                        mTvMarqueeFans.setText(mFansNameList.get(0));
                        mFansNameList.remove(0);
                    } else {
                        mRlMarqueeFans.setVisibility(GONE);
                    }
                    sendDanmuMsg(mDanmuHandler, WHAT_FANS, 1500);
                    break;

                case WHAT_CATCHED:
                    // Drops the banner that just finished, reopens the gate and starts the next
                    // queued entry if there is one.
                    if (mCatchedUserNames.size() > 0) {
                        mCatchedUserNames.remove(0);
                    }
                    isCatchAnimaComplete = true;
                    if (mCatchedUserNames.size() > 0) {
                        catchedDollAnima(mCatchedUserNames.get(0));
                    }
                    break;
                case WHAT_VIP_LOGIN:
                    // Drops the entrance just shown and starts the next queued one.
                    mVipNames.remove(0);
                    isVipLoginAnimaComplete = true;
                    if (mVipNames.size() > 0) {
                        vipLoginAnima(mVipNames.get(0));
                    }
                    break;
                case WHAT_MARQUEE_TEXT:
                    //系统消息上下滚动,到头停留3秒
                    if (difMargin > 0 && isDown) {
                        difMargin = difMargin - 1;
                        if (difMargin == 0) {
                            isDown = false;
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_TEXT, 3 * 1000);
                        } else {
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_TEXT, 10);
                        }
                    } else {
                        difMargin = difMargin + 1;
                        if (difMargin >= maxDiff) {
                            isDown = true;
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_TEXT, 3 * 1000);
                        } else {
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_TEXT, 10);
                        }
                    }
                    // The negative top margin moves the text up by difMargin px within the bar.
                    msgTxtParams.topMargin = -(difMargin);
                    tv_system_msg.setLayoutParams(msgTxtParams);
                    break;
            }
        }
    }

    /**
     * Fetches recent chat for this room and parses the body with Gson into LastDanmuEntity.
     */
    private void getLastDanmu() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("roomId", mContext.mRoomId + "");
        Map<String, String> param = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().getLastDanmu(param).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String s) {
                LastDanmuEntity lastDanmuEntity = new Gson().fromJson(s, LastDanmuEntity.class);
                if (lastDanmuEntity.data.size() > 0) {
                    // Walks the list from its last element to its first, so the element at index 0
                    // is appended last and sits at the bottom. Entries that fail to split or come
                    // from blocked users are skipped.
                    for (int i = lastDanmuEntity.data.size() - 1; i >= 0; i--) {
                        String realContent = lastDanmuEntity.data.get(i).message;
                        String[] chatUserInfo = spliteChatDanmu(realContent);
                        if (chatUserInfo != null && !isInMyBlackList(chatUserInfo[3])) {
                            DanmuContentBean danmuContentBean = new DanmuContentBean();
                            danmuContentBean.nickName = chatUserInfo[0];
                            danmuContentBean.content = chatUserInfo[1];
                            danmuContentBean.userId = chatUserInfo[3];
                            danmuContentBean.type = 0;
                            danmuContentBean.level = Integer.valueOf(chatUserInfo[2]);
                            mDanmuContentList.add(danmuContentBean);
                        }
                    }
                    mDanmuAdapter.reFreshData(mDanmuContentList);
                    // Scrolls to the last item after the refresh; this step is skipped when the
                    // response has no data.
                    mDanmuRecyclerView.smoothScrollToPosition(mDanmuAdapter.getItemCount() - 1);
                }
            }
        });
    }


    /**
     * Re-runs the notice check against the current marquee settings.
     */
    public void changeSystemNotice() {

        checkShowSystemNotice();
    }

    /**
     * Must be called before onCreate or changeSystemNotice, which dereference the notice view.
     */
    public void setNoticeView(SystemNoticeView noticeView) {
        this.mNoticeView = noticeView;
        this.mNoticeView.setType(3);
    }

    public void startPlayingStatus() {

    }

    public void gameOver() {

    }

    /**
     * Null input leaves the bar unchanged. Otherwise the bar becomes visible, and a URL with a
     * link type other than 1 makes the text clickable. Type 3 goes through IntentUtil as a banner
     * link; other types open the common activity with the URL.
     */
    public void setSystemMsg(PushCoinMsgBean.DataBean pushCoin) {
        if (pushCoin == null) {
            return;
        }
        rl_system_msg.setVisibility(VISIBLE);
        final String urlStr = pushCoin.getPushNoticeUrl();
        String content = pushCoin.getPushNoticeText();
        if (!StringUtil.isEmpty(urlStr) && pushCoin.pushNoticeLinkType != 1) {
            // Empty content is kept as is; non-empty content is underlined and followed by " >".
            content = StringUtil.isEmpty(content) ? content : "<u>" + content + " ></u>";
            tv_system_msg.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (pushCoin.pushNoticeLinkType == 3) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.bannerLinkUrl = urlStr;
                        IntentUtil.skipAction(mContext, bannerBean, false);
                    } else {
                        CZ.start(mContext, mContext.getString(R.string.common_activity), urlStr);
                    }
                }
            });
        } else {
            tv_system_msg.setOnClickListener(null);
        }
        // Lets the hide toggle know a system message exists when it restores visibility.
        tv_system_msg.setTag("hasSysMsg");
        tv_system_msg.setText(Html.fromHtml(content));
        // Runs after layout so the line count and measured height are real. With 3 or more lines,
        // the bar is fixed at 48dp and maxDiff is the measured height minus 40dp, e.g. at 3x
        // density 171 minus 120 gives 51px. The scroll restarts after 3 s, with removeMessages
        // ensuring one chain.
        tv_system_msg.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tv_system_msg.getLineCount();
                if (lineCount >= 3) {
                    ViewGroup.LayoutParams layoutParams = rl_system_msg.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(mContext, 48);
                    rl_system_msg.setLayoutParams(layoutParams);
                    maxDiff = tv_system_msg.getMeasuredHeight() - DensityUtils.dp2px(mContext, 40);
                    msgTxtParams = (RelativeLayout.LayoutParams) tv_system_msg.getLayoutParams();
                    mDanmuHandler.removeMessages(WHAT_MARQUEE_TEXT);
                    mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_TEXT, 3 * 1000);
                } else if (lineCount == 1) {
                    // Single-line text gets a 4dp top padding; two-line text is left as is.
                    tv_system_msg.setPadding(0, DensityUtils.dp2px(mContext, 4), 0, 0);
                }
            }
        });
        // Runs after the bar is made visible, so the login banner moves to its 50dp position.
        setLoginViewLocation();
    }

    private void sendDanmuMsg(DanmuHandler mDanmuHandler, int what, long delayTime) {
        // Uses a pooled Message; every caller passes the field handler, so the parameter refers to
        // the same instance.
        Message msg = Message.obtain();
        msg.what = what;
        mDanmuHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Destroys the danmaku control and removes every pending message and callback on the handler,
     * ending the fans and marquee loops. Runnables posted to individual views are not part of this
     * handler.
     */
    public void onDestroy() {
        mDanmuControl.destroy();
        mDanmuHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Exposes the right-side option panel whose bottom margin videoComplete raises.
     */
    public View getRightBottomOptionLayout() {
        return mViewOption;
    }
}
