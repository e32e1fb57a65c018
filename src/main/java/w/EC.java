/*
 * Magic-ball live room on top of LiveRoomActivity. It reads the room and machine ids from the
 * intent, loads the room detail over HTTP, and reacts to push results that arrive as EventBus
 * events on the main thread. Login results and room broadcasts set the control bar's play state: 0
 * idle, 1 this user playing, 2 another player playing. Operation results start, extend or end this
 * user's game. myHandler drives the per-second countdown, the unlock after add coin or score, and
 * the recharge polling. isSelfGaming, tipDeplane and playCountTime are shared by these paths, and
 * selfGameOver resets them.
 */
package w;

import a.CommonDialog;
import a.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.OSSUploadPicUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.TcpConnectDlgEvent;
import com.ixritec.getdoll.modular.magicBall.bean.MagicBallRoomBean;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallBarrageEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallOptionResultEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallRoomResultEvent;
import com.ixritec.getdoll.modular.magicBall.utils.MagicBallDlgUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.OptionResultEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomNotifyResultEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomOptionEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomStatusResultEnum;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import h.CC;
import h.CD;
import h.DanmuMagicBallView;

import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Magic-ball live room ("超能泡泡球"): plays the machine's stream "mb-&lt;roomId&gt;", logs into the room over the
 * push client (MAGIC_BALL_IO_ROOM), and drives the game through the control bar {@link CD}
 * (MAGIC_BALL_OPERATE: 3 start, 1 add coin, 2 score, 4 deplane). Results arrive as MagicBall* events; the
 * server charges the balance and the room reloads it from the user info.
 */
public class EC extends LiveRoomActivity {
    /** Handler messages: 1 game countdown tick, 2 re-enable the control bar; 3, 6 and 8 come from the views. */
    private static final int WHAT_COUNT_DOWN = 1;
    private static final int WHAT_OPERATE_ENABLE = 2;
    private static final int WHAT_VIP_LOGIN_DONE = 3;
    private static final int WHAT_BALANCE_UPDATE = 6;
    private static final int WHAT_RECHARGE_CHECK = 8;
    /** Room type of magic ball in game records and uploads. */
    private static final int ROOM_TYPE_MAGIC_BALL = 8;

    /**
     * Read from the intent in initViews, 0 if absent. Every push handler ignores messages for any
     * other room id.
     */
    public int mRoomId;
    /**
     * May be empty from the intent. getRoomDetail then takes the machine id from the room detail.
     */
    public String macId;
    public String ruleUrl;
    /**
     * Set from a resumed login, or from the first field of expand when a game starts. It becomes
     * the recorder id in selfGameStart.
     */
    public long mGameId;
    /**
     * Set true in selfGameStart. It is cleared in selfGameOver, or when a login reports another
     * player on the machine.
     */
    public boolean isSelfGaming;
    /** True once this user's deplane is sent, so leaving needs no confirmation. */
    public boolean tipDeplane;
    /** Seconds left in this user's game; at 0 the game is deplaned. */
    public int playCountTime;
    /**
     * Recharge checks left. Each check that finds no change decrements it first, and polls again
     * only while it stays above 0.
     */
    public int chargeCheckCount;
    /**
     * True between onResume and onPause.
     */
    public boolean isUiVisible;
    /**
     * Null until the room detail loads. While it is null, game, coin and score times fall back to
     * 0.
     */
    public MagicBallRoomBean roomBean;

    public CC headerLayout;
    public CD operateLayout;
    public DanmuMagicBallView danmuLayout;
    private SurfaceView videoView;
    private Dialog connectNoticeDialog;

