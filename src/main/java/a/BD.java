/*
 * Drives the bottom control area of a game room by switching between a start panel, a
 * claw-steering panel (direction arrows, rockerView or the two-claw view) and a coin-pushing
 * panel, chosen by the context's mRoomType: 3 means coin pushing, 0 or 2 mean claw play. Button
 * clicks become machine commands sent through CoreOptionUtil. A single CountDownHandler runs every
 * timer as delayed messages: the per-second game countdown, the start-loading timeout, the
 * simulated loading delay, the recording stop delay and the delayed catch sound. The host calls
 * onCreate once the room data is set, then getRoomDetailSuccess, getRoomDetailFailed or
 * refreshBtnStartStatus for the start button, startPlayingStatus when play begins, the coin
 * callbacks during play, gameOver or controlAreaStatus to reset, and onDestroy to drop pending
 * messages. The constructing context must be a CM, because initView casts it.
 */
package a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.fonts.FontsUtils;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AndroidUtil;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.chat.ChatDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.OptionEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.PushCoinOptionEnum;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import d.BP;
import d.BQ;

import j.ScreenRecordManager;

import java.util.ArrayList;

import l.CM;
import l.CT;

public class BD extends FrameLayout implements View.OnClickListener {
    /**
     * Passed to setDollControlMode: this value shows the rl_control arrow panel, and any other
     * value shows rockerView instead.
     */
    public static final int CONTROL_MODE_DIRECT = 1;
    public static final int CONTROL_MODE_ROCKER = 2;
    /**
     * Byte the two-claw view's callback reports when it wants the view angle turned rather than a
     * machine command sent; onCreate's touchBackOption checks for it before treating the byte as a
     * command.
     */
    public static final byte OPERATE_TURN_ANGLE = 101;
    /**
     * Message codes for CountDownHandler; each one is removed and re-posted by its own helper, so
     * at most one message of each kind is normally pending.
     */
    private static final int WHAT_COUNTDOWN = 91;
    private static final int WHAT_LOADING = 92;
    private static final int WHAT_NO_RESULT = 93;
    private static final int WHAT_CHECK_LONG_LOADING = 94;
    private static final int WHAT_TWO_GRAB_CATCH_SOUND = 95;
    /**
     * Counted in one-second ticks: the no-result timer stops recording after 10 ticks, and the
     * loading timer gives up after 10 ticks.
     */
    private static final int NO_RESULT_TIME = 10;
    private static final int DIALOG_LOADING_TIME = 10;
    private static final String TAG = "BD";
    /**
     * Reset to DIALOG_LOADING_TIME by every startGame and decremented once per WHAT_LOADING tick;
     * reaching exactly 0 ends the wait with an error toast.
     */
    private int startLoadingTime = DIALOG_LOADING_TIME;//开始游戏的加载时间
    /**
     * Both counts are parsed from mRemark in onCreate; they are sent as the coin count of a push
     * command and multiplied by mRoomAmount for the displayed price.
     */
    private int mMultiCount;//同时投多币
    private int mSingleCount;//单次投多币
    private LinearLayout mLlPlay;
    private RelativeLayout mRlStartLayout;
    private RelativeLayout mRlCatchCountTime;
    public TextView mTvStartGame;
    private TextView mTxtPushMultiCount;//同时投多个的数量
    private TextView mTxtPushSingleCount;//单次投多个的数量
    private TextView mTxtPushMultiPrice;
    private TextView mTxtPushSinglePrice;
    private View mTvPushSingle;//单次投多
    private View mTvPushMulti;//同时投多
    private View fl_free_push;
    public TextView stv_push_free;
    public TextView tv_push_user_amount;
    private ImageView iv_catched;
    private View mTvWiper;//扫蛋机清屏
    private LinearLayout mLlCatchingLayout;
    private ImageView mIvActionCatch;
    private TextView tv_play_push_price;
    private RelativeLayout mRlPushPlay;
    private View rl_push_start_game;
    private View ll_push_play;
    private View ll_push_recharge;
    private View rl_control;
    private BP rockerView;
    private TextView tv_push_play;
    private View fl_push_balance;
    private View rl_two_grab;
    private View two_grab_tip;
    private BQ two_grab_view;
    /**
     * Built in initView with the no-argument Handler constructor, so it runs on the looper of the
     * thread that constructs this view.
     */
    private CountDownHandler mCountDownHandler;//倒计时和监测加载时间及无结果延时返回的handler
    private Dialog mEditDanmuContentDialog;//编辑聊天框
    public TextView mTvPrice;
    public TextView mTvUserAmount;
    /**
     * Seconds left in the current game; set by startPlayingStatus and the coin callbacks, shown
     * and decremented on each WHAT_COUNTDOWN tick, and forced to 0 when a catch is sent.
     */
    public int mCountDown;//游戏倒计时
    /**
     * Remaining ticks before recording is stopped when no game result arrives; set to
     * NO_RESULT_TIME in goCatching.
     */
    private int mNoResultTime;
    private PushCoinCountDownListener pushCoinCountDownListener;
    /**
     * Read only by the push-room countdown: while true, a tick that leaves time on the clock does
     * not schedule the next tick, so the countdown freezes.
     */
    private boolean mMachineInFix;
    private CM mContext;
    public TextView mTvCatchStatus;
    public TextView mTvPushBalance;
    /**
     * Dispatches by view id for the start, catch, chat, recharge and wiper buttons;
     * OnSingleClickListener is the click wrapper used for these, unlike the coin buttons, which go
     * through onClick.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.ll_play || v.getId() == R.id.ll_push_play) {//开始游戏
                // checkPlayState shows its own message when it fails, so nothing more happens here
                // in that case.
                if (checkPlayState()) {
                    // A button counts as enabled when it is not selected (see setPushEnable and
                    // setGrabDollPlayEnable); only the flag that matches the room type can be
                    // true.
                    boolean isPushPlayEnbale = mContext.mRoomType == 3 && isPushEnable();
                    boolean isGrabPlayEnbale = mContext.mRoomType != 3 && isGrabEnable();
                    //如果有一个可以游戏就跳转
                    if (!isPushPlayEnbale && !isGrabPlayEnbale) { //两个游戏都不可玩的情况下，弹tip
                        // In a push room with the static showGuidePlayingDlg flag set, the flag is
                        // cleared and a per-user preference is written, so the trial guide appears
                        // only once; its button leads to the push trial room.
                        if (mContext.mRoomType == 3 && CommUtils.showGuidePlayingDlg) {  //推币房间，弹试玩popu
                            SPUtil.setBoolean(mContext, "user_guide_playing_dlg_" + UserUtils.getUserId(mContext), true);
                            CommUtils.showGuidePlayingDlg = false;
                            CountdownDlgUtils.showPushGuidePlayingDlg(mContext, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    jumpToPushRoom();
                                }
                            });
                        } else {
                            // Otherwise a toast says someone else is playing; push rooms get their
                            // own wording.
                            String string = mContext.mRoomType == 3 ? mContext.getString(R.string.grab_play_tip_other_playing_click_push) : mContext.getString(R.string.grab_play_tip_other_playing_click);
                            ToastUtils.toast(string);
                        }
                    } else {
                        startPlay();
                    }
                }
            } else if (v.getId() == R.id.iv_action_catch) {//抓取
                UMStatisticsHelper.onEvent(mContext, "catch_room");
                goCatching();
            } else if (v.getId() == R.id.rl_speak || v.getId() == R.id.stv_push_speak) {//发言
                UMStatisticsHelper.onEvent(mContext, v.getId() == R.id.rl_speak ? "comment_room" : "pushcoins_comment");
                // A commentSwitch of 1 blocks the chat dialog and shows the maintenance toast
                // instead.
                if (CommUtils.commentSwitch == 1) {
                    ToastUtils.toast(mContext.getString(R.string.comment_in_maintenance_can_not_work));
                } else {
                    showChatContentDialog();
                }
            } else if (v.getId() == R.id.ll_recharge) {//余额
                BuriedPointUtils.recharge_room();
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency", "Recharge_Source_WawaRoomBalance", UserUtils.getUserLevel(mContext));
                // rechargeSource is a static field that tells the recharge flow where it was
                // opened from: 6 for this claw-room balance button, 7 for the push-room balance
                // and recharge buttons below.
                PayParamsBean.rechargeSource = 6;
                mContext.skipAct(CT.class, 2);
            } else if (v.getId() == R.id.ll_push_recharge || v.getId() == R.id.fl_push_balance) {//推币充值
                // Trial push rooms (roomTypeTry 2) hide these views in onCreate, and this return
                // also ignores any click that still reaches them.
                if (mContext.roomTypeTry == 2)
                    return;
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency", "Recharge_Source_PushRoomBalance", UserUtils.getUserLevel(mContext));
                PayParamsBean.rechargeSource = 7;
                mContext.skipAct(CT.class, 2);
                BuriedPointUtils.recharge_pushcoins();
            } else if (v.getId() == R.id.tv_wiper) {//清屏
                UMStatisticsHelper.onEvent(mContext, "pushcoins_wiper");
                // Clears the pusher screen; no coins or payload are sent, only the room, machine,
                // game and session ids.
                CoreOptionUtil.getInstance(mContext).pushCoinOptionMachine(PushCoinOptionEnum.OPTION_WIPER.cmd, mContext.mRoomId, NumberUtils.getLongValue(mContext.mMac), mContext.mGameId, (byte) 0, 0, "", 0, mContext.mSessionID);
            }
        }
    };
    /**
     * Fired repeatedly while an arrow is held, so each repeat sends one more movement command
     * through optionMachine(View).
     */
    private LongClickImageView.LongClickRepeatListener mLongEventListener = new LongClickImageView.LongClickRepeatListener() {
        @Override
        public void repeatAction(View v) {
            optionMachine(v);
        }
    };
    /**
     * A single tap on an arrow records the rocker event and sends one movement command.
     */
    private LongClickImageView.ShortClickListener mShortClickListener = new LongClickImageView.ShortClickListener() {
        @Override
        public void onClick(View v) {
            UMStatisticsHelper.onEvent(mContext, "room_rocker");
            optionMachine(v);
        }
    };

