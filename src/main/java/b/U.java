/*
 * Builds the in-room control panel for a four-seat shooting game. It inflates one layout and wires
 * its buttons, a joystick view and an optional touch-aim mode. Each user action becomes an opcode
 * plus an option string, sent through CoreOptionUtil under a room key built from mContext.roomId
 * and a seat number. Most state lives on the hosting context mContext (balance, current seat,
 * timers, quit flags), which this view reads and writes, and whose Handler it drives by removing
 * and re-posting numbered messages. Per-seat views are found by child index, so the layout's child
 * order is part of the contract.
 */
package b;

import a.LongClickImageView;
import a.SystemNoticeView;
import a.CommonDialog;
import a.ToastUtils;
import a.F;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.OSSUploadPicUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilFireBean;
import com.ixritec.getdoll.modular.gameDevilCastle.utils.DevilDialogUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import n.DN;

/**
 * A FrameLayout that also takes over all touches while touch-aim is on; see onTouchEvent.
 */
public class U extends FrameLayout {
    private static final String TAG = "U";
    /**
     * Set once in the constructor by casting the inflating Context. Every flag, timer, dialog and
     * handler call goes through it.
     */
    private DN mContext;
    /**
     * The view with id rockerView; its direction callbacks feed dealDirectionOperate through the
     * throttle in initListener.
     */
    private BL rockerView;
    private View rl_arrow;
    private View rl_fire;
    private LinearLayout ll_deplane_press;
    private LinearLayout ll_start_play;
    private LinearLayout ll_continue_play;
    private LinearLayout ll_net_state;
    private LinearLayout ll_add_fire;
    private LinearLayout ll_players;
    private LongClickImageView iv_devil_fire;
    private ImageView iv_double_fire;
    private ImageView eventIv_left;
    private ImageView eventIv_right;
    private ImageView eventIv_up;
    private ImageView eventIv_down;
    private ImageView iv_auto_fire;
    private TextView tv_countdown;
    private SystemNoticeView mNoticeView;

    private View stv_player1_deplane;
    private View stv_player2_deplane;
    private View stv_player3_deplane;
    private View stv_player4_deplane;

    private View stv_start_game_player1;
    private View stv_start_game_player2;
    private View stv_start_game_player3;
    private View stv_start_game_player4;

    private TextView stv_continue_player1;
    private TextView stv_continue_player2;
    private TextView stv_continue_player3;
    private TextView stv_continue_player4;

    private View stv_add_fire1;
    private View stv_add_fire2;
    private View stv_add_fire3;
    private View stv_add_fire4;
    private View iv_screen_click;
    private View iv_screen_click_reset;

    /**
     * The arrow image currently showing its pressed drawable, or null; releaseCurEventView
     * restores it and clears this field.
     */
    private ImageView curEventView;

    /**
     * Last direction reported by the joystick, compared with each new callback to tell a repeat
     * from a change.
     */
    private BL.Direction curDirection;

    private View iv_devil_fire_tip;
    /**
     * In-memory copy of the count stored under iv_devil_fire_tip_count; from 3 on, the fire-button
     * hint stays hidden.
     */
    private int tipCount;
    private long timeRepeatDirect;
    private AnimatorSet animatorFire;//发射按钮缩放动画

    /**
     * Both shop dialogs are created on first use and reused; later opens only call show().
     */
    private Dialog autoFireDlg;//射击模式选择弹框
    private Dialog buyShellDlg;//买币弹框
    private Dialog userDeplaneDlg;//退出弹框
    private Dialog deplanePressDlg;//等待玩家结算弹框

    /**
     * Last item picked in either shop dialog; onFireAddSuc reads its bullet and amount, and
     * setAutoFireState reads its autoFireSeconds.
     */
    private DevilFireBean devilFireBean;

    /**
     * Read once in initView and used only to place centerPoint for touch aim.
     */
    private int screenW;//屏幕宽
    private int screenH;//屏幕高

    /**
     * Settle option strings are "0" or "1" followed by the separator; onUserDeplane picks the
     * first when isQuitDeplane is set.
     */
    private final static String DEVIL_OPTION_SETTLE_FORCE = 0 + Constans.BARRAGE_SPLITE_REGEX;
    private final static String DEVIL_OPTION_SETTLE_NORMAL = 1 + Constans.BARRAGE_SPLITE_REGEX;
    public final static String DEVIL_PLAYER_OPERATE_START_STRING = "DG-";//发包头部

    /**
     * 触屏控制
     */
    private boolean screenClick = false;
    /**
     * When false, setPlayViewState never shows the touch-aim toggle.
     */
    public boolean supportScreenClick = false;
    /**
     * centerPoint is the aiming origin set by setCenterPointForSeat; touchPoint is the latest
     * finger position in this view's coordinates.
     */
    private Point centerPoint = new Point();
    private Point touchPoint = new Point();
    /**
     * Whole degrees in 0 to 359, with 0 pointing right and growing clockwise on screen (90 down,
     * 270 up).
     */
    private double clickAngle;//触屏方向角度
    /**
     * onTouchOpt compares against this to send at most once per 100 ms.
     */
    public long lastSendDirectionTime;//上次发送方向时间
    //发射倒计时开始动画的秒数
    private static final int USER_FIRE_TIME_ANIM = 10;

    /**
     * The context must be a DN; any other context makes the cast throw ClassCastException.
     */
    public U(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (DN) context;
        initView();
    }

