/*
 * Runs one devil castle room: it plays the room's live stream, loads the room detail over HTTP,
 * and reacts on the main thread to push replies delivered as EventBus events, driving the b.U
 * overlay. The events and the countdowns share seat state: currentPlayerStr, isSelfGame,
 * isHolding, autoFire and the settle flags. A start-game OK resets that state and starts a 60 s
 * fire countdown, and used-up bullets switch it to a hold countdown. A settle reply stops both
 * countdowns, resets the controls, and leaves the room if the user had asked to go. mHandler ticks
 * each countdown once a second, and onDestroy clears it.
 */
package n;

import a.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.OSSUploadPicUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilFireBean;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilRoomBean;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilBarrageEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilIORoomResultEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilOptionResultEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.utils.DevilDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.TcpConnectDlgEvent;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.OptionResultEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomNotifyResultEnum;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import b.U;

import w.LiveRoomActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.ixritec.getdoll.config.Constans.BARRAGE_SPLITE_REGEX;

/**
 * The devil castle room: a four-seat shooting arcade played over the push connection while its
 * live stream (stream id = room id) plays. b.U is its control overlay.
 * <p>
 * What it reads from the push server ("@#" separates fields):
 * <ul>
 * <li>DEVIL_GAME_IO_ROOM reply: pNInfo is "" for a free seat n or "userId@#portrait@#"; result is
 * this user's state when one of the seats is theirs: 1 playing, 2 waiting to continue (expand =
 * seconds left), 3 settling.</li>
 * <li>DEVIL_GAME_OPERATE reply (position "DG-roomId-seat"): result 17 = done for the operate sent;
 * 8 = bullets used up, the seat is held 60 s to continue; 12/13 = settled, expand = coins won; 9
 * no money; 11 level too low; 18 tip text in expand; 6 auto fire ended; others are errors.</li>
 * <li>DEVIL_GAME_BARRAGE_MESSAGE: type 42 "seat@#userId@#portrait@#" someone took a seat, 43
 * "seat@#userId@#" a seat was freed, 44 "seat@#userId@#" a seat's bullets are used up.</li>
 * </ul>
 * The server settles a seat by itself when its player neither fires for 60 s nor continues within
 * the hold time.
 */
public class DN extends LiveRoomActivity {

    private static final String TAG = "DN";
    /** roomType of the settle snapshots (the devil tab of the game records). */
    private static final int ROOM_TYPE_DEVIL = 6;
    private static final int MSG_HOLD_TIME = 2;
    private static final int MSG_FIRE_TIME = 3;
    private static final int MSG_DEPLANE_PRESS = 6;
    private static final int MSG_TOUCH_OPT = 10;
    private static final int MSG_HIDE_PROGRESS = 11;

    /**
     * Read from the "roomId" extra, 0 when absent; every push event is dropped unless its roomId
     * equals this.
     */
    public int roomId;
    /** This user's seat, "1".."4". */
    public String currentPlayerStr = "";
    /** Seconds left before an idle seat is settled (or before auto fire ends). */
    public int userFireTime = 60;
    /**
     * True from an auto fire OK until a stop, a to-normal reply, a hold, a settle, a new start or
     * the fire countdown reaching 0 while it is set.
     */
    public boolean autoFire;
    /**
     * True while this user's seat is in play, from a start OK or an io room state 1 or 2. goBack
     * then settles instead of leaving, and onSettled clears it.
     */
    public boolean isSelfGame;
    /**
     * Set by goBack; afterSettle exits the room when it is true, and a new start clears it.
     */
    public boolean isQuitDeplane;
    public boolean isTimeOverDeplane;
    /**
     * Set when the io room reply shows this user's seat settling; the next settle then shows a
     * toast instead of the dialog.
     */
    public boolean isForceDeplane;
    /**
     * Set by onSettled; it stops the settle-wait countdown of MSG_DEPLANE_PRESS.
     */
    public boolean isReceiveDeplaneMessage;
    /**
     * Seconds shown by the settle-wait countdown; each MSG_DEPLANE_PRESS tick lowers it by one.
     */
    public int pressDeplaneTime;
    /**
     * Both config lists are replaced by each room detail reply and stay null until the first one
     * arrives.
     */
    public List<DevilFireBean> arcadeConfigs;
    public List<DevilFireBean> autoFireConfigs;

