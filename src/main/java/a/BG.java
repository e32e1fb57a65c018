/*
 * Builds and drives the overlay that sits on a doll-machine room: flying danmaku through
 * DanmuControl, the chat list inherited from DanmuChatView, sliding banners for catches and VIP
 * arrivals, and, when mRoomType is 3, the push-coin panel with coin gains, countdown, repair
 * request and leave-machine button. The host context, cast to CM, supplies the room settings and
 * calls the lifecycle hooks: onCreate, videoComplete, gameStart and startPlayingStatus, gameOver
 * and onDestroy. Banner requests go into the queues mCatchedUserNames and mVipNames, where the
 * head entry is the one being shown. A private Handler subclass drops the head when its time is up
 * and starts the next one, and it also ticks the coin animation and the multi-line message scroll.
 */
package a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.danmu.Danmu;
import com.ixritec.getdoll.common.danmu.DanmuControl;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.AndroidUtil;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinMsgBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.chat.ChatDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.LastDanmuEntity;
import com.ixritec.getdoll.modular.grabdoll.event.TurnAngleEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.PushCoinOptionEnum;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import d.DanmuChatView;
import d.BaseDoubleLiveView;

import i.CF;
import i.CZ;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.CM;

import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * des: 娃娃机房间弹幕布局相关
 */
public class BG extends DanmuChatView {

    public static final String SP_FIRST_PUSH_FIX = "sp_first_push_fix";
    private static final String SP_SHOW_NET_LOW_SPEED_TIP_COUNT = "sp_show_net_low_speed_tip_count";
    private static final String TAG = "BG";
    /**
     * Host context, cast in initView. Room settings such as mRoomType, roomTypeTry,
     * roomTypeTwoGrab, mGameId and mRoomId are read from it on every call rather than cached, so
     * later changes in the host are picked up.
     */
    private CM mContext;
    /**
     * Feeds the DanmakuView found in initView. optionDanmu adds to it, the hide button clears what
     * is on screen, and onDestroy destroys it.
     */
    public DanmuControl mDanmuControl;
    private DanmakuView mDanMuKuView;
    private A mTvHideDanmu;
    /**
     * Set by the hide button. While true, comeInRoomBarrage drops arrivals, optionDanmu drops type
     * "12" items, and the push-coin message box stays hidden.
     */
    public boolean isHideDanmu;
    //房间旋转
    private ImageView mIvTurnAngle;
    /**
     * mRlCatchedAnima is the container for the sliding catch banners; each banner view removes
     * itself when its animation ends. mRlLoginRoomAnima is one reused VIP banner that is moved in
     * and out through its X property.
     */
    public RelativeLayout mRlCatchedAnima, mRlLoginRoomAnima;
    private View mViewCoinRule, mViewTurnAngelTip, mViewContainer, mViewScrollNext;
    private AnimatorSet mAnimatorSetCatchFailedFaq;
    private View mImgCatchFailedFaq, mViewCatchFailedFaq, mViewCatchFailedFaqTxt, mViewCatchFailedFaqCancel;
    private ImageView mImgPushResult;
    private UserHeadView mIvUserIcon;
    private ImageView riv_anim_pic;
    private A stv_bg;
    private ImageView iv_level, rl_mode_grab;
    private View rl_content, rl_anim;
    private View ll_doll_right;
    private View ll_doll_right_push;
    private View rl_play_des, mFytModeGrab, mFytPushCallFix, mRlPushCoinYuanqi,
            stv_push_try_tip, ic_push_try;
    private ConstraintLayout ll_push_coin;
    private TextView mTvPushCountdown, mTvPushYuanqi;
    private TextView txt_mode_grab;
    private TextView tv_user_name_goldman;
    private GifImageView iv_push_call_fix, gif_line_bg, gif_gold_man;
    private View iv_lv3_fish, gif_yin_bg, gif_gold_bg, view_high_bg, layout_gold_man, layout_vip_user;
    private UserHeadView iv_user_goldman;
    private TextView tv_sub_name_goldman, tv_sub_name;
    private TextView mTxtPushCallFixing, mTvDeplane;
    private TextView tv_push_coin_msg;
    private View rl_push_msg;
    private RelativeLayout mRlCoinAnim;
    /**
     * Number of WHAT_PUSH_COIN ticks left before the coin result view is cleared. coinAnim resets
     * it to 2. The first tick comes at 0 ms after the slide-in ends and makes it 1; the next tick,
     * 1000 ms later, makes it 0 and clears the views, so a result stays on screen for about one
     * second.
     */
    private int coinAnimTime = 2;
    /**
     * isDown gives the direction of the multi-line coin message scroll: false while difMargin
     * grows toward maxDiff, true while it shrinks back to 0.
     */
    private boolean isWholeScreen, isDown;
    private DanmuHandler mDanmuHandler;
    /**
     * Holds the repair dialog so that onPushCoinDeplane can dismiss it when the player leaves the
     * machine.
     */
    public DialogInterface mCurrentShowDialog;
    public int isCanCall = 1;
    private A tv_game_comment;
    /**
     * Gate for the catch banner. It is false while one banner owns the slot and is set back to
     * true only by a WHAT_CATCHED message.
     */
    private boolean isCatchAnimaComplete = true;
    /**
     * FIFO of pending catch-style banners. Each entry carries a kind prefix ("TAG_CATCH_DOLL",
     * "TAG_PUSH_JP_PRIZE", "TAG_SHAKE_BLACK") in front of its payload. Index 0 is the banner
     * showing or waiting, and the handler removes it.
     */
    public List<String> mCatchedUserNames = new ArrayList<>();
    /**
     * maxDiff is how many pixels the coin message is taller than its 40dp window. difMargin is the
     * current upward shift of the text, kept between 0 and maxDiff by the scroll loop.
     */
    private int maxDiff;
    private int difMargin;
    private RelativeLayout.LayoutParams msgTxtParams;
    /**
     * Message codes handled by DanmuHandler; every posting goes through sendDanmuMsg or
     * sendEmptyMessageDelayed on mDanmuHandler.
     */
    private static final int WHAT_FANS = 84;
    private static final int WHAT_CATCHED = 85;
    private static final int WHAT_VIP_LOGIN = 86;
    private static final int WHAT_PUSH_COIN = 87;
    private static final int WHAT_MARQUEE_PUSH_TEXT = 88;
    /**
     * Same gate as isCatchAnimaComplete, for the VIP arrival banner. It is released by
     * WHAT_VIP_LOGIN 3500 ms after a banner starts.
     */
    private boolean isVipLoginAnimaComplete = true;
    /**
     * Queue of raw arrival strings for users of level 3 and above; index 0 is the one on screen.
     */
    public List<String> mVipNames = new ArrayList<>();
    /**
     * Supplied by the host through setLl_fix_waite. While it is null, showMachineInfixView does
     * nothing.
     */
    private View ll_fix_waite;
    private Handler mHandlerCountDown;
    private Runnable mRunnableCountDown;
    private TextView mTvUserName;
    /**
     * After this delay of 5000 ms, a tap anywhere on the container closes the repair waiting view.
     */
    private static final int DURATION_IN_FIX_VIEW = 5 * 1000;
    private SystemNoticeView mNoticeView;
    /**
     * Repair state from setRepairStatus. Status 2 hides the repair entry and makes canShowFix
     * false, status 1 shows the in-repair animation, and status 0 clears mSelfCallFix and shows
     * the idle state.
     */
    private int mRepairStatus;
    public int mCurrentPushType = 0;
    /**
     * Angle currently shown by the player. It starts at FIRST and only turnAngle flips it.
     */
    public Angle mCurrentAngle = Angle.FIRST;
    /**
     * Set when this user's own repair request succeeds in sendCallFixMessage. It is cleared when
     * the repair status returns to 0.
     */
    public boolean mSelfCallFix = false;
    private ClawGuideView mGuideShadowWrapLayout;
    /**
     * Set by videoComplete. Until then setNetState ignores network changes, because no tip should
     * show before the stream plays.
     */
    private boolean mVideoComplete;
    /**
     * Last network state acted on. setNetState only reacts when a new value differs from this one.
     */
    private int mCurrentNetState;