    /**
     * Inflates into this view itself, so every findViewById below must come after the inflate
     * call. initListener runs last because it uses the views found here.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.devil_operate_layout, this);
        screenH = SystemUtil.getScreenH(mContext);
        screenW = SystemUtil.getScreenWidth(mContext);
        rockerView = (BL) findViewById(R.id.rockerView);
        rl_arrow = findViewById(R.id.rl_arrow);
        rl_fire = findViewById(R.id.rl_fire);
        ll_deplane_press = (LinearLayout) findViewById(R.id.ll_deplane_press);
        ll_start_play = (LinearLayout) findViewById(R.id.ll_start_play);
        ll_continue_play = (LinearLayout) findViewById(R.id.ll_continue_play);
        ll_add_fire = (LinearLayout) findViewById(R.id.ll_add_fire);
        ll_players = (LinearLayout) findViewById(R.id.ll_players);
        iv_devil_fire = findViewById(R.id.iv_devil_fire);
        iv_double_fire = (ImageView) findViewById(R.id.iv_double_fire);
        eventIv_left = (ImageView) findViewById(R.id.eventIv_left);
        eventIv_right = (ImageView) findViewById(R.id.eventIv_right);
        eventIv_up = (ImageView) findViewById(R.id.eventIv_up);
        eventIv_down = (ImageView) findViewById(R.id.eventIv_down);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        mNoticeView = findViewById(R.id.notice_view);
        iv_devil_fire_tip = findViewById(R.id.iv_devil_fire_tip);
        iv_auto_fire = (ImageView) findViewById(R.id.iv_auto_fire);
        stv_player1_deplane = findViewById(R.id.stv_player1_deplane);
        stv_player2_deplane = findViewById(R.id.stv_player2_deplane);
        stv_player3_deplane = findViewById(R.id.stv_player3_deplane);
        stv_player4_deplane = findViewById(R.id.stv_player4_deplane);
        stv_start_game_player1 = findViewById(R.id.stv_start_game_player1);
        stv_start_game_player2 = findViewById(R.id.stv_start_game_player2);
        stv_start_game_player3 = findViewById(R.id.stv_start_game_player3);
        stv_start_game_player4 = findViewById(R.id.stv_start_game_player4);
        stv_add_fire1 = findViewById(R.id.stv_add_fire1);
        stv_add_fire2 = findViewById(R.id.stv_add_fire2);
        stv_add_fire3 = findViewById(R.id.stv_add_fire3);
        stv_add_fire4 = findViewById(R.id.stv_add_fire4);
        stv_continue_player1 = (TextView) findViewById(R.id.stv_continue_player1);
        stv_continue_player2 = (TextView) findViewById(R.id.stv_continue_player2);
        stv_continue_player3 = (TextView) findViewById(R.id.stv_continue_player3);
        stv_continue_player4 = (TextView) findViewById(R.id.stv_continue_player4);
        ll_net_state = (LinearLayout) findViewById(R.id.ll_net_state);
        iv_screen_click = findViewById(R.id.iv_screen_click);
        iv_screen_click_reset = findViewById(R.id.iv_screen_click_reset);
        ViewHelper.setTextTypefaceMianHuaTang(tv_countdown);//设置字体
        ViewHelper.setTextTypefaceMianHuaTang(stv_continue_player1);//设置字体
        ViewHelper.setTextTypefaceMianHuaTang(stv_continue_player2);//设置字体
        ViewHelper.setTextTypefaceMianHuaTang(stv_continue_player3);//设置字体
        ViewHelper.setTextTypefaceMianHuaTang(stv_continue_player4);//设置字体
        // With 3 or more presses already stored, the hint starts hidden.
        tipCount = SPUtil.getInt(mContext, "iv_devil_fire_tip_count");
        //提示次数达到3次则不显示操作引导
        if (tipCount >= 3) {
            iv_devil_fire_tip.setVisibility(GONE);
        }
        initListener();
    }

    private void initListener() {
        iv_double_fire.setOnClickListener(onClickListener);
        // Both short taps and held repeats fire; see mShortClickListener and mLongEventListener.
        iv_devil_fire.setShortClickListener(mShortClickListener);
        iv_devil_fire.setLongClickRepeatListener(mLongEventListener, 100);
        // Each ended long press counts toward the hint limit. Writes stop after the third, so the
        // stored value never passes 3 while the in-memory count keeps rising.
        iv_devil_fire.setOnLongClickCancelListener(new LongClickImageView.OnLongClickCancelListener() {
            @Override
            public void onLongClickCancel() {
                tipCount++;
                if (tipCount <= 3) {
                    SPUtil.setInt(mContext, "iv_devil_fire_tip_count", tipCount);
                    if (tipCount == 3) {
                        iv_devil_fire_tip.setVisibility(GONE);
                    }
                }
            }
        });
        stv_start_game_player1.setOnClickListener(singleClickListener);
        stv_start_game_player2.setOnClickListener(singleClickListener);
        stv_start_game_player3.setOnClickListener(singleClickListener);
        stv_start_game_player4.setOnClickListener(singleClickListener);
        stv_player1_deplane.setOnClickListener(singleClickListener);
        stv_player2_deplane.setOnClickListener(singleClickListener);
        stv_player3_deplane.setOnClickListener(singleClickListener);
        stv_player4_deplane.setOnClickListener(singleClickListener);
        stv_add_fire1.setOnClickListener(onClickListener);
        stv_add_fire2.setOnClickListener(onClickListener);
        stv_add_fire3.setOnClickListener(onClickListener);
        stv_add_fire4.setOnClickListener(onClickListener);
        stv_continue_player1.setOnClickListener(singleClickListener);
        stv_continue_player2.setOnClickListener(singleClickListener);
        stv_continue_player3.setOnClickListener(singleClickListener);
        stv_continue_player4.setOnClickListener(singleClickListener);
        iv_auto_fire.setOnClickListener(singleClickListener);
        iv_screen_click.setOnClickListener(singleClickListener);
        iv_screen_click_reset.setOnClickListener(singleClickListener);
        iv_devil_fire.setPlaySound(false);
        iv_devil_fire.setClickViewState(true);
        //设置摇杆回调模式
        rockerView.setCallBackMode(BL.CallBackMode.CALL_BACK_MODE_MOVE);
        // Four directions are requested. Each reported direction passes the throttle below before
        // dealDirectionOperate highlights it and sends it.
        rockerView.setOnShakeListener(BL.DirectionMode.DIRECTION_4_ROTATE_45, new BL.OnShakeListener() {

            @Override
            public void onStart() {
                UMStatisticsHelper.onEvent(mContext, "play_rocker");

            }

            @Override
            public void direction(BL.Direction direction) {
                // A repeat of the same direction is sent at most once per 75 ms while the stick is
                // held. A change of direction is sent at once. timeRepeatDirect holds the time of
                // the last send.
                if (direction == curDirection) {
                    long thisTime = System.currentTimeMillis();
                    if (timeRepeatDirect == 0 || thisTime - timeRepeatDirect >= 75) {
                        timeRepeatDirect = thisTime;
                        curDirection = direction;
                        dealDirectionOperate();
                    }
                } else {
                    timeRepeatDirect = System.currentTimeMillis();
                    curDirection = direction;
                    dealDirectionOperate();
                }
            }

            @Override
            public void onFinish() {
                // Letting go of the stick only restores the arrow image; no opcode is sent from
                // here.
                releaseCurEventView();
            }
        });
    }

    /**
     * Dispatches clicks on the seat, auto-fire and touch-aim buttons by view id. Seat buttons
     * carry their seat number as the view tag.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int i = v.getId();
            if (i == R.id.stv_player1_deplane || i == R.id.stv_player2_deplane || i == R.id.stv_player3_deplane || i == R.id.stv_player4_deplane) {
                UMStatisticsHelper.onEvent(mContext, "account");
                onUserDeplane();
            } else if (i == R.id.stv_start_game_player1 || i == R.id.stv_start_game_player2 || i == R.id.stv_start_game_player3 || i == R.id.stv_start_game_player4) {
                // The tag string, for example "2", serves both as the statistics suffix and as the
                // seat passed to onUserStartGame.
                String curPlayerStr = v.getTag().toString();
                UMStatisticsHelper.onEvent(mContext, "devil_play_" + curPlayerStr);
                onUserStartGame(curPlayerStr, false);
            } else if (i == R.id.stv_continue_player1 || i == R.id.stv_continue_player2 || i == R.id.stv_continue_player3 || i == R.id.stv_continue_player4) {
                final String curPlayerStr = v.getTag().toString();
                // Continuing costs mContext.roomAmount. With a balance of 50 and a cost of 100,
                // the recharge dialog opens and nothing is sent.
                int amount = mContext.userAmount;
                int consumeAmount = mContext.roomAmount;
                if (amount >= consumeAmount) {
                    // The seat must be stored before sending, because the one-argument
                    // devilOptionMessage builds the room key from currentPlayerStr.
                    mContext.currentPlayerStr = curPlayerStr;
                    devilOptionMessage((byte) 12);
                } else {
                    mContext.showRechargeDlg(mContext.getString(R.string.devil_charge_no_money_tip));
                }
            } else if (i == R.id.iv_auto_fire) {
                // When auto fire is already on, the button sends opcode 8 and no dialog opens.
                if (mContext.autoFire) {
                    devilOptionMessage((byte) 8);
                } else {
                    UMStatisticsHelper.onEvent(mContext, "play_automatic");
                    // The dialog and its listener are built once from mContext.autoFireConfigs.
                    // Later taps only reshow it, so the configs are not passed again.
                    if (autoFireDlg == null) {
                        DevilDialogUtils.OnBuyShellItemClickListener shellItemClickListener = new DevilDialogUtils.OnBuyShellItemClickListener() {
                            @Override
                            public void onBuyShellItemClick(DevilFireBean devilFireBean, int position) {
                                if (devilFireBean != null) {
                                    UMStatisticsHelper.onEvent(mContext, "play_automatic_" + (position + 1));
                                    autoFireDlg.dismiss();
                                    int amount = mContext.userAmount;
                                    // Balance is checked against the picked item's amount. The
                                    // bean is kept only when the request is sent, so
                                    // setAutoFireState can later read autoFireSeconds.
                                    if (amount >= devilFireBean.amount) {
                                        U.this.devilFireBean = devilFireBean;
                                        // The option string is the item's cfgId followed by the
                                        // separator.
                                        devilOptionMessage((byte) 7, devilFireBean.cfgId + Constans.BARRAGE_SPLITE_REGEX);
                                    } else {
                                        mContext.showRechargeDlg(mContext.getString(R.string.devil_charge_no_money_tip));
                                    }
                                }
                            }
                        };
                        autoFireDlg = DevilDialogUtils.showAutoFireDlg(mContext, mContext.autoFireConfigs, shellItemClickListener);
                    } else {
                        if (!autoFireDlg.isShowing()) {
                            autoFireDlg.show();
                        }
                    }
                }
            } else if (i == R.id.iv_screen_click) {
                // Turning touch-aim off restores the arrows and the fire button, and the hint only
                // if fewer than 3 long presses have been counted. Nothing is sent when turning it
                // off.
                if (screenClick) {
                    screenClick = false;
                    rl_arrow.setVisibility(VISIBLE);
                    iv_devil_fire.setVisibility(VISIBLE);
                    if (tipCount < 3) {
                        iv_devil_fire_tip.setVisibility(VISIBLE);
                    }
                    iv_screen_click_reset.setVisibility(GONE);
                } else {
                    // Turning touch-aim on removes the arrows and makes the fire button INVISIBLE,
                    // so it keeps its space. It then sends opcode 19, shows a progress dialog and
                    // posts handler message 11 for 1500 ms later.
                    screenClick = true;
                    rl_arrow.setVisibility(GONE);
                    iv_devil_fire.setVisibility(INVISIBLE);
                    iv_devil_fire_tip.setVisibility(GONE);
                    iv_screen_click_reset.setVisibility(VISIBLE);
                    devilOptionMessage((byte) 19);
                    mContext.showProgressDialog(false);
                    mContext.getHandler().sendEmptyMessageDelayed(11, 1500);
                }
            } else if (i == R.id.iv_screen_click_reset) {
                // Reset repeats the same send, progress dialog and delayed message 11 without
                // changing the mode.
                devilOptionMessage((byte) 19);
                mContext.showProgressDialog(false);
                mContext.getHandler().sendEmptyMessageDelayed(11, 1500);
            }
        }
    };

    /**
     * Handles add-fire, arrow and double-fire clicks by view id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.stv_add_fire1 || i == R.id.stv_add_fire2 || i == R.id.stv_add_fire3 || i == R.id.stv_add_fire4) {
                UMStatisticsHelper.onEvent(mContext, "play_coin");
                // Like the auto-fire dialog, this one is built once from mContext.arcadeConfigs
                // and then only reshown.
                if (buyShellDlg == null) {
                    DevilDialogUtils.OnBuyShellItemClickListener shellItemClickListener = new DevilDialogUtils.OnBuyShellItemClickListener() {
                        @Override
                        public void onBuyShellItemClick(DevilFireBean devilFireBean, int position) {
                            if (devilFireBean != null) {
                                UMStatisticsHelper.onEvent(mContext, "play_coin_" + (position + 1));
                                buyShellDlg.dismiss();
                                int amount = mContext.userAmount;
                                if (amount >= devilFireBean.amount) {
                                    // This progress dialog stays up until onFireAddSuc hides it.
                                    mContext.showProgressDialog(mContext.getString(R.string.devil_fire_adding));
                                    U.this.devilFireBean = devilFireBean;
                                    // Example: an item with amount 100 and bullet 50 yields "100",
                                    // separator, "50", separator.
                                    String optionStr = devilFireBean.amount + Constans.BARRAGE_SPLITE_REGEX + devilFireBean.bullet + Constans.BARRAGE_SPLITE_REGEX;
                                    devilOptionMessage((byte) 1, optionStr);
                                } else {
                                    mContext.showRechargeDlg(mContext.getString(R.string.devil_charge_no_money_tip));
                                }
                            }
                        }
                    };
                    buyShellDlg = DevilDialogUtils.showBuyShellDlg(mContext, mContext.arcadeConfigs, shellItemClickListener);
                } else {
                    if (!buyShellDlg.isShowing()) {
                        buyShellDlg.show();
                    }
                }
            } else if (i == R.id.eventIv_left) {
                // Arrow buttons send the same opcodes as dealDirectionOperate: left 4, right 5, up
                // 13, down 6.
                devilOptionMessage((byte) 4);
            } else if (i == R.id.eventIv_right) {
                devilOptionMessage((byte) 5);
            } else if (i == R.id.eventIv_up) {
                devilOptionMessage((byte) 13);
            } else if (i == R.id.eventIv_down) {
                devilOptionMessage((byte) 6);
            } else if (i == R.id.iv_double_fire) {
                UMStatisticsHelper.onEvent(mContext, "play_double");
                devilOptionMessage((byte) 3);
            }
        }
    };

    private LongClickImageView.ShortClickListener mShortClickListener = new LongClickImageView.ShortClickListener() {
        @Override
        public void onClick(View view) {
            // A tap sends fire opcode 2, logs a statistics event and restarts the fire timer from
            // 60.
            if (view.getId() == R.id.iv_devil_fire) {
                UMStatisticsHelper.onEvent(mContext, "play_fire");
                devilOptionMessage((byte) 2);
                //发射之后进行操作计时
                mContext.userFireTime = 60;
                // Removing message 3 before posting it keeps at most one message 3 queued.
                mContext.getHandler().removeMessages(3);
                mContext.getHandler().sendEmptyMessage(3);
            }
        }
    };

    private LongClickImageView.LongClickRepeatListener mLongEventListener = new LongClickImageView.LongClickRepeatListener() {
        @Override
        public void repeatAction(View v) {
            // Called repeatedly while the fire button is held. Each call sends opcode 2 and resets
            // the timer like a tap, but logs no statistics event.
            if (v.getId() == R.id.iv_devil_fire) {
                devilOptionMessage((byte) 2);
                //发射之后进行操作计时
                mContext.userFireTime = 60;
                mContext.getHandler().removeMessages(3);
                mContext.getHandler().sendEmptyMessage(3);
            }
        }
    };

    /**
     * Shows the seat row, and the start-seat buttons only when the user is not in a game. It then
     * rechecks the notice banner.
     */
    public void onComplete() {
        ll_players.setVisibility(VISIBLE);
        if (!mContext.isSelfGame) {
            ll_start_play.setVisibility(VISIBLE);
        }
        checkShowSystemNotice();
    }