    private U mOperateLayout;
    private SurfaceView mSurfaceView;
    private TextView tv_user_amount;
    private TextView tv_bullet_num;
    /**
     * True from startHold until the hold countdown reaches 0 or a settle. It stops the barrage
     * path from starting a second hold, and rechargeSuccess uses it to offer the seat again.
     */
    private boolean isHolding;
    private int holdTime;

    /**
     * Ticks of the room: 2 the hold countdown, 3 the fire countdown, 6 the settle wait, 10 a
     * touch-aim angle, 11 the end of the touch-aim wait.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Delayed ticks can still arrive while the activity is finishing; they are dropped
            // here.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_HOLD_TIME:
                    // The value is shown before it is lowered, so startHold(60) displays 60, 59 …
                    // 0, about 60 s in all. At 0 the overlay gets the over-time settle.
                    mOperateLayout.setHoldTime(holdTime);
                    if (holdTime > 0) {
                        holdTime--;
                        sendEmptyMessageDelayed(MSG_HOLD_TIME, 1000);
                    } else {
                        isHolding = false;
                        mOperateLayout.onUserOverTimeDeplane();
                    }
                    break;
                case MSG_FIRE_TIME:
                    // Same scheme as the hold countdown: restartFireTime(60) shows 60 down to 0.
                    // At 0 only auto fire ends while autoFire is set; otherwise the idle seat is
                    // settled.
                    mOperateLayout.setFireHoldTime(userFireTime);
                    if (userFireTime > 0) {
                        userFireTime--;
                        sendEmptyMessageDelayed(MSG_FIRE_TIME, 1000);
                    } else if (autoFire) {
                        // The auto fire time is over: back to single shots and a new 60 s.
                        autoFire = false;
                        mOperateLayout.setAutoFireState();
                    } else {
                        mOperateLayout.onUserOverTimeDeplane();
                    }
                    break;
                case MSG_DEPLANE_PRESS:
                    mOperateLayout.setDeplanePressDlgTime(pressDeplaneTime);
                    // Counting stops at 0 or once a settle reply has set isReceiveDeplaneMessage,
                    // and nothing here starts it again.
                    if (pressDeplaneTime > 0 && !isReceiveDeplaneMessage) {
                        pressDeplaneTime--;
                        sendEmptyMessageDelayed(MSG_DEPLANE_PRESS, 1000);
                    }
                    break;
                case MSG_TOUCH_OPT:
                    mOperateLayout.onTouchOpt();
                    break;
                case MSG_HIDE_PROGRESS:
                    hideProgressDialog();
                    break;
            }
        }
    };

    /**
     * Puts roomId and amount into the intent; initViews reads roomId back.
     */
    public static void start(Context context, int roomId, int minAmount) {
        Intent intent = new Intent(context, DN.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("amount", minAmount);
        context.startActivity(intent);
    }

    /**
     * Lets other code post the message codes this handler understands.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devil_castle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(mContext);
        ((FrameLayout) findViewById(R.id.fl_video)).addView(mSurfaceView,
                new FrameLayout.LayoutParams(-1, -1));
        // Maps the stream quality to the overlay's net state: quality up to GOOD gives 0, NORMAL
        // gives 1, and anything else gives 2. onDestroy removes this callback.
        ZegoLiveUtils.setVideoQualityCallback((streamId, quality) -> {
            // Zego quality 0/1 is good, 2 normal, 3 bad.
            mOperateLayout.setNetState(quality <= ZegoLiveUtils.ZEGO_STREAM_QUALITY_GOOD ? 0
                    : quality == ZegoLiveUtils.ZEGO_STREAM_QUALITY_NORMAL ? 1 : 2);
        });
        playVideo(mSurfaceView);
    }

    @Override
    protected void onVideoError(int stateCode, String id) {
        ToastUtils.toast(getString(R.string.doll_video_load_fail_tip));
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        roomId = getIntent().getIntExtra("roomId", 0);
        // The stream id is the room id as text; for example, room 12 plays stream "12". exitRoom
        // and onDestroy stop that same stream.
        streamId = String.valueOf(roomId);
        mOperateLayout = (U) findViewById(R.id.devil_operate);
        tv_user_amount = (TextView) findViewById(R.id.tv_user_amount);
        tv_bullet_num = (TextView) findViewById(R.id.tv_bullet_num);
        // Close goes through goBack, so a seated user settles before leaving.
        findViewById(R.id.tv_close).setOnClickListener(singleClickListener);
        findViewById(R.id.tv_rule).setOnClickListener(singleClickListener);
        setUserAmount();
    }

    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_close) {
                goBack();
            } else if (v.getId() == R.id.tv_rule) {
                DevilDialogUtils.showWebPlayTipDlg(mContext, DN.this);
            }
        }
    };

    /**
     * First frame of the stream: the seats show (the base sends the room log-in).
     */
    @Override
    protected void showRoom() {
        mOperateLayout.onComplete();
    }

    @Override
    protected void ioRoom(byte cmd) {
        // The base's command goes out unchanged for this room, and the reply comes back as
        // DevilIORoomResultEvent.
        CoreOptionUtil.getInstance(mContext).inOrOutDevilRoom(cmd, roomId, "");
    }

    /**
     * Bullets, package options and the features of the room.
     */
    @Override
    protected void getRoomDetail() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("roomId", String.valueOf(roomId));
        // Called on entry and again after a start, an add point or a settle, so the bullet count
        // follows the seat. A reply with no data, or one that arrives while finishing, changes
        // nothing.
        HttpFactory.getHttpApi().devilRoomDetail(ApiConfig.getParamMap(mContext, map))
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        DevilRoomBean data = CommonResponse.fromJson(json, DevilRoomBean.class).getData();
                        if (data == null || isFinishing()) {
                            return;
                        }
                        arcadeConfigs = data.arcadeConfigs;
                        autoFireConfigs = data.autoFireConfigs;
                        tv_bullet_num.setText(getString(R.string.devil_fire_num, data.bullet));
                        // The auto fire button shows only when showAutoFire is 1, and screen
                        // clicks are on only when showFree is 1.
                        findViewById(R.id.iv_auto_fire).setVisibility(data.showAutoFire == 1 ? View.VISIBLE : View.GONE);
                        mOperateLayout.supportScreenClick = data.showFree == 1;
                    }
                });
    }

    @Override
    protected void showUserAmount(int amount) {
        tv_user_amount.setText(getString(R.string.user_doll_balance, CoinUtils.getMaxShowCoinAdd(amount)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpConnectDlgEvent event) {
        ToastUtils.toast(getString(R.string.doll_mpush_disconnect_tip));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyChangeSystemNotifyEvent event) {
        mOperateLayout.changeSystemNotice();
    }

    /**
     * Log-in reply: who sits where, and this user's own state when a seat is theirs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevilIORoomResultEvent event) {
        DevilIORoomConnectionMessage message = event.roomMessage;
        if (message == null || message.roomId != roomId) {
            return;
        }
        Log.v(TAG, "io room " + message);
        String userId = UserUtils.getUserId(mContext);
        // Seat n reads infos[n - 1]. split never returns an empty array, so fields[0] always
        // exists. For example, p3Info "42@#url@#" with 42 being this user gives mySeat 3 with that
        // portrait; an empty p2Info marks seat 2 free.
        String[] infos = {message.p1Info, message.p2Info, message.p3Info, message.p4Info};
        int mySeat = 0;
        String myPortrait = "";
        for (int seat = 1; seat <= 4; seat++) {
            String[] fields = split(infos[seat - 1]);
            String portrait = fields.length > 1 ? fields[1] : "";
            if (StringUtil.isEmpty(fields[0])) {
                mOperateLayout.setPlayUserViewState(seat, "", false, 0);
            } else if (fields[0].equals(userId)) {
                mySeat = seat;
                myPortrait = portrait;
            } else {
                mOperateLayout.setPlayUserViewState(seat, portrait, true, 0);
            }
        }
        // When no seat is this user's, the result is ignored and the own state stays as it was.
        if (mySeat == 0) {
            return;
        }
        currentPlayerStr = String.valueOf(mySeat);
        // Result 1 restarts a 60 s fire countdown, and result 2 resumes the hold with expand's
        // first field, e.g. "35@#" gives 35 s. Result 3 marks a forced settle, so the coming
        // settle reply toasts instead of showing the dialog.
        switch (message.result) {
            case DevilIORoomConnectionMessage.STATE_RESULT_GAMING:
                isSelfGame = true;
                mOperateLayout.setInRoomPlayState(mySeat, myPortrait, 1, 0);
                restartFireTime(60);
                break;
            case DevilIORoomConnectionMessage.STATE_RESULT_FIRE_HOLDING:
                isSelfGame = true;
                int seconds = NumberUtils.getIntValue(split(message.expand)[0]);
                mOperateLayout.setInRoomPlayState(mySeat, myPortrait, 2, seconds);
                startHold(seconds);
                break;
            case DevilIORoomConnectionMessage.STATE_RESULT_SETTLEMENT:
                mOperateLayout.setPlayUserViewState(mySeat, myPortrait, false, 0);
                isForceDeplane = true;
                mOperateLayout.setDeplanePressingView();
                break;
        }
    }

    /**
     * Replies to the operations b.U sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevilOptionResultEvent event) {
        DevilGameOperateConnectionMessage message = event.optionReMessage;
        if (message == null || message.roomId != roomId) {
            return;
        }
        // For example, position "DG-7-2" gives seat "2".
        String seat = getSeat(message.position);
        switch (message.result) {
            case OptionResultEnum.OPTION_DEVIL_RESULT_OK:
                onOptionDone(message.operate, seat);
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_GAME_OVER:
                // Only this user's own seat starts a hold; the same result for another seat is
                // ignored here.
                if (isSelfGame && seat.equals(currentPlayerStr)) {
                    startHold(60);
                }
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_USER_LOSS:
            case OptionResultEnum.OPTION_DEVIL_RESULT_ROOM_LOSS:
                // Both loss results settle the seat with the coins in expand's first field; for
                // example, "120@#" gives 120.
                onSettled(NumberUtils.getIntValue(split(message.expand)[0]));
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_TO_NORMAL:
                autoFire = false;
                mOperateLayout.setAutoFireState();
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_NOT_ENOUGH_MONEY:
                hideProgressDialog();
                // A start refused for money keeps the seat, so a recharge can offer it again.
                if (message.operate == DevilGameOperateConnectionMessage.OPTION_START_GAME) {
                    currentPlayerStr = seat;
                }
                showRechargeDlg(getString(R.string.devil_charge_no_money_tip));
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_USER_LEVEL:
                hideProgressDialog();
                DevilDialogUtils.showLevelLessDlg(mContext, null, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        openMembership();
                    }
                });
                break;
            case OptionResultEnum.OPTION_DEVIL_TIP_MSG:
                hideProgressDialog();
                ToastUtils.toast(message.expand);
                break;
            case OptionResultEnum.OPTION_DEVIL_RESULT_PLAYING:
                hideProgressDialog();
                ToastUtils.toast(getString(R.string.grab_play_tip_other_playing));
                break;
            // Any other result shows the server-busy text with its number, e.g. "5".
            default:
                hideProgressDialog();
                ToastUtils.toast(getString(R.string.net_server_busy, String.valueOf(message.result)));
                break;
        }
    }

    /**
     * Runs only for result OK; operate names what succeeded.
     */
    private void onOptionDone(byte operate, String seat) {
        switch (operate) {
            case DevilGameOperateConnectionMessage.OPTION_START_GAME:
                hideProgressDialog();
                // A start clears every per-seat flag, so state from an earlier game carries
                // nothing over.
                currentPlayerStr = seat;
                isSelfGame = true;
                isHolding = false;
                isQuitDeplane = false;
                isTimeOverDeplane = false;
                isForceDeplane = false;
                autoFire = false;
                mOperateLayout.setPlayViewState(true);
                mOperateLayout.setAutoFireViewState();
                restartFireTime(60);
                // Recorder id is roomId, "-" and the current millis, with room type 6.
                OSSUploadPicUtils.getInstance(mContext).setRecorderId(UserUtils.getUserId(mContext),
                        roomId + "-" + System.currentTimeMillis(), ROOM_TYPE_DEVIL);
                updateUserInfo();
                // the seat's bullets
                getRoomDetail();
                break;
            case DevilGameOperateConnectionMessage.OPTION_ADD_POINT:
                mOperateLayout.onFireAddSuc();
                updateUserInfo();
                getRoomDetail();
                break;
            case DevilGameOperateConnectionMessage.OPTION_AUTOMATIC_FIRE:
                autoFire = true;
                mOperateLayout.setAutoFireState();
                updateUserInfo();
                break;
            case DevilGameOperateConnectionMessage.OPTION_AUTOMATIC_FIRE_STOP:
                autoFire = false;
                mOperateLayout.setAutoFireState();
                break;
            case DevilGameOperateConnectionMessage.OPTION_FIRE_SWITCH_FREE:
                // Drops a pending MSG_HIDE_PROGRESS, since the dialog is hidden right now.
                mHandler.removeMessages(MSG_HIDE_PROGRESS);
                hideProgressDialog();
                break;
        }
    }

    /**
     * Other players taking, losing and freeing seats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevilBarrageEvent event) {
        DevilBarrageConnectionMessage message = event.barrageMessage;
        if (message == null || message.roomId != roomId) {
            return;
        }
        String[] fields = split(message.message);
        // Field 0 is the seat, and isMe needs a second field that matches this user. For example,
        // type 42 "2@#55@#url@#" from another user shows seat 2 taken with url.
        int seat = NumberUtils.getIntValue(fields[0]);
        boolean isMe = fields.length > 1 && fields[1].equals(UserUtils.getUserId(mContext));
        switch (message.type) {
            case RoomNotifyResultEnum.NOTIFY_DEVIL_PLAYER_START:
                if (!isMe) {
                    mOperateLayout.setPlayUserViewState(seat, fields.length > 2 ? fields[2] : "", true, 0);
                }
                break;
            case RoomNotifyResultEnum.NOTIFY_DEVIL_PLAYER_DEPLANE:
                if (!isMe) {
                    mOperateLayout.setPlayUserViewState(seat, "", false, 0);
                }
                break;
            case RoomNotifyResultEnum.NOTIFY_DEVIL_PLAYER_GAME_OVER:
                // The operate reply can also start a hold; here an already running hold is not
                // restarted.
                if (isMe && isSelfGame && !isHolding) {
                    startHold(60);
                }
                break;
        }
    }

    private void restartFireTime(int seconds) {
        userFireTime = seconds;
        // Removing before sending keeps a single tick chain; two chains would count down twice a
        // second.
        mHandler.removeMessages(MSG_FIRE_TIME);
        mHandler.sendEmptyMessage(MSG_FIRE_TIME);
    }

    /**
     * Bullets used up: the fire countdown stops and the seat is kept for a paid continue.
     */
    private void startHold(int seconds) {
        isHolding = true;
        autoFire = false;
        mOperateLayout.setAutoFireViewState();
        mHandler.removeMessages(MSG_FIRE_TIME);
        mOperateLayout.setFireHoldTime(0);
        holdTime = seconds;
        // Same as restartFireTime: old hold ticks go first, so a new hold restarts cleanly at
        // seconds.
        mHandler.removeMessages(MSG_HOLD_TIME);
        mHandler.sendEmptyMessage(MSG_HOLD_TIME);
    }

    /**
     * The seat is settled: the controls reset and the coins won are shown; a user who asked to
     * quit leaves the room after the dialog.
     */
    private void onSettled(int sumCoin) {
        // Stops the settle wait and both countdowns, so no over-time settle fires after the seat
        // is gone.
        isReceiveDeplaneMessage = true;
        mHandler.removeMessages(MSG_FIRE_TIME);
        mHandler.removeMessages(MSG_HOLD_TIME);
        mOperateLayout.hideDeplanePressDlg();
        mOperateLayout.setFireHoldTime(0);
        isHolding = false;
        autoFire = false;
        mOperateLayout.setAutoFireViewState();
        // Read before isForceDeplane is cleared, because it decides between dialog and toast.
        boolean showDialog = !isForceDeplane;
        isSelfGame = false;
        isForceDeplane = false;
        isTimeOverDeplane = false;
        mOperateLayout.setPlayViewState(false);
        updateUserInfo();
        getRoomDetail();
        if (showDialog) {
            // Both dialog callbacks end in afterSettle, so a pending quit runs whichever way the
            // dialog closes.
            DevilDialogUtils.showDeplaneDlg(mContext, sumCoin, false, v -> afterSettle(), which -> afterSettle());
        } else {
            // The reward string is built with Html.fromHtml and shown as plain text.
            ToastUtils.toast(Html.fromHtml(getString(R.string.devil_deplane_reward_num, sumCoin)).toString());
            afterSettle();
        }
    }

    /**
     * A user who did not ask to quit stays in the room after settling.
     */
    private void afterSettle() {
        if (isQuitDeplane) {
            exitRoom();
        }
    }

    /**
     * Recharge list in a dialog; after a recharge a held or refused seat is offered again.
     */
    public void showRechargeDlg(final String title) {
        // The progress dialog is hidden by the reply or by a failure, unless the activity is
        // finishing.
        showProgressDialog();
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("appType", Constans.APP_TYPE + "");
        params.put("sourceId", "0");
        // Fixed list query: sourceId 0, rechargeType 1, in the user's currency.
        params.put("rechargeType", "1");
        params.put("currency", UserUtils.getUserCurrency(mContext));
        HttpFactory.getHttpApi().rechargeMoneyList(ApiConfig.getParamMap(mContext, params))
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        RechargeTypeListEntity entity = new Gson().fromJson(json, RechargeTypeListEntity.class);
                        DevilDialogUtils.showRechargeDlg(mContext, title, entity, new PayUtils.RechargeListener() {
                            @Override
                            public void rechargeSuccess(int monthlyCardGive) {
                                updateUserInfo();
                                // Offers the seat again when no game is running, such as after a
                                // start refused for money, or while holding. For example, a
                                // refused start for seat 3 leaves currentPlayerStr "3" and calls
                                // onUserStartGame("3", true).
                                if ((!isSelfGame || isHolding) && !StringUtil.isEmpty(currentPlayerStr)) {
                                    mOperateLayout.onUserStartGame(currentPlayerStr, true);
                                }
                            }

                            @Override
                            public void rechargeFail() {
                                ToastUtils.toast(getString(R.string.doll_charge_fail));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (!isFinishing()) hideProgressDialog();
                    }
                });
    }

    @Override
    protected void goBack() {
        // Leaving from a seat asks to settle first (b.U sends the forced settle).
        if (isSelfGame) {
            isQuitDeplane = true;
            mOperateLayout.onUserDeplane();
        } else {
            // Not seated, so the room is left at once.
            exitRoom();
        }
    }

    @Override
    public void exitRoom() {
        // The stream is stopped before the base exits the room.
        ZegoLiveUtils.getZegoLiveRoom().stopPlayingStream(streamId);
        super.exitRoom();
    }

    @Override
    protected void onDestroy() {
        // All pending ticks and the quality callback go before the views are torn down.
        mHandler.removeCallbacksAndMessages(null);
        ZegoLiveUtils.setVideoQualityCallback(null);
        ZegoLiveUtils.getZegoLiveRoom().stopPlayingStream(streamId);
        super.onDestroy();
    }

    /** The seat of a position "DG-roomId-seat". */
    private static String getSeat(String position) {
        // Takes the text after the last '-'; for example, "DG-15-4" gives "4". With no '-' the
        // whole string is returned, and null gives "".
        return position == null ? "" : position.substring(position.lastIndexOf('-') + 1);
    }

    private static String[] split(String text) {
        // A limit of -1 keeps trailing empty fields, and null gives [""], so index 0 is always
        // present.
        return text == null ? new String[]{""} : text.split(BARRAGE_SPLITE_REGEX, -1);
    }
}