    /**
     * A single listener shared by every clickable child set up in initView and onCreate. It
     * chooses the action by view id, so a new button needs both an id branch here and a
     * setOnClickListener call.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_hide_danmu) {
                //显示/隐藏弹幕
                if (isHideDanmu) {
                    // Showing again restores the coin message box only if setPushCoinMsg tagged it
                    // "hasCoinMsg", so a room that never got a message does not reveal an empty
                    // box.
                    mTvHideDanmu.setDrawable(0, R.drawable.ic_down);
                    isHideDanmu = false;
                    if ("hasCoinMsg".equals(tv_push_coin_msg.getTag())) {
                        rl_push_msg.setVisibility(VISIBLE);
                    }
                    mDanmuRecyclerView.setVisibility(VISIBLE);
                    mRlLoginRoomAnima.setVisibility(VISIBLE);
                } else {
                    // Hiding clears the danmaku already in flight. Afterwards optionDanmu blocks
                    // only type "12" items, so the other types keep being added.
                    mTvHideDanmu.setDrawable(0, R.drawable.ic_up);
                    isHideDanmu = true;
                    mDanmuRecyclerView.setVisibility(INVISIBLE);
                    mRlLoginRoomAnima.setVisibility(GONE);
                    rl_push_msg.setVisibility(GONE);
                    mDanMuKuView.clearDanmakusOnScreen();
                }
            } else if (v.getId() == R.id.tv_game_comment) {
                UMStatisticsHelper.onEvent(mContext, "start_comment");
                // A commentSwitch of 1 blocks the send dialog and only shows the maintenance
                // toast.
                if (CommUtils.commentSwitch == 1) {
                    ToastUtils.toast(mContext.getString(R.string.comment_in_maintenance_can_not_work));
                } else {
                    showChatContentDialog();
                }
            } else if (v.getId() == R.id.tv_deplane) {
                UMStatisticsHelper.onEvent(mContext, "pushcoins_settlement");
                deplane();
            } else if (v.getId() == R.id.fyt_push_fix) {
                UMStatisticsHelper.onEvent(mContext, "pushcoins_feedback");
                // A GifDrawable in iv_push_call_fix means a repair is already requested, because
                // showMachineInfixAnim installs the gif and showMachineCallFix swaps back to a
                // static image. The label then tells the two stages apart: push_call_fix_ing, set
                // by showFixerComing, gives one toast, and any other label gives the other. No
                // second request is sent.
                Drawable drawable = iv_push_call_fix.getDrawable();
                //正在维修中，只提示不再报修
                if (drawable != null && drawable instanceof GifDrawable) {
                    if (TextUtils.equals(mTxtPushCallFixing.getText().toString(),
                            mContext.getString(R.string.push_call_fix_ing))) {
                        ToastUtils.toast(R.string.push_fix_in_fix_click_fix);
                    } else {
                        ToastUtils.toast(R.string.push_fix_in_fix_toast_ed);
                    }
                    return;
                }
                // The dialog handle is kept in mCurrentShowDialog for onPushCoinDeplane.
                // Confirming the dialog runs pushFix.
                mCurrentShowDialog = PushCoinDialogUtils.showPushFixDlg(mContext, BG.this, new Runnable() {
                    @Override
                    public void run() {
                        pushFix();
                    }
                });
            } else if (v.getId() == R.id.rl_play_des) {
                // The play-description HTML is read from preferences, and nothing opens when it is
                // empty.
                String html = SPUtil.getString(mContext, "SP_HTML_TWO_GRAB_PLAY_DES");
                if (!StringUtil.isEmpty(html)) {
                    ComDlgUtils.showTwoGrabWebDlg(mContext, mContext.getString(R.string.doll_play_des), html);
                }
            } else if (v.getId() == R.id.fyt_mode_grab) {
                // The button's tag stores the current control mode as text and starts as "1" from
                // initView. Tracing a click from tag "1": the mode becomes 2, the image becomes
                // doll_mode_direct, the label becomes the arrow style, the operation layout
                // switches to mode 2 and the tag becomes "2". The next click goes back to mode 1.
                BuriedPointUtils.addClickRoomRocker();
                //在两种操作模式间切换
                int mode = NumberUtils.getIntValue(v.getTag().toString()) == 1 ? 2 : 1;
                rl_mode_grab.setImageResource(mode == 1 ? R.drawable.doll_mode_rocker : R.drawable.doll_mode_direct);
                mContext.mOperationLayout.setDollControlMode(mode);
                txt_mode_grab.setText(mode == 1 ? R.string.doll_wawa_shock_style : R.string.doll_wawa_arrow_style);
                v.setTag("" + mode);
            } else if (v.getId() == R.id.fyt_push_method) {
                // Try rooms (roomTypeTry 2) show the try tip here. Other rooms clear the push-coin
                // guide flag and then open the rule dialog.
                if (mContext.roomTypeTry == 2) {
                    PushCoinDialogUtils.showPushTryTipDlg(mContext);
                } else {
                    UMStatisticsHelper.onEvent(mContext, "pushcoins_mathod");
                    UserUtils.setPushCoinGuideShow(mContext, false);
                    PushCoinDialogUtils.showPushCoinRuleDialog(mContext);
                }
            } else if (v.getId() == R.id.img_catch_failed_faq_close) {
                mViewCatchFailedFaq.setVisibility(GONE);
            } else if (v.getId() == R.id.img_catch_failed_faq) {
                // The FAQ icon shows and hides the text bubble and its close button together, so
                // the two never get out of step.
                if (mViewCatchFailedFaqTxt.getVisibility() == GONE) {
                    mViewCatchFailedFaqTxt.setVisibility(VISIBLE);
                    mViewCatchFailedFaqCancel.setVisibility(VISIBLE);
                } else {
                    mViewCatchFailedFaqTxt.setVisibility(GONE);
                    mViewCatchFailedFaqCancel.setVisibility(GONE);
                }
            } else if (v.getId() == R.id.lyt_catch_failed_faq_txt) {
                // Tapping the bubble text closes it the same way the close button does, but the
                // FAQ icon stays visible.
                mViewCatchFailedFaqTxt.setVisibility(GONE);
                mViewCatchFailedFaqCancel.setVisibility(GONE);
            }
        }
    };

    //----------初始化相关--------
    public BG(@NonNull Context context) {
        this(context, null);
    }

    public BG(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once for any way the view
     * is built.
     */
    public BG(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context has to be both a CM and a BaseActivity; any other host fails with
     * ClassCastException in the first two casts. The children are looked up after inflating
     * danmu_layout into this view, and super.initListener runs last, once mDanmuRecyclerView and
     * the adapter are in place.
     */
    private void initView(Context context) {
        mContext = (CM) context;
        isWholeScreen = SystemUtil.isWholeScreen(mContext);
        baseActivity = (BaseActivity) context;
        mDanmuHandler = new DanmuHandler();
        LayoutInflater.from(context).inflate(R.layout.danmu_layout, this);
        mViewContainer = findViewById(R.id.rl_container);
        mTvHideDanmu = findViewById(R.id.tv_hide_danmu);
        tv_game_comment = findViewById(R.id.tv_game_comment);
        mDanMuKuView = findViewById(R.id.danmaku_view);
        mDanmuControl = new DanmuControl(mContext);
        mDanmuControl.setDanmakuView(mDanMuKuView);
        mDanmuRecyclerView = findViewById(R.id.danmu_recyclerview);
        mViewTurnAngelTip = findViewById(R.id.lyt_turn_angel_tip);
        mTvHideDanmu.setOnClickListener(singleClickListener);
        tv_game_comment.setOnClickListener(singleClickListener);
        // mDanmuRecyclerView, mDanmuAdapter and mDanmuContentList come from DanmuChatView; this
        // class only wires them to a vertical LinearLayoutManager.
        mDanmuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDanmuRecyclerView.setAdapter(mDanmuAdapter);
        ll_doll_right = findViewById(R.id.ll_doll_right);
        ll_doll_right_push = findViewById(R.id.ll_doll_right_push);
        rl_play_des = findViewById(R.id.rl_play_des);
        rl_mode_grab = findViewById(R.id.rl_mode_grab);
        txt_mode_grab = findViewById(R.id.txt_mode_grab);
        mFytModeGrab = findViewById(R.id.fyt_mode_grab);
        mRlCatchedAnima = findViewById(R.id.rl_catched_anima);
        mRlLoginRoomAnima = findViewById(R.id.rl_login_anima);
        mViewCoinRule = findViewById(R.id.fyt_push_method);
        mImgPushResult = findViewById(R.id.img_push_coin_result);
        mViewScrollNext = findViewById(R.id.rl_scroll_next);
        mViewCoinRule.setOnClickListener(singleClickListener);
        mTvUserName = findViewById(R.id.tv_user_name);
        tv_sub_name = findViewById(R.id.tv_sub_name);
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
        layout_gold_man = findViewById(R.id.layout_gold_man);
        layout_vip_user = findViewById(R.id.layout_vip_user);
        tv_user_name_goldman = findViewById(R.id.tv_user_name_goldman);
        gif_gold_man = findViewById(R.id.gif_gold_man);
        iv_user_goldman = findViewById(R.id.iv_user_goldman);
        tv_sub_name_goldman = findViewById(R.id.tv_sub_name_goldman);
        // rl_content sits 10dp in from the left edge while rl_anim is shifted 10dp past it, so the
        // animated frame reaches beyond the content on the left side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_anim.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
        layoutParams1.leftMargin = -DensityUtils.dp2px(mContext, 10);
        tv_sub_name.setText(mContext.getString(R.string.doll_danmu_boss_in));
        // exitAnima with duration 0 puts the VIP banner at X = -screen width at once, so it starts
        // off screen and vipLoginAnima slides it in from there.
        exitAnima(0);
        ll_push_coin = findViewById(R.id.ll_push_coin);
        iv_push_call_fix = findViewById(R.id.iv_push_fix);
        mFytPushCallFix = findViewById(R.id.fyt_push_fix);
        mTxtPushCallFixing = findViewById(R.id.txt_push_fix);
        mRlPushCoinYuanqi = findViewById(R.id.rl_push_coin_yuanqi);
        mRlCoinAnim = findViewById(R.id.rl_coin_anim);
        mTvPushYuanqi = findViewById(R.id.tv_push_yuanqi);
        ViewHelper.setTextTypefaceMianHuaTang(mTvPushYuanqi);
        mTvDeplane = findViewById(R.id.tv_deplane);
        mTvPushCountdown = findViewById(R.id.tv_push_countdown);
        ViewHelper.setTextTypefaceMianHuaTang(mTvPushCountdown);
        tv_push_coin_msg = findViewById(R.id.tv_push_coin_msg);
        rl_push_msg = findViewById(R.id.rl_push_msg);
        ic_push_try = findViewById(R.id.ic_push_try);
        stv_push_try_tip = findViewById(R.id.stv_push_try_tip);
        riv_anim_pic = findViewById(R.id.riv_anim_pic);
        mViewCatchFailedFaq = findViewById(R.id.fyt_catch_failed_faq);
        mViewCatchFailedFaqTxt = findViewById(R.id.lyt_catch_failed_faq_txt);
        mViewCatchFailedFaqCancel = findViewById(R.id.img_catch_failed_faq_close);
        mImgCatchFailedFaq = findViewById(R.id.img_catch_failed_faq);
        mTvDeplane.setOnClickListener(singleClickListener);
        mFytPushCallFix.setOnClickListener(singleClickListener);
        mFytModeGrab.setOnClickListener(singleClickListener);
        mImgCatchFailedFaq.setOnClickListener(singleClickListener);
        mViewCatchFailedFaqCancel.setOnClickListener(singleClickListener);
        mViewCatchFailedFaqTxt.setOnClickListener(singleClickListener);
        // The starting tag "1" matches the rocker image and mode that the layout shows first,
        // which the mode toggle above relies on.
        mFytModeGrab.setTag("1");
        super.initListener();
    }

    /**
     * The layout is chosen by room kind. A push-coin room (mRoomType 3) swaps in the push column
     * and lifts the controls, a two-grab room (roomTypeTwoGrab 4) shows the play-description
     * button, and every other room keeps the inflated layout.
     */
    public void onCreate() {
        mTvHideDanmu.setVisibility(GONE);
        mRlPushCoinYuanqi.setVisibility(INVISIBLE);
        if (mContext.mRoomType == 3) {
            ll_doll_right_push.setVisibility(VISIBLE);
            ll_doll_right.setVisibility(GONE);
            // 13 * 10 + 6 = 136dp of bottom margin puts the hide and comment buttons above the
            // push-coin controls.
            int dp2px = DensityUtils.dp2px(mContext, 13 * 10 + 6);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvHideDanmu.getLayoutParams();
            layoutParams.bottomMargin = dp2px;
            mTvHideDanmu.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_game_comment.getLayoutParams();
            layoutParams1.bottomMargin = dp2px;
            tv_game_comment.setLayoutParams(layoutParams1);
            setLoginViewLocation();
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mRlPushCoinYuanqi.getLayoutParams();
            // The yuanqi panel sits 53 * 2 = 106dp below the status bar, with the status bar
            // height from mContext.statusH added in pixels.
            layoutParams2.topMargin = DensityUtils.dp2px(mContext, 53 * 2) + mContext.statusH;
            mRlPushCoinYuanqi.setLayoutParams(layoutParams2);
        } else if (mContext.roomTypeTwoGrab == 4) {
            rl_play_des.setVisibility(VISIBLE);
            rl_play_des.setOnClickListener(singleClickListener);
            ll_doll_right_push.setVisibility(INVISIBLE);
            ll_doll_right.setVisibility(VISIBLE);
        }
    }

    /**
     * 不想重复耦合代码，在布局中传过来
     *
     * @param noticeView
     */
    public void fillNoticeView(SystemNoticeView noticeView) {
        // The notice view belongs to the host layout and is handed in here. checkShowSystemNotice
        // does nothing until this has been called.
        mNoticeView = noticeView;
    }

    //---------网速慢相关------
    public void showNetLowSpeedTipSwitchQuality() {
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
    }

    //---------系统公告滚服相关-----
    private void checkShowSystemNotice() {
        // When room marquees are switched off, the notice view is hidden. When they are on but the
        // content is empty, the view is left as it was. A marquee is shown when the must-show flag
        // is set or the notice view's own checkShowNotice accepts the text, and the view stops
        // itself once it becomes invisible.
        if (mNoticeView == null) {
            return;
        }
        if (UserUtils.getRoomMarquee(mContext)) {
            String marquee = UserUtils.getMarqueeContent(mContext);
            if (!TextUtils.isEmpty(marquee)) {
                if (UserUtils.getSpMarqueeMustShow(mContext) || mNoticeView.checkShowNotice(marquee)) {
                    mNoticeView.setRoomStyle();
                    mNoticeView.fillText(marquee);
                    mNoticeView.setOnSystemNoticeVisibleChangeListener(isVisible -> {
                        if (!isVisible) {
                            mNoticeView.stop();
                        }
                    });
                }
                return;
            }
        } else {
            mNoticeView.setVisibility(GONE);
        }
    }

    /**
     * 检查维护是否在修
     */
    private void checkShowCallFix() {
        checkShowCallFix(false);
    }

    /**
     * 检查维护是否在修
     */
    private void checkShowCallFix(boolean forbid) {
        mFytPushCallFix.setVisibility(canShowFix() && !forbid ? VISIBLE : GONE);
    }

    /**
     * All three must hold: the repair status is not 2, this user is the one playing (either the
     * isSelfGaming flag, or the stored user id equal to mPlayingUserId as text), and the room is a
     * push-coin room.
     */
    private boolean canShowFix() {
        return mRepairStatus != 2 && (CM.isSelfGaming || TextUtils.equals(UserUtils.getUserId(mContext),
                String.valueOf(mContext.mPlayingUserId))) && mContext.mRoomType == 3;
    }

    //----------生命周期相关---------
    public void onResume() {
        // Resets the called counter and posts a WHAT_FANS message with no delay each time the host
        // resumes.
        mCalledNum = 0;
        sendDanmuMsg(mDanmuHandler, WHAT_FANS, 0);
    }

    //---------开关游戏娱乐UI相关-------
    /**
     * 急速娱乐模式游戏结束
     */
    public void gameOver() {
        // Removes the 50dp bottom padding that startPlayingStatus adds for the player's own push
        // game.
        if (mContext.mRoomType == 3) {
            ll_doll_right_push.setPadding(0, 0, 0, 0);
        }
        mRlCoinAnim.setVisibility(GONE);
        mRlPushCoinYuanqi.setVisibility(INVISIBLE);
        mTvPushCountdown.setText("");
        setDanmuState(false);
        //机器正在维修时，恢复动画
        Drawable drawable = iv_push_call_fix.getDrawable();
        // The repair entry stays visible after the game only while its gif is running. With no
        // gif, the repair entry and the comment button are hidden; a gif that is present but
        // paused leaves both as they were.
        if (drawable == null || !(drawable instanceof GifDrawable)) {
            mFytPushCallFix.setVisibility(GONE);
            tv_game_comment.setVisibility(GONE);
        } else if (((GifDrawable) drawable).isRunning()) {
            mFytPushCallFix.setVisibility(VISIBLE);
        }
    }

    /**
     * 视频成功播放
     */
    public void videoComplete() {
        // Sets the flag first, so that the network check that follows and any later setNetState
        // call are allowed to show tips.
        mVideoComplete = true;
        //网络检测
        checkNetStateShowTip(mCurrentNetState);
        //检测是否是新用户 是否显示
        checkShowNewUserGuide();
        //切换视角按钮
        if (mContext != null && (mContext.mRoomType == 0 || mContext.mRoomType == 2)) {
            // The angle button appears only in rooms of type 0 and 2. setTurnAngelView keeps it
            // GONE until this point.
            mIvTurnAngle.setVisibility(VISIBLE);
        }
        //	系统公告
        checkShowSystemNotice();
        //体验房新人
        if (mContext.roomTypeTry == 2) {
            ic_push_try.setVisibility(VISIBLE);
            // The try-room tip pops up only once per install, because the preference flag is set
            // right after the first show.
            if (!SPUtil.getBoolean(mContext, "push_try_tip_show", false)) {
                PushCoinDialogUtils.showPushTryTipDlg(mContext);
                SPUtil.setBoolean(mContext, "push_try_tip_show", true);
            }
        }
        //急速娱乐房，请求最后的弹幕信息
        if (mContext.mRoomType == 3) {
            getLastDanmu();
            mTvHideDanmu.setVisibility(VISIBLE);
        }
        //房间封面
        if (!StringUtil.isEmpty(mContext.mRoomThumb) && mContext.mRoomType != 3) {
            // The room cover is loaded asynchronously, so the callback checks again that the
            // activity is alive. It plays the shake-and-fly animation only for goods type 1, and
            // not while the new-user grab guide is pending.
            ViewHelper.displayCallBack(mContext, mContext.mRoomThumb, R.drawable.iv_room_holder, new ViewHelper.ImageCallBack() {
                @Override
                public void callImageBack(Drawable drawable) {
                    if (!NewUserFlowUtils.shouldShowGuideGrabDetailTip() && mContext != null &&
                            !mContext.isFinishing() && drawable != null &&
                            mContext.mGoodsType == 1) {
                        riv_anim_pic.setImageDrawable(drawable);
                        riv_anim_pic.setVisibility(VISIBLE);
                        shakeDollAnima(300);
                    }
                }
            });
        }
    }

    /**
     * 检测是否是新人(如果新用户并且允许显示抓娃娃新用户引导页 并且在抓娃娃游戏房间显示新手指引页)
     */
    private void checkShowNewUserGuide() {
        // Only one guide overlay may exist, so a previous one is removed from its parent first.
        // Creation is posted to mViewScrollNext so that its on-screen location is read after
        // layout.
        if (NewUserFlowUtils.shouldShowGuideGrabDetailTip() && mContext.mRoomType == 0) {
            if (mGuideShadowWrapLayout != null && mGuideShadowWrapLayout.getParent() instanceof ViewGroup) {
                ActivityUtils.safeRemoveViewInAnim(mGuideShadowWrapLayout, (ViewGroup) mGuideShadowWrapLayout.getParent());
            }
            mViewScrollNext.post(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    mViewScrollNext.getLocationOnScreen(loc);
                    mGuideShadowWrapLayout = new ClawGuideView(mContext);
                    mGuideShadowWrapLayout.setOnDismissListener(NewUserFlowUtils::setHasShowGuideGrabDetailTip);
                    mGuideShadowWrapLayout.setOnDetailClickListener(view -> {
                        mContext.clickShowDetail();
                        NewUserFlowUtils.setInNewUserFlowStep(2);
                    });
                    // The bottom margin is the screen height minus the top of mViewScrollNext
                    // minus the detail panel height. For example, with a 2000px screen, the view
                    // top at 1500px and a 300px dimension, the margin is 200px.
                    mGuideShadowWrapLayout.setMarginBottom(CF.sScreenHeight - loc[1] -
                            getResources().getDimensionPixelOffset(R.dimen.grab_doll_detail_height));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    FrameLayout decorView = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
                    decorView.addView(mGuideShadowWrapLayout, layoutParams);
                }
            });
        }
    }

    public ImageView getIvTurnAngle() {
        return mIvTurnAngle;
    }

    /**
     * Skipped while the user is already in the appeal screen. The animator set is built on the
     * first call and reused, so repeated calls restart the same shake instead of stacking new
     * ones.
     */
    public void checkShowCatchFailedTip() {
        if (UserUtils.getAlreadyInAppealActivity(mContext)) {
            return;
        }
        if (mAnimatorSetCatchFailedFaq == null) {
            mAnimatorSetCatchFailedFaq = new AnimatorSet();
            int dis = DensityUtils.dp2px(5.0F);
            // The icon moves 0 → -5dp → 0 in 200 ms. A repeat count of 4 in REVERSE mode gives 5
            // passes, about 1000 ms in all, and the end listener snaps translationX back to 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgCatchFailedFaq, "translationX", 0, -dis, 0);
            objectAnimator.setRepeatCount(4);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setDuration(200);
            mAnimatorSetCatchFailedFaq.playTogether(objectAnimator);
            mAnimatorSetCatchFailedFaq.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mViewCatchFailedFaqTxt.setVisibility(GONE);
                    mViewCatchFailedFaqCancel.setVisibility(GONE);
                    mViewCatchFailedFaq.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mImgCatchFailedFaq.setTranslationX(0);
                }
            });
        }
        mAnimatorSetCatchFailedFaq.start();
    }

    /**
     * 报修
     */
    private void pushFix() {
        // The host's pushFix reports a url string. An empty url closes the progress dialog and
        // shows a failure toast; otherwise File.separator + url goes to the repair request.
        mContext.pushFix(new BaseDoubleLiveView.CallFixBackListener() {
            @Override
            public void callFixSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    String filePath = File.separator + url;
                    sendCallFixMessage(filePath);
                } else {
                    mContext.hideProgressDialog();
                    ToastUtils.toast(R.string.push_fix_call_failed);
                }
            }
        });
    }

    /**
     * Shows the repair waiting view, then after DURATION_IN_FIX_VIEW arms a one-shot click on the
     * container that hides it and removes itself. The runnable and the Handler are created once
     * and reused on later calls, and the runnable does nothing if the activity is gone by then.
     */
    private void showMachineInfixView() {
        if (ll_fix_waite != null) {
            ll_fix_waite.setVisibility(VISIBLE);
            if (mRunnableCountDown == null) {
                mRunnableCountDown = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
                            return;
                        }
                        mViewContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mViewContainer.setOnClickListener(null);
                                ll_fix_waite.setVisibility(GONE);
                            }
                        });
                    }
                };
            }
            if (mHandlerCountDown == null) {
                mHandlerCountDown = new Handler();
            }
            mHandlerCountDown.postDelayed(mRunnableCountDown, DURATION_IN_FIX_VIEW);
        }
    }

    /**
     * Installs the gif resource and starts it. The cast assumes GifImageView decoded that resource
     * into a GifDrawable, and the instanceof checks elsewhere use this drawable as the marker for
     * an active repair.
     */
    private void showMachineInfixAnim() {
        if (mFytPushCallFix.getVisibility() != VISIBLE) {
            mFytPushCallFix.setVisibility(VISIBLE);
        }
        iv_push_call_fix.setImageResource(R.drawable.iv_push_call_fix_new_gif);
        mTxtPushCallFixing.setText(R.string.push_call_fix_call_ed);
        ((GifDrawable) iv_push_call_fix.getDrawable()).start();//开启动画
    }

    /**
     * Switches the label to the fixer-coming text only while the repair entry is visible and the
     * gif marker is in place, so an idle entry never shows that text.
     */
    public void showFixerComing() {
        if (mFytPushCallFix.getVisibility() == VISIBLE) {
            Drawable drawable = iv_push_call_fix.getDrawable();
            if (drawable != null && drawable instanceof GifDrawable) {
                mTxtPushCallFixing.setText(R.string.push_call_fix_ing);
            }
        }
    }

    /**
     * 切换机器停止动画，文字也要切换回来
     */
    private void showMachineCallFix() {
        // Pauses the gif and replaces it with the static image. The drawable is then no longer a
        // GifDrawable, so the click handler and gameOver treat the machine as not in repair.
        Drawable drawable = iv_push_call_fix.getDrawable();
        if (drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).pause();//停止动画
        }
        mTxtPushCallFixing.setText(R.string.push_call_fix);
        iv_push_call_fix.setImageResource(R.drawable.iv_push_call_fix_new);
    }

    /**
     * Sends user id, game id, room type and picture path, and passes them through
     * ApiConfig.getParamMap. On success it records the player's own request, shows the in-repair
     * animation and tells the host setMachineInFix(true). On failure it only closes the progress
     * dialog and resets the icon.
     */
    private void sendCallFixMessage(String filePath) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("pushCoinId", String.valueOf(mContext.mGameId));
        map.put("type", String.valueOf(mContext.mRoomType));
        map.put("pic", filePath);
        Map<String, String> param = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().pushCoinRepair(param).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String responseBody) {
                mSelfCallFix = true;
                mContext.hideProgressDialog();
                ToastUtils.toastCenterRound(R.string.push_fix_in_fix_toast_ed);
                showMachineInfixAnim();
                mContext.setMachineInFix(true);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                mContext.hideProgressDialog();
                showMachineCallFix();
            }
        });
    }

    /**
     * 离开机器
     */
    private void deplane() {
        // Fills the shared mSceneBean for the leave dialog with scene 30. A try room gets the
        // try-exit text, and when timePushGiveMachine is 0 or less the exit tip is used. Otherwise
        // noticeContent keeps whatever the bean already held.
        mContext.mSceneBean.sceneEnum = 30;
        if (mContext.roomTypeTry == 2) {
            mContext.mSceneBean.noticeContent = mContext.getString(R.string.egg_try_exit_room_content_dlg);
        } else if (mContext.timePushGiveMachine <= 0) {
            mContext.mSceneBean.noticeContent = mContext.getString(R.string.push_exitroom_tip);
        }
        mContext.mSceneBean.positiveText = mContext.getString(R.string.continue_play);
        mContext.mSceneBean.negativeText = mContext.getString(R.string.push_deplane_exit);
        // The positive button ("continue play") only logs an event. The negative button
        // ("deplane") runs confirmDeplane.
        DialogUtils.showCommonNoticeDialog(mContext, mContext.mSceneBean, new DialogUtils.DialogNoticeCallback() {
            @Override
            public void positive() {
                UMStatisticsHelper.onEvent(mContext, "pushcoins_continue");
            }

            @Override
            public void negative() {
                confirmDeplane();
            }
        });
    }

    /**
     * Sends the deplane command for this room, machine and session. mMac must be a decimal string,
     * because Long.valueOf throws NumberFormatException on anything else.
     */
    public void confirmDeplane() {
        UMStatisticsHelper.onEvent(mContext, "pushcoins_quit");
        CoreOptionUtil.getInstance(mContext).pushCoinOptionMachine(PushCoinOptionEnum.OPTION_DEPLANE.cmd, mContext.mRoomId,
                Long.valueOf(mContext.mMac), mContext.mGameId, (byte) 0, 0, "", 0, mContext.mSessionID);
    }

    //------------其它--------
    public int mCallAmount;
    /**
     * mCallAmount is reset by gameStart. mCalledNum is reset by onResume and by
     * refreshBtnStartStatus(true).
     */
    public int mCalledNum;

    /**
     * Fetches recent danmaku for the room and replays them into the chat list from the last
     * element of the returned list to the first. Each message needs more than four fields after
     * spliteChatDanmu. Field 3 is checked against the black list, fields 2 and 4 are parsed as
     * ints, and the layout matches chatBarrage.
     */
    private void getLastDanmu() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("roomId", mContext.mRoomId + "");
        Map<String, String> param = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().getLastDanmu(param).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String responseBody) {
                LastDanmuEntity lastDanmuEntity = new Gson().fromJson(responseBody, LastDanmuEntity.class);
                for (int i = lastDanmuEntity.data.size() - 1; i >= 0; i--) {
                    String message = lastDanmuEntity.data.get(i).message;
                    String[] split = spliteChatDanmu(message);
                    if (split != null && split.length > 4 && !isInMyBlackList(split[3])) {
                        chatDanmu(split[0], split[1], split[3], 0, NumberUtils.getIntValue(split[2]), NumberUtils.getIntValue(split[4]));
                    }
                }
            }
        });
    }

    /**
     * The try tip is shown only in try rooms that have experience card ids. No other room state
     * changes here.
     */
    public void initPushBossView(JSONArray bossNames) {
        if (mContext.roomTypeTry == 2 && !StringUtil.isEmpty(mContext.experienceCardIds)) {
            stv_push_try_tip.setVisibility(VISIBLE);
        }
    }

    /**
     * The two camera angles. turnAngle maps FIRST to showSecondAngel and SECOND to showFirstAngel.
     */
    public enum Angle {
        FIRST, SECOND
    }

    public void playingUserInfo() {
    }

    /**
     * 有用户进来抓到了娃娃
     *
     * @param nickName
     */
    public void catchedDollAnima(String nickName) {
        // This early return schedules no WHAT_CATCHED. An entry queued before the video or UI is
        // ready stays at the head until the next add tries it again.
        if (!mContext.isVedioComplete || !mContext.isUiVisiable || !isCatchAnimaComplete) {
            return;
        }
        // The view built from a queue entry is chosen by CommDollViewUtils from the entry's prefix
        // and payload.
        final View view = CommDollViewUtils.getCatchDollAnim(mContext, nickName);
        // With no view to show, the slot is still marked busy and WHAT_CATCHED is posted at once.
        // The handler then drops this head and moves on to the next entry.
        if (view == null) {
            isCatchAnimaComplete = false;
            sendDanmuMsg(mDanmuHandler, WHAT_CATCHED, 0);
            return;
        }
        mRlCatchedAnima.addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        // The view has only just been added and is not laid out yet, so it is measured here. The
        // travel distance is at least the screen width, so the banner always fully leaves the
        // screen.
        width = width > SystemUtil.getScreenWidth(mContext) ? width : SystemUtil.getScreenWidth(mContext);
        // Measured unconstrained because the new child has not been laid out. The banner slides
        // from the right edge to -width over 6000 ms. For example, on a 1080px screen a 800px
        // banner still travels from X 1080 to -1080, because the distance is at least the screen
        // width.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "X", SystemUtil.getScreenWidth(mContext), -width);
        anim.setDuration(6000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                ActivityUtils.safeRemoveViewInAnim(view, mRlCatchedAnima);
            }
        });
        anim.start();
        isCatchAnimaComplete = false;
        // The slot is released after 5000 ms, before the 6000 ms slide ends, so the next banner
        // can enter while this one is still leaving.
        sendDanmuMsg(mDanmuHandler, WHAT_CATCHED, 5000);
    }

    /**
     * 用户进来了，执行横幅动画
     *
     * @param content
     */
    public void vipLoginAnima(String content) {
        // Uses the same gates as the catch banner: video complete, UI visible, and no VIP banner
        // in progress.
        if (!mContext.isVedioComplete || !mContext.isUiVisiable || !isVipLoginAnimaComplete) {
            return;
        }
        if (!StringUtil.isEmpty(content)) {
            // An arrival string needs at least 9 separator-split fields: [1] and [3] feed
            // getShowUserLevel, [2] is the user id, [4] the avatar and [8] the name. With fewer
            // fields the banner still slides in, showing the previous user's content.
            String[] vipInfo = content.split(Constans.BARRAGE_SPLITE_REGEX);
            if (vipInfo.length >= 9) {
                String name = vipInfo[8];
                layout_vip_user.setVisibility(VISIBLE);
                layout_gold_man.setVisibility(GONE);
                int level = UserUtils.getShowUserLevel(NumberUtils.getIntValue(vipInfo[1]), NumberUtils.getIntValue(vipInfo[3]));
                setUserHighInInfo(vipInfo[2], name, vipInfo[4], level);
            }
        }
        // The banner slides in from -screen width over 500 ms, stays for 2000 ms after arriving,
        // then exits over 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRlLoginRoomAnima, "X", -SystemUtil.getScreenWidth(mContext),
                0);
        anim.setDuration(500);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlLoginRoomAnima.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitAnima(500);
                        gif_gold_man.setVisibility(GONE);
                    }
                }, 2000);
            }
        });
        isVipLoginAnimaComplete = false;
        // 3500 ms covers the 500 ms entry, the 2000 ms hold and the 500 ms exit, with 500 ms to
        // spare before the next queued arrival starts.
        sendDanmuMsg(mDanmuHandler, WHAT_VIP_LOGIN, 3500);
    }

    /**
     * Slides the VIP banner from X 0 to -screen width over the given duration; a duration of 0
     * moves it there immediately.
     */
    private void exitAnima(int duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRlLoginRoomAnima, "X", 0,
                -SystemUtil.getScreenWidth(mContext));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim);
        set.setDuration(duration);
        set.start();
    }

    /**
     * Styles the VIP banner by level. It first resets the three animated backgrounds, and
     * UserUtils.setUserHighLevelAnimBg then turns on whichever one suits the level.
     */
    private void setUserHighInInfo(String userID, String name, String head, int level) {
        iv_lv3_fish.setVisibility(GONE);
        gif_yin_bg.setVisibility(GONE);
        gif_gold_bg.setVisibility(GONE);
        // Levels 7 and 8 get the tall 40dp/49dp frame and a tier background image. All other
        // levels use 34dp/43dp.
        boolean isHigh = level == 7 || level == 8;
        view_high_bg.setVisibility(isHigh ? VISIBLE : GONE);
        if (level == 7) {
            view_high_bg.setBackgroundResource(R.drawable.ic_user_lv4_yin);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 40);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 49);
        } else if (level == 8) {
            view_high_bg.setBackgroundResource(R.drawable.ic_user_lv5_gold);
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 40);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 49);
        } else {
            rl_content.getLayoutParams().height = DensityUtils.dp2px(mContext, 34);
            rl_anim.getLayoutParams().height = DensityUtils.dp2px(mContext, 43);
        }
        ViewHelper.setTextBold(mTvUserName, true);
        ViewHelper.setTextBold(tv_sub_name, true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvUserName.getLayoutParams();
        int padding = DensityUtils.dp2px(mContext, 2);
        // Level 8 is 20dp wider (235dp/275dp against 215dp/255dp), uses an 8dp name margin and
        // drops the 2dp avatar padding.
        if (level == 8) {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 235);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 275);
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 8);
            padding = 0;
        } else {
            rl_content.getLayoutParams().width = DensityUtils.dp2px(mContext, 215);
            rl_anim.getLayoutParams().width = DensityUtils.dp2px(mContext, 255);
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 3);
        }
        UserUtils.setUserHeader(mIvUserIcon, level, DensityUtils.dp2px(mContext, 32), padding,
                UserUtils.getUserHighLevelColor(level));
        mIvUserIcon.disPlayUserImage(UserCommHelper.rePlacePicDomain(head));
        UserUtils.setUserLogo(iv_level, level);
        int textColor = ContextCompat.getColor(mContext, R.color.text_333);
        UserUtils.setUserHighLevelAnimBg(gif_line_bg, iv_lv3_fish, gif_yin_bg, gif_gold_bg, level);
        // Below level 7 there is no stroke. Level 3 uses dark text on the #80FFFFFF fill, and
        // other levels use yellow and white text on the #00FFFFFF fill. Level 7 and above use dark
        // text with a 1px stroke and keep the tier background.
        if (level < 7) {
            stv_bg.setStrokeWidth(0);
            view_high_bg.setVisibility(GONE);
            if (level == 3) {
                mTvUserName.setTextColor(textColor);
                tv_sub_name.setTextColor(textColor);
                stv_bg.setFillColor("#80FFFFFF");
            } else {
                mTvUserName.setTextColor(Color.parseColor("#FEE84B"));
                tv_sub_name.setTextColor(Color.parseColor("#ffffff"));
                stv_bg.setFillColor("#00FFFFFF");
            }
        } else {
            mTvUserName.setTextColor(textColor);
            tv_sub_name.setTextColor(textColor);
            stv_bg.setStrokeWidth(1);
        }
        mTvUserName.setText(UserUtils.getShowUserName(name));
        mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping the name opens the user info dialog, except for an empty id or the
                // viewer's own id.
                if (!StringUtil.isEmpty(userID) && !userID.equals(UserUtils.getUserId(mContext))) {
                    DanmuChatView.showUserInfoDlg(userID, mContext);
                }
            }
        });
    }

    /**
     * Rocks the cover 0° → 15° → -15° → 0° per pass; repeat count 3 gives 4 passes, so 1200 ms for
     * a shakeTime of 300. It then shrinks to 0.2 scale while flying toward this view's centre
     * minus 30dp over 500 ms, and is hidden at the end.
     */
    private void shakeDollAnima(int shakeTime) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(riv_anim_pic, "rotation", 0f, 15f, -15f, 0f);
        anim.setDuration(shakeTime);
        anim.setRepeatCount(3);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(riv_anim_pic, "scaleX", 1, .2f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(riv_anim_pic, "scaleY", 1, .2f);
                // Integer halves of this view's size minus 30dp. For example, a 1080x1920 view at
                // density 3 gives dx = 540 - 90 = 450 and dy = 960 - 90 = 870.
                float dx = getWidth() / 2 - DensityUtils.dp2px(mContext, 30);
                float dy = getHeight() / 2 - DensityUtils.dp2px(mContext, 30);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(riv_anim_pic, "translationX", 0, dx);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(riv_anim_pic, "translationY", 0, dy);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY, translationX, translationY);
                set.setDuration(500);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        riv_anim_pic.setVisibility(GONE);
                    }
                });
                set.start();
            }
        });
    }

    /**
     * The last coin and yuanqi totals reported for the running game. pushCoinSuccess subtracts
     * them from new totals to get the gain shown by coinAnim.
     */
    public int mLastCoin, mLastYuanqi;

    public void resetLastCoin() {
        mLastCoin = 0;
        mLastYuanqi = 0;
    }

    /**
     * Stores the starting totals as the baseline for later gains. In a push room the yuanqi panel,
     * leave button and amount appear only for the player's own game, and the label shows the
     * starting coin total. Other rooms switch to the in-game layout instead.
     */
    public void gameStart(int coin, int yuanqi) {
        mCallAmount = 0;
        mLastCoin = coin;
        mLastYuanqi = yuanqi;
        mRlCoinAnim.setVisibility(VISIBLE);
        if (mContext.mRoomType == 3) {
            if (CM.isSelfGaming) {
                mRlPushCoinYuanqi.setVisibility(VISIBLE);
                mTvDeplane.setVisibility(VISIBLE);
                mTvPushYuanqi.setVisibility(VISIBLE);
            }
            stv_push_try_tip.setVisibility(GONE);
            mImgPushResult.setImageResource(R.drawable.iv_my_coin_icon);
            mTvPushYuanqi.setText("+" + coin);
        } else {
            setDanmuState(true);
        }
    }
    /**
     * Lays out the side controls for the in-game (isStart true) or idle state. Push rooms always
     * show the push column and the coin rule button, whichever state is passed in.
     */
    private void setDanmuState(boolean isStart) {
        if (mContext.mRoomType != 3) {
            ll_doll_right_push.setVisibility(INVISIBLE);
            ll_doll_right.setVisibility(VISIBLE);
            ll_doll_right.post(new Runnable() {
                @Override
                public void run() {

                }
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvHideDanmu.getLayoutParams();
            // The hide and comment buttons sit 70dp up during a game and 17dp up when idle.
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, isStart ? 70 : 17);
            mTvHideDanmu.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_game_comment.getLayoutParams();
            layoutParams1.bottomMargin = DensityUtils.dp2px(mContext, !isStart ? 17 : 70);
            tv_game_comment.setLayoutParams(layoutParams1);
            ll_doll_right.setVisibility(isStart ? GONE : VISIBLE);
            // 摇杆开关打开时才显示手柄操作按钮
            if (mContext.roomTypeTwoGrab != 4
                    && mContext.joystickSwitch == 1) {
                // The control-mode button appears only during a game, only when joystickSwitch is
                // 1, and never in two-grab rooms.
                mFytModeGrab.setVisibility(isStart ? VISIBLE : GONE);
            } else {
                mFytModeGrab.setVisibility(GONE);
            }
        } else {
            ll_doll_right_push.setVisibility(VISIBLE);
            ll_doll_right.setVisibility(INVISIBLE);
            if (isStart) {
                mViewCoinRule.setVisibility(VISIBLE);
            } else {
                mViewCoinRule.setVisibility(VISIBLE);
            }
        }
    }

    private boolean mIsFree;

    /**
     * 刷新按钮的状态
     */
    public void refreshBtnStartStatus(boolean isFree) {
        // Records the free flag. Going free also resets the called counter.
        mIsFree = isFree;
        if (isFree) {
            mCalledNum = 0;
        } else if (mContext.mRoomType == 3) {
            return;
        }
    }

    public void showTurnAngelTip() {
        mViewTurnAngelTip.setVisibility(VISIBLE);
    }

    public void catchFailed() {
    }

    /**
     * 开启游戏
     */
    public void startPlayingStatus() {
        // Hides any catch-failed FAQ left from the last round and re-evaluates the repair entry
        // against the new player.
        mViewCatchFailedFaq.setVisibility(GONE);
        checkShowCallFix();
        if (gameCommentSwitch && mContext.mRoomType == 3) {
            tv_game_comment.setVisibility(VISIBLE);
        }
        setDanmuState(true);
        if (mContext.mRoomType == 3 && CM.isSelfGaming) {
            // This 50dp of bottom padding is removed again by gameOver.
            ll_doll_right_push.setPadding(0, 0, 0, DensityUtils.dp2px(50.0F));
            mRlPushCoinYuanqi.setVisibility(VISIBLE);
            mTvDeplane.setVisibility(VISIBLE);
            mTvPushYuanqi.setVisibility(VISIBLE);
        }
    }

    private boolean gameCommentSwitch;

    public void setGameCommentState(boolean gameCommentSwitch) {
        this.gameCommentSwitch = gameCommentSwitch;
    }

    public void setCurrentPushType(int type) {
        mCurrentPushType = type;
    }

    /**
     * 隐藏评论按钮
     */
    public void controlAreaStatus() {
        tv_game_comment.setVisibility(GONE);
    }

    /**
     * 有用户进入房间
     *
     * @param content
     */
    public void comeInRoomBarrage(String content) {
        // Arrivals are dropped when the text is empty, has no separator, or danmaku are hidden.
        if (TextUtils.isEmpty(content) || !content.contains(Constans.BARRAGE_SPLITE_REGEX) || isHideDanmu) {
            return;
        }
        String[] splitNames = content.split(Constans.BARRAGE_SPLITE_REGEX);
        if (splitNames.length >= 9) {
            int level = NumberUtils.getIntValue(splitNames[1]);
            String nickName = splitNames[8];
            // Level comes from field [1] alone. Below 3, only push rooms add a plain "user in"
            // line to the chat list; level 3 and above are queued for the VIP banner, which
            // computes its own shown level from fields [1] and [3].
            if (level < 3) {
                if (mContext.mRoomType == 3) {
                    chatDanmu(nickName, mContext.getString(R.string.doll_danmu_user_in), splitNames[2], 1, level, 0);
                }
            } else {
                mVipNames.add(content);
                vipLoginAnima(mVipNames.get(0));
            }
        }
    }

    /**
     * 推币消息UI显示
     */
    public void setPushCoinMsg(PushCoinMsgBean.DataBean data) {
        // A null payload leaves the message box untouched.
        if (data == null) {
            return;
        }
        tv_push_coin_msg.setVisibility(VISIBLE);
        rl_push_msg.setVisibility(VISIBLE);
        final String urlStr = data.getPushNoticeUrl();
        String content = data.getPushNoticeText();
        // A link is attached only when a url exists and the link type is not 1. Non-empty text is
        // then underlined with " >" appended. Link type 3 is routed through IntentUtil as a
        // banner, and every other type opens CZ with the push activity title.
        if (!StringUtil.isEmpty(urlStr) && data.pushNoticeLinkType != 1) {
            content = StringUtil.isEmpty(content) ? content : "<u>" + content + " ></u>";
            tv_push_coin_msg.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (data.pushNoticeLinkType == 3) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.bannerLinkUrl = urlStr;
                        IntentUtil.skipAction(mContext, bannerBean, false);
                    } else {
                        CZ.start(mContext,
                                mContext.getString(R.string.push_activity), urlStr);
                    }
                }
            });
        } else {
            tv_push_coin_msg.setOnClickListener(null);
        }
        // The tag marks that a message exists, so the hide toggle knows to restore the box.
        tv_push_coin_msg.setTag("hasCoinMsg");
        tv_push_coin_msg.setText(Html.fromHtml(content));
        // Line count is only known after layout, hence the post. Three or more lines clamp the box
        // to 48dp and start the scroll 3000 ms later; a single line gets 4dp of top padding.
        tv_push_coin_msg.post(new Runnable() {
            @Override
            public void run() {
                int allLine = tv_push_coin_msg.getLineCount();
                if (allLine >= 3) {
                    ViewGroup.LayoutParams layoutParams = rl_push_msg.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(mContext, 48);
                    rl_push_msg.setLayoutParams(layoutParams);
                    // The scroll distance is the text height minus 40dp. For example, at density
                    // 2, a 140px text gives maxDiff = 140 - 80 = 60px, which takes about 600 ms to
                    // scroll at 1px per 10 ms.
                    maxDiff = tv_push_coin_msg.getMeasuredHeight() - DensityUtils.dp2px(mContext, 40);
                    msgTxtParams = (RelativeLayout.LayoutParams) tv_push_coin_msg.getLayoutParams();
                    // Pending scroll steps are removed first, so a newer message does not run two
                    // scroll loops at once.
                    mDanmuHandler.removeMessages(WHAT_MARQUEE_PUSH_TEXT);
                    mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_PUSH_TEXT, 3000);
                } else {
                    if (allLine == 1) {
                        tv_push_coin_msg.setPadding(0, DensityUtils.dp2px(mContext, 4), 0, 0);
                    }
                }
            }
        });
        setLoginViewLocation();
    }

    public void setLoginViewLocation() {
        if (mContext.mRoomType != 3) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlLoginRoomAnima.getLayoutParams();
        boolean hasCoinMsg = rl_push_msg.getVisibility() == VISIBLE;
        // In push rooms the VIP banner is raised 10 * 5 = 50dp while the coin message box is
        // visible, so the two don't overlap.
        layoutParams.bottomMargin = DensityUtils.dp2px(mContext, hasCoinMsg ? 10 * 5 : 0);
        mRlLoginRoomAnima.setLayoutParams(layoutParams);
    }

    /**
     * 弹出发送弹幕弹窗
     */
    private void showChatContentDialog() {
        // The dialog opens with an empty suggestion list, and mEditDanmuContentDialog is the
        // inherited field the callback dismisses.
        ArrayList<String> dataList = new ArrayList<>();
        mEditDanmuContentDialog = ChatDialogUtils.showSendDanmuDialog(mContext, dataList, new ChatDialogUtils.SendCallback() {
            @Override
            public void sendDanmu(String con, EditText editText) {
                // Only non-empty text is sent, as a barrage for the current room. Empty input
                // keeps the dialog open and shows a toast.
                if (con.length() > 0) {
                    mContext.sendBarrage(mContext.mRoomId, con, false);
                    KeyboardUtil.hideKeyboard(mContext, editText);
                    mEditDanmuContentDialog.dismiss();
                    UMStatisticsHelper.onEvent(mContext, "comment_room");
                } else {
                    ToastUtils.toast(mContext.getString(R.string.comment_message_can_not_empty));
                }
            }
        });
    }

    public void catchSuccessBarrage(String content) {
        if (TextUtils.isEmpty(content) || !content.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            return;
        }
        // The goods name arrives asynchronously through the callback. A null result queues
        // nothing, so no banner shows for that catch.
        CommDollViewUtils.onGetGoodsName(mContext, content, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                    String goodsName = msg.obj.toString();
                    mCatchedUserNames.add("TAG_CATCH_DOLL" + goodsName);
                    catchedDollAnima(mCatchedUserNames.get(0));
                }
                return false;
            }
        });
    }
    public void pushRewardBarrage(String response) {
        // Only jackpot rewards queue a banner, with the raw response kept behind its prefix.
        if(!CommDollViewUtils.isPushJpReward(response)) {
            return;
        }
        //显示动画，动画缓存时需前缀带上奖池标记
        mCatchedUserNames.add("TAG_PUSH_JP_PRIZE" + response);
        catchedDollAnima(mCatchedUserNames.get(0));
    }

    public void shakeEggBlackBarrage(String content) {
        if (TextUtils.isEmpty(content) || !content.contains(Constans.BARRAGE_SPLITE_REGEX))
            return;
        CommDollViewUtils.onGetGoodsName(mContext, content, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                    String goodsName = msg.obj.toString();
                    mCatchedUserNames.add("TAG_SHAKE_BLACK" + goodsName);
                    catchedDollAnima(mCatchedUserNames.get(0));
                }
                return false;
            }
        });
    }

    public void catchFailedBarrage(String name) {
        // Names are cut by NumberUtils.getStartStr with the limit 16 and the "…" suffix before
        // going into the string resource; the item is sent as danmaku type "2".
        name = NumberUtils.getStartStr(name, 16, "…");
        optionDanmu(mContext.getString(R.string.doll_danmu_catch_little, name), "2");
    }

    public void chatBarrage(String data) {
        // Same five-field layout as getLastDanmu. A sender found in the black list by field [3] is
        // skipped.
        String[] strings = spliteChatDanmu(data);
        if (strings != null && strings.length > 4) {
            if (!isInMyBlackList(strings[3]))
                chatDanmu(strings[0], strings[1], strings[3], 0, NumberUtils.getIntValue(strings[2]), NumberUtils.getIntValue(strings[4]));
        }
    }

    public void operationBarrage(String name) {
        name = NumberUtils.getStartStr(name, 16, "…");
        optionDanmu(mContext.getString(R.string.push_danmu_user_play, name), "0");
    }

    public void clearDanmuHis() {
        // Clears the shared content list and reloads the adapter. Nothing happens before the
        // adapter exists.
        if (mDanmuAdapter != null) {
            mDanmuContentList.clear();
            mDanmuAdapter.reFreshData(mDanmuContentList);
            mDanmuAdapter.notifyDataSetChanged();
        }
    }

    public void optionDanmu(String msg, String type) {
        // Only type "12" obeys the hide flag; every other type is always queued.
        if (TextUtils.equals("12", type)) {
            if (!isHideDanmu) {
                mDanmuControl.addDanmu(new Danmu(type, msg));
            }
        } else {
            mDanmuControl.addDanmu(new Danmu(type, msg));
        }
    }

    //-----------推币方法相关-----------
    public boolean isOutCoining;

    /**
     * 掉币成功
     */
    public void addCoinSuccess() {
        // Ends the coin-out state early; otherwise the WHAT_PUSH_COIN countdown clears it when it
        // reaches 0.
        isOutCoining = false;
    }

    /**
     * 推币结果 ---铜板，游戏币
     *
     * @param result
     * @param isMyPush
     */
    public void pushCoinSuccess(String result, boolean isMyPush) {
        mRlCoinAnim.setVisibility(VISIBLE);
        // result must hold at least two integer fields, the coin total and then the yuanqi total.
        // Integer.valueOf throws on a missing or non-numeric field.
        String[] results = result.split(Constans.BARRAGE_SPLITE_REGEX);
        int rs = Integer.valueOf(results[0]);
        int rs_yuanqi = Integer.valueOf(results[1]);
        mTvPushYuanqi.setVisibility(CM.isSelfGaming || isMyPush || UserUtils.isAdmin(mContext) ? VISIBLE : GONE);
        mTvDeplane.setVisibility((CM.isSelfGaming || isMyPush) ? VISIBLE : GONE);//旁观用户不显示脱机按钮
        // A spectator's first report, while no baseline exists, only seeds mLastCoin or
        // mLastYuanqi and plays no animation; otherwise the first gain would look as large as the
        // whole total.
        boolean initialValue = !isMyPush && mLastCoin == 0;
        if (initialValue) {
            if (rs > 0) {
                mLastCoin = rs;
            } else {
                mLastYuanqi = rs_yuanqi;
            }
        } else {
            // A positive coin total wins, so yuanqi is looked at only when the coin field is 0 or
            // less. For example, with mLastCoin 120 and rs 135 the label reads "+135", coinAnim
            // gets 15 and the baseline becomes 135.
            if (rs > 0) {
                if (CM.isSelfGaming) {
                    mRlPushCoinYuanqi.setVisibility(VISIBLE);
                }
                mTvPushYuanqi.setText("+" + rs);
                coinAnim(rs - mLastCoin, true);
                mLastCoin = rs;
            } else if (rs_yuanqi > 0) {
                if (CM.isSelfGaming) {
                    mRlPushCoinYuanqi.setVisibility(VISIBLE);
                }
                mTvPushYuanqi.setText("+" + rs_yuanqi);
                coinAnim(rs_yuanqi - mLastYuanqi, false);
                mLastYuanqi = rs_yuanqi;
            }
        }
    }

    public void pushCountDown(int seconds) {
        // Zero or a negative value clears the label. Positive values are shown and also passed to
        // the host.
        if (seconds <= 0) {
            mTvPushCountdown.setText("");
        } else {
            mContext.onPushCountDownChange(seconds);
            mTvPushCountdown.setText(String.valueOf(seconds));
        }
    }

    /**
     * 获取娃推倒计时
     *
     * @return 剩余时间
     */
    public int getPushCountDownTime() {
        // Returns -1 when the label is empty or hidden. Otherwise it parses the number that
        // pushCountDown last wrote.
        String countDownTime = mTvPushCountdown.getText().toString();
        if (!TextUtils.isEmpty(countDownTime) && mTvPushCountdown.getVisibility() == VISIBLE) {
            return Integer.parseInt(countDownTime);
        }
        return -1;
    }

    private void coinAnim(int coin, boolean isCoin) {
        isOutCoining = true;
        // A pending removal tick from an earlier result is cancelled and the counter reset, so an
        // older countdown cannot clear this new view.
        mDanmuHandler.removeMessages(WHAT_PUSH_COIN);
        coinAnimTime = 2;
        // The previous result view, if any, fades to 0.1 alpha over 400 ms and is then removed.
        if (mRlCoinAnim.getChildCount() > 0) {
            final View tempCoinView = mRlCoinAnim.getChildAt(0);
            ObjectAnimator anim = ObjectAnimator.ofFloat(tempCoinView, "alpha", 1, 0.1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(anim);
            set.setDuration(400);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ActivityUtils.safeRemoveViewInAnim(tempCoinView, mRlCoinAnim);
                }
            });
        }
        // When isCoin is false, the inflated layout's own image and text are kept; only coin
        // results switch to the coin image and label.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.push_coin_anima, null);
        final ImageView coinImg = v.findViewById(R.id.img_anim_push_coin_result);
        final TextView coinTxt = v.findViewById(R.id.txt_anim_push_coin_result);
        final TextView coinCount = v.findViewById(R.id.tv_anim_push_result_count);
        ViewHelper.setTextTypefaceMianHuaTang(coinCount);
        coinCount.setText("+" + coin);
        if (isCoin) {
            coinTxt.setText(R.string.push_coin_push_result_coin);
            coinImg.setImageResource(R.drawable.ic_home_list_coin);
        }
        // The view is measured before it is added so its width can be used as the start offset.
        v.measure(View.MeasureSpec.makeMeasureSpec(SystemUtil.getScreenWidth(mContext), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        mRlCoinAnim.addView(v);
        // The view slides in from fully hidden (-width) to 2dp short of the edge in 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", -v.getMeasuredWidth(),
                -DensityUtils.dp2px(mContext, 2)).setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the slide ends, the first WHAT_PUSH_COIN tick is posted and the removal
                // countdown begins.
                sendDanmuMsg(mDanmuHandler, WHAT_PUSH_COIN, 0);
            }
        });
    }

    public interface OnClickRecordListener {
        void onClickRecord();
    }

    public void showInFix(boolean isInfix) {
        // A plain call shows the in-repair or idle state with the repair entry allowed.
        showInFix(isInfix, false);
    }

    public void showInFix(boolean isInfix, boolean isErrorClick) {
        // Turning repair off also re-checks visibility; isErrorClick true hides the entry even
        // when canShowFix allows it.
        if (isInfix) {
            showMachineInfixAnim();
        } else {
            checkShowCallFix(isErrorClick);
            showMachineCallFix();
        }
    }

    /**
     * 系统公告修改后监听
     */
    public void changeSystemNotice() {
        checkShowSystemNotice();
    }

    /**
     * Created in initView with the no-argument Handler constructor, so it runs on the thread that
     * built the view. It serialises the banner queues, the coin countdown and the message scroll.
     */
    private class DanmuHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CATCHED:
                    // Drops the banner that just finished, reopens the slot and shows the next
                    // queued entry, if any.
                    mCatchedUserNames.remove(0);
                    isCatchAnimaComplete = true;
                    if (mCatchedUserNames.size() > 0) {
                        catchedDollAnima(mCatchedUserNames.get(0));
                    }
                    break;
                case WHAT_VIP_LOGIN:
                    mVipNames.remove(0);
                    isVipLoginAnimaComplete = true;
                    if (mVipNames.size() > 0) {
                        vipLoginAnima(mVipNames.get(0));
                    }
                    break;
                case WHAT_PUSH_COIN:
                    // Counts down the ticks set by coinAnim. At 0 all coin result views are
                    // removed and the coin-out state ends; otherwise another tick follows in 1000
                    // ms.
                    --coinAnimTime;
                    if (coinAnimTime == 0) {
                        mRlCoinAnim.removeAllViews();
                        removeMessages(WHAT_PUSH_COIN);
                        isOutCoining = false;
                    } else {
                        sendDanmuMsg(this, WHAT_PUSH_COIN, 1000);
                    }
                    break;
                // Moves 1px per 10 ms and pauses 3000 ms at each end. Going up, difMargin climbs
                // to maxDiff; going down, it returns to 0.
                case WHAT_MARQUEE_PUSH_TEXT:
                    //多行消息上下滚动
                    if (difMargin > 0 && isDown) {
                        difMargin--;
                        if (difMargin == 0) {
                            isDown = false;
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_PUSH_TEXT, 3000);
                        } else {
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_PUSH_TEXT, 10);
                        }
                    } else {
                        difMargin++;
                        if (difMargin >= maxDiff) {
                            isDown = true;
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_PUSH_TEXT, 3000);
                        } else {
                            mDanmuHandler.sendEmptyMessageDelayed(WHAT_MARQUEE_PUSH_TEXT, 10);
                        }
                    }
                    // The negative top margin shifts the text up inside the clamped 48dp box by
                    // difMargin pixels.
                    msgTxtParams.topMargin = -difMargin;
                    tv_push_coin_msg.setLayoutParams(msgTxtParams);
                    break;
                case WHAT_FANS:
                    break;
                default:
                    break;
            }
        }
    }

    public void setNetState(int currentNetState) {
        // Net-state changes are dropped until videoComplete sets mVideoComplete, so that change is
        // not replayed later.
        if (!mVideoComplete) { // 数据还没返回不显示提示
            return;
        }
        // Only a real change is stored and checked, so repeated reports of the same state do
        // nothing.
        if (mCurrentNetState != currentNetState) {
            mCurrentNetState = currentNetState;
            checkNetStateShowTip(currentNetState);
        }
    }

    private void checkNetStateShowTip(int netState) {
        int videoType = mContext.mVideoType;
    }

    public void setTurnAngelView(ImageView ivTurnAngle) {
        // The host hands in the angle icon. It stays GONE until videoComplete shows it for room
        // types 0 and 2.
        mIvTurnAngle = ivTurnAngle;
        mIvTurnAngle.setVisibility(GONE);
        mIvTurnAngle.setOnClickListener(new OnSingleClickListener() {


            @Override
            protected void onSingleClick(View v) {
                if (mContext == null) {
                    return;
                }
                if (!NewUserFlowUtils.hasClickActionShowAngle()) {
                    NewUserFlowUtils.setHasClickActionShowAngle();
                }
                // Each tap is counted for the room-scene click statistic read through
                // getBuriedPointClickRoomSceneCount.
                mBuriedPointClickRoomSceneCount++;
                UserUtils.setTurnAngle(mContext, true);
                turnAngle();
                // For goods type 1, the detail notice stays visible until the user has clicked the
                // detail once.
                if (mContext.mGoodsType == 1 && UserUtils.getTurnAngle(mContext)) {
                    mContext.mIvDetailNotice.setVisibility(UserUtils.hasClickDetail(mContext) ? GONE : VISIBLE);
                }
            }
        });
    }

    public void onPushCoinDeplane() {
        // Closes the repair dialog if one was opened, so it does not outlive the player's machine
        // session.
        if (mCurrentShowDialog != null) {
            mCurrentShowDialog.dismiss();
        }
    }

    private void sendDanmuMsg(DanmuHandler handler, int what, long delay) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one each
        // time.
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    public void onDestroy() {
        // Stops the danmaku view first, then drops every queued handler message, so no banner,
        // coin tick or scroll step runs after destroy.
        mDanmuControl.destroy();
        mDanmuHandler.removeCallbacksAndMessages(null);
        if (mHandlerCountDown != null && mRunnableCountDown != null) {
            mHandlerCountDown.removeCallbacks(mRunnableCountDown);
        }
    }

    public void setLl_fix_waite(View ll_fix_waite) {
        // Enables showMachineInfixView, which does nothing while this view is null.
        this.ll_fix_waite = ll_fix_waite;
    }

    public void setRepairStatus(int repairStatus) {
        this.mRepairStatus = repairStatus;
        // Status 0 means the repair is over, so this user's own request flag is cleared before the
        // UI is updated.
        if (this.mRepairStatus == 0) {
            mSelfCallFix = false;
        }
        // Status 2 always hides the repair entry. Statuses 1 and 0 change the entry only while
        // canShowFix holds.
        if (this.mRepairStatus == 2) {
            mFytPushCallFix.setVisibility(GONE);
        } else if (this.mRepairStatus == 1 && canShowFix()) {
            showInFix(true);
        } else if (this.mRepairStatus == 0 && canShowFix()) {
            showInFix(false);
        }
    }

    public void updatePopupLocation(int viewHeight) {

    }

    public int getVoiceBottomMargin(int viewHeight) {
        int bottomMargin;
        // Assumes a 3:4 video as tall as 4/3 of the screen width, for example 1080px wide gives
        // 1440px.
        int realVideoHeight = SystemUtil.getScreenWidth(mContext) * 4 / 3;
        int operationHeight = AndroidUtil.getOperationScreenH(mContext);
        int contentHeight;
        if (mContext.mRoomType == 3) {
            // In push rooms the margin is a fixed 205dp plus 61dp for the coin rule button and 10
            // * 6 + 1 = 61dp for the repair entry when they are visible. With both visible it is
            // 327dp.
            int gapHeight = (mViewCoinRule.getVisibility() == VISIBLE ? 61 : 0) + (mFytPushCallFix.getVisibility() == VISIBLE ? 10 * 6 + 1 : 0);
            bottomMargin = DensityUtils.dp2px(mContext, 205 + gapHeight);
        } else {
            // Otherwise the base is the space below the video, converted to dp, less 45dp on
            // whole-screen devices. For example, 2200px of operation height minus 1440px of video
            // is 760px, about 253dp at density 3.
            contentHeight = operationHeight - (isWholeScreen ? SystemUtil.getStatusBarHeight(mContext) : 0) - realVideoHeight;
            contentHeight = DensityUtils.px2dp(mContext, contentHeight) - (isWholeScreen ? 45 : 0);
            // Adds 95dp when the mode button shows, else 50dp while this user plays, plus 61dp
            // each for the play-description and scroll-next buttons. In the example above with
            // only the mode button visible, the result is 253 + 57 + 95 = 405dp in pixels.
            int controlModeHeight = mFytModeGrab.getVisibility() == VISIBLE ? 95 : (CM.isSelfGaming ? 5 * 10 : 0);
            int gapHeight = controlModeHeight + (rl_play_des.getVisibility() == VISIBLE ? 61 : 0) + (mViewScrollNext.getVisibility() == VISIBLE ? 61 : 0);
            bottomMargin = DensityUtils.dp2px(mContext, contentHeight + 57 + gapHeight);
        }
        return bottomMargin;
    }

    private void hideNetSpeedLowTipView() {
    }
    private OnClickRecordListener mOnClickRecordListener;
    public void setOnClickRecordListener(OnClickRecordListener onClickRecordListener) {
        mOnClickRecordListener = onClickRecordListener;
    }
    //埋点需要的数值
    private int mBuriedPointClickSwitchRoomQuaCount;

    /**
     * Room-quality switch clicks for statistics, kept as an int and returned as text.
     */
    public String getBuriedPointClickSwitchRoomQuaCount() {
        return String.valueOf(mBuriedPointClickSwitchRoomQuaCount);
    }
    public void setBuriedPointClickSwitchRoomQuaCount(int count) {
        mBuriedPointClickSwitchRoomQuaCount = count;
    }
    public void turnAngle() {
        UMStatisticsHelper.onEvent(mContext, "switch_room");
        try {
            // The host's copy of the angle is set to the target angle before the player check, so
            // the host sees the new angle even when the early return below leaves this view
            // unchanged.
            mContext.mCurrentAngle = (mCurrentAngle == Angle.FIRST ? Angle.SECOND : Angle.FIRST);
            if (mContext.getPlayerLayout() == null) {
                return;
            }
            // FIRST switches the player to the second angle and SECOND to the first; the local
            // state, tip and icon follow the switch.
            if (mCurrentAngle == Angle.FIRST) {
                mContext.getPlayerLayout().showSecondAngel();
                mCurrentAngle = Angle.SECOND;
            } else {
                mContext.getPlayerLayout().showFirstAngel();
                mCurrentAngle = Angle.FIRST;
            }
            // Two-grab rooms also broadcast the new angle on the default EventBus for other
            // listeners.
            if (mContext.roomTypeTwoGrab == 4) {
                EventBus.getDefault().post(new TurnAngleEvent(mCurrentAngle));
            }
            mViewTurnAngelTip.setVisibility(GONE);
            mIvTurnAngle.setImageResource(mCurrentAngle == Angle.FIRST ? R.drawable.doll_angle_first : R.drawable.doll_angle_second);
        } catch (Exception e) {
            // Any exception during the switch is printed and swallowed, so the click never crashes
            // the room.
            e.printStackTrace();
        }
    }

    public interface AngleCallBack {
        void callback(Angle angle);
    }

    private int mBuriedPointClickRoomSceneCount;
    /**
     * Angle-button taps counted by the click handler in setTurnAngelView, returned as text for
     * statistics.
     */
    public String getBuriedPointClickRoomSceneCount() {
        return String.valueOf(mBuriedPointClickRoomSceneCount);
    }

    public void setBuriedPointClickRoomSceneCount(int count) {
        mBuriedPointClickRoomSceneCount = count;
    }
}