    public BD(Context context) {
        this(context, null);
    }

    public BD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView runs exactly once per instance.
     */
    public BD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast throws ClassCastException if the view is inflated into any context that is not
        // a CM.
        mContext = (CM) context;
        mCountDownHandler = new CountDownHandler();
        // The layout is inflated and attached to this view, which is why the findViewById calls
        // below can find its children.
        LayoutInflater.from(context).inflate(R.layout.operation_layout, this);
        mTvCatchStatus = (TextView) findViewById(R.id.tv_catch_status);
        iv_catched = (ImageView) findViewById(R.id.iv_catched);
        ViewHelper.setTextTypefaceMianHuaTang(mTvCatchStatus);
        mTvStartGame = (TextView) findViewById(R.id.tv_play);
        ViewHelper.setTextBold(mTvStartGame, true);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvUserAmount = (TextView) findViewById(R.id.tv_user_amount);
        mRlCatchCountTime = (RelativeLayout) findViewById(R.id.rl_catch_count_time);
        mRlStartLayout = (RelativeLayout) findViewById(R.id.rl_start_game);
        mLlPlay = (LinearLayout) findViewById(R.id.ll_play);
        View ll_recharge = findViewById(R.id.ll_recharge);
        mLlCatchingLayout = (LinearLayout) findViewById(R.id.ll_catching);
        LongClickImageView mIvCatchingUp = (LongClickImageView) findViewById(R.id.iv_catching_up);
        LongClickImageView mIvCatchingDown = (LongClickImageView) findViewById(R.id.iv_catching_down);
        LongClickImageView mIvCatchingLeft = (LongClickImageView) findViewById(R.id.iv_catching_left);
        LongClickImageView mIvCatchingRight = (LongClickImageView) findViewById(R.id.iv_catching_right);
        mIvActionCatch = (ImageView) findViewById(R.id.iv_action_catch);
        mRlPushPlay = (RelativeLayout) findViewById(R.id.rl_push_coin_play);
        rl_push_start_game = findViewById(R.id.rl_push_start_game);
        View stv_push_speak = findViewById(R.id.stv_push_speak);
        ll_push_play = findViewById(R.id.ll_push_play);
        ll_push_recharge = findViewById(R.id.ll_push_recharge);
        tv_push_play = (TextView) findViewById(R.id.tv_push_play);
        tv_play_push_price = (TextView) findViewById(R.id.tv_play_push_price);
        tv_push_user_amount = (TextView) findViewById(R.id.tv_push_user_amount);
        fl_push_balance = findViewById(R.id.fl_push_balance);
        fl_free_push = findViewById(R.id.fl_free_push);
        stv_push_free = (TextView) findViewById(R.id.stv_push_free);
        mTvWiper = findViewById(R.id.tv_wiper);
        mTvPushSingle = findViewById(R.id.lyt_push_coin_one_count);
        mTvPushMulti = findViewById(R.id.lyt_push_coin_ten_count);
        mTxtPushSinglePrice = (TextView) findViewById(R.id.txt_price_one_count_price);
        mTxtPushSingleCount = (TextView) findViewById(R.id.txt_price_one_count);
        mTxtPushMultiPrice = (TextView) findViewById(R.id.txt_price_ten_count_price);
        mTxtPushMultiCount = (TextView) findViewById(R.id.txt_price_ten_count);
        mTvPushBalance = (TextView) findViewById(R.id.tv_push_balance);
        rl_two_grab = findViewById(R.id.rl_two_grab);
        two_grab_view = (BQ) findViewById(R.id.two_grab_view);
        two_grab_tip = findViewById(R.id.two_grab_tip);
        rockerView = (BP) findViewById(R.id.rockerView);
        rl_control = findViewById(R.id.rl_control);