    /**
     * Releases any earlier arrow first, so only one arrow shows its pressed image. It then
     * highlights the arrow for curDirection and sends that arrow's opcode. Any other direction
     * value leaves all arrows released and sends nothing.
     */
    private void dealDirectionOperate() {
        releaseCurEventView();
        if (curDirection == BL.Direction.DIRECTION_UP) {
            curEventView = eventIv_up;
            eventIv_up.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_up_p));
            devilOptionMessage((byte) 13);
        } else if (curDirection == BL.Direction.DIRECTION_DOWN) {
            curEventView = eventIv_down;
            eventIv_down.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_down_p));
            devilOptionMessage((byte) 6);
        } else if (curDirection == BL.Direction.DIRECTION_LEFT) {
            curEventView = eventIv_left;
            eventIv_left.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_left_p));
            devilOptionMessage((byte) 4);
        } else if (curDirection == BL.Direction.DIRECTION_RIGHT) {
            curEventView = eventIv_right;
            eventIv_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_right_p));
            devilOptionMessage((byte) 5);
        }
    }

    /**
     * Puts the normal drawable back on the highlighted arrow and clears curEventView; with
     * curEventView null this does nothing.
     */
    private void releaseCurEventView() {
        if (curEventView != null) {
            if (curEventView == eventIv_down) {
                curEventView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_down_n));
            } else if (curEventView == eventIv_up) {
                curEventView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_up_n));
            } else if (curEventView == eventIv_left) {
                curEventView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_left_n));
            } else if (curEventView == eventIv_right) {
                curEventView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_operate_right_n));
            }
            curEventView = null;
        }
    }

    /**
     * With auto fire on, the timer starts from the bean's autoFireSeconds; if no item was picked
     * in this view, the timer is left alone. With auto fire off, the timer restarts from 60.
     * Either way, the button image is then synced.
     */
    public void setAutoFireState() {
        if (mContext.autoFire) {
            if (devilFireBean != null) {
                mContext.userFireTime = devilFireBean.autoFireSeconds;
                mContext.getHandler().removeMessages(3);
                mContext.getHandler().sendEmptyMessage(3);
            }
        } else {
            mContext.userFireTime = 60;
            mContext.getHandler().removeMessages(3);
            mContext.getHandler().sendEmptyMessage(3);
        }
        setAutoFireViewState();
    }

    /**
     * Shows the cancel image while auto fire is on, and the start image otherwise.
     */
    public void setAutoFireViewState() {
        if (mContext.autoFire) {
            iv_auto_fire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_auto_fire_cancel));
        } else {
            iv_auto_fire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.devil_auto_fire));
        }
    }

    /**
     * The shorter forms use the seat in mContext.currentPlayerStr, and an empty option string when
     * none is given.
     */
    private void devilOptionMessage(byte opType) {
        devilOptionMessage(opType, "", mContext.currentPlayerStr);
    }

    private void devilOptionMessage(byte opType, String optionStr) {
        devilOptionMessage(opType, optionStr, mContext.currentPlayerStr);
    }

    /**
     * Builds the routing key "DG-" + roomId + "-" + seat; for example, room 1024 and seat "2" give
     * "DG-1024-2". It passes the key on with the numeric room id, a zero byte and the option
     * string.
     */
    private void devilOptionMessage(byte opType, String optionStr, String position) {
        //房间号前面加上DG-作为标识
        String roomId = DEVIL_PLAYER_OPERATE_START_STRING + "" + mContext.roomId + "-" + position;
        CoreOptionUtil.getInstance(mContext).devilOptionMessage(opType, roomId, mContext.roomId, (byte) 0, optionStr);
    }

    /**
     * 玩家退房
     */
    public void onUserDeplane() {
        // isQuitDeplane picks the leave-room or settle wording. The same flag later picks the
        // settle option string and the exit button text.
        String title = mContext.getString(mContext.isQuitDeplane ? R.string.sure_deplane_title : R.string.sure_settlement_title);
        String message = mContext.getString(mContext.isQuitDeplane ? R.string.sure_deplane_message : R.string.sure_settlement_message);
        DN activity = mContext;
        // A new dialog is built on each call. The field keeps the latest one so
        // onUserOverTimeDeplane can dismiss it.
        userDeplaneDlg = new CommonDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(activity.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMStatisticsHelper.onEvent(mContext, "account_yes");
                // Order: the waiting dialog and its countdown start first, then the fire timer is
                // stopped and zeroed, then the settle request is sent and the image upload starts.
                showDeplanePressDlg();
                //停止发射计时
                mContext.getHandler().removeMessages(3);
                // setFireHoldTime(0) cancels the pulse and clears the countdown text.
                setFireHoldTime(0);
                devilOptionMessage((byte) 11, mContext.isQuitDeplane ? DEVIL_OPTION_SETTLE_FORCE : DEVIL_OPTION_SETTLE_NORMAL);
                //上传图片
                OSSUploadPicUtils.getInstance(mContext).upLoadDevilImg(String.valueOf(mContext.roomId));
            }
        }).setNegativeButton(activity.getString(R.string.continue_play), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMStatisticsHelper.onEvent(mContext, "play_continue");
                // Choosing to keep playing clears isQuitDeplane, so later dialogs use the settle
                // wording.
                mContext.isQuitDeplane = false;
            }
        }).create();
        userDeplaneDlg.show();
    }

    public void onUserOverTimeDeplane() {
        //判断是否正在弹出退出提示框，若正在显示则取消此框
        if (userDeplaneDlg != null && userDeplaneDlg.isShowing()) {
            mContext.isQuitDeplane = false;
            userDeplaneDlg.dismiss();
        }
        //判断是否正在买币，若是则进行取消
        if (buyShellDlg != null && buyShellDlg.isShowing()) {
            buyShellDlg.dismiss();
        }
        //判断是否正在选择连发模式，若是则进行取消
        if (autoFireDlg != null && autoFireDlg.isShowing()) {
            autoFireDlg.dismiss();
        }
        // Must be set before showDeplanePressDlg, which reads it to choose an empty title and the
        // time-out message.
        mContext.isTimeOverDeplane = true;
        showDeplanePressDlg();
        //上传图片
        OSSUploadPicUtils.getInstance(mContext).upLoadDevilImg(String.valueOf(mContext.roomId));
    }

    public void showDeplanePressDlg() {
        String title = mContext.isTimeOverDeplane ? "" : mContext.getString(R.string.devil_deplaning);
        String positiveText = mContext.getString(mContext.isQuitDeplane ? R.string.exit_room : R.string.exit);
        String message = mContext.getString(mContext.isTimeOverDeplane ? R.string.devil_deplane_press_message_time_over : R.string.devil_deplane_press_message);
        // The countdown is reset to 5 and isReceiveDeplaneMessage is cleared. Handler message 6 is
        // then restarted after any pending copy is removed. A new dialog replaces the field on
        // each call.
        mContext.pressDeplaneTime = 5;
        mContext.isReceiveDeplaneMessage = false;
        //开始退房倒计时
        mContext.getHandler().removeMessages(6);
        mContext.getHandler().sendEmptyMessage(6);
        deplanePressDlg = DevilDialogUtils.showDeplanePressDlg(mContext, title, message, positiveText, new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The close icon always exits the room. The main button exits only on a quit;
                // otherwise it closes the dialog, clears isSelfGame, sets isForceDeplane and
                // switches to the settling view.
                if (v.getId() == R.id.iv_close_dialog) {
                    UMStatisticsHelper.onEvent(mContext, "account_finish_close");
                    mContext.exitRoom();
                } else {
                    UMStatisticsHelper.onEvent(mContext, "account_finish_yes");
                    if (mContext.isQuitDeplane) {
                        mContext.exitRoom();
                    } else {
                        hideDeplanePressDlg();
                        mContext.isSelfGame = false;
                        mContext.isForceDeplane = true;
                        setDeplanePressingView();
                    }
                }
            }
        });
        deplanePressDlg.show();

    }

    /**
     * Does nothing unless the dialog is showing. While degrees is above 0, the button is disabled
     * and shows the label plus the count in two colours; for example, 3 adds "(3s)". At 0 or
     * below, the button is enabled with the plain label.
     */
    public void setDeplanePressDlgTime(int degrees) {
        if (deplanePressDlg != null && deplanePressDlg.isShowing()) {
            String positiveText = mContext.getString(mContext.isQuitDeplane ? R.string.exit_room : R.string.exit);
            TextView tv_positive = (TextView) deplanePressDlg.findViewById(R.id.tv_positive);
            if (degrees > 0) {
                tv_positive.setEnabled(false);
                tv_positive.setText(Html.fromHtml("<font color='#999999'>" + positiveText + "</font>  <font color='#FF465A'>(" + degrees + "s)</font>"));
            } else {
                tv_positive.setEnabled(true);
                tv_positive.setText(positiveText);
            }
        }
    }

    public void hideDeplanePressDlg() {
        if (deplanePressDlg != null) {
            deplanePressDlg.dismiss();
        }
    }

    public void onFireAddSuc() {
        // Hides the progress dialog from the add-fire flow. If an item was picked, it toasts that
        // item's bullet and amount.
        mContext.hideProgressDialog();
        if (devilFireBean != null) {
            ToastUtils.toast(mContext.getString(R.string.devil_fire_add_suc, devilFireBean.bullet, devilFireBean.amount));
        }
    }

    /**
     * 玩家进入游戏弹框
     *
     * @param position 游戏位置
     * @param rechargeSuc 是否充值成功
     */
    public void onUserStartGame(final String position, boolean rechargeSuc) {
        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        // With rechargeSuc, the title reports the recharge and the message carries the seat
        // prompt; otherwise the seat prompt is the title.
        if (rechargeSuc) {
            builder.setTitle(mContext.getString(R.string.common_recharge_success));
            builder.setMessage(mContext.getString(R.string.devil_play_title, String.valueOf(position)));
        } else {
            builder.setTitle(mContext.getString(R.string.devil_play_title, position));
        }
        builder.setPositiveButton(mContext.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMStatisticsHelper.onEvent(mContext, "devil_play_yes");
                // Sends with the explicit seat rather than currentPlayerStr, then aims touch
                // control from that seat. If the parsed seat is not 1 to 4, centerPoint.x keeps
                // its old value.
                devilOptionMessage((byte) 12, "", position);
                setCenterPointForSeat(NumberUtils.getIntValue(position));
            }
        }).setNegativeButton(mContext.getString(R.string.common_cancel), null).create().show();
    }

    /**
     * 游戏前和游戏后状态设置
     *
     * @param start 是否处于游戏中
     */
    public void setPlayViewState(boolean start) {
        ll_start_play.setVisibility(start ? GONE : VISIBLE);
        ll_deplane_press.setVisibility(GONE);
        //恢复每位玩家按住时间
        mContext.getHandler().removeMessages(2);
        setHoldTime(0);
        rl_arrow.setVisibility(start ? VISIBLE : GONE);
        rl_fire.setVisibility(start ? VISIBLE : GONE);
        if (supportScreenClick) {
            iv_screen_click.setVisibility(start ? VISIBLE : GONE);
            if (!start) {
                if (screenClick) {
                    iv_screen_click_reset.setVisibility(GONE);
                    screenClick = false;
                }
            }
        }
        // An empty portrait when stopping makes setPlayUserViewState treat the seat as empty. It
        // hides the player, shows the seat's start button, and hides its add-fire and network
        // icons.
        String portrait = start ? UserUtils.getPortrait(mContext) : "";
        setPlayUserViewState(NumberUtils.getIntValue(mContext.currentPlayerStr), portrait, true, 1);
    }

    /**
     * 设置正在退房状态
     */
    public void setDeplanePressingView() {
        // Seat numbers outside 1 to 4 leave the view unchanged. Seat n uses child 2n-2 in
        // ll_deplane_press, ll_net_state, ll_start_play and ll_continue_play, child 2n-1 in
        // ll_add_fire and child n-1 in ll_players; for seat 3 these are 4, 5 and 2.
        int index = NumberUtils.getIntValue(mContext.currentPlayerStr);
        if (index > 0 && index <= 4) {
            ll_deplane_press.setVisibility(VISIBLE);
            ll_start_play.setVisibility(GONE);
            ll_continue_play.setVisibility(GONE);
            rl_arrow.setVisibility(GONE);
            rl_fire.setVisibility(GONE);
            screenClick = false;
            iv_screen_click.setVisibility(GONE);
            iv_screen_click_reset.setVisibility(GONE);
            View stv_add_fire = ll_add_fire.getChildAt(index * 2 - 1);
            if (stv_add_fire != null) {
                stv_add_fire.setVisibility(INVISIBLE);
            }
            View view = ll_net_state.getChildAt(index * 2 - 2);
            if (view != null) {
                view.setVisibility(INVISIBLE);
            }
            RelativeLayout rl_player = (RelativeLayout) ll_players.getChildAt(index - 1);
            if (rl_player != null) {
                // Child 2 of a player cell is the hold-time view, so each cell needs at least
                // three children.
                View stv_hold_time = rl_player.getChildAt(2);
                stv_hold_time.setVisibility(GONE);
            }
            int childCount = ll_deplane_press.getChildCount();
            // Only the seat's own slot is VISIBLE. Every other child goes INVISIBLE rather than
            // GONE, so it keeps its layout space.
            for (int i = 0; i < childCount; i++) {
                View childAt = ll_deplane_press.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(i == index * 2 - 2 ? VISIBLE : INVISIBLE);
                }
            }
        }
    }

    /**
     * 玩家进房设置按钮状态
     *
     * @param position 游戏位置
     * @param portrait 头像
     * @param gameState 游戏状态
     */
    public void setInRoomPlayState(int position, String portrait, int gameState, int holdTime) {
        // gameState 1 sets isSelfGame and switches to play mode for that seat. Any other state
        // shows the seat as taken and shows the hold countdown, but setHoldTime works on
        // currentPlayerStr, not on position.
        if (gameState == 1) {
            mContext.isSelfGame = true;
            setCenterPointForSeat(position);
            setPlayViewState(true);
        } else {
            ll_start_play.setVisibility(GONE);
            setHoldTime(holdTime, true);
            setPlayUserViewState(position, portrait, true, gameState);
        }
    }

    private void setCenterPointForSeat(int index) {
        // Example: on a 1920 by 1080 screen, seat 2 gives x = 708 and y = 982. Any other index
        // keeps x unchanged but still sets y.
        if (index == 1) {
            centerPoint.x = (int) (screenW * 0.119f);
        } else if (index == 2) {
            centerPoint.x = (int) (screenW * 0.369f);
        } else if (index == 3) {
            centerPoint.x = (int) (screenW * 0.622f);
        } else if (index == 4) {
            centerPoint.x = (int) (screenW * 0.872f);
        }
        centerPoint.y = (int) (screenH * 0.91f);
    }

    public void setPlayUserViewState(int position, String portrait, boolean start, int gameState) {
        // portrait decides occupancy: a non-empty one shows the player cell and hides the seat's
        // start button, and an empty one does the reverse. With start set, the head gets a 2 dp
        // border. gameState 1 also shows the add-fire, network and child-2 views and hides the
        // seat's settling marker; other states hide child 2.
        if (position > 0 && position <= 4) {
            RelativeLayout rl_player = (RelativeLayout) ll_players.getChildAt(position - 1);
            if (rl_player != null) {
                if (!StringUtil.isEmpty(portrait)) {
                    rl_player.setVisibility(VISIBLE);
                    // Child 0 of the cell is cast to F and receives the border and the portrait
                    // image; child 2 is shown or hidden with the game state.
                    F iv_head = (F) rl_player.getChildAt(0);
                    View view = rl_player.getChildAt(2);
                    if (start) {
                        iv_head.setBorderWidth(DensityUtils.dp2px(mContext, 2));
                        if (gameState == 1) {
                            View stv_add_fire = ll_add_fire.getChildAt(position * 2 - 1);
                            if (stv_add_fire != null) {
                                stv_add_fire.setVisibility(VISIBLE);
                            }
                            View imageView = ll_net_state.getChildAt(position * 2 - 2);
                            if (imageView != null) {
                                imageView.setVisibility(VISIBLE);
                            }
                            view.setVisibility(VISIBLE);
                            imageView = ll_deplane_press.getChildAt(position * 2 - 2);
                            if (imageView != null) {
                                imageView.setVisibility(INVISIBLE);
                            }
                        } else {
                            view.setVisibility(GONE);
                        }
                    } else {
                        iv_head.setBorderWidth(0);
                        view.setVisibility(GONE);
                    }
                    ViewHelper.display(portrait, iv_head, R.drawable.iv_logo_yiyuan);
                    View stv_start_game_player = ll_start_play.getChildAt(position * 2 - 2);
                    if (stv_start_game_player != null) {
                        stv_start_game_player.setVisibility(INVISIBLE);
                    }
                } else {
                    rl_player.setVisibility(GONE);
                    View stv_start_game_player = ll_start_play.getChildAt(position * 2 - 2);
                    if (stv_start_game_player != null) {
                        stv_start_game_player.setVisibility(VISIBLE);
                    }
                    View stv_add_fire = ll_add_fire.getChildAt(position * 2 - 1);
                    if (stv_add_fire != null) {
                        stv_add_fire.setVisibility(INVISIBLE);
                    }
                    View imageView = ll_net_state.getChildAt(position * 2 - 2);
                    if (imageView != null) {
                        imageView.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置按住时间
     */
    public void setHoldTime(int holdTime, boolean setPlayView) {
        // Works only on the current user's seat. When holdTime is 60 or setPlayView is set, it
        // hides that seat's add-fire, network and hold-time views and all own controls, and
        // switches touch-aim off.
        int index = NumberUtils.getIntValue(mContext.currentPlayerStr);
        if (index > 0 && index <= 4) {
            TextView textView = (TextView) ll_continue_play.getChildAt(index * 2 - 2);
            if (holdTime == 60 || setPlayView) {
                View stv_add_fire = ll_add_fire.getChildAt(index * 2 - 1);
                if (stv_add_fire != null) {
                    stv_add_fire.setVisibility(INVISIBLE);
                }
                View imageView = ll_net_state.getChildAt(index * 2 - 2);
                if (imageView != null) {
                    imageView.setVisibility(INVISIBLE);
                }
                rl_arrow.setVisibility(GONE);
                rl_fire.setVisibility(GONE);
                ll_deplane_press.setVisibility(GONE);
                screenClick = false;
                iv_screen_click.setVisibility(GONE);
                iv_screen_click_reset.setVisibility(GONE);
                RelativeLayout rl_player = (RelativeLayout) ll_players.getChildAt(index - 1);
                if (rl_player != null) {
                    View stv_hold_time = rl_player.getChildAt(2);
                    stv_hold_time.setVisibility(GONE);
                }
            }
            if (textView != null) {
                // Above 0, the continue row shows the count (15 fills devil_continue_play with 15)
                // and the fire countdown text is cleared; at 0 or less the row is hidden.
                if (holdTime > 0) {
                    tv_countdown.setText("");
                    ll_continue_play.setVisibility(VISIBLE);
                    textView.setText(mContext.getString(R.string.devil_continue_play, holdTime));
                    textView.setVisibility(VISIBLE);
                } else {
                    ll_continue_play.setVisibility(GONE);
                    textView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * On this path, the controls are hidden only when the value is exactly 60.
     */
    public void setHoldTime(int holdTime) {
        setHoldTime(holdTime, false);
    }

    /**
     * 设置用户发射剩余时间
     */
    public void setFireHoldTime(int fireTime) {
        // At 60 or more, the pulse is stopped and the button eased back to scale 1 over 60 ms.
        // Exactly USER_FIRE_TIME_ANIM starts the pulse. Other positive values only change the
        // text, so a pulse started at 10 keeps running through 9 to 1. At 0 or less, the pulse
        // stops and the text is cleared.
        if (fireTime > 0) {
            if (fireTime >= 60) {
                if (animatorFire != null) {
                    animatorFire.cancel();
                    iv_devil_fire.animate().scaleX(1).scaleY(1).setDuration(60).start();
                }
                iv_devil_fire.clearAnimation();
            } else if (fireTime == USER_FIRE_TIME_ANIM) {
                if (animatorFire == null) {
                    // Each axis goes from 1.0 to 1.1 and back in one second and repeats without
                    // end, so only cancel stops it.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_devil_fire, View.SCALE_X,
                            new float[]{1.0f, 1.1f, 1.0f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_devil_fire, View.SCALE_Y,
                            new float[]{1.0f, 1.1f, 1.0f});
                    scaleX.setDuration(1000);
                    scaleY.setDuration(1000);
                    scaleX.setRepeatCount(ValueAnimator.INFINITE);
                    scaleY.setRepeatCount(ValueAnimator.INFINITE);
                    animatorFire = new AnimatorSet();
                    animatorFire.playTogether(scaleX, scaleY);
                }
                animatorFire.start();
            }
            tv_countdown.setText("" + fireTime);
        } else {
            if (animatorFire != null) {
                animatorFire.cancel();
                iv_devil_fire.animate().scaleX(1).scaleY(1).setDuration(60).start();
            }
            iv_devil_fire.clearAnimation();
            tv_countdown.setText("");
        }
    }

    public void setNetState(int netLevel) {
        int index = NumberUtils.getIntValue(mContext.currentPlayerStr);
        if (index > 0 && index <= 4) {
            ImageView imageView = (ImageView) ll_net_state.getChildAt(index * 2 - 2);
            // Levels 0, 1 and 2 pick the good, normal and bad icons for the current seat; any
            // other level leaves the icon unchanged.
            switch (netLevel) {
                case 0:
                    imageView.setImageResource(R.drawable.ic_room_net_state_good);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.ic_room_net_state_normal);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_room_net_state_bad);
                    break;
            }
        }
    }

    /**
     * 检查是否显示系统公告
     */
    private void checkShowSystemNotice() {
        // If the room marquee is off, the banner is hidden. If it is on, text is shown only when
        // it is non-empty and either marked must-show or accepted by checkShowNotice; otherwise
        // the banner is left as it was. Once the banner reports itself hidden, it is stopped.
        if (mNoticeView == null) {
            return;
        } else {
            if (UserUtils.getRoomMarquee(mContext)) {
                String content = UserUtils.getMarqueeContent(mContext);
                if (!TextUtils.isEmpty(content) && (UserUtils.getSpMarqueeMustShow(mContext) || mNoticeView.checkShowNotice(content))) {
                    mNoticeView.setRoomStyle();
                    mNoticeView.fillText(content);
                    mNoticeView.setOnSystemNoticeVisibleChangeListener(visible -> {
                        if (!visible) {
                            mNoticeView.stop();
                        }
                    });
                }
            } else {
                mNoticeView.setVisibility(GONE);
            }
        }
    }

    /**
     * 系统公告改变
     */
    public void changeSystemNotice() {
        // Reruns the same check so that changed stored marquee settings take effect.
        checkShowSystemNotice();
    }

    /**
     * 屏幕触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only in touch-aim mode does this view consume every touch; otherwise FrameLayout handles
        // it. DOWN only records the point. MOVE recomputes clickAngle and re-posts message 10, so
        // at most one is queued. UP removes a pending message 10. Other actions are consumed
        // without effect.
        if (screenClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    getRockerPositionPoint(centerPoint, touchPoint);
                    //通知发送当前触屏方向
                    mContext.getHandler().removeMessages(10);
                    mContext.getHandler().sendEmptyMessage(10);
                    break;
                case MotionEvent.ACTION_UP:
                    mContext.getHandler().removeMessages(10);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取触屏角度
     */
    private void getRockerPositionPoint(Point centerPoint, Point touchPoint) {
        // dx divided by the distance is the cosine of the angle from the positive x axis, and acos
        // gives 0 to π. The sign is flipped for touches above the centre, since screen y grows
        // downward. Example: a touch 100 left and 100 above gives acos(-0.707) = 3π/4, negated,
        // which becomes 225. A touch exactly on the centre gives 0/0, and that NaN ends up as 0.
        float tan = touchPoint.x - centerPoint.x;
        float tankNum = touchPoint.y - centerPoint.y;
        float value = tan / (float) Math.sqrt(tan * tan + tankNum * tankNum);
        double angle = Math.acos(value);
        double am = angle * (touchPoint.y < centerPoint.y ? -1 : 1);
        clickAngle = radian2Angle(am);
    }

    /**
     * 将弧度转成角度
     *
     * @param radian 弧度
     * @return 角度
     */
    private double radian2Angle(double radian) {
        // Rounds to whole degrees and adds 360 to negative results, so inputs from -π to π map to
        // 0 to 359; for example, -π/2 becomes 270.
        double v = Math.round(radian / Math.PI * 180);
        if (v >= 0) {
            return v;
        }
        return v + 360;
    }

    /**
     * 发送触摸方向给服务器
     */
    public void onTouchOpt() {
        long thisTime = System.currentTimeMillis();
        // Sends at most once per 100 ms. The angle is clamped to 190 to 350 and reduced by 180, so
        // the value sent is 10 to 170. Straight up (270) sends 90 and 225 sends 45. Any angle
        // below 190, including touches level with or below the centre, sends 10. Each send also
        // restarts the fire timer from 60.
        if ((thisTime - lastSendDirectionTime) >= 100) {
            lastSendDirectionTime = thisTime;
            int angle = (int) clickAngle;
            angle = angle < 190 ? 190 : angle;
            angle = angle > 350 ? 350 : angle;
            int sendAngle = angle - 180;
            Log.v(TAG, "sendAngle====" + sendAngle);
            devilOptionMessage((byte) 15, sendAngle + Constans.BARRAGE_SPLITE_REGEX);
            mContext.userFireTime = 60;
            mContext.getHandler().removeMessages(3);
            mContext.getHandler().sendEmptyMessage(3);
        }
    }
}