    /**
     * Every message is dropped once the activity is finishing, and onDestroy clears whatever is
     * still queued.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case WHAT_COUNT_DOWN:
                    // The bar shows the value before the decrement. With 3 seconds left, ticks a
                    // second apart show 3, 2, 1, 0, and the tick at 0 schedules no further tick.
                    operateLayout.setCountDownTime(playCountTime);
                    if (playCountTime > 0) {
                        playCountTime--;
                        sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                    } else if (isSelfGaming && !tipDeplane) {
                        tipDeplane = true;
                        operateLayout.onUserOverTimeDeplane();
                    }
                    break;
                case WHAT_OPERATE_ENABLE:
                    // Ends the lock that lockOperate set.
                    operateLayout.setAddCoinEnable(true);
                    break;
                case WHAT_VIP_LOGIN_DONE:
                    danmuLayout.onVipLoginMessage();
                    break;
                case WHAT_BALANCE_UPDATE:
                    updateUserInfo();
                    break;
                case WHAT_RECHARGE_CHECK:
                    checkRechargeArrived();
                    break;
            }
        }
    };

    /**
     * Packs the room id, the minimum amount and the machine id as extras under roomId, amount and
     * mac.
     */
    public static void start(Context context, int roomId, int minAmount, String mac) {
        Intent intent = new Intent(context, EC.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("amount", minAmount);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_magic_ball;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        mRoomId = intent.getIntExtra("roomId", 0);
        macId = intent.getStringExtra("mac");
        // The stream id comes from the room id, so room 12 plays mb-12.
        streamId = "mb-" + mRoomId;
        videoView = findViewById(R.id.videoView);
        headerLayout = findViewById(R.id.common_header_layout);
        operateLayout = findViewById(R.id.operation_layout);
        danmuLayout = findViewById(R.id.danmu_layout);
        // The danmu list is looked up and wired here, using the adapter that the danmu view holds.
        danmuLayout.mDanmuRecyclerView = danmuLayout.findViewById(R.id.danmu_recyclerview);
        danmuLayout.mDanmuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        danmuLayout.mDanmuRecyclerView.setAdapter(danmuLayout.mDanmuAdapter);
        // The bar stays idle until a login result or broadcast changes it.
        operateLayout.setPlayState(0);
    }

    @Override
    protected void goBack() {
        // While this user plays and no deplane has been sent, leaving goes through the header's
        // exit prompt instead of closing at once.
        if (isSelfGaming && !tipDeplane) {
            headerLayout.onUserExit();
        } else {
            exitRoom();
        }
    }

    /** The stream is the same id the deplane snapshot is taken from. */
    @Override
    protected void onVideoError(int stateCode, String id) {
        // Reports the state code and stream id in one text, tagged with the room id.
        UserServerAPI.pusherWarnUpload(mContext, String.valueOf(mRoomId), "playError===" + stateCode + "==streamId==" + id);
    }

    @Override
    protected void showRoom() {
        headerLayout.videoComplete(mRoomId);
        operateLayout.videoComplete();
        danmuLayout.videoComplete();
    }

    @Override
    protected void ioRoom(byte option) {
        // In and out of the room go through the push client only once it has started. Before that,
        // only a login shows the server-broken toast, and other options are skipped.
        if (CoreOptionUtil.getInstance(mContext).hasStarted()) {
            CoreOptionUtil.getInstance(mContext).ioMagicBallRoomResult(option, mRoomId, "");
        } else if (option == RoomOptionEnum.OPTION_LOGIN.cmd) {
            ToastUtils.toast(getString(R.string.net_server_broken));
        }
    }

    @Override
    protected void getRoomDetail() {
        // Starts from the common params, adds roomId, then passes the map through
        // setCommParamAuth. The returned map is the one sent.
        TreeMap<String, String> map = ApiConfig.getCommParamMap(mContext);
        map.put("roomId", String.valueOf(mRoomId));
        map = ApiConfig.setCommParamAuth(map);
        HttpFactory.getHttpApi().detailMagicBall(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        MagicBallRoomBean data = CommonResponse.fromJson(json, MagicBallRoomBean.class).getData();
                        // Missing data or a finishing screen leaves the current room state
                        // unchanged.
                        if (data == null || isFinishing()) {
                            return;
                        }
                        roomBean = data;
                        ruleUrl = data.ruleUrl;
                        roomAmount = data.roomAmount;
                        // A machine id from the intent takes precedence over the one in the room
                        // detail.
                        if (StringUtil.isEmpty(macId)) {
                            macId = data.machineId;
                        }
                        operateLayout.setRechargeAmountModels(data.rechargeAmountModels);
                        danmuLayout.setGameCommentState(data.gameCommentSwitch);
                        // If the video finished before the detail arrived, the bar's videoComplete
                        // runs again now that the recharge amounts are set.
                        if (isVideoComplete) {
                            operateLayout.videoComplete();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpConnectDlgEvent event) {
        // One dialog is built on the first disconnect event and reused. It is shown only when not
        // already showing, so repeated events do not stack dialogs.
        if (connectNoticeDialog == null) {
            connectNoticeDialog = new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.common_tip))
                    .setMessage(getString(R.string.doll_mpush_disconnect_tip))
                    .setPositiveButton(getString(R.string.refresh), null)
                    .setNegativeButton(getString(R.string.common_cancel), null).create();
        }
        if (!connectNoticeDialog.isShowing()) {
            connectNoticeDialog.show();
        }
    }

    /**
     * Room login result: 1 free, 2 another player is playing, 6 this user's game goes on (countDown seconds
     * left), 3 and 5 errors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagicBallRoomResultEvent event) {
        MagicBallIORoomConnectionMessage message = event.roomMessage;
        // A missing message or another room's id is ignored. The same guard opens each push
        // handler here.
        if (message == null || message.roomId != mRoomId) {
            return;
        }
        switch (message.result) {
            case RoomStatusResultEnum.OPTION_YES:
                operateLayout.setPlayState(0);
                break;
            case RoomStatusResultEnum.OPTION_NO:
                // Another player holds the machine. The bar shows state 2, and the header and
                // danmu show playing.
                isSelfGaming = false;
                operateLayout.setPlayState(2);
                headerLayout.startPlayingStatus();
                danmuLayout.startPlayingStatus();
                break;
            case RoomStatusResultEnum.OPTION_MAGIC_BALL_USER_OPTIONING:
                mGameId = message.gameId;
                // The server's countDown continues the remaining time instead of the full game
                // time.
                selfGameStart(message.countDown);
                break;
            case RoomStatusResultEnum.OPTION_PARAMS_ERROR:
            case RoomStatusResultEnum.OPTION_REJECT:
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                break;
        }
    }

    /**
     * Result of this user's operation. Success (8): start begins the game (expand = gameId), add coin and
     * score lock the bar for their machine time and restart the countdown, deplane ends the game.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagicBallOptionResultEvent event) {
        MagicBallOperateConnectionMessage message = event.optionReMessage;
        if (message == null || message.roomId != mRoomId) {
            return;
        }
        String expand = message.expand;
        switch (message.result) {
            case OptionResultEnum.OPTION_MAGIC_BALL_RESULT_SUC:
                onOperateSuccess(message.operate, expand);
                break;
            case OptionResultEnum.OPTION_MAGIC_BALL_RESULT_PLAYING:
                ToastUtils.toast(getString(R.string.grab_play_tip_other_playing_click));
                break;
            case OptionResultEnum.OPTION_MAGIC_BALL_RESULT_NOT_ENOUGH_MONEY:
                // While this user plays, the recharge dialog gets the seconds left. Otherwise it
                // gets 0.
                operateLayout.showRechargeDlg(isSelfGaming ? playCountTime : 0);
                break;
            case OptionResultEnum.OPTION_MAGIC_BALL_RESULT_USER_LEVEL:
                // Confirming the level dialog opens membership. No cancel action is given.
                MagicBallDlgUtils.showLevelLessDlg(mContext, v -> openMembership(), null);
                break;
            case OptionResultEnum.OPTION_MAGIC_BALL_TIP_MSG:
                if (!StringUtil.isEmpty(expand)) {
                    ToastUtils.toast(expand);
                }
                break;
            default:
                // 1 setting, 2 network, 4 start failed, 6 forbidden: the server's text or a general error.
                ToastUtils.toast(StringUtil.isEmpty(expand) ? getString(R.string.doll_mpush_system_error) : expand);
                break;
        }
    }

    private void onOperateSuccess(byte operate, String expand) {
        switch (operate) {
            case MagicBallOperateConnectionMessage.MAGIC_BALL_OPTION_START:
                if (!StringUtil.isEmpty(expand)) {
                    // Only the part of expand before the barrage separator is parsed as the game
                    // id. If expand is empty, the previous mGameId stays.
                    mGameId = NumberUtils.getLongValue(expand.split(Constans.BARRAGE_SPLITE_REGEX)[0]);
                }
                // Uses the full game time from the room detail, or 0 when there is none.
                selfGameStart(roomBean != null ? roomBean.gameLimitTime : 0);
                updateUserInfo();
                break;
            case MagicBallOperateConnectionMessage.MAGIC_BALL_OPTION_ADD:
                updateUserInfo();
                // Add coin locks the bar for addPointTime seconds. Score below locks it for
                // exchangePointTime.
                lockOperate(operate, roomBean != null ? roomBean.addPointTime : 0);
                break;
            case MagicBallOperateConnectionMessage.MAGIC_BALL_OPTION_SCORE:
                ToastUtils.toast(getString(R.string.magic_ball_score_tip));
                lockOperate(operate, roomBean != null ? roomBean.exchangePointTime : 0);
                break;
            case MagicBallOperateConnectionMessage.MAGIC_BALL_OPTION_DEPLANE:
                ToastUtils.toast(getString(R.string.magic_ball_deplane_tip));
                selfGameOver();
                break;
        }
    }

    /**
     * Room broadcasts: 19 someone entered, 20 chat, 50 a player started, 51 a player's game ended, 7 this
     * user's won score (message = coins), which flies into the balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagicBallBarrageEvent event) {
        MagicBallBarrageConnectionMessage message = event.barrageMessage;
        if (message == null || message.roomId != mRoomId) {
            return;
        }
        switch (message.type) {
            case RoomNotifyResultEnum.ROOM_LOGIN_LEVEL:
                if (isVideoComplete) {
                    danmuLayout.comeInRoomBarrage(message.message);
                }
                break;
            case RoomNotifyResultEnum.BARRAGE_LEVEL:
                danmuLayout.chatBarrage(message.message);
                break;
            case RoomNotifyResultEnum.NOTIFY_MAGIC_BALL_PLAYER_START:
                headerLayout.startPlayingStatus();
                danmuLayout.startPlayingStatus();
                if (!isSelfGaming) {
                    operateLayout.setPlayState(2);
                }
                break;
            case RoomNotifyResultEnum.NOTIFY_MAGIC_BALL_PLAYER_DEPLANE:
                headerLayout.gameOver();
                danmuLayout.gameOver();
                if (!isSelfGaming) {
                    operateLayout.setPlayState(0);
                }
                break;
            case RoomNotifyResultEnum.NOTIFY_MAGIC_BALL_SCORE:
                // The first field before the separator is the coin count, and an empty message
                // gives 0. Only a positive win during this user's game animates, twice and 200 ms
                // apart, with arguments 0 then 1.
                int coins = StringUtil.isEmpty(message.message) ? 0
                        : NumberUtils.getIntValue(message.message.split(Constans.BARRAGE_SPLITE_REGEX)[0]);
                if (isSelfGaming && coins > 0) {
                    operateLayout.addCoinAnim(0, coins);
                    operateLayout.postDelayed(() -> operateLayout.addCoinAnim(1, coins), 200);
                }
                break;
        }
    }

    /** This user's game runs: the bar switches to add coin / score / deplane and the countdown starts. */
    private void selfGameStart(int countDown) {
        isSelfGaming = true;
        tipDeplane = false;
        playCountTime = countDown;
        operateLayout.setPlayState(1);
        operateLayout.setAddCoinEnable(true);
        headerLayout.startPlayingStatus();
        headerLayout.resetNetTipCount();
        // Uploads are tagged with the user id, mGameId and room type 8, so mGameId must be set
        // before this call.
        OSSUploadPicUtils.getInstance(mContext).setRecorderId(UserUtils.getUserId(mContext),
                String.valueOf(mGameId), ROOM_TYPE_MAGIC_BALL);
        // Any running countdown is cancelled first, so a restart never runs two tick chains at
        // once.
        myHandler.removeMessages(WHAT_COUNT_DOWN);
        // Without a known game time (no room detail) there is no countdown and no automatic deplane.
        if (countDown > 0) {
            myHandler.sendEmptyMessage(WHAT_COUNT_DOWN);
        }
    }

    private void selfGameOver() {
        isSelfGaming = false;
        // Clearing tipDeplane lets a later game be deplaned again. The pending countdown and
        // unlock messages are dropped.
        tipDeplane = false;
        playCountTime = 0;
        myHandler.removeMessages(WHAT_COUNT_DOWN);
        myHandler.removeMessages(WHAT_OPERATE_ENABLE);
        operateLayout.setCountDownTime(0);
        operateLayout.setPlayState(0);
        operateLayout.setAddCoinEnable(true);
        headerLayout.gameOver();
        danmuLayout.gameOver();
        // Reloads the balance once the game has ended.
        updateUserInfo();
    }

    /** Disables the bar while the machine adds coins or scores, and gives the full game time again. */
    private void lockOperate(byte operate, int seconds) {
        if (roomBean != null) {
            // Each coin or score restores the full game time. With gameLimitTime 60 and 12 seconds
            // left, add coin sets it back to 60, and the running tick chain counts down from
            // there.
            playCountTime = roomBean.gameLimitTime;
        }
        // A lock time of 0, including when there is no room detail, leaves the bar enabled.
        if (seconds > 0) {
            operateLayout.setAddCoinEnable(false, operate);
            myHandler.removeMessages(WHAT_OPERATE_ENABLE);
            // A newer lock replaces the pending unlock. With add at 5 s then score at 8 s, the bar
            // reopens 8 s after the score.
            myHandler.sendEmptyMessageDelayed(WHAT_OPERATE_ENABLE, seconds * 1000L);
        }
    }

    /**
     * Exit confirmed during this user's game: the game is deplaned first (the server settles it).
     */
    public void checkUserDeplane() {
        if (isSelfGaming && !tipDeplane) {
            // Marked before sending, so a second confirm or the countdown reaching 0 does not send
            // another deplane.
            tipDeplane = true;
            operateLayout.magicBallOptionMessage(MagicBallOperateConnectionMessage.MAGIC_BALL_OPTION_DEPLANE);
        }
    }

    @Override
    protected void showUserAmount(int amount) {
        operateLayout.updateUserAmount(amount);
    }

    /**
     * After a payment the control bar polls (every 3 s, chargeCheckCount times) until the balance changes,
     * then shows the recharge success.
     */
    private void checkRechargeArrived() {
        UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfo) {
                onRechargeChecked();
            }

            @Override
            public void onFailed() {
                onRechargeChecked();
            }
        });
    }

    private void onRechargeChecked() {
        if (isFinishing()) {
            return;
        }
        // The recharge counts as arrived when the stored amount differs from userAmount.
        boolean arrived = UserUtils.getUserAmount(mContext) != userAmount;
        // The decrement runs only when nothing arrived. With chargeCheckCount 3, checks one and
        // two retry after 3 s (count 2, then 1). Check three brings it to 0 and stops with the
        // not-arrived toast.
        if (!arrived && --chargeCheckCount > 0) {
            myHandler.sendEmptyMessageDelayed(WHAT_RECHARGE_CHECK, 3000);
            return;
        }
        hideProgressDialog();
        if (!arrived) {
            ToastUtils.toast(getString(R.string.doll_coin_not_arrive_tip));
        }
        // The amount is applied and the bar is told of success whether or not the coins arrived.
        setUserAmount();
        operateLayout.onRechargeRealSuc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isUiVisible = true;
        // Playback restarts each time the screen returns. The balance reloads only once the video
        // has completed.
        playVideo(videoView);
        if (isVideoComplete) {
            updateUserInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isUiVisible = false;
        // The stream stops while the screen is hidden, and onResume plays it again.
        ZegoLiveUtils.getZegoLiveRoom().stopPlayingStream(streamId);
    }

    @Override
    protected void onDestroy() {
        // Pending ticks, unlocks and recharge checks are dropped before the views are torn down.
        myHandler.removeCallbacksAndMessages(null);
        danmuLayout.onDestroy();
        super.onDestroy();
    }
}