        // Every play panel starts hidden; onCreate later shows the start panel that fits the room
        // type.
        mRlStartLayout.setVisibility(GONE);
        mLlCatchingLayout.setVisibility(GONE);
        mRlCatchCountTime.setVisibility(GONE);
        mRlPushPlay.setVisibility(GONE);
        rl_two_grab.setVisibility(GONE);

        // The coin buttons use this view's own onClick rather than the single-click wrapper; the
        // isPushCoinOften flag checked there decides whether a tap sends coins.
        mTvPushSingle.setOnClickListener(this);
        mTvPushMulti.setOnClickListener(this);
        mTvWiper.setOnClickListener(singleClickListener);
        stv_push_speak.setOnClickListener(singleClickListener);
        findViewById(R.id.rl_speak).setOnClickListener(singleClickListener);
        mLlPlay.setOnClickListener(singleClickListener);
        ll_push_play.setOnClickListener(singleClickListener);
        ll_recharge.setOnClickListener(singleClickListener);
        ll_push_recharge.setOnClickListener(singleClickListener);
        fl_push_balance.setOnClickListener(singleClickListener);
        mIvActionCatch.setOnClickListener(singleClickListener);
        // The four arrows share the same listeners, and optionMachine(View) tells them apart by
        // view id.
        mIvCatchingUp.setLongClickRepeatListener(mLongEventListener);
        mIvCatchingDown.setLongClickRepeatListener(mLongEventListener);
        mIvCatchingLeft.setLongClickRepeatListener(mLongEventListener);
        mIvCatchingRight.setLongClickRepeatListener(mLongEventListener);
        mIvCatchingUp.setShortClickListener(mShortClickListener);
        mIvCatchingDown.setShortClickListener(mShortClickListener);
        mIvCatchingLeft.setShortClickListener(mShortClickListener);
        mIvCatchingRight.setShortClickListener(mShortClickListener);
        initListener();
    }

    private void initListener() {
        // Press feedback: returning false leaves the event unconsumed, so the click listeners set
        // above still fire.
        OnTouchListener listener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the two coin buttons are dimmed to 0.7 alpha, and only while
                        // isPushCoinOften is false; the wiper and balance views are only reset to
                        // full alpha on up or cancel.
                        if ((id == R.id.lyt_push_coin_one_count || id == R.id.lyt_push_coin_ten_count) && !mContext.isPushCoinOften) {
                            v.setAlpha(0.7f);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        };
        mTvPushSingle.setOnTouchListener(listener);
        mTvPushMulti.setOnTouchListener(listener);
        mTvWiper.setOnTouchListener(listener);
        fl_push_balance.setOnTouchListener(listener);
    }

    public void onCreate(int countDown) {
        mCountDown = countDown;
        // Push room: shows the push start panel and reads the coin counts; every other room type
        // gets the claw start panel.
        if (mContext.mRoomType == 3) {
            ViewHelper.setTextTypefaceMianHuaTang(mTvCatchStatus);
            rl_push_start_game.setVisibility(VISIBLE);
            mRlStartLayout.setVisibility(GONE);
            // mRemark holds the two coin counts separated by a comma; for example "1,10" gives
            // mSingleCount 1 and mMultiCount 10, while a value with fewer than two parts sets both
            // to 0.
            String[] str = mContext.mRemark.split(",");
            if (str.length < 2) {
                mSingleCount = 0;
                mMultiCount = 0;
            } else {
                mSingleCount = NumberUtils.getIntValue(str[0]);
                mMultiCount = NumberUtils.getIntValue(str[1]);
            }
            tv_play_push_price.setText(mContext.getString(R.string.doll_play_amount_num, mContext.mRoomAmount));
            // Trial rooms play with experience cards, so the free-card area replaces the balance
            // and recharge views.
            if (mContext.roomTypeTry == 2) {
                fl_free_push.setVisibility(VISIBLE);
                fl_push_balance.setVisibility(GONE);
                ll_push_recharge.setVisibility(GONE);
            }
        } else {
            mRlStartLayout.setVisibility(VISIBLE);
            rl_push_start_game.setVisibility(GONE);
            mTvPrice.setText(mContext.getString(R.string.doll_play_amount_num, mContext.mRoomAmount));
            // The callback is registered only for two-claw rooms (roomTypeTwoGrab 4); in other
            // rooms two_grab_view is never made visible by startPlayingStatus.
            if (mContext.roomTypeTwoGrab == 4) {
                two_grab_view.setBackOption(new BQ.OnTouchBackOption() {
                    @Override
                    public void touchBackOption(byte type) {
                        // A turn request is acted on only while the view is at the FIRST angle; at
                        // any other angle it is ignored.
                        if (type == OPERATE_TURN_ANGLE) {
                            if (mContext.mCurrentAngle == BG.Angle.FIRST) {
                                mContext.getDanmuLayout().turnAngle();
                            }
                        } else {
                            // Any other byte is a machine command; the tip is hidden as soon as
                            // the player sends one.
                            two_grab_tip.setVisibility(GONE);
                            optionMachine(type);
                            //双爪房间，前进指令后结束倒计时并延时播放抓取音效
                            if (type == OptionEnum.OPTION_FRONT.cmd) {
                                mCountDown = 0;
                                mTvCatchStatus.setText("");
                                iv_catched.setVisibility(VISIBLE);
                                removeCountDownMsg();
                                sendCountDownMsg(mCountDownHandler, WHAT_TWO_GRAB_CATCH_SOUND, 3 * 1000);
                            }
                        }
                    }
                });
            }
        }
        // Runs after the room type branch because the height formula depends on mRoomType.
        setControlAreaHeight();
    }

    public void vedioComplete() {
        if (mContext.mRoomType != 3) {
            // Claw rooms show the start panel after the video finishes, unless the static
            // isSelfGaming flag says this user is already playing.
            mRlStartLayout.setVisibility(CM.isSelfGaming ? View.GONE : View.VISIBLE);
        }
    }

    public void setPushTryCard() {
        //推币试玩房间,显示卡券数量
        if (mContext.roomTypeTry == 2) {
            // The card count is the number of comma-separated ids, for example three ids give 3;
            // an empty id string gives 0.
            int length = 0;
            if (!StringUtil.isEmpty(mContext.experienceCardIds)) {
                length = mContext.experienceCardIds.split(",").length;
            }
            String numText = mContext.getString(R.string.push_try_card_num, length);
            FontsUtils.setTextViewTypeface(stv_push_free, numText, String.valueOf(length), null, 22);
        } else {
            // Non-trial rooms show the cached balance formatted by getPushCoinBalanceText.
            tv_push_user_amount.setText(mContext.getString(R.string.user_doll_balance, getPushCoinBalanceText(mContext)));
        }
    }

    private void setControlAreaHeight() {
        //滑动控制区域在不同机型不同位置的适配
        int phoneHeight = AndroidUtil.getOperationScreenH(mContext);
        if (mContext.mRoomType != 3) {
            // Claw rooms lose 8 dp, or 60 dp on whole-screen devices, before the 3:4 area as wide
            // as the screen is subtracted; push rooms keep the full operation height.
            float margin = 8.0F;
            if (mContext.isWholeScreen)
                margin = 60.0F;
            phoneHeight -= DensityUtils.dp2px(margin);//减8，是为了显示两个视图之间的空隙，colorwindowBackgroud颜色,marin和padding属性不能生效，只能先提高layout的高度，再把distruc的高度提高
        }
        int screenWidth = SystemUtil.getScreenWidth(mContext);
        int controlH = phoneHeight - (screenWidth * 4 / 3) + DensityUtils.dp2px(mContext, 45);
        // Whole-screen claw rooms also drop the status bar height and take back the 45 dp added
        // above.
        if (mContext.isWholeScreen && mContext.mRoomType != 3)
            controlH = controlH - mContext.statusH - DensityUtils.dp2px(mContext, 45);
        // RelativeLayout parameters with ALIGN_PARENT_BOTTOM only take effect when the parent is a
        // RelativeLayout, so this view is pinned to the bottom of such a parent.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, controlH);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(lp);
    }

    public void setDollControlMode(int mode) {
        // Exactly one of the two steering controls is visible after this call.
        rl_control.setVisibility(mode == CONTROL_MODE_DIRECT ? VISIBLE : GONE);
        rockerView.setVisibility(mode == CONTROL_MODE_DIRECT ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tap sends one add-coin command whose coin count is mSingleCount or mMultiCount;
        // taps are ignored while isPushCoinOften is true, and the host is then given 1000 or 3000
        // respectively.
        if (v.getId() == R.id.lyt_push_coin_one_count && !mContext.isPushCoinOften) {//单次投多币
            UMStatisticsHelper.onEvent(mContext, "pushcoins_one");
            CoreOptionUtil.getInstance(mContext).pushCoinStartGame(PushCoinOptionEnum.OPTION_ADD_COIN.cmd, mContext.mRoomId, NumberUtils.getLongValue(mContext.mMac), mContext.mGameId, (byte) 0, 0, "", mSingleCount, mContext.mSessionID);
            mContext.setPushCoinView(1000);
        } else if (v.getId() == R.id.lyt_push_coin_ten_count && !mContext.isPushCoinOften) {//同时投多币
            UMStatisticsHelper.onEvent(mContext, "pushcoins_ten");
            CoreOptionUtil.getInstance(mContext).pushCoinStartGame(PushCoinOptionEnum.OPTION_ADD_COIN.cmd, mContext.mRoomId, NumberUtils.getLongValue(mContext.mMac), mContext.mGameId, (byte) 0, 0, "", mMultiCount, mContext.mSessionID);
            mContext.setPushCoinView(3000);
        }
    }

    public void sendPushOptionMsg(byte cmd, String fruits) {
        // Sends any push command with a text payload in the fruits slot and a coin count of 0,
        // reusing the current game and session ids.
        CoreOptionUtil.getInstance(mContext).pushCoinStartGame(cmd, mContext.mRoomId, NumberUtils.getLongValue(mContext.mMac), mContext.mGameId, (byte) 0, 0, fruits, 0, mContext.mSessionID);
    }

    public void setPushCoinOftenView(boolean isPushCoinOften) {
        // Greys both coin buttons and their texts while isPushCoinOften is true and restores their
        // own colours otherwise, matching the click and touch checks above.
        mTvPushSingle.setBackgroundResource(isPushCoinOften ? R.drawable.round_bg_grey_8r : R.drawable.oval_solide_shape_fee84b_8);
        mTvPushMulti.setBackgroundResource(isPushCoinOften ? R.drawable.round_bg_grey_8r : R.drawable.oval_solide_shape_5effdb_8);
        mTxtPushSingleCount.setTextColor(mContext.getResources().getColor(isPushCoinOften ? R.color.text_999 : R.color.text_8B572A));
        mTxtPushSinglePrice.setTextColor(mContext.getResources().getColor(isPushCoinOften ? R.color.text_999 : R.color.text_8B572A));

        mTxtPushMultiCount.setTextColor(mContext.getResources().getColor(isPushCoinOften ? R.color.text_999 : R.color.text_00785D));
        mTxtPushMultiPrice.setTextColor(mContext.getResources().getColor(isPushCoinOften ? R.color.text_999 : R.color.text_00785D));
    }

    private void jumpToPushRoom() {
        // The callback exits the current room when the trial-room jump reports back.
        CommUtils.jumpToPushTryRoom(mContext, "0", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mContext.exitRoom();
                return false;
            }
        });
    }

    public void checkShowNewUserTurnAngleTip() {
        // The angle tip is shown only to users who have not recharged and have not yet used the
        // angle action; nothing happens if the menu layout is null.
        if (!NewUserFlowUtils.isRechargeUser() && !NewUserFlowUtils.hasClickActionShowAngle()) {//非充值用户并且未点击过调转方向
            BG menu = mContext.getDanmuLayout();
            if (menu != null) {
                menu.showTurnAngelTip();
            }
        }
    }

    /**
     * 牵引前后左右
     */
    private void optionMachine(View v) {
        // The same arrow sends a different direction depending on the view angle: at FIRST, up,
        // down, left and right send BACK, FRONT, LEFT and RIGHT; at any other angle they send
        // LEFT, RIGHT, FRONT and BACK.
        if (v.getId() == R.id.iv_catching_up) {
            OptionEnum option = mContext.mCurrentAngle == BG.Angle.FIRST ? OptionEnum.OPTION_BACK : OptionEnum.OPTION_LEFT;
            optionMachine(option.cmd);
        } else if (v.getId() == R.id.iv_catching_down) {
            OptionEnum option = mContext.mCurrentAngle == BG.Angle.FIRST ? OptionEnum.OPTION_FRONT : OptionEnum.OPTION_RIGHT;
            optionMachine(option.cmd);
        } else if (v.getId() == R.id.iv_catching_left) {
            OptionEnum option = mContext.mCurrentAngle == BG.Angle.FIRST ? OptionEnum.OPTION_LEFT : OptionEnum.OPTION_FRONT;
            optionMachine(option.cmd);
        } else if (v.getId() == R.id.iv_catching_right) {
            OptionEnum option = mContext.mCurrentAngle == BG.Angle.FIRST ? OptionEnum.OPTION_RIGHT : OptionEnum.OPTION_BACK;
            optionMachine(option.cmd);
        }
    }

    private boolean checkPlayState() {
        // The checks run in order and the first failure shows its message and returns false: the
        // stored no-play flag, a non-empty room error text, the room-changed flag, and finally a
        // trial room without cards.
        if (SPUtil.getInt(mContext, "SP_USER_CANT_PLAY") == 1) {
            ToastUtils.toast(mContext.getString(R.string.server_user_forbidden));
            return false;
        }
        //设备离线或维修中
        if (!StringUtil.isEmpty(mContext.isRoomNotExitStr)) {
            ToastUtils.toast(mContext.isRoomNotExitStr);
            return false;
        }

        //设备离线或维修中
        if (CM.shouldToastRoomChange) {
            // shouldToastRoomChange is a static one-shot flag; clearing it here means only the
            // first click after the change is blocked.
            CM.shouldToastRoomChange = false;
            ToastUtils.toast(mContext.getString(R.string.doll_mpush_goods_offline));
            return false;
        }

        //无序体验卡的状态
        if (mContext.roomTypeTry == 2 && StringUtil.isEmpty(mContext.experienceCardIds)) {
            PushCoinDialogUtils.showPushTryTipDlg(mContext);
            return false;
        }
        return true;
    }

    /**
     * 发送控制指令
     */
    public void optionMachine(byte cmd) {
        // Commands go out only after CoreOptionUtil reports it has started, otherwise a network
        // toast is shown; room 0 uses the single-machine call, room 2 the multi-machine call with
        // grab and machine ids, and push rooms send nothing here.
        if (CoreOptionUtil.getInstance(mContext).hasStarted()) {
            if (mContext.mRoomType == 0) {
                CoreOptionUtil.getInstance(mContext).optionDollMachine(cmd, mContext.mRoomId, (byte) 0, mContext.mMac);
            } else if (mContext.mRoomType == 2) {
                CoreOptionUtil.getInstance(mContext).multiOptionMachine(cmd, mContext.mRoomId, mContext.mMac, NumberUtils.getIntValue(mContext.mGrabId), mContext.mMachineId, "", (byte) 0);
            }
        } else {
            ToastUtils.toast(mContext.getString(R.string.net_server_broken));
        }
    }

    /**
     * 1:开始游戏
     */
    public void startPlay() {
        // With isLongLoading set, the start is delayed by a random 5 to 10 seconds, for example 7
        // gives 7000 ms; removing the pending message first keeps repeated clicks to a single
        // delayed start.
        if (mContext.isLongLoading) {//开启假loading效果，延时5~10秒后开始游戏
            mContext.showProgressDialog(false);
            mCountDownHandler.removeMessages(WHAT_CHECK_LONG_LOADING);
            sendCountDownMsg(mCountDownHandler, WHAT_CHECK_LONG_LOADING, NumberUtils.getRandomNumber(5, 10) * 1000);
        } else {
            mContext.addStartGameBuriedPoint();
            startGame();
        }
    }

    private void startGame() {
        // A new session id built from the current time goes with the start command, and the later
        // move, coin and wiper commands reuse it.
        mContext.mSessionID = DateUtils.dateTimeLong2Int(System.currentTimeMillis());
        if (mContext.mRoomType == 0) {
            // A two-claw room sitting at the SECOND angle is turned back before the start command
            // is sent.
            if (mContext.roomTypeTwoGrab == 4 && mContext.mCurrentAngle == BG.Angle.SECOND) { //双爪房默认第一视角
                mContext.getDanmuLayout().turnAngle();
            }
            CoreOptionUtil.getInstance(mContext).startGame(OptionEnum.OPTION_GAME_START.cmd, mContext.mRoomId, (byte) 0, mContext.mMac, mContext.mSessionID);
        } else if (mContext.mRoomType == 2) {
            CoreOptionUtil.getInstance(mContext).multiStartGame(OptionEnum.OPTION_GAME_START.cmd, mContext.mRoomId, mContext.mMac, mContext.mMachineId, (byte) 0, mContext.mSessionID);
        } else if (mContext.mRoomType == 3) {
            String cardIds = "";
            if (mContext.roomTypeTry == 2 && !StringUtil.isEmpty(mContext.experienceCardIds)) {
                //传第一张体验卡的id
                cardIds = mContext.experienceCardIds.split(",")[0] + Constans.BARRAGE_SPLITE_REGEX;
            }
            CoreOptionUtil.getInstance(mContext).pushCoinStartGame(PushCoinOptionEnum.OPTION_GAME_START.cmd, mContext.mRoomId, NumberUtils.getLongValue(mContext.mMac), mContext.mGameId, (byte) 0, 0, cardIds, 0, mContext.mSessionID);
        }
        // Starts the loading timeout: the first tick comes after 1000 ms, and after 10 ticks,
        // about 10 seconds, the dialog closes with an error unless removeLoadingMsg cancels it
        // first.
        startLoadingTime = DIALOG_LOADING_TIME;
        mContext.showProgressDialog(false);
        sendCountDownMsg(mCountDownHandler, WHAT_LOADING, 1000);
    }

    /**
     * 抓取
     */
    private void goCatching() {
        // Sends the catch for claw rooms; push rooms get no command but still go through the local
        // state change below.
        if (mContext.mRoomType == 0) {
            CoreOptionUtil.getInstance(mContext).optionDollMachine(OptionEnum.OPTION_CATCH.cmd, mContext.mRoomId, (byte) 0, mContext.mMac);
        } else if (mContext.mRoomType == 2) {
            CoreOptionUtil.getInstance(mContext).multiOptionMachine(OptionEnum.OPTION_CATCH.cmd, mContext.mRoomId, mContext.mMac, NumberUtils.getIntValue(mContext.mGrabId), mContext.mMachineId, "", (byte) 0);
        }
        MediaController.getInstance().playActionMusic(mContext, R.raw.after_catched);
        // Zeroing the countdown and removing its messages keeps the countdown handler from firing
        // a second, automatic catch.
        mCountDown = 0;
        mTvCatchStatus.setText("");
        iv_catched.setVisibility(VISIBLE);
        // The catch button and rockerView are locked until startPlayingStatus or a reset
        // re-enables them.
        mIvActionCatch.setEnabled(false);
        rockerView.setCatching(true);
        removeCountDownMsg();
        // Only while a recording is running: the no-result timer stops the recording after 10
        // ticks unless removeNoResultMsg is called first.
        if (ScreenRecordManager.getInstance().isRecording) {
            mNoResultTime = NO_RESULT_TIME;
            mCountDownHandler.removeMessages(WHAT_NO_RESULT);
            sendCountDownMsg(mCountDownHandler, WHAT_NO_RESULT, 1000);
        }
    }

    public void startPlayingStatus(int countDown, boolean status) {
        // Any running countdown is dropped before the new value is set, so only one tick chain
        // runs.
        removeCountDownMsg();
        mCountDown = countDown;
        mRlStartLayout.setVisibility(GONE);
        rl_push_start_game.setVisibility(GONE);
        if (mContext.mRoomType == 0 || mContext.mRoomType == 2) {//抓取可点击
            // status true means a catch is already in progress, so the controls are shown locked
            // and no countdown is started.
            if (status) {//已抓取中，不可点击
                mTvCatchStatus.setText("");
                iv_catched.setVisibility(VISIBLE);
                mIvActionCatch.setEnabled(false);
                rockerView.setCatching(true);
            } else {//可操控，可点击
                iv_catched.setVisibility(GONE);
                mTvCatchStatus.setText("" + mCountDown);
                mIvActionCatch.setEnabled(true);
                rockerView.setCatching(false);
                // A delay of 0 makes the first tick show mCountDown right away and then decrement
                // it.
                sendCountDownMsg(mCountDownHandler, WHAT_COUNTDOWN, 0);
            }
            if (mContext.roomTypeTwoGrab == 4) {//双爪房间
                rl_two_grab.setVisibility(VISIBLE);
                // The two-claw tip is shown only while the stored two-claw state is 0.
                two_grab_tip.setVisibility(mContext.twoGrabState == 0 ? VISIBLE : GONE);
                two_grab_view.setState(mContext.twoGrabState);
            } else {
                mLlCatchingLayout.setVisibility(VISIBLE);
            }
            mRlCatchCountTime.setVisibility(VISIBLE);
            mRlPushPlay.setVisibility(GONE);
        } else if (mContext.mRoomType == 3) {//推币
            mLlCatchingLayout.setVisibility(GONE);
            rl_two_grab.setVisibility(GONE);
            mRlCatchCountTime.setVisibility(GONE);
            mRlPushPlay.setVisibility(VISIBLE);
            mTxtPushSingleCount.setText(mContext.getString(R.string.push_coin_count_num, mSingleCount));
            mTxtPushMultiCount.setText(mContext.getString(R.string.push_coin_counts_num, mMultiCount));
            // The price is the coin count times the room amount; for example counts 1 and 10 at an
            // amount of 20 show 20 and 200.
            mTxtPushSinglePrice.setText(mContext.getString(R.string.recharge_coin_num, mSingleCount * mContext.mRoomAmount));
            mTxtPushMultiPrice.setText(mContext.getString(R.string.recharge_coin_num, mMultiCount * mContext.mRoomAmount));
            // Trial rooms show card counts instead, so the balance text is left unchanged.
            if (mContext.roomTypeTry != 2) {
                mTvPushBalance.setText(mContext.getString(R.string.user_doll_balance, getPushCoinBalanceText()));
            }
            sendCountDownMsg(mCountDownHandler, WHAT_COUNTDOWN, 0);
        }
    }

    private String getPushCoinBalanceText() {
        return getPushCoinBalanceText(mContext);
    }

    /**
     * Static so that callers holding only a Context can format the cached balance the same way
     * this view does.
     */
    public static String getPushCoinBalanceText(Context context) {
        int userAmount = UserUtils.getUserAmount(context);
        return CoinUtils.getMaxShowCoinAdd(userAmount);
    }

    /**
     * 重置操作区为未开始游戏的状态
     */
    public void controlAreaStatus() {
        // Puts back only the start panel that fits the room type and hides all play panels; the
        // timers and button states are left as they are.
        mRlStartLayout.setVisibility(mContext.mRoomType == 3 ? GONE : VISIBLE);
        rl_push_start_game.setVisibility(mContext.mRoomType == 3 ? VISIBLE : GONE);
        mLlCatchingLayout.setVisibility(GONE);
        rl_two_grab.setVisibility(GONE);
        mRlCatchCountTime.setVisibility(GONE);
        mRlPushPlay.setVisibility(GONE);
    }

    public void getRoomDetailSuccess(boolean status) {
        // A false status changes nothing; the failed path is getRoomDetailFailed.
        if (status) {
            if (mContext.mRoomType == 3) {
                setPushEnable(true);
                tv_push_play.setText(mContext.getString(R.string.push_start));
            } else {
                setGrabDollPlayEnable(true);
                mTvStartGame.setText(mContext.getString(R.string.doll_start));
                mTvStartGame.setTextColor(Color.parseColor("#00785D"));
                mTvPrice.setTextColor(Color.parseColor("#00785D"));
            }
        }
    }

    private void setGrabDollPlayEnable(boolean enable) {
        // The selected state stands for disabled, and isGrabEnable reads it inverted.
        mLlPlay.setSelected(!enable);
    }

    private boolean isGrabEnable() {
        return !mLlPlay.isSelected();
    }

    private void setPushEnable(boolean enable) {
        // The button, its label and its price all share the selected state, so the whole push
        // start group switches together.
        ll_push_play.setSelected(!enable);
        tv_push_play.setSelected(!enable);
        tv_play_push_price.setSelected(!enable);
    }

    private boolean isPushEnable() {
        return !ll_push_play.isSelected();
    }

    public void getRoomDetailFailed() {
        if (mContext.mRoomType == 3) {
            setPushEnable(false);
            tv_push_play.setText(mContext.getString(R.string.doll_room_fixing));
        } else {
            setGrabDollPlayEnable(false);
            mTvStartGame.setText(mContext.getString(R.string.doll_room_fixing));
            mTvStartGame.setTextColor(Color.WHITE);
        }
    }

    public int getTwoGrabState() {
        // Returns 0 when the two-claw view is missing from the layout.
        return two_grab_view != null ? two_grab_view.getState() : 0;
    }

    public void refreshBtnStartStatus(boolean status) {
        // Same panel reset as controlAreaStatus, then the start button is enabled or marked as
        // taken by another player depending on status.
        mRlStartLayout.setVisibility(mContext.mRoomType == 3 ? GONE : VISIBLE);
        rl_push_start_game.setVisibility(mContext.mRoomType == 3 ? VISIBLE : GONE);
        mLlCatchingLayout.setVisibility(GONE);
        rl_two_grab.setVisibility(GONE);
        mRlCatchCountTime.setVisibility(GONE);
        mRlPushPlay.setVisibility(GONE);
        //可游戏状态
        if (mContext.mRoomType == 3) {
            setPushEnable(status);
            tv_push_play.setText(status ? mContext.getString(R.string.push_start) : mContext.getString(R.string.grab_play_tip_other_playing));
        } else {
            setGrabDollPlayEnable(status);
            mTvStartGame.setText(status ? mContext.getString(R.string.doll_start) : mContext.getString(R.string.grab_play_tip_other_playing));
            mTvStartGame.setTextColor(Color.parseColor("#5565C4"));
            mTvPrice.setTextColor(Color.parseColor("#5565C4"));
        }
        // In push rooms the countdown is also stopped here; claw rooms keep any pending countdown
        // message.
        if (mContext.mRoomType == 3) {
            removeCountDownMsg();
        }
    }

    public void gameStart() {
        if (mContext.roomTypeTry != 2) {
            // Deducts the room amount from the locally cached balance, for example 100 - 20 = 80,
            // and shows the new value; trial rooms spend cards, so they skip this.
            UserUtils.setUserAmount(mContext, UserUtils.getUserAmount(mContext) - mContext.mRoomAmount);
            mTvPushBalance.setText(mContext.getString(R.string.user_doll_balance, getPushCoinBalanceText()));
        }
    }

    /**
     * 加币成功，重置倒计时
     */
    public void addCoinSuccess(int countDown) {
        // Restarts the countdown from the value passed in and refreshes the balance; in trial
        // rooms nothing changes.
        if (mContext.roomTypeTry != 2) {
            mCountDown = countDown;//重新赋值倒计时
            removeCountDownMsg();
            sendCountDownMsg(mCountDownHandler, WHAT_COUNTDOWN, 0);
            mTvPushBalance.setText(mContext.getString(R.string.user_doll_balance, getPushCoinBalanceText()));
        }
    }

    /**
     * 投币成功
     */
    public void pushCoinSuccess(int countDown) {
        // Restarts the countdown the same way as addCoinSuccess but leaves the balance text alone.
        if (mContext.roomTypeTry != 2) {
            mCountDown = countDown;//重新赋值倒计时
            removeCountDownMsg();
            sendCountDownMsg(mCountDownHandler, WHAT_COUNTDOWN, 0);
        }
    }

    public void gameOver() {
        // Hides the status text and caught icon and stops the countdown; the other timers keep
        // running.
        mTvCatchStatus.setVisibility(GONE);
        iv_catched.setVisibility(GONE);
        removeCountDownMsg();
    }

    private void showChatContentDialog() {
        final ArrayList<String> danmuTemplateList = new ArrayList<>();
        // The template list starts empty; the returned dialog is kept in a field so the send
        // callback can dismiss it.
        mEditDanmuContentDialog = ChatDialogUtils.showSendDanmuDialog(mContext, danmuTemplateList, new ChatDialogUtils.SendCallback() {
            @Override
            public void sendDanmu(String content, EditText editDanmuContent) {
                // An empty message stays in the dialog with a toast; a non-empty one is sent, the
                // keyboard is hidden and the dialog closed.
                if (content.length() > 0) {
                    mContext.sendBarrage(mContext.mRoomId, content, false);
                    KeyboardUtil.hideKeyboard(mContext, editDanmuContent);
                    mEditDanmuContentDialog.dismiss();
                    UMStatisticsHelper.onEvent(mContext, "comment_room");
                } else {
                    ToastUtils.toast(mContext.getString(R.string.comment_message_can_not_empty));
                }
            }
        });
    }

    /**
     * 获取控制区域位置，用以添加避免重叠功能
     */
    public int[] getCheckEdgeScrollTopHeight() {
        // Returns {top y of rockerView in the window, its height}; both stay 0 while rockerView is
        // not visible.
        int[] array = new int[]{0, 0};
        if (rockerView.getVisibility() == VISIBLE) {
            array[1] = rockerView.getHeight();
            int[] outLocation = new int[2];
            rockerView.getLocationInWindow(outLocation);//获取在当前窗口内的绝对坐标
            array[0] = outLocation[1];
        }
        return array;
    }

    /**
     * 发送延迟的消息
     */
    private void sendCountDownMsg(CountDownHandler mCountDownHandler, int what, long delayMills) {
        // Takes the handler as a parameter, so the handler's own ticks pass this and other callers
        // pass the field.
        Message message = Message.obtain();
        message.what = what;
        mCountDownHandler.sendMessageDelayed(message, delayMills);
    }

    public void removeNoResultMsg() {
        mCountDownHandler.removeMessages(WHAT_NO_RESULT);
    }

    private void removeCountDownMsg() {
        mCountDownHandler.removeMessages(WHAT_COUNTDOWN);
    }

    public void removeLoadingMsg() {
        mCountDownHandler.removeMessages(WHAT_LOADING);
    }

    public void onDestroy() {
        // Removes every pending message of every kind, so no tick, timeout or delayed start runs
        // after the host is destroyed.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    public void setPushCoinCountDownListener(PushCoinCountDownListener listener) {
        this.pushCoinCountDownListener = listener;
    }

    public interface PushCoinCountDownListener {
        /**
         * Receives the seconds left after each push-room tick, for example 29 when the tick
         * started at 30.
         */
        void countDown(int countDown);
    }

    private class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any message that arrives after the host starts finishing is dropped, which also ends
            // every tick chain.
            if (mContext == null || mContext.isFinishing()) return;
            switch (msg.what) {
                case WHAT_COUNTDOWN://游戏倒计时
                    if (mContext.mRoomType == 0 || mContext.mRoomType == 2) {//抓娃娃房间的倒计时
                        // The value is shown before it is decremented: starting at 3, the ticks
                        // show 3, 2, 1, and the third tick, about 2 seconds after the first,
                        // reaches 0 and ends play.
                        mTvCatchStatus.setText("" + mCountDown);
                        mCountDown--;
                        if (mCountDown <= 0) {
                            removeCountDownMsg();
                            // Two-claw rooms do not catch automatically; the view's state is set
                            // to -1 and the player's FRONT command does the catch.
                            if (mContext.roomTypeTwoGrab == 4) {//双爪需要再次下达抓取指令
                                mTvCatchStatus.setText("");
                                iv_catched.setVisibility(VISIBLE);
                                two_grab_view.setState(-1);
                            } else {
                                goCatching();
                            }
                        } else {
                            sendCountDownMsg(this, WHAT_COUNTDOWN, 1000);
                        }
                    } else if (mContext.mRoomType == 3) {//推币房间的倒计时
                        if (pushCoinCountDownListener != null)
                            pushCoinCountDownListener.countDown(mCountDown - 1);
                        mCountDown--;
                        if (mCountDown <= 0) {
                            // When time runs out a DEPLANE push command is sent and the countdown
                            // stops.
                            CoreOptionUtil.getInstance(mContext).pushCoinOptionMachine(PushCoinOptionEnum.OPTION_DEPLANE.cmd, mContext.mRoomId, Long.valueOf(mContext.mMac), mContext.mGameId, (byte) 0, 0, "", 0, mContext.mSessionID);
                            removeCountDownMsg();
                        } else {
                            // While mMachineInFix is true the next tick is not posted, so the
                            // countdown stays frozen.
                            if (!mMachineInFix)
                                sendCountDownMsg(this, WHAT_COUNTDOWN, 1000);
                        }
                    }
                    break;
                case WHAT_LOADING://开始游戏加载的倒计时
                    startLoadingTime--;
                    // The check is for exactly 0, so with the start value of 10 the timeout fires
                    // on the tenth tick.
                    if (startLoadingTime == 0) {//加载超过10秒，关闭loading，提示异常
                        mContext.hideProgressDialog();
                        removeLoadingMsg();
                        ToastUtils.toast(mContext.getString(R.string.net_server_error));
                    } else {
                        sendCountDownMsg(this, WHAT_LOADING, 1000);
                    }
                    break;
                case WHAT_NO_RESULT://无结果的倒计时，延时10秒停止视频录制
                    mNoResultTime--;
                    Log.v(TAG, "mNoResultTime: " + mNoResultTime);
                    // Once 10 ticks pass without removeNoResultMsg, the recording for mVideoId is
                    // stopped.
                    if (mNoResultTime <= 0) {
                        removeNoResultMsg();
                        mContext.mPlayerLayout.stopRecord(mContext.mVideoId);
                    } else {
                        // If the recording has already ended by other means, the timer just stops
                        // without calling stopRecord.
                        if (!ScreenRecordManager.getInstance().isRecording) {
                            removeNoResultMsg();
                        } else {
                            sendCountDownMsg(this, WHAT_NO_RESULT, 1000);
                        }
                    }
                    break;
                case WHAT_TWO_GRAB_CATCH_SOUND:
                    MediaController.getInstance().playActionMusic(mContext, R.raw.after_catched);
                    break;
                case WHAT_CHECK_LONG_LOADING: //模拟加载 5~10秒
                    // Ends the simulated wait; startGame then shows the progress dialog again and
                    // starts the real loading timeout.
                    mContext.hideProgressDialog();
                    startGame();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isMachineInFix() {
        // Returns the flag that freezes the push-room countdown.
        return mMachineInFix;
    }

    public void setMachineInFix(boolean inFix) {
    }
}
