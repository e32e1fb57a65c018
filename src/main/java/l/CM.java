package l;

import a.BG;
import a.W;
import a.F;
import a.LoadingView;
import a.SystemNoticeView;
import a.BD;
import a.BJ;
import a.ToastUtils;
import a.CommonDialog;
import a.DollLiveView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.AndroidUtil;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.EdgeScrollUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NetUtils;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StatusBarUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.PaymentApi;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.bean.NetworkUploadBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinLinkInfo;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinMsgBean;
import com.ixritec.getdoll.modular.grabdoll.bean.ShareContentBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.share.ShareDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.FirstRechargeEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PlayingUserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomRecordListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IORoomResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.OptionMachineResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomExtendEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.TcpConnectDlgEvent;
import com.ixritec.getdoll.modular.grabdoll.fragment.DollCatchRecordFragment;
import com.ixritec.getdoll.modular.grabdoll.fragment.DollDetailFragment;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.PushCoinOptionEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomExtendEnum;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomOptionEnum;
import com.ixritec.getdoll.modular.pano.PanoPlayerLayout;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.system.utils.TrafficUtil;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.bean.ChargeDiscountBean;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.welvavia.rtc.api.Constants;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import d.BE;
import d.BaseDoubleLiveView;

import i.CF;
import i.CZ;

import j.ScreenRecordManager;
import j.RecordLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.ixritec.getdoll.config.Constans.BARRAGE_SPLITE_REGEX;

/**
 * 抓娃娃直播间
 */
public class CM extends BaseActivity  implements BD.PushCoinCountDownListener{

    private static final String TAG = "CM";
    private LoadingView mLoadingLayout;
    /**
     * Public so other code can reach it. initViews registers this activity as its
     * PushCoinCountDownListener, so BD can call countDown(int) below. The game-state methods here
     * call its startPlayingStatus, controlAreaStatus and refreshBtnStartStatus in step with the
     * header and barrage layers.
     */
    public BD mOperationLayout;
    /**
     * Barrage and notice layer. Most room notices and game events are forwarded to it, and the
     * ping thread's network grade is shown here as well as in the header.
     */
    private BG mDanmuLayout;
    private ImageView mImgTrunAngel;//视角转换按钮
    /**
     * Header layer. Besides display updates it holds the press counters userDollPress,
     * totalDollPress and currentPress, which the result handler and catchFailed read to choose the
     * failure dialog.
     */
    private BE headerLayout;

    /**
     * Created lazily on the first touch outside a game, in dispatchTouchEvent.
     */
    private EdgeScrollUtils mEdgeScrollUtils;
    /**
     * Either a PanoPlayerLayout or a DollLiveView, chosen once in initViews from mVideoType. Every
     * stream, recording and lifecycle call goes through this base type.
     */
    public BaseDoubleLiveView mPlayerLayout;

    /**
     * Room id from the launching intent. reFreshNewRoomState replaces it with newRoomId after a
     * room-change notice, so callbacks compare against the current value, not a cached one.
     */
    public int mRoomId;
    /**
     * Selects single, multi or push-coin behaviour. roomDetail can overwrite it when the server
     * returns a different room type for the current room.
     */
    public int mRoomType;
    /**
     * Default for the videoType extra. Any value other than VIDEO_PANO makes initViews build a
     * DollLiveView, but only this value installs the ZegoLiveUtils quality callback and updates
     * the stream grade used for analytics.
     */
    public int VIDEO_JEGO = 1;
    public static final int VIDEO_PANO = 3;
    /**
     * For multi rooms, onEvent(IORoomResultEvent) may overwrite this from the first token of the
     * server's expand field before it starts the stream.
     */
    public int mVideoType; //视频类型
    private static final String BUNDLE_TAB_NAME = "bundle_tab_name";
    /**
     * Push-coin game id from the server. A nonzero value marks a game whose end dialog has not
     * been shown yet, and the game-over result (16) clears it.
     */
    public int mGameId; //游戏id
    public int mMachineId;//娃娃机id
    /**
     * Stream room passed to startPlayStream and placed in the share link. reFreshNewRoomState
     * replaces it with newZegoRoomId when the switched room uses another stream room.
     */
    public String mZegoRoomId;
    public String mMasterUrl;
    public String mSlideUrl;
    public String mRemark;
    /**
     * Id handed to screen recording start and to every stopRecord call. It is set when a game
     * starts: from the mac field in single rooms and from the expand field otherwise.
     */
    public String mVideoId;
    /**
     * Machine address. For multi rooms canContinue matches events by this string instead of by the
     * room id.
     */
    public String mMac;
    /**
     * Coins per play, parsed from the string extra "amount". Trial push rooms (roomTypeTry 2)
     * force it to 0, and it scales the local balance deduction in result 10.
     */
    public int mRoomAmount;
    /**
     * Current catch id. It is copied into CommDollViewUtils.saveGrabId at game start so that
     * reopening the room can resume the countdown, and gameOver uses it as the key when it uploads
     * network data.
     */
    public String mGrabId;
    /**
     * Length of the hold countdown in seconds. It stays 90 until getPlayingUserInfo replaces it
     * with the server's holdSecond.
     */
    public int mForcibilyTime = 90;
    /**
     * Seconds per game: 40 when the intent has no timeLimit. roomDetail or the push-coin start
     * countdown later replace it, and it is handed to startPlayingStatus.
     */
    private int mGameTimeLimit;
    public String mRoomName;
    public String mRoomThumb;
    public String mRoomStatus;
    public int mGoodsType;
    public boolean mIsCardIn;
    /**
     * Set once onDataInit has run. Until then join notices are buffered, background music is not
     * resumed and exitRoom skips the logout command.
     */
    public boolean isVedioComplete;//是否初始化成功
    public String mTabName;


    public String mPlayingUserName;
    public int mPlayingUserId;
    /**
     * Total spent by the current player, passed to the failure dialog as gameTotalAmount.
     */
    public int mPlayingTotalAmount;
    /**
     * 1 when the server lets the failed player hold the machine. Result 0 then opens the hold
     * recharge dialog instead of the plain failure dialog.
     */
    public int canForcibily;
    /**
     * A value of 1 makes the room request grab protection (OPTION_GRAB_PROTECT) after each login,
     * in onDataInit and in reFreshNewRoomState. The value is also passed into the result dialogs.
     */
    public int graspType;

    public static final int ROOM_SINGLE = 0;
    public static final int ROOM_MULTI = 2;//俩人一组
    public static final int ROOM_PUSH_COIN = 3;//推币机
    /**
     * ROOM_PUSH_COIN_TRY and ROOM_PUSH_COIN_ONLINE equal the roomTypeTry values 2 and 3, which the
     * code compares as literals. They are not mRoomType values.
     */
    public static final int ROOM_PUSH_COIN_TRY = 2;//推币机 试玩
    public static final int ROOM_PUSH_COIN_ONLINE = 3;//推币机 在线玩

    public static final int PUSH_COIN_TYPE_COIN = 1;//推币机 辅助币
    public static final int PUSH_COIN_TYPE_YUANQI = 0;//推币机 原气

    /**
     * Stored in roomTypeTwoGrab, not in mRoomType.
     */
    public static final int ROOM_WAWA_CATCH_TWO = 4;//双爪娃娃

    /**
     * Compared with the remark extra in initViews. On a match, roomTypeTwoGrab becomes
     * ROOM_WAWA_CATCH_TWO.
     */
    private static final String TYPE_TWO_GRAB_ROOM_FLAG = "ERZHUA";//标识是否为双抓房间
    /**
     * Either 0 or ROOM_WAWA_CATCH_TWO. When it is set, exitRoom saves twoGrabState to
     * CommDollViewUtils and a resumed game reads it back.
     */
    public int roomTypeTwoGrab;
    /**
     * A value of -1 makes a resumed game (result 4) show the play button even with time left. Each
     * new game start resets it to 0.
     */
    public int twoGrabState = 0; //0可以抓取，-1丢失


    private static final int DIALOG_CONTINUE_TIME = 5;//弹窗 再来一局 5秒
    /**
     * Preferences key holding the time in milliseconds when the push-coin first-recharge dialog
     * was last shown. showNoMoneyDlg allows the dialog again once the day gap is above zero.
     */
    private static final String FIRST_RECHARGE_COIN_PUSH_TIME = "first_charge_push_coin_time";
    private static final int PUSH_COIN_GIVE_MACHINE_COUNT_DOWN_LIMIT = 10;


    public int mSessionID;

    /**
     * Handler what区
     */
    private static final int WHAT_DIALOG = 0x51;
    /**
     * WHAT_FORCIBILY ticks the hold countdown once a second. WHAT_ROOM_HUMENS repeats every 5
     * seconds. WHAT_CHECK_NET carries the ping text from the ping thread in msg.obj.
     */
    private static final int WHAT_FORCIBILY = 0x52;
    private static final int WHAT_ROOM_HUMENS = 0x53;
    private static final int WHAT_PLAYER_SHOW = 0x54;
    private static final int WHAT_CHECK_LONG_LOADING = 0x55;
    private static final int WHAT_CHECK_NET = 0x56;
    private static final int WHAT_PUSH_COIN_OFTEN = 0x57;//推币机常用界面
    private static final int WHAT_PUSH_COIN_GIVE_MACHINE = 0x58;//推币机赠送娃娃
    private static final int WHAT_TIME_LOADING = 0x59;
    /**
     * Fires once, after the full pushLimitTimeLeft, to end the charter lock on the start button.
     */
    private static final int WHAT_TIME_BOSS_CHARTER = 0x5A;
    private static final int WHAT_CHECK_PUSH_STATE = 0x5B;//检测长连接状态


    //pano 视频token
    public String panoToken;
    /**
     * Give-machine parameter from the intent. While it is non-empty, every enter/exit result
     * resends OPTION_GET_GIVE_MACHINE with it.
     */
    public String pushGiveMachine;
    public String pushGiveMachineAccId;
    public String pushGiveMachineName;


    /**
     * Per-game network figures. setNetworkInfoBean resets them when a game starts, the video
     * callbacks and the ping thread raise them to the worst value seen, and gameOver uploads them
     * for doll rooms. The ping thread writes to it from a background thread.
     */
    private NetworkUploadBean networkInfoBean = new NetworkUploadBean();
    /**
     * Built on first need and reused, so repeated disconnect events show at most one dialog.
     */
    private Dialog connectNoticeDialog;
    /**
     * Set from pushData.showPushInvitation == 1 each time push info is applied.
     */
    private boolean mShowPushInvitation;
    //进入房间的时间
    private long inRoomTime;
    /**
     * Static, so it survives between instances. It is set when a room-change notice arrives during
     * a game or a hold, and the continue-catch callback checks it; while it is set, that callback
     * only toasts instead of starting another game.
     */
    public static boolean shouldToastRoomChange = false;




    /*******************************推币机start****************************************/
    private View rl_play_bg;
    private View mRlTopScreen;
    private W mDragScrollLayout;
    private View ll_give_time_tip;
    private TextView tv_push_give_time;
    /**
     * True between onResume and onPause. Result dialogs, the hold-over toast and system message
     * toasts are shown only while it is true.
     */
    public boolean isUiVisiable;
    public View mIvDetailNotice;
    private View iv_go_top;
    private RelativeLayout rlBottomScreen;
    private View mRlVideo;
    private TextView mTvPushRecord;
    private View view_push_record_line;
    public ImageView mIvShareRoom;
    public F mIvScrollNext;//点击查看详情
    private View mRlScrollNext;
    private ImageView mImgPushCoinGiveMachine;
    private Dialog pushChoicePlayerDlg;
    /**
     * Seconds left on the give-machine countdown. WHAT_PUSH_COIN_GIVE_MACHINE shows and decrements
     * it; events 11 and 12 and result 17 stop it by zeroing it.
     */
    public int timePushGiveMachine;//推币机赠送娃娃下娃娃倒计时
    public String goodsId;
    /**
     * Whether the last push game ended with a give-machine success. It comes from the first expand
     * token of result 16 and suppresses the continue countdown.
     */
    private boolean isPushGiveMachineSuc;
    private Dialog firstRechargeDlg;
    /**
     * Latest push-coin info. onDataInit applies it for pano rooms because pushCoinInfo(true) ran
     * before the video was ready.
     */
    private PushCoinMsgBean.DataBean pushData;
    /**
     * Passed to the dialog countdown. It is set when a push game reports result 5 during play and
     * cleared when the game ends.
     */
    public boolean isPushRechargeWaiting;
    /**
     * Seconds left of another user's charter, computed as pushLimitTimeLeft in milliseconds
     * divided by 1000 (12500 ms gives 12). While it is above 0 the start button stays disabled.
     */
    public long bossCharterTime;//机长倒计时
    private boolean mClickClose;
    /**
     * Comma-separated trial card ids. Each trial game start drops the first id, so "7,8,9" becomes
     * "8,9", then "9", then the empty string.
     */
    public String experienceCardIds;
    /**
     * Last free/busy state reported for the push machine. The charter timer restores the idle
     * header only when it is true.
     */
    private boolean isPushMachineFree = true;//推币机是否空闲
    /**
     * Set by rechargeSuccessProcess and passed to the hold countdown display; forcibilingBegin
     * clears it.
     */
    public boolean isRechargeSuccess;
    /**
     * Cleared once the server reports the first recharge as done. After that, showNoMoneyDlg goes
     * straight to skipParamRechargeAct.
     */
    private boolean mFirstRechargePushCanRecharge = true;


    /*******************************推币机end****************************************/


    /*******************************分享start****************************************/
    private ViewStub mViewStubShareRoot;
    private View mLlShareRoot;
    private ScrollView mShareRoot;
    private F mIvShareIcon;
    private ImageView mIvShareDollPic;
    private F mIvShareDollPic1;
    private F mIvShareDollPic2;
    private F mIvShareDollPic3;
    private TextView mTvShareUserName;
    private TextView mTvShareDollName;
    private TextView mTvShareDollContent;
    /**
     * Counts share images that finished loading. The second one opens the share dialog and resets
     * the count.
     */
    private int mLoadImgCount;
    /*******************************分享end****************************************/

    private ShareContentBean mShareContentBean = new ShareContentBean();
    /**
     * One bean reused by every scene dialog. Each method overwrites only the fields its scene
     * needs, so values from an earlier dialog stay in the other fields.
     */
    public DialogSceneBean mSceneBean = new DialogSceneBean();//弹窗场景


    /**
     * Null until getRoomDetail succeeds. catchFailed, forciblyRecharge, the hold recharge callback
     * and addStartGameBuriedPoint read its data.
     */
    public RoomDetailEntity mRoomDetailEntity;//房间详情

    public BG.Angle mCurrentAngle = BG.Angle.FIRST;
    /**
     * Copied from the room detail on each successful getRoomDetail.
     */
    public int joystickSwitch;


    public static int sEnterWawaRoomCount; //进入的娃娃房间数量，开始游戏埋点后清零

    /**
     * Created only for multi rooms, in inRoomInit. It collects names from join notices that arrive
     * before onDataInit, which shows the first name and clears the list.
     */
    private List<String> mLoginRoomNickNames;
    /**
     * Glide listener for the two share images in initShareContent. Returning false lets Glide
     * still place each image, and counting on the UI thread keeps the increments in order.
     */
    private RequestListener<Drawable> mDrawableRequestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            runOnUiThread(() -> {
                ++mLoadImgCount;
                if (mLoadImgCount == 2) {
                    showShareDialog();
                    mLoadImgCount = 0;
                }
            });
            return false;
        }
    };
    /**
     * Target of the latest room-change notice (type 26). roomDetail fills the new* fields, and
     * reFreshNewRoomState applies them when the switch happens.
     */
    private int newRoomId;
    private String newZegoRoomId;
    private int newRoomType;
    private int newMachineId;
    private String newMac;
    /**
     * True while a machine that roomDetail loaded for the new room waits to be applied by
     * reFreshNewRoomState.
     */
    private boolean isNewMachineWaiting;

    /**
     * 当前播放视频的质量（包括主流和辅流）
     */
    public int currentSteamSate;

    /**
     * Static. It is true from startPlayingStatus until controlAreaStatus, a game-over result or
     * onDestroy. The ping thread reads it to decide whether to sample speed, and onCreate resets
     * it because a previous room may have left it set.
     */
    public static boolean isSelfGaming;

    /**
     * Status bar height in pixels, used as a top margin and as the drag layout's top scroll
     * margin.
     */
    public int statusH;
    public boolean isWholeScreen;
    /**
     * Main-thread handler for every timer and delayed step in the room. Each WHAT_ code either
     * reposts itself through sendCommonMessage or runs once. It is created along with the activity
     * on the main thread, so its cases may touch views, and onDestroy removes all pending
     * messages.
     */
    private class CommonHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Delayed messages can outlive the screen, so nothing runs once the activity is
            // finishing.
            if (mContext == null || isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Result dialog countdown. Push rooms stop at 0. Other rooms run two ticks past 0,
                // and at -2 they also stop recording and clear the hold wait, so a start value of
                // 5 gives seven ticks.
                case WHAT_DIALOG:
                    dialogTime--;
                    DialogUtils.updateCountdown(mContext, dialogTime, isForceRechargeWating, isPushRechargeWaiting);
                    if (mRoomType == ROOM_PUSH_COIN) {
                        if (dialogTime == 0) {
                            removeDialogMsg();
                        } else {
                            sendCommonMessage(mCommonHandler, WHAT_DIALOG, 1000);
                        }
                    } else {
                        if (dialogTime == -2) {
                            mPlayerLayout.stopRecord(mVideoId);
                            isForceRechargeWating = false;
                            removeDialogMsg();
                        } else {
                            sendCommonMessage(mCommonHandler, WHAT_DIALOG, 1000);
                        }
                    }
                    break;
                case WHAT_FORCIBILY:
                    // Hold countdown. At 0 it sends OPTION_HOLD_END through finishForcibily and
                    // stops ticking.
                    forceTime--;
                    DialogUtils.updateForceTime(mContext, forceTime, isRechargeSuccess);
                    if (forceTime == 0) {
                        if (isUiVisiable)
                            ToastUtils.toast(getString(R.string.doll_force_time_over));
                        finishForcibily();
                        removeForceTimeMsg();
                    } else {
                        sendCommonMessage(mCommonHandler, WHAT_FORCIBILY, 1000);
                    }
                    break;
                case WHAT_ROOM_HUMENS:
                    // Online count poll. It reposts itself every 5 seconds until onDestroy clears
                    // the handler.
                    headerLayout.getRoomHumens(mRoomId);
                    sendCommonMessage(mCommonHandler, WHAT_ROOM_HUMENS, 5000);
                    break;
                case WHAT_PLAYER_SHOW:
                    // Posted 500 ms after a drag settles. The go-top button shows whenever the
                    // layout is not UPSTAIRS.
                    if (mRoomType != ROOM_PUSH_COIN) {
                        headerLayout.setPlayShowView(mDragScrollLayout.mCurrentStatus == W.TargetStatus.UPSTAIRS);
                    }
                    iv_go_top.setVisibility(mDragScrollLayout.mCurrentStatus == W.TargetStatus.UPSTAIRS ? View.GONE : View.VISIBLE);
                    break;
                case WHAT_TIME_LOADING:
                    onDataInit();
                    break;
                // Delayed room start for users on the long loading path.
                case WHAT_CHECK_LONG_LOADING:
                    inRoomInit();
                    break;
                case WHAT_CHECK_NET:
                    // Ping text from the ping thread. A null obj leaves getNestState with a ping
                    // of 0.
                    String infos = msg.obj != null ? msg.obj.toString() : null;
                    int nestState = getNestState(infos);
                    headerLayout.setNetState(nestState);
                    mDanmuLayout.setNetState(nestState);
                    break;
                case WHAT_PUSH_COIN_OFTEN:
                    mOperationLayout.setPushCoinOftenView(false);
                    isPushCoinOften = false;
                    break;
                case WHAT_PUSH_COIN_GIVE_MACHINE:
                    // Shows the current value before decrementing it. Starting at 3, it shows 3, 2
                    // and 1, and on the fourth tick it hides the tip and posts the give-machine
                    // barrage with code 0.
                    if (timePushGiveMachine > 0) {
                        tv_push_give_time.setText(String.valueOf(timePushGiveMachine));
                        timePushGiveMachine--;
                        sendCommonMessage(mCommonHandler, WHAT_PUSH_COIN_GIVE_MACHINE, 1000);
                    } else {
                        ll_give_time_tip.setVisibility(View.GONE);
                        mDanmuLayout.showPushGiveMachineDanmu(pushGiveMachineAccId, pushGiveMachineName, 0);
                    }
                    break;
                case WHAT_TIME_BOSS_CHARTER:
                    // The charter time is over. The header goes idle only if the machine is free,
                    // and the start button follows isPushMachineFree.
                    bossCharterTime = 0;
                    if (isPushMachineFree) {
                        headerLayout.controlAreaStatus();
                    }
                    mOperationLayout.refreshBtnStartStatus(isPushMachineFree);
                    break;
                case WHAT_CHECK_PUSH_STATE:
                    // Runs 8 seconds after inRoomInit. If the push connection has not started or
                    // is down, it only shows a toast, with 106 in the message.
                    if (!CoreOptionUtil.getInstance(mContext).hasStarted() || !CoreOptionUtil.getInstance(mContext).mPushConnect()) {
                        ToastUtils.toast(getString(R.string.net_server_busy, String.valueOf(106)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts an empty message with only what set; Message.obtain reuses pooled messages.
     */
    private void sendCommonMessage(CommonHandler handler, int what, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessageDelayed(message, delayMillis);
    }



    /**
     * Seconds on the result dialog countdown; startDialogHandler sets it before the first tick.
     */
    private int dialogTime = 5;
    /**
     * Hold seconds left. Field initialisation copies the default 90 from mForcibilyTime, and
     * forcibilingBegin copies the server value at each hold.
     */
    public int forceTime = mForcibilyTime;
    /**
     * True while a result dialog countdown runs; removeDialogMsg clears it.
     */
    public boolean isDialogWaiting;
    /**
     * True from the hold recharge dialog until the hold begins or ends. While it is true, closing
     * that dialog does not end the hold, and a room-change notice switches rooms at once and sets
     * shouldToastRoomChange.
     */
    public boolean isForceRechargeWating;
    /**
     * True while some player holds the machine after a failed catch. Results 7 and 9 and hold
     * notices set it; a game start, a game-over notice or the end of the hold clears it.
     */
    public boolean isForcibiling;
    /**
     * True while the frequent-push view is shown. WHAT_PUSH_COIN_OFTEN clears it after the delay
     * given to setPushCoinView.
     */
    public boolean isPushCoinOften;
    private CommonHandler mCommonHandler = new CommonHandler();
    public float mScaleHeight = 0.94f;
    /**
     * Measured only in push-coin rooms.
     */
    public boolean hasNotch;//是否刘海屏
    /**
     * When true, onCreate delays inRoomInit by a random 5 to 10 seconds.
     */
    public boolean isLongLoading = true;
    /**
     * Message that checkRoomExit saves when pushCoinInfo fails with the error code it checks;
     * otherwise null.
     */
    public String isRoomNotExitStr = null;

    public int roomTypeTry;//是否试玩 0非试玩 1试玩娃娃 2试玩推币机 3在线玩推币机
    /**
     * Keeps the screen on, registers for EventBus before any room command is sent so that no
     * result is missed, and starts the room unless UserUtils.isDismiss is true. On the delayed
     * path inRoomTime stays 0, so the player's completed callback later calls onDataInit at once
     * instead of waiting out the 3 seconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sEnterWawaRoomCount++;
        setContentView(R.layout.activity_grab_doll_detail);
        getWindow().setBackgroundDrawable(null);
        UMStatisticsHelper.onEvent(mContext,"room");
        EventBus.getDefault().register(this);
        ScreenRecordManager.getInstance().init(mContext);
        isLongLoading = UserUtils.isEconnoisseur(mContext);
        // When isDismiss is true neither path runs, so no room login or stream start happens from
        // here.
        if (!UserUtils.isDismiss(mContext)){
            if (isLongLoading) {
                sendCommonMessage(mCommonHandler, WHAT_CHECK_LONG_LOADING, NumberUtils.getRandomNumber(5, 10) * 1000);
            } else {
                inRoomTime = System.currentTimeMillis();
                inRoomInit();
            }
        }
        isSelfGaming = false;
    }

    /**
     * Transparent status bar with dark icons; statusH later pads content below it.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Reads the launch extras, builds the player for mVideoType and wires the views. The extras
     * are read inside one try block, so an exception, for example from a missing or non-numeric
     * amount, leaves every field after that point at its default.
     */
    @Override
    protected void initViews() {
        try  {
            Intent intent = getIntent();
            mRoomId = intent.getIntExtra("roomId", 0);
            mRoomType = intent.getIntExtra("roomType", 0);
            mVideoType = intent.getIntExtra("videoType", VIDEO_JEGO);
            mMachineId = intent.getIntExtra("machineId", 0);
            mZegoRoomId = intent.getStringExtra("zegoRoomId");
            mMasterUrl = intent.getStringExtra("masterUrl");
            mSlideUrl = intent.getStringExtra("slideUrl");
            mRoomAmount = Integer.valueOf(intent.getStringExtra("amount"));
            mRemark = intent.getStringExtra("remark");
            mMac = intent.getStringExtra("mac");
            mGameTimeLimit = intent.getIntExtra("timeLimit", 40);
            mGoodsType = intent.getIntExtra("goodsType", 0);
            mRoomThumb = intent.getStringExtra("thumb");
            mRoomName = intent.getStringExtra("name");
            mRoomStatus = intent.getStringExtra("status");
            mIsCardIn = intent.getBooleanExtra("isCardIn", false);
            graspType = intent.getIntExtra("graspType", 0);
            goodsId = intent.getStringExtra("goodsId");
            roomTypeTry = intent.getIntExtra("useType",0);
            mTabName = intent.getStringExtra(BUNDLE_TAB_NAME);
            pushGiveMachine = intent.getStringExtra("pushGiveMachine");
            // Trial push rooms (roomTypeTry 2) cost nothing per play.
            if (roomTypeTry==2){
                mRoomAmount = 0;
            }
            if (TYPE_TWO_GRAB_ROOM_FLAG.equals(mRemark)){
                roomTypeTwoGrab=ROOM_WAWA_CATCH_TWO;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        isWholeScreen=SystemUtil.isWholeScreen(mContext);
        statusH = StatusBarUtil.getStatusBarHeight(mContext);
        if (mRoomType==ROOM_PUSH_COIN){
            hasNotch = StatusBarUtil.hasNotchScreen(mContext);
        }

        FrameLayout playerContainer = findViewById(R.id.player_layout);
        if (mVideoType == VIDEO_PANO) {
            mPlayerLayout = new PanoPlayerLayout(mContext);
        } else {
            mPlayerLayout = new DollLiveView(mContext);
        }
        // -1 is MATCH_PARENT, so the player fills the container in both directions.
        playerContainer.addView(mPlayerLayout, new FrameLayout.LayoutParams(-1,
                -1));
        mPlayerLayout.initView();
        mDanmuLayout = (BG) findViewById(R.id.danmu_layout);
        headerLayout = (BE) findViewById(R.id.common_header_layout);
        mDanmuLayout.fillNoticeView((SystemNoticeView) findViewById(R.id.notice_view));
        mDanmuLayout.setLl_fix_waite(findViewById(R.id.ll_fix_waite));
        mImgTrunAngel = (ImageView) findViewById(R.id.iv_turn_live_show);
        mDanmuLayout.onCreate();
        mDanmuLayout.setTurnAngelView(mImgTrunAngel);
        // Tapping the record entry in the barrage layer scrolls the drag layout on to the detail
        // tabs.
        mDanmuLayout.setOnClickRecordListener(() -> mDragScrollLayout.scrollToNext());
        mOperationLayout = (BD) findViewById(R.id.operation_layout);
        mOperationLayout.onCreate(mGameTimeLimit);
        mOperationLayout.setPushCoinCountDownListener(this);

        mLoadingLayout = (LoadingView) findViewById(R.id.loading_layout);
        mLoadingLayout.onVideoLoading();

        rl_play_bg = findViewById(R.id.rl_play_bg);
        mRlTopScreen = findViewById(R.id.rl_top_screen);
        rlBottomScreen = (RelativeLayout) findViewById(R.id.rl_bottom_screen);
        mDragScrollLayout = (W) findViewById(R.id.drag_layout);
        ll_give_time_tip = findViewById(R.id.ll_give_time_tip);
        tv_push_give_time = (TextView) findViewById(R.id.tv_push_give_time);
        mRlVideo = findViewById(R.id.rl_video);
        mIvShareRoom =  findViewById(R.id.iv_share_room);
        mIvScrollNext = (F) findViewById(R.id.iv_scroll_next);
        mIvDetailNotice = findViewById(R.id.iv_detail_notice);
        mRlScrollNext = findViewById(R.id.rl_scroll_next);
        iv_go_top = findViewById(R.id.iv_go_top);
        mTvPushRecord = (TextView) findViewById(R.id.tv_push_game_record);
        view_push_record_line = findViewById(R.id.view_push_record_line);
        mTabLayout = (BJ) findViewById(R.id.tab_layout);
        mTabTitles.add(new TabEntity(getString(R.string.doll_detail)));
        mTabTitles.add(new TabEntity(getString(R.string.doll_catch_recently)));
        mDollDetailFragment = new DollDetailFragment();
        mCatchRecordFragment = new DollCatchRecordFragment();
        // Doll rooms get detail and recent-catch tabs and fetch the room detail now. Push rooms
        // hide the tabs, block scrolling and keep only the record fragment.
        if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
            ViewHelper.display(mRoomThumb, mIvScrollNext, R.drawable.iv_lable_holder);
            mFragments.add(mDollDetailFragment);
            mFragments.add(mCatchRecordFragment);
            getRoomDetail(mRoomId, true);

            mTabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
                @Override
                public void onTabSelect(int positionBg) {
                    // Recent catches are fetched again each time the second tab is selected.
                    if (positionBg == 1) {
                        UMStatisticsHelper.onEvent(mContext, "Recently_caught");
                        getGrabRecord(mRoomId);
                    }
                    mDragScrollLayout.setCurTabPos(positionBg);
                }
            });
            // Deferred by 800 ms so it runs after setTabData below has handed the fragments to the
            // tab layout. The drag layout is given both fragments' lists as its down-scroll views.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<View> viewList = new ArrayList<>(2);
                    viewList.add(mDollDetailFragment.mRecyclerView);
                    viewList.add(mCatchRecordFragment.mRecyclerView);
                    mDragScrollLayout.setDownScrollViews(viewList);
                }
            }, 800);
        }else if (mRoomType == ROOM_PUSH_COIN){
            mDragScrollLayout.setCanScroll(false);
            mRlScrollNext.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mTvPushRecord.setVisibility(View.VISIBLE);
            view_push_record_line.setVisibility(View.VISIBLE);
            mFragments.add(mCatchRecordFragment);
            // Pano push rooms need the video token from push info before the stream can start, so
            // push info is fetched here rather than in onDataInit.
            if (mVideoType == VIDEO_PANO) {
                pushCoinInfo(true);
            }
        }
        mTabLayout.setTabData(mTabTitles, mContext, R.id.fragment_container, mFragments);
        mIvShareRoom.setVisibility(View.GONE);
        mIvShareRoom.setOnClickListener(singleClickListener);
        mIvScrollNext.setOnClickListener(singleClickListener);
        iv_go_top.setOnClickListener(singleClickListener);
        mViewStubShareRoot = (ViewStub) findViewById(R.id.view_stub_share_layout);
        initListener();
        // Back presses go through goBack, so a running game asks before leaving.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    /**
     * Runs once the video is ready, from the player's completed callback or the WHAT_TIME_LOADING
     * retry. It starts music, sets the balance and layout sizes, marks each layer ready, logs
     * single and push rooms in, requests grab protection when needed, and starts the count poll
     * and the ping thread.
     */
    public void onDataInit() {
        MediaController.getInstance().playBGMMusic(mContext, mRoomType==ROOM_PUSH_COIN ? R.raw.bgm_coin : R.raw.bgm_1);
        isVedioComplete = true;
        setUserAmount();
        setDollWholeScreenTitle();
        ViewGroup.LayoutParams videoLayoutParams = mRlVideo.getLayoutParams();
        if (mRoomType != ROOM_PUSH_COIN) {
            // Doll video is 4:3 in portrait: a 1080-pixel-wide screen gives a height of 1440.
            videoLayoutParams.height = SystemUtil.getScreenWidth(mContext) * 4 / 3;
            firstScreenHeight(mScaleHeight);
        } else {
            // Push rooms instead move the bottom panel down below the status bar.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rlBottomScreen.getLayoutParams();
            marginLayoutParams.topMargin = statusH;
        }
        mRlVideo.setLayoutParams(videoLayoutParams);
        mPlayerLayout.videoComplete();
        mDanmuLayout.videoComplete();
        mOperationLayout.vedioComplete();
        mLoadingLayout.videoComplete();
        headerLayout.vedioComplete();
        updateUserInfo();
        if (mRoomType == ROOM_SINGLE){
            checkShowClickTurnAngelTip();
            rl_play_bg.setVisibility(View.VISIBLE);
            // Multi rooms already logged in from inRoomInit, so only single and push rooms log in
            // here.
            inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
            headerLayout.initDollNewUserActivity();
        } else if (mRoomType == ROOM_MULTI) {
            rl_play_bg.setVisibility(View.VISIBLE);
            // mLoginRoomNickNames exists here because inRoomInit creates it for multi rooms; only
            // the first buffered name is shown.
            if (!mLoginRoomNickNames.isEmpty()) {
                mDanmuLayout.comeInRoomBarrage(mLoginRoomNickNames.get(0));
                mLoginRoomNickNames.clear();
            }
        } else if (mRoomType == ROOM_PUSH_COIN){
            setCanScroll(false);
            inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
            // Non-pano push rooms fetch push info now. Pano rooms fetched it in initViews and only
            // apply the stored pushData.
            if (mVideoType != VIDEO_PANO) {
                pushCoinInfo(true);
            }else {
                initPanoPushViewData(pushData);
            }
        }
        if(graspType==1){
            roomExtend(RoomExtendEnum.OPTION_GRAB_PROTECT.cmd);
        }
        // One count request now, then the 5-second loop.
        headerLayout.getRoomHumens(mRoomId);
        sendCommonMessage(mCommonHandler, WHAT_ROOM_HUMENS, 5000);
        startPingThread();
    }

    /**
     * Push rooms never scroll, whatever the argument.
     */
    private void setCanScroll(boolean canScroll){
        if (mRoomType == ROOM_PUSH_COIN){
            canScroll = false;
        }
        mDragScrollLayout.setCanScroll(canScroll);
    }


    /**
     * Hooks the stream quality source for the video type, the player's ready callback and the drag
     * layout listeners.
     */
    private void initListener() {
        if(mVideoType == VIDEO_JEGO){
            ZegoLiveUtils.setVideoQualityCallback(new ZegoLiveUtils.VideoQualityCallback() {
                @Override
                public void videoQuality(String videoId, int state) {
                    currentSteamSate = state;
                    // Ids ending in _2 belong to the second stream. Each stream keeps the highest
                    // state reported since the last reset.
                    if (videoId.endsWith("_2")){
                        networkInfoBean.videoIdB = videoId;
                        if (state>networkInfoBean.videoStatusB)
                            networkInfoBean.videoStatusB = state;
                    }else
                    {
                        networkInfoBean.videoIdA = videoId;
                        if (state>networkInfoBean.videoStatusA)
                            networkInfoBean.videoStatusA = state;
                    }
                }
            });
        }else if(mVideoType == VIDEO_PANO){
            ((PanoPlayerLayout)mPlayerLayout).setNetListener(new PanoPlayerLayout.PanoNetListener() {
                @Override
                public void onNetworkQuality(long uid, Constants.QualityRating quality) {
                    int state = quality.getValue();
                    if (state >= Constants.QualityRating.Good.getValue()) {
                        currentSteamSate = 1;
                    } else if (state >= Constants.QualityRating.Poor.getValue()) {
                        currentSteamSate = 1;
                    }else {
                        currentSteamSate = 3;
                    }
                    // Pano quality is recorded as stream A only, again keeping the highest state.
                    networkInfoBean.videoIdA = "pano_A";
                    if (currentSteamSate>networkInfoBean.videoStatusA)
                        networkInfoBean.videoStatusA = currentSteamSate;
                }
            });
        }
        mPlayerLayout.setLiveCallBack(new BaseDoubleLiveView.LiveCallBack() {
            @Override
            public void completed() {
                // onDataInit waits until at least 3 seconds after entering. With inRoomTime at
                // 1000 ms and completion at 2200 ms, it is posted 1800 ms later.
                long currentTime=System.currentTimeMillis();
                if (currentTime-inRoomTime>3000)
                onDataInit();
                else {
                    long time=3000-(currentTime-inRoomTime);
                    if(time>0)
                    sendCommonMessage(mCommonHandler, WHAT_TIME_LOADING, time);
                }
            }
        });

        // Keeps barrage popups aligned with the scrolled content.
        mDragScrollLayout.setOnScrollYChangeListener(scrollY -> {
            if (mDanmuLayout != null) {
                mDanmuLayout.updatePopupLocation(scrollY);
            }
        });

        mDragScrollLayout.setOnSlideFinishListener(new W.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(W.TargetStatus targetStatus) {
                // Removing the pending message first means only the last status change within 500
                // ms updates the header.
                mCommonHandler.removeMessages(WHAT_PLAYER_SHOW);
                sendCommonMessage(mCommonHandler, WHAT_PLAYER_SHOW, 500);
                if (targetStatus == W.TargetStatus.UPSTAIRS) {
                    checkShowClickTurnAngelTip();
                }
            }
        });
    }

    private void initVoice() {
        initVoice(false);
    }

    private void initVoice(boolean isPlayPushBgm) {
        checkShowPushCoinGiveMachine(isPlayPushBgm);
    }

    /**
     * Called with each push countdown change. It hides the give-machine icon when
     * checkPushCoinCanGiveMachine says no, or rechecks through checkShowPushCoinGiveMachine while
     * the icon is hidden. Nothing happens while mImgPushCoinGiveMachine is null.
     */
    public void onPushCountDownChange(int countDown) {
        if (mImgPushCoinGiveMachine != null) {
            if (mImgPushCoinGiveMachine.getVisibility() == View.VISIBLE && !checkPushCoinCanGiveMachine()) {
                mImgPushCoinGiveMachine.setVisibility(View.GONE);
            } else if (mImgPushCoinGiveMachine.getVisibility() == View.GONE) {
                checkShowPushCoinGiveMachine(false);
            }
        }
    }


    public void checkShowPushCoinGiveMachine(boolean isCanRemindList) {
    }

    private boolean checkPushCoinCanGiveMachine() {
        return checkPushCoinCanGiveMachine(false);
    }

    private boolean checkPushCoinCanGiveMachine(boolean isBefore) {
        return false;
    }

    /**
     * Closes the give-machine player picker if it is showing; machine operation notices and
     * game-over notices call it.
     */
    private void hidePushCoinGiveMatchListDialog() {
        if (pushChoicePlayerDlg != null && pushChoicePlayerDlg.isShowing()) {
            pushChoicePlayerDlg.dismiss();
        }
    }

    /**
     * 初始化房间
     */
    private void inRoomInit() {
        // Runs the push connection check first. Single and push rooms start the stream now. Multi
        // rooms log in first and start the stream from onEvent(IORoomResultEvent), which brings
        // the stream room id.
        CoreOptionUtil.getInstance(mContext).checkMpush(mContext);
        if(mRoomType==ROOM_SINGLE||mRoomType == ROOM_PUSH_COIN){
            videoLoginRoom(false);
        }else if (mRoomType == ROOM_MULTI) {
            mLoginRoomNickNames = new ArrayList<>();
            inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
        }
        // The connection check in the handler runs 8 seconds later.
        sendCommonMessage(mCommonHandler, WHAT_CHECK_PUSH_STATE, 8000);
    }

    /**
     * Fills the share card with the user and the doll, then loads two images through
     * mDrawableRequestListener. When both are ready the card is captured and shared.
     */
    private void initShareContent() {
        mLlShareRoot = findViewById(R.id.ll_share_root);
        mShareRoot = (ScrollView) findViewById(R.id.share_root);
        mIvShareIcon = (F) findViewById(R.id.iv_share_icon);
        mIvShareDollPic = (ImageView) findViewById(R.id.iv_share_doll_pic);
        mIvShareDollPic1 = (F) findViewById(R.id.iv_share_doll_1);
        mIvShareDollPic2 = (F) findViewById(R.id.iv_share_doll_2);
        mIvShareDollPic3 = (F) findViewById(R.id.iv_share_doll_3);
        mTvShareUserName = (TextView) findViewById(R.id.tv_share_user_name);
        mTvShareDollName = (TextView) findViewById(R.id.tv_share_doll_name);
        mTvShareDollContent = (TextView) findViewById(R.id.tv_share_doll_content);

        mTvShareUserName.setText(UserUtils.getNickName(mContext));
        mTvShareDollName.setText("“" + mRoomName + "”");
        ViewHelper.display(UserUtils.getPortrait(mContext), mIvShareIcon, R.drawable.iv_room_holder, -1, mDrawableRequestListener);
        ViewHelper.display(mRoomThumb, mIvShareDollPic, R.drawable.iv_room_holder, 0, mDrawableRequestListener);
    }

    /**
     * Starts the stream for mZegoRoomId. When the stream room changes, reFreshNewRoomState calls
     * startPlayStream directly with true instead.
     */
    private void videoLoginRoom(boolean isReload) {
        mPlayerLayout.startPlayStream(mZegoRoomId,false);
    }

    /**
     * Background loop, one pass roughly every 3 seconds until the activity finishes. Each pass
     * pings, keeps the worst packet loss and posts the ping text to the handler. Only during the
     * player's own game does it then compute the speed over that 3-second window from the receive
     * byte counter and fold it into the worst value and the running sum.
     */
    private void startPingThread() {
        new Thread() {
            @Override
            public void run() {
                while (!isFinishing()) {
                    // Index 0 holds the packet loss, and index 1 the ping text that getNestState
                    // parses later.
                    String pingINfo[] = TrafficUtil.startPing();
                    double curPacketLoss = NumberUtils.getDouble(pingINfo[0]);
                    if (curPacketLoss > networkInfoBean.packetLoss)
                        networkInfoBean.packetLoss = curPacketLoss;
                    // Snapshot taken before the sleep, so getOnNetSpeed measures the bytes
                    // received during it.
                    long currentRxBytes = TrafficStats.getTotalRxBytes();
                    Message message = new Message();
                    message.what = WHAT_CHECK_NET;
                    message.obj = pingINfo[1];
                    mCommonHandler.sendMessage(message);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isSelfGaming) {
                        double onSpeed = TrafficUtil.getOnNetSpeed(currentRxBytes, 3);
                        // A worstNetSpeed of -1 means no sample yet, so the first sample becomes
                        // the worst.
                        if (networkInfoBean.worstNetSpeed == -1 || onSpeed < networkInfoBean.worstNetSpeed)
                            networkInfoBean.worstNetSpeed = onSpeed;
                        networkInfoBean.sumAvgCount++;
                        networkInfoBean.sumAvgSpeed = networkInfoBean.sumAvgSpeed + onSpeed;
                    }
                }
            }
        }.start();
    }
    /**
     * Connection and other notices keyed by scence. 4 and 5 hide and show the progress dialog, and
     * 6 logs back into the room. 9 and 10 refresh the room detail, 9 only when params is 0. 11 and
     * 12 end the give-machine countdown with barrage code 1 or 2, and 11 also marks the
     * give-machine success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        Log.v(TAG, "Socket 连接状态监听 onEvent: " + event.scence);
        switch (event.scence) {
            case 4:
                hideProgressDialog();
                break;
            case 5:
                showProgressDialog();
                break;
            case 6:
                inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
                break;
            case 9:
                headerLayout.updateRecomCardEventTime(event.params);
                if (event.params == 0) {
                    getRoomDetail(mRoomId, true);
                }
                break;
            case 10:
                getRoomDetail(mRoomId, true);
                break;
            case 11:
                initVoice();
                mCommonHandler.removeMessages(WHAT_PUSH_COIN_GIVE_MACHINE);
                ll_give_time_tip.setVisibility(View.GONE);
                timePushGiveMachine = 0;
                isPushGiveMachineSuc = true;
                mDanmuLayout.showPushGiveMachineDanmu(pushGiveMachineAccId, pushGiveMachineName, 1);
                break;
            case 12:
                mCommonHandler.removeMessages(WHAT_PUSH_COIN_GIVE_MACHINE);
                timePushGiveMachine = 0;
                ll_give_time_tip.setVisibility(View.GONE);
                mDanmuLayout.showPushGiveMachineDanmu(pushGiveMachineAccId, pushGiveMachineName, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the disconnect dialog, at most one at a time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpConnectDlgEvent dlgEvent) {
        showTcpConnectDlg();
    }

    /**
     * 进出房间事件监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IORoomResultEvent event) {
        // Enter/exit result. Multi rooms first adopt the machine and stream data the server
        // assigned and start the stream. Then the result code sets the start button, and code 4
        // resumes a game this user already had running.
        final RoomStatusEntity data = event.roomStatusEntity;
        Log.v(TAG, "进出房间事件监听 onEvent: " + data.toString());
        if (mRoomType == ROOM_MULTI) {
            mMac = data.getMacAddress();
            mZegoRoomId = data.getZegoRoomId();
            mMachineId = (int) data.getMachineId();
            mMasterUrl = data.getVideoFront();
            mSlideUrl = data.getVideoSide();
            if (!TextUtils.isEmpty(data.getExpand())&&!"null".equals(data.getExpand())) {
                // The first expand token is the video type. The stream starts only when expand is
                // present and is not the text null.
                mVideoType =Integer.valueOf( data.getExpand().split(BARRAGE_SPLITE_REGEX)[0]);
                videoLoginRoom(false);
            }
        }
        boolean isBtnStart;
        switch (data.getResult()) {
            case 1:
                isBtnStart = true;
                refreshBtnStartStatus(isBtnStart, mRoomId, mMac);
                break;
            // Someone else is playing: load their info and disable start.
            case 2:
                isSelfGaming = false;
                getPlayingUserInfo(mRoomId, mMac);
                refreshBtnStartStatus(false, mRoomId, mMac);
                break;
            case 3:
            case 5:
                refreshBtnStartStatus(true, mRoomId, mMac);
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                break;
            // Resume. Push rooms take the countdown from the server. Doll rooms rebuild it from
            // the saved start time: a 40-second game started 15 seconds ago resumes at 25, and an
            // overdue one resumes at 0.
            case 4: {
                int countDown = 0;
                if (mRoomType == ROOM_PUSH_COIN) {
                    mGameId = (int) data.getGameId();
                    String expand = data.getExpand();
                    if (data.getCountDown() > 0) {
                        countDown = data.getCountDown();
                    }
                    if (!StringUtil.isEmpty(expand)) {
                        String[] split = expand.split(BARRAGE_SPLITE_REGEX);
                        if (split.length > 1) {
                            mDanmuLayout.gameStart(NumberUtils.getIntValue(split[0]), NumberUtils.getIntValue(split[1]));
                        }
                    }
                } else if (!StringUtil.isEmpty(CommDollViewUtils.saveGrabId)) {
                    mGrabId = CommDollViewUtils.saveGrabId;
                    countDown = CommDollViewUtils.saveGameTime - (int) ((System.currentTimeMillis() - CommDollViewUtils.saveStartTime) / 1000);
                    if (countDown < 0) {
                        countDown = 0;
                    }
                    if(roomTypeTwoGrab==ROOM_WAWA_CATCH_TWO){
                       twoGrabState = CommDollViewUtils.twoGrabState;
                    }
                }
                // With no time left, or with the second grab lost, the play button is shown
                // instead of the running controls.
                boolean isPlayButton = countDown == 0 || twoGrabState== -1;
                startPlayingStatus(mRoomId, countDown, isPlayButton, mMac);
            }
            break;
            // Machine held by another player.
            case 7:
                isForcibiling = true;
                getPlayingUserInfo(mRoomId, mMac);
                refreshBtnStartStatus(false, mRoomId, mMac);
                break;
            case 8:
                ToastUtils.toast(getString(R.string.doll_mpush_room_distribution_error, String.valueOf(8)));
                break;
        }
        // Resent after every enter/exit result while pushGiveMachine is set.
        if (!StringUtil.isEmpty(pushGiveMachine)) {
            mOperationLayout.sendPushOptionMsg(PushCoinOptionEnum.OPTION_GET_GIVE_MACHINE.cmd, pushGiveMachine);
        }

    }



    /**
     * 操作结果监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OptionMachineResultEvent event) {
        // Machine operation result. Every result except 9 is handled only for this room, judged by
        // the event's room id and this activity's own mMac.
        final OptionResultEntity data = event.optionResultEntity;
        Log.v(TAG, "操作娃娃机结果事件监听 onEvent: " + data.toString());
        if (canContinue(data.getRoomId(), mMac)) {
            hideProgressDialog();
            mOperationLayout.removeLoadingMsg();
            byte result = data.getResult();
            // Both catch outcomes, 0 and 1, report the end-of-game analytics with the click counts
            // and network grades, then reset the click counters.
            if (result == 1
                    || result == 0) {
                BuriedPointUtils.addUserEndWawaGame(
                        mDanmuLayout.getBuriedPointClickRoomSceneCount(),
                        mDanmuLayout.getBuriedPointClickSwitchRoomQuaCount(),
                        NetUtils.isWifi(mContext) ? "UserNetWay_WiFi" : "UserNetWay_4G",
                        String.valueOf(mBuriedPointNetUser),
                        String.valueOf(mBuriedPointNetZego),
                        result == 1 ?
                                "WaRoomResult_1" : "WaRoomResult_0");
                mDanmuLayout.setBuriedPointClickRoomSceneCount(0);
                mDanmuLayout.setBuriedPointClickSwitchRoomQuaCount(0);
            }
            switch (result) {
                case 0:
                    UMStatisticsHelper.onEvent(mContext, "catch_room");
                    headerLayout.updateRecomNowCount(false);
                    getRoomDetail(mRoomId, true);
                    controlAreaStatus();
                    if (isUiVisiable) {
                        // Dialog choice: a user whose press counter reached the total gets the
                        // failure dialog. Otherwise a holdable machine opens the hold recharge
                        // dialog, and anything else gets the failure dialog.
                        if (headerLayout.userDollPress >= 0 && headerLayout.userDollPress >= headerLayout.totalDollPress) {
                            catchFailed(data);
                        } else if (canForcibily == 1) {
                            forciblyRecharge();
                        } else {
                            catchFailed(data);
                        }
                        // The continue countdown starts only when the screen is visible, together
                        // with the dialog.
                        startDialogHandler(DIALOG_CONTINUE_TIME);
                    }
                    gameOver();
                    refreshBtnStartStatus(true, data.getRoomId(), data.getMac());
                    MediaController.getInstance().playActionMusic(mContext, R.raw.catch_failed);
                    // A room switch held back during the game is applied now.
                    reFreshNewRoomState();
                    break;
                case 1:
                    UMStatisticsHelper.onEvent(mContext, "catch_room");
                    getGrabRecord(mRoomId);
                    controlAreaStatus();
                    if (isUiVisiable) {
                        catchSuccess();
                        startDialogHandler(DIALOG_CONTINUE_TIME);
                        headerLayout.currentPress = 0;
                        if (headerLayout.userDollPress >= 0) {
                            headerLayout.setNewUserDollActivityDismiss();
                        }
                    }
                    headerLayout.updateRecomNowCount(true);
                    gameOver();
                    refreshBtnStartStatus(true, data.getRoomId(), data.getMac());
                    MediaController.getInstance().playActionMusic(mContext, R.raw.catch_success);
                    reFreshNewRoomState();
                    break;
                // Game started. The countdown and the ids for recording come from this result, and
                // the playing state is then entered with the full time limit.
                case 2:
                    UMStatisticsHelper.onEvent(mContext, mRoomType == ROOM_SINGLE ? "start_room" : "pushcoins_start");
                    UMStatisticsHelper.buy("抓娃娃", 1, mRoomAmount);
                    isForcibiling = false;
                    mDanmuLayout.gameStart(0, 0);
                    if (mRoomType == ROOM_PUSH_COIN) {
                        isPushGiveMachineSuc = false;
                        headerLayout.setPushActivity(mRoomAmount);
                        mGameTimeLimit = data.getCountDown();
                        mGameId = (int) data.getGameId();
                        // Push rooms take the video id from the first expand token.
                        if (!TextUtils.isEmpty(data.getExpand())&&!"null".equals(data.getExpand())) {
                            mVideoId = data.getExpand().split(BARRAGE_SPLITE_REGEX)[0];
                        }
                        mOperationLayout.gameStart();
                        // Trial push games use up the first experience card id.
                        if (roomTypeTry==2&&!StringUtil.isEmpty(experienceCardIds)) {
                            int index = experienceCardIds.indexOf(",");
                            if (index >= 0) {
                                experienceCardIds = experienceCardIds.substring(index + 1);
                            } else {
                                experienceCardIds = "";
                            }
                            mOperationLayout.setPushTryCard();
                            Log.e(TAG, "experienceCardIds=====" + experienceCardIds);
                        }
                        // Logs the first push game after the guide once per user, guarded by a
                        // per-user preference flag.
                        if (!SPUtil.getBoolean(mContext, "user_has_play_push_" + UserUtils.getUserId(mContext), false) &&
                                SPUtil.getBoolean(mContext, "user_has_push_guide", false)) {
                            UMStatisticsHelper.onEvent(mContext, "pushcoins_start_video");
                            SPUtil.setBoolean(mContext, "user_has_play_push_" + UserUtils.getUserId(mContext), true);
                        }
                    } else {
                        headerLayout.setDollActivity(mRoomAmount);
                        if (mRoomType == ROOM_SINGLE) {
                            // Single rooms pack the grab id and the video id into the mac field as
                            // two tokens.
                            String mac = data.getMac();
                            mGrabId = mac.split(BARRAGE_SPLITE_REGEX)[0];
                            mVideoId = mac.split(BARRAGE_SPLITE_REGEX)[1];
                        } else if (mRoomType == ROOM_MULTI) {
                            mGrabId = String.valueOf(data.getGrabId());
                            mVideoId = data.getExpand().split(BARRAGE_SPLITE_REGEX)[0];
                        }
                        // Saved statically so that onEvent(IORoomResultEvent) can rebuild the
                        // countdown if the room is reopened mid-game.
                        CommDollViewUtils.saveGrabId = mGrabId;
                        CommDollViewUtils.saveStartTime = System.currentTimeMillis();
                        CommDollViewUtils.saveGameTime = mGameTimeLimit;
                        MediaController.getInstance().playActionMusic(mContext, R.raw.ready_go);
                        if (UserUtils.getScreenRecord(mContext) == RecordLevel.SHOULD_RECORD) {
                            mPlayerLayout.startScreenRecord(mVideoId);
                        }
                        if (!NewUserFlowUtils.isRechargeUser() && !NewUserFlowUtils.hasClickActionShowAngle()) {
                            mOperationLayout.checkShowNewUserTurnAngleTip();
                        }
                    }
                    twoGrabState=0;//抓取成功之后，可以继续抓取
                    startPlayingStatus(data.getRoomId(), mGameTimeLimit, false, data.getMac());
                    break;
                // The server's text for this result arrives in the mac field and is toasted as it
                // is.
                case 4:
                    controlAreaStatus();
                    ToastUtils.toast(data.getMac());
                    break;
                // Doll rooms return to idle; a push game in progress instead starts the dialog
                // countdown from the operation layout's remaining time. Both then open the balance
                // dialog through checkPushNoMoneyData.
                case 5: {
                    if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
                        controlAreaStatus();
                    } else if (mRoomType == ROOM_PUSH_COIN && isSelfGaming) {
                        isPushRechargeWaiting = true;
                        startDialogHandler(mOperationLayout.mCountDown);
                    }
                    checkPushNoMoneyData();
                }
                break;
                case 7:
                    controlAreaStatus();
                    ToastUtils.toast(getString(R.string.server_user_forbidden));
                    break;
                case 15:
                    if (mRoomType == ROOM_PUSH_COIN) {
                        controlAreaStatus();
                        gameOver();
                        refreshBtnStartStatus(true, data.getRoomId(), data.getMac());
                    }
                    break;
                case 3:
                case 12:
                    ToastUtils.toast(getString(R.string.net_server_busy, String.valueOf(result)));
                    break;
                case 14:
                    String expand = data.getExpand();
                    if (!StringUtil.isEmpty(expand)) {
                        String[] split = expand.split(BARRAGE_SPLITE_REGEX);
                        ToastUtils.toast(split[0]);
                    }
                    break;
                case 6:
                    if (!isSelfGaming) {
                        ToastUtils.toast(getString(R.string.doll_mpush_has_someone));
                        if (canContinue(data.getRoomId(), data.getMac())) {
                            getPlayingUserInfo(data.getRoomId(), data.getMac());
                            refreshBtnStartStatus(false, data.getRoomId(), data.getMac());
                        }
                    }
                    break;
                case 13:
                    startPlayingStatus(data.getRoomId(), mGameTimeLimit, false, data.getMac());
                    break;
                // Scene 12 dialog. Positive goes to recharge with the level source; negative opens
                // the membership URL if one is stored.
                case 8:
                    controlAreaStatus();
                    mSceneBean.sceneEnum = 12;
                    DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
                        @Override
                        public void positive(boolean isRecharge) {
                            UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency",
                                    mRoomType == ROOM_PUSH_COIN ? "Recharge_Source_PushLevel" : "Recharge_Source_WawaLevel",
                                    UserUtils.getUserLevel(mContext));
                            skipParamRechargeAct();
                        }

                        @Override
                        public void negative() {
                            String url = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
                            if (!StringUtil.isEmpty(url))
                                CZ.start(mContext, mContext.getString(R.string.user_membership), url);
                        }

                        @Override
                        public void close() {
                            removeDialogMsg();
                        }
                    });
                    break;
                case 10:
                    // Deducts the coins locally: 3 coins at a price of 20 take a balance of 50 to
                    // -10, which is stored as 0.
                    int userAmount = UserUtils.getUserAmount(mContext) - data.getNum() * mRoomAmount;
                    UserUtils.setUserAmount(mContext, Math.max(userAmount, 0));
                    mOperationLayout.addCoinSuccess(mGameTimeLimit);
                    mDanmuLayout.addCoinSuccess();
                    headerLayout.setPushActivity(data.getNum() * mRoomAmount);
                    MediaController.getInstance().playActionMusic(mContext, R.raw.add_coin);
                    break;
                case 11:
                    ToastUtils.toast(com.ixritec.getdoll.R.string.push_coin_push_busy);
                    break;

                // Stops the give-machine countdown without posting the barrage.
                case 17:
                    mCommonHandler.removeMessages(WHAT_PUSH_COIN_GIVE_MACHINE);
                    ll_give_time_tip.setVisibility(View.GONE);
                    timePushGiveMachine = 0;
                    break;
                case 18: {
                    ToastUtils.toastCenterRound(com.ixritec.getdoll.R.string.push_fix_in_fix_toast);
                }
                break;
                case 16:
                    Log.e("CM", "OPTION_RESULT_PUSH_COIN_GAME_OVER====" + mRoomId + "===" + isUiVisiable);
                    // Clearing mGameId while in the background means no end dialog appears when
                    // the screen returns.
                    if(!isUiVisiable&&isSelfGaming){
                        mGameId=0;//后台接受到游戏结束
                    }
                    isSelfGaming = false;
                    headerLayout.onPushCoinDeplane(true);
                    mDanmuLayout.onPushCoinDeplane();
                    expand = data.getExpand();
                    // A first expand token of 2 marks a give-machine success, which skips the
                    // continue countdown.
                    if (!StringUtil.isEmpty(expand)) {
                        String[] split = expand.split(BARRAGE_SPLITE_REGEX);
                        isPushGiveMachineSuc = NumberUtils.getIntValue(split[0]) == 2;
                    }
                    // The end dialog needs the screen visible, a game id not yet used and no
                    // earlier choice to leave. Trial rooms get their own dialog, without the
                    // countdown.
                    if (isUiVisiable && mGameId != 0 && !mClickClose) {
                        mGameId = 0;
                        deplane();
                        isPushRechargeWaiting = false;
                        if (roomTypeTry != 2 && !isPushGiveMachineSuc) {
                            startDialogHandler(DIALOG_CONTINUE_TIME);
                        }
                    }
                    break;
            }
        }
        // Result 9 is handled for any room; the calls inside still check canContinue before they
        // refresh state.
        if (9 == data.getResult()) {
            if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
                isForcibiling = true;
                getPlayingUserInfo(data.getRoomId(), data.getMac());
                refreshBtnStartStatus(false, data.getRoomId(), data.getMac());
            } else if (mRoomType == ROOM_PUSH_COIN) {
                controlAreaStatus();
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
            }
        }
    }


    /**
     * 系统广播事件监听
     */
    private void doCoverMessage(RoomNotifyEntity data) {
        // Runs for every notice, before the room filter, so these types reach the barrage and the
        // header in any room. Types 31, 39, 40, 22 and 35 each map to one call.
        if (data.getType() == 31) {
            mDanmuLayout.shakeEggBlackBarrage(data.getMessage());
        } else if (data.getType() == 39) {
            // The push reward is shown when mRoomType is 1 or when the user level is above 0.
            if (mRoomType == 1 || UserUtils.getUserLevel(mContext) > 0) {
                headerLayout.onOnlinePushRewardChange(true, data.getRoomId(), data.getMessage());
                mDanmuLayout.pushRewardBarrage(data.getMessage());
            }
        } else if (data.getType() == 40) {
            headerLayout.onOnlinePushRewardChange(false, data.getRoomId(), null);
        } else if (data.getType() == 22) {
            mDanmuLayout.catchSuccessBarrage(data.getMessage());
        } else if (data.getType() == 35) {
            mDanmuLayout.clearDanmuHis();
        }
        // Online push rooms (roomTypeTry 3) pass every notice to the header.
        if(roomTypeTry==3){
            headerLayout.onOnlinePushHeaderChange(data);
        }
    }

    /***
     * 全局监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {
        // Room notice. doCoverMessage runs first for every notice; the switch then handles only
        // notices for this room.
        RoomNotifyEntity data = event.roomNotifyEntity;
        Log.v(TAG, "房间广播事件监听 onEvent: " + data.toString());
        doCoverMessage(data);//全局广播监听
        if(!canContinue(data.getRoomId(), data.getMac())){
            return;
        }
        switch (data.getType()) {
            // Join notice. It is shown at once after onDataInit, and before that it is buffered
            // when the list exists.
            case 19:
                if (isVedioComplete){
                    mDanmuLayout.comeInRoomBarrage(data.getMessage());
                }else {
                    if (mLoginRoomNickNames != null){
                        mLoginRoomNickNames.add(data.getMessage());
                    }
                }
                break;
            case 20:
                mDanmuLayout.chatBarrage(data.getMessage());
                break;
            case 21:
                // Hold begins; the first token is the holder's user id.
                if (data.getMessage().contains(BARRAGE_SPLITE_REGEX)) {
                    forcibilingBegin(data.getMessage().split(BARRAGE_SPLITE_REGEX)[0]);
                }
                break;

            // Both types need at least five tokens, and the fifth token is the text shown.
            case 48:
                String msg = data.getMessage();
                if (!StringUtil.isEmpty(msg)) {
                    String[] split = msg.split(BARRAGE_SPLITE_REGEX);
                    if (split.length > 4) {
                        String info = split[4];
                        mDanmuLayout.catchFailedBarrage(info);
                    }
                }
                break;
            case 47:
                msg = data.getMessage();
                if (!StringUtil.isEmpty(msg)) {
                    String[] split = msg.split(BARRAGE_SPLITE_REGEX);
                    if (split.length > 4) {
                        String info = split[4];
                        hidePushCoinGiveMatchListDialog();
                        mDanmuLayout.operationBarrage(info);
                    }
                }
                break;
            // Another player started. This player reloads the player info only when not in a game.
            case 2:
                mDanmuLayout.resetLastCoin();
                isForcibiling = false;
                if (!isSelfGaming) {
                    getPlayingUserInfo(mRoomId, data.getMac());
                    refreshBtnStartStatus(false, mRoomId, data.getMac());
                }
                break;
            // Game over in this room. Doll rooms apply any pending room switch, show the detail
            // entry and refresh records. Push rooms refresh the balance and the push records. Both
            // switch back to idle music and enable start.
            case 1:
                isForcibiling = false;
                mDanmuLayout.gameOver();
                headerLayout.gameOver();
                if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
                    reFreshNewRoomState();
                    mRlScrollNext.setVisibility(View.VISIBLE);
                    getGrabRecord(mRoomId);
                    MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_1);
                } else if (mRoomType == ROOM_PUSH_COIN) {
                    setCanScroll(roomTypeTry != 2);
                    hidePushCoinGiveMatchListDialog();
                    updateUserInfo();
                    pushGameRecord();
                    MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_coin);
                }
                initVoice();
                refreshBtnStartStatus(true, mRoomId, data.getMac());
                break;
            // Push-only notices. In other rooms they return from the handler.
            case 100:
                if (mRoomType != ROOM_PUSH_COIN) {
                    return;
                }
                pushCoinInfo(false);
                break;
            case 101: {
                if (mRoomType != ROOM_PUSH_COIN) {
                    return;
                }
                pushCoinInfo(false);
                mDanmuLayout.showInFix(false,true);
                checkSendSystemMessage(data.getMessage());
            }
            break;
            case 102: {
                if (mRoomType != ROOM_PUSH_COIN) {
                    return;
                }
                mDanmuLayout.showFixerComing();
            }
            break;
            // Coins pushed out. During the player's own game a sound plays; the flag passed to it
            // is the inverse of isOutCoining, and on completion the media player restarts if
            // isOutCoining is true.
            case 99:
                if (isSelfGaming) {
                    mOperationLayout.pushCoinSuccess(mGameTimeLimit);
                    MediaController.getInstance().playActionMusic(mContext, R.raw.out_coin_success,
                            !mDanmuLayout.isOutCoining, new MediaController.MediaStatusListener() {
                                @Override
                                public void complete() {
                                    if (mDanmuLayout.isOutCoining) {
                                        MediaController.getInstance().start();
                                    }
                                }
                            });
                }
                mDanmuLayout.pushCoinSuccess(data.getMessage(), isSelfGaming);
                break;
            // Goods moved to another room, and the first token is the new room id. For example,
            // with mRoomId 100 a message starting with 105 fetches room 105's records and detail.
            // An idle player switches now and gets the offline toast, a player in a game switches
            // at game end, and a holding player switches now with the toast deferred to
            // continueCatch.
            case 26:
                String message = data.getMessage();
                if (!StringUtil.isEmpty(message)) {
                    if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
                        int parseInt = Integer.parseInt(message.split(BARRAGE_SPLITE_REGEX)[0]);
                        newRoomId = parseInt;
                        if (parseInt != mRoomId) {
                            getGrabRecord(parseInt);
                            roomDetail(mContext, "" + newRoomId);
                            if (isForceRechargeWating || isForcibiling||!isSelfGaming) {
                                reFreshNewRoomState();
                            }
                            if(isForceRechargeWating || isForcibiling||isSelfGaming) {
                                shouldToastRoomChange = true;
                            }else {
                                shouldToastRoomChange = false;
                                ToastUtils.toast(getString(R.string.doll_mpush_goods_offline));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the third token only to the user whose id is the second token, and only while the
     * screen is visible and not finishing.
     */
    private void checkSendSystemMessage(String message){
        if (ActivityUtils.checkNoFinish(this)&&isUiVisiable) {
            Log.e(TAG, "checkSendSystemMessage   " + message);
            String userId = UserUtils.getUserId(mContext);
            String[] split = message.split(BARRAGE_SPLITE_REGEX);
            if (split.length > 2) {
               if (TextUtils.equals(userId,split[1])){
                   ToastUtils.toastCenterRound(split[2]);
               }
            }
        }
    }

    /**
     * In push rooms where this user called for a repair, asks before leaving and returns true so
     * the caller stops. The negative button only closes the dialog; the positive one ends any game
     * and exits. Returns false when no dialog is needed.
     */
    private boolean showCallFixBackTipDialog(boolean isGaming){
        if (mRoomType == ROOM_PUSH_COIN && mDanmuLayout.mSelfCallFix) {
            new CommonDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.common_tip))
                    .setMessage(mContext.getString(R.string.push_fix_dialog_tip_back_room))
                    .setNegativeButton(mContext.getString(R.string.push_fix_dialog_tip_back_pos), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(mContext.getString(R.string.push_fix_dialog_tip_back_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isGaming) {
                        gameOver();
                    }
                    exitRoom();
                }
            }).create().show();
            return true;
        }
        return false;
    }

    /***
     * 房间 保护和遭遇
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomExtendEvent event) {
        // Room extension result: 0 shows the protect content, 1 shows an error toast, and 2 ends
        // the hold and its dialog countdown.
        RoomExtendResultEntity extendResult = event.roomExtendResultEntity;
        Log.v(TAG, "房间扩展结果事件监听 onEvent: " + extendResult.toString());
        switch (extendResult.getResult()) {
            case 0:
                final String content = extendResult.getContent();
                headerLayout.setProtectEvent(content);
                break;
            case 1:
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                break;
            case 2:
                isForcibiling = false;
                removeDialogMsg();
                break;
        }
    }

    /**
     * 开启弹窗 Handler
     */
    private void startDialogHandler(int time) {
        // Removing any pending tick first keeps a single countdown chain; two chains would each
        // decrement dialogTime.
        isDialogWaiting = true;
        dialogTime = time;
        mCommonHandler.removeMessages(WHAT_DIALOG);
        sendCommonMessage(mCommonHandler, WHAT_DIALOG, 1000);
    }

    /**
     * Stops traffic sampling and uploads the network figures for doll rooms under mGrabId. It also
     * removes the operation layout's pending no-result message and resets the header's grab press.
     * It does not switch the screen to idle itself.
     */
    private void gameOver() {
        TrafficUtil.onStop();
        if (mRoomType != ROOM_PUSH_COIN) {
            GrabDollApi.uploadNetworkInfo(mContext, mGrabId, networkInfoBean);
        }
        mOperationLayout.removeNoResultMsg();
        headerLayout.setGrabPress(false);
        initVoice();
    }

    /**
     * Balance dialog. In push rooms the positive button offers the first-recharge dialog when it
     * is still possible and was last shown on an earlier day or never; every other case goes
     * straight to skipParamRechargeAct.
     */
    private void showNoMoneyDlg() {
        mDanmuLayout.hideNimMsgDlg();
        mSceneBean.sceneEnum = 5;
        mSceneBean.roomType = mRoomType;
        mSceneBean.isGaming = isSelfGaming;
        mSceneBean.playAmount = mRoomAmount;
        mSceneBean.time = mOperationLayout.mCountDown;
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void positive(boolean isRecharge) {
                if (mRoomType == ROOM_PUSH_COIN) {
                    removeDialogMsg();
                }
                UMStatisticsHelper.onEventChargeStart(mContext,
                        "Recharge_Currency",
                        mRoomType == ROOM_PUSH_COIN ? "Recharge_Source_PushRoomPop" :
                                "Recharge_Source_WawaRoomPop",
                        UserUtils.getUserLevel(mContext));
                long firstRechargePushCoinTime = SPUtil.getLong(mContext, FIRST_RECHARGE_COIN_PUSH_TIME);
                boolean isShowFirstRecharge = (firstRechargePushCoinTime <= 0 || DateUtils.getGapCount(new Date(firstRechargePushCoinTime),
                        new Date(System.currentTimeMillis())) > 0);//判断距离上次显示首次充值是否超过1天
                if (mRoomType == ROOM_PUSH_COIN && mFirstRechargePushCanRecharge && isShowFirstRecharge) {
                    checkPushCoinRecharge();
                } else {
                    skipParamRechargeAct();
                }
            }

            @Override
            public void close() {
                removeDialogMsg();
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * Success dialog. Every button stops recording and the countdown. Negative starts another
     * game, positive opens the user's goods through an in-app forward link, and close sends
     * OPTION_HOLD_FINISH.
     */
    private void catchSuccess() {
        mDanmuLayout.hideNimMsgDlg();
        mSceneBean.sceneEnum = 2;
        mSceneBean.catchedDollPicture = mRoomThumb;
        mSceneBean.graspType=graspType;
        mSceneBean.grabId=mGrabId;
        mSceneBean.dollName=mRoomName;
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void negative() {
                UMStatisticsHelper.onEvent(mContext, "cancel_success_room");
                mPlayerLayout.stopRecord(mVideoId);
                removeDialogMsg();
                mOperationLayout.startPlay(); //再来一局
            }

            @Override
            public void positive(boolean isRecharge) {
                UMStatisticsHelper.onEvent(mContext, "check_success_room");
                mPlayerLayout.stopRecord(mVideoId);
                removeDialogMsg();
                BannerBean bannerBean = new BannerBean();
                bannerBean.bannerLinkUrl = "forward://MyGoods";
                IntentUtil.skipAction(mContext, bannerBean, false);
            }

            @Override
            public void close() {
                mPlayerLayout.stopRecord(mVideoId);
                removeDialogMsg();
                roomExtend(RoomExtendEnum.OPTION_HOLD_FINISH.cmd);
            }
        });
    }

    /**
     * Posted so that the capture runs after the share card has been laid out with both images.
     */
    private void showShareDialog() {
        mLlShareRoot.post(new Runnable() {
            @Override
            public void run() {
                mShareContentBean.shareBitmap = SystemUtil.getScrollViewBitmap(mShareRoot);
                ShareDialogUtils.showShareBoardDialog(mContext, mShareContentBean);
            }
        });
    }


    /**
     * 抓取失败
     */
    private void catchFailed(OptionResultEntity data) {
        // Three variants. Protect scene 14 when the press counter reached the total. Protect scene
        // 14 with another message when the header is in its recommend state. Otherwise failure
        // scene 3, with the price, the total spent and any vitality reward.
        mDanmuLayout.hideNimMsgDlg();
        mDanmuLayout.catchFailed();
        if (headerLayout.userDollPress >= 0 && headerLayout.userDollPress >= headerLayout.totalDollPress) {
            mSceneBean.sceneEnum = 14;
            mSceneBean.catchedDollPicture = mRoomThumb;
            mSceneBean.noticeContent = getString(R.string.doll_protect_send);
            headerLayout.setNewUserDollActivityDismiss();
        } else if (headerLayout.catchFailRecomState()) {
            CF.cancelCountDown();
            mSceneBean.sceneEnum = 14;
            mSceneBean.catchedDollPicture = mRoomThumb;
            mSceneBean.noticeContent = getString(R.string.doll_dlg_protect_tip);
        } else {
            mSceneBean.sceneEnum = 3;
            mSceneBean.playAmount = mRoomAmount;
            mSceneBean.gameTotalAmount = mPlayingTotalAmount;
            mSceneBean.graspType=graspType;
            // The first token of mac (single rooms) or expand (other rooms) is compared with "1".
            // On a match the room detail's outVitality is shown, so this path reads
            // mRoomDetailEntity.
            String expand = (mRoomType == ROOM_SINGLE ? data.getMac() : data.getExpand()).split(BARRAGE_SPLITE_REGEX)[0];
            mSceneBean.yuanQiAmount = expand.equals("1") ? mRoomDetailEntity.data.outVitality : 0;
        }
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void positive(boolean isRecharge) {
                mPlayerLayout.stopRecord(mVideoId);
                removeDialogMsg();
                // Positive on scene 14 opens ProtectActivity; otherwise isRecharge picks between
                // recharge and another game.
                if (mSceneBean.sceneEnum == 14) {
                    skipAct(ProtectActivity.class);
                } else if (isRecharge) {
                    UMStatisticsHelper.onEvent(mContext, "recharge_fail_room");
                    //充值开始 充值来源Doll_Catch_Fail
                    UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency",
                            "Doll_Catch_Fail", UserUtils.getUserLevel(mContext));
                    skipParamRechargeAct();
                } else {
                    UMStatisticsHelper.onEvent(mContext, "again_fail_room");
                    mOperationLayout.startPlay(); //再来一局
                }
            }

            @Override
            public void negative() {
                // Negative acts only on the protect scene, where it starts another game.
                mPlayerLayout.stopRecord(mVideoId);
                //新手保护 再来一局
                if (mSceneBean.sceneEnum == 14) {
                    removeDialogMsg();
                    mOperationLayout.startPlay(); //再来一局
                }
            }

            @Override
            public void close() {
                mPlayerLayout.stopRecord(mVideoId);
                removeDialogMsg();
                roomExtend(RoomExtendEnum.OPTION_HOLD_FINISH.cmd);
            }
        });
        // After the dialog is dismissed, the barrage layer gets the chance to show its failure
        // tip.
        DialogUtils.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDanmuLayout.checkShowCatchFailedTip();
            }
        });
    }

    /**
     * Sets the static recharge source before skipAct(CT.class): 7 from push rooms, 6 from doll
     * rooms.
     */
    private void skipParamRechargeAct() {
        if (mRoomType == ROOM_PUSH_COIN) {
            PayParamsBean.rechargeSource = 7;
        } else {
            PayParamsBean.rechargeSource = 6;
        }
        skipAct(CT.class);
    }

    /**
     * End of a push game for the player. It closes the repair and first-recharge dialogs, then
     * shows either the trial end dialog or the scene 16 summary with the coins and vitality left.
     * Closing either dialog ends the push session with OPTION_PUSH_END.
     */
    private void deplane() {
        PushCoinDialogUtils.hidePushFixDialog();
        if (firstRechargeDlg != null && firstRechargeDlg.isShowing()) {
            firstRechargeDlg.dismiss();
        }


        mDanmuLayout.hideNimMsgDlg();
        if (roomTypeTry == 2) {
            PushCoinDialogUtils.showPushTryEndDlg(mContext, mRoomId, new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    CoreOptionUtil.getInstance(mContext).roomExtend(RoomExtendEnum.OPTION_PUSH_END.cmd, (byte) 0, mRoomId, "");
                }
            });
        } else {
            // The losing sound plays only when no coins and no vitality remain.
            if (mDanmuLayout.mLastCoin == 0 && mDanmuLayout.mLastYuanqi == 0) {//无钱
                MediaController.getInstance().playActionMusic(mContext, R.raw.out_coin_failed);
            }
            mOperationLayout.gameOver();
            mSceneBean.sceneEnum = 16;
            mSceneBean.pushCoinAmount = mDanmuLayout.mLastCoin;
            mSceneBean.pushCoinYuanqi = mDanmuLayout.mLastYuanqi;
            mSceneBean.dialogBoolean = isPushGiveMachineSuc;

            DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
                @Override
                public void positive(boolean isRecharge) {
                    UMStatisticsHelper.onEvent(mContext, "pushcoins_again");
                    mOperationLayout.startPlay();
                }

                @Override
                public void close() {
                    removeDialogMsg();
                    CoreOptionUtil.getInstance(mContext).roomExtend(RoomExtendEnum.OPTION_PUSH_END.cmd, (byte) 0, mRoomId, "");
                }

                @Override
                public void negative() {
                }
            });
        }
    }

    /**
     * 强制抓取 失败
     */
    private void forciblyRecharge() {
        // Failed catch on a holdable machine. In the recommend state it shows protect scene 14;
        // otherwise it opens hold scene 13 with the room's recharge options and sets
        // isForceRechargeWating. On scene 13, negative asks to begin the hold, and close stops
        // both countdowns and ends the hold only once forcibilingBegin has cleared the wait flag.
        mDanmuLayout.hideNimMsgDlg();
        if (headerLayout.catchFailRecomState()) {
            CF.cancelCountDown();
            mSceneBean.sceneEnum = 14;
            mSceneBean.catchedDollPicture = mRoomThumb;
            mSceneBean.noticeContent = getString(R.string.doll_dlg_protect_tip);
        } else {
            isForceRechargeWating = true;
            mSceneBean.sceneEnum = 13;
            mSceneBean.forceList.clear();
            mSceneBean.forceList.addAll(mRoomDetailEntity.data.rechargeAmountModels);
        }
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void negative() {
                mPlayerLayout.stopRecord(mVideoId);
                if (mSceneBean.sceneEnum == 13) {
                    roomExtend(RoomExtendEnum.OPTION_HOLD_BEGIN.cmd);
                }
            }

            @Override
            public void positive(boolean isRecharge) {

            }

            @Override
            public void close() {
                mPlayerLayout.stopRecord(mVideoId);
                if (mSceneBean.sceneEnum == 13) {
                    removeDialogMsg();
                    removeForceTimeMsg();
                    if (!isForceRechargeWating) {
                        finishForcibily();
                    }
                }
            }
        });
    }

    /**
     * 对方遭遇请求
     */
    private void forcibilingBegin(String userId) {
        // Hold start notice. For this user it restarts the hold countdown from mForcibilyTime and
        // binds the recharge buttons; for anyone else it shows the holder state and disables
        // start.
        isForcibiling = true;
        isForceRechargeWating = false;
        if (TextUtils.equals(UserUtils.getUserId(mContext), userId)) {
            removeDialogMsg();
            isRechargeSuccess = false;
            forceTime = mForcibilyTime;
            mCommonHandler.removeMessages(WHAT_FORCIBILY);
            sendCommonMessage(mCommonHandler, WHAT_FORCIBILY, 1000);
            DialogUtils.updateForceRecharge(forceTime);
            DialogUtils.setRechargeCallback(new DialogUtils.ForceRechargeListener() {
                @Override
                public void recharge(int configIdPos, int payType) {
                    String eventId = UserUtils.isNewRewardDlg(mContext) ? "New_Hold_RePop" : "Old_Hold_RePop";
                    UMStatisticsHelper.onEventTypeCharge(mContext, eventId, "Recharge_Channel", "Recharge_Channer_Paypal");
                    // configIdPos indexes the room detail's recharge options, the same list that
                    // the scene 13 dialog shows.
                    RoomDetailEntity.DataBean.RechargeAmountModelsBean chargeModelBean = mRoomDetailEntity.data.rechargeAmountModels.get(configIdPos);
                    //AppsFlyer
                    AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", payType);
                    AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", chargeModelBean.rechargeMoneyUSD);
                    AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 3);

                    // payType 14 and 16 go to paypalH5, 14 with the flag set, and 17 goes to
                    // googlePay; other values start no payment.
                    if (payType == 14) {
                        paypalH5(chargeModelBean.configId, true);
                    } else if (payType == 16) {
                        paypalH5(chargeModelBean.configId);
                    } else if (payType == 17) {
                        googlePay(chargeModelBean.configId);
                    }
                }
            });
        } else {
            headerLayout.tvPlayingUserStatus();
            refreshBtnStartStatus(false, mRoomId, mMac);
        }
    }

    private void paypalH5(int amount) {
        paypalH5(amount, false);
    }

    /**
     * Shows the progress dialog. Success waits for the balance to change; failure and cancel hide
     * the dialog and show a toast.
     */
    private void paypalH5(int amount, boolean isPaypal) {
        showProgressDialog();
        PayParamsBean mPayParamsBean = new PayParamsBean();
        mPayParamsBean.configId = amount;
        mPayParamsBean.payMethod14 = isPaypal;
        PaymentApi.payPalH5Recharge(mContext, mPayParamsBean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                rechargeSuccess(true);
            }

            @Override
            public void failed() {
                rechargeFailed();
            }

            @Override
            public void cancel() {
                rechargeFailed();
            }
        });
    }

    /**
     * Same callbacks as paypalH5, with rechargeType 0.
     */
    private void googlePay(int amount) {
        showProgressDialog();
        PayParamsBean mPayParamsBean = new PayParamsBean();
        mPayParamsBean.configId = amount;
        mPayParamsBean.rechargeType = 0;
        PaymentApi.googleRecharge(mContext, mPayParamsBean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                rechargeSuccess(true);
            }

            @Override
            public void failed() {
                rechargeFailed();
            }

            @Override
            public void cancel() {
                rechargeFailed();
            }
        });
    }

    private void rechargeSuccess() {
        rechargeSuccess(false);
    }

    /**
     * 储值成功回调
     */
    private void rechargeSuccess(boolean waitLoadData) {
        // With waitLoadData, each attempt waits 2 seconds, asks UserServerAPI.getUserInfo to
        // refresh, and then on the main thread compares the stored balance with the one captured
        // before. An unchanged balance raises an error and retry(5) repeats the whole chain, so
        // there are at most six attempts. If all fail, a toast says the coins have not arrived and
        // the success steps run anyway.
        UserUtils.getUserRechargeAmount(mContext);
        UMStatisticsHelper.pay(0,0,2);
        if (waitLoadData) {
            int currentAmount = UserUtils.getUserAmount(this);
            addSubscribe(Observable.just(currentAmount).subscribeOn(Schedulers.computation())
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .map(integer -> UserServerAPI.getUserInfo(this, new UserServerAPI.UserInfoCallBack() {
                        @Override
                        public void onSuccess(UserInfoEntity userInfo) {

                        }

                        @Override
                        public void onFailed() {

                        }
                    })).observeOn(AndroidSchedulers.mainThread()).flatMap(subscription -> {
                        if (UserUtils.getUserAmount(this) != currentAmount) {
                            return Observable.just(true);
                        } else {
                            return Observable.error(new Throwable());
                        }
                    }).retry(5).subscribe(isSuccess -> {
                        if (isSuccess) {
                            rechargeSuccessProcess();
                        }
                    }, throwable -> {
                        ToastUtils.toast(getString(R.string.doll_coin_not_arrive_tip));
                        rechargeSuccessProcess();
                    })
            );
        } else {
            rechargeSuccessProcess();
        }
    }

    /**
     * Hides progress and refreshes the balance. If the hold time has run out only a toast follows.
     * Otherwise the hold dialog switches to its success state, and its continue button either
     * toasts a pending room change or starts another game.
     */
    private void rechargeSuccessProcess() {
        hideProgressDialog();
        updateUserInfo();
        String eventId = UserUtils.isNewRewardDlg(mContext) ? "New_Hold_RePop" : "Old_Hold_RePop";
        UMStatisticsHelper.onEventTypeCharge(mContext, eventId, "Recharge_Result", "Recharge_Result_Success");
        if (forceTime == 0) {
            ToastUtils.toast(getString(R.string.doll_force_time_over));
        } else {
            isRechargeSuccess = true;
            DialogUtils.forceRechargeSuccess(forceTime);
            DialogUtils.setContinueCatchListener(new DialogUtils.continueCatchListener() {
                @Override
                public void continueCatch() {
                    if (shouldToastRoomChange){
                        shouldToastRoomChange = false;
                        ToastUtils.toast(getString(R.string.doll_mpush_goods_offline));
                    }else {
                        removeForceTimeMsg();
                        DialogUtils.getCommonSceneDialog().dismiss();
                        mOperationLayout.startPlay(); //再来一局
                    }

                }
            });
        }
    }

    /**
     * Same time-over check as rechargeSuccessProcess, with a failure toast otherwise.
     */
    private void rechargeFailed() {
        hideProgressDialog();
        String eventId = UserUtils.isNewRewardDlg(mContext) ? "New_Hold_RePop" : "Old_Hold_RePop";
        UMStatisticsHelper.onEventTypeCharge(mContext, eventId, "Recharge_Result", "Recharge_Result_Failure");
        if (forceTime == 0) {
            ToastUtils.toast(getString(R.string.doll_force_time_over));
        } else {
            ToastUtils.toast(getString(R.string.doll_charge_fail));
        }
    }

    public void testStart() {
        startPlayingStatus(mRoomId, 40, false, "awdawdaw");
    }

    /**
     * 开始游戏
     */
    private void startPlayingStatus(int roomId, int countDown, boolean isCanStart, String mac) {
        // Enters the playing state. Scroll is locked only after returning to the top, so play
        // never stays on the detail tabs. It also resets the network figures for this game and
        // loads the player info. isCanStart true shows the start button rather than the running
        // controls.
        isSelfGaming = true;
        if (mDragScrollLayout.mCurrentStatus == W.TargetStatus.DOWNSTAIRS) {
            mDragScrollLayout.scrollToTop();
        }
        updateUserInfo();
        getPlayingUserInfo(roomId, mac);
        setNetworkInfoBean();
        setCanScroll(false);
        mOperationLayout.startPlayingStatus(countDown, isCanStart);
        mDanmuLayout.startPlayingStatus();
        headerLayout.startPlayingStatus();
        mRlScrollNext.setVisibility(View.GONE);
        initVoice(true);
    }

    /**
     * -1 marks a figure with no sample yet: the video callbacks keep the highest state, and the
     * ping thread treats a worst speed of -1 as unset.
     */
    private void setNetworkInfoBean() {
        networkInfoBean.packetLoss = -1;
        networkInfoBean.videoIdA = "";
        networkInfoBean.videoIdB = "";
        networkInfoBean.videoStatusA = -1;
        networkInfoBean.videoStatusB = -1;
        networkInfoBean.worstNetSpeed = -1;
        networkInfoBean.avgNetSpeed = "";
        networkInfoBean.sumAvgCount = 0;
        networkInfoBean.sumAvgSpeed = 0;
    }

    /**
     * 结束游戏
     */
    private void controlAreaStatus() {
        // Back to idle: clears isSelfGaming and unlocks scrolling, though push rooms stay locked.
        isSelfGaming = false;
        setCanScroll(true);
        mOperationLayout.controlAreaStatus();
        mDanmuLayout.controlAreaStatus();
        headerLayout.controlAreaStatus();
    }

    /**
     * 控制可抓空闲状态
     */
    private void refreshBtnStartStatus(boolean isBtnStart, int roomId, String mac) {
        // Ignored unless the room matches. In push rooms start stays disabled while
        // bossCharterTime is above 0, even when the machine is free.
        if (canContinue(roomId, mac)) {
            mDanmuLayout.refreshBtnStartStatus(isBtnStart);
            if (mRoomType == ROOM_PUSH_COIN) {
                isPushMachineFree = isBtnStart;
                mOperationLayout.refreshBtnStartStatus(isBtnStart && bossCharterTime <= 0);
            } else {
                mOperationLayout.refreshBtnStartStatus(isBtnStart);
            }

        }
    }

    /**
     * 必须是该房间的时候才进行操作
     */
    public boolean canContinue(int roomId, String mac) {
        // Single and push rooms match by room id, multi rooms by machine address; any other room
        // type matches nothing.
        if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_PUSH_COIN) {
            return roomId == mRoomId;
        } else if (mRoomType == ROOM_MULTI) {
            return mac.equals(mMac);
        }
        return false;
    }

    /**
     * 管理员  禁言操作
     */
    public void forbidem(String userId) {
        // Only admins open DD with the user id.
        if (UserUtils.isAdmin(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            skipAct(DD.class, bundle);
        }
    }

    public void sendBarrage(int type, String text, boolean isShowRoom) {
        mDanmuLayout.sendBarrage(type, text, isShowRoom, mRoomType, mMac, false);
    }

    /**
     * 房间扩展操作
     *
     * @param cmd
     */
    private void roomExtend(byte cmd) {
        // Sends an extension command for doll rooms only; push rooms send theirs to CoreOptionUtil
        // directly.
        if (mRoomType == ROOM_SINGLE) {
            CoreOptionUtil.getInstance(mContext).roomExtend(cmd, (byte) 0, mRoomId, "");
        } else if (mRoomType == ROOM_MULTI) {
            CoreOptionUtil.getInstance(mContext).multiRoomExtend(mMac, mMachineId, mRoomId, cmd, "", (byte) 0);
        }
    }

    /**
     * 结束强制抓取
     */
    private void finishForcibily() {
        // Clears both hold flags before sending OPTION_HOLD_END.
        isForcibiling = false;
        isForceRechargeWating = false;
        roomExtend(RoomExtendEnum.OPTION_HOLD_END.cmd);
    }


    /**
     * Writes the same balance text to both push panels (skipped in trial push rooms) or to the
     * doll panel.
     */
    private void setUserAmount() {
        if (mRoomType == ROOM_PUSH_COIN) {
            if(roomTypeTry!=2) {
                mOperationLayout.tv_push_user_amount.setText(mContext.getString(R.string.user_doll_balance, BD.getPushCoinBalanceText(mContext)));
                mOperationLayout.mTvPushBalance.setText(mContext.getString(R.string.user_doll_balance, BD.getPushCoinBalanceText(mContext)));
            }
        } else {
            mOperationLayout.mTvUserAmount.setText(mContext.getString(R.string.user_doll_balance, BD.getPushCoinBalanceText(mContext)));
        }
    }


    /**
     * Single-click handler for the detail, go-top and share buttons.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_close) {
                goBack();
            } else if (v.getId() == R.id.iv_scroll_next) {
                UMStatisticsHelper.onEvent(mContext, "detailbutton_room");
                mDragScrollLayout.scrollToNext();
                UserUtils.setHasClickDetail(mContext, true);
            } else if (v.getId() == R.id.iv_go_top) {
                mDragScrollLayout.scrollToTop();
            } else if (v.getId() == R.id.iv_share_room) {
                mShareContentBean.shareBoardTitle = getString(R.string.doll_share_title);
                mShareContentBean.isShareQQ = Constans.APP_TYPE == 17;
                mShareContentBean.isOnlyPicture = false;
                mShareContentBean.shareTitle = getString(R.string.doll_share_title, UserUtils.getNickName(mContext), mRoomName);
                mShareContentBean.shareContent = getString(R.string.doll_share_look_around);
                String url = UserUtils.getShareRoomUrl(mContext);
                // The base URL comes from the user settings or from the built-in constant, with
                // both room ids added as query values: stream room z1 and room 100 give
                // base?zegoRoomId=z1&roomId=100.
                mShareContentBean.shareUrl = (StringUtil.isEmpty(url) ? Constans.SHARE_ROOM_URL : url) + "?zegoRoomId=" + mZegoRoomId + "&roomId=" + mRoomId;
                ShareDialogUtils.showShareBoardDialog(mContext, mShareContentBean);
            }
        }
    };

    /**
     * Back handling. During a game a confirm dialog opens: in doll rooms positive stops recording,
     * ends the game and exits, while in push rooms positive keeps playing and negative leaves,
     * after a repair-call prompt if one is needed. Outside a game, the header's recommend state or
     * the repair prompt may take the press; otherwise the room is left at once.
     */
    public void goBack() {
        mSceneBean.sceneEnum = 30;
        if (isSelfGaming) {
            if (mRoomType == ROOM_PUSH_COIN) {
                if(showCallFixBackTipDialog(true)){
                    return;
                }
                if (roomTypeTry == 2) {
                    mSceneBean.noticeContent = getString(R.string.push_exitroom_try_content_tip);
                } else if (timePushGiveMachine <= 0) {
                    mSceneBean.noticeContent = getString(R.string.push_exitroom_tip);
                }
            } else {
                mSceneBean.noticeContent = getString(R.string.doll_exitroom_tip);
            }
            mSceneBean.positiveText = getString(mRoomType == ROOM_PUSH_COIN ? R.string.continue_play : R.string.common_confirm);
            mSceneBean.negativeText = getString(mRoomType == ROOM_PUSH_COIN ? R.string.push_deplane_exit : R.string.common_cancel);
            DialogUtils.showCommonNoticeDialog(mContext, mSceneBean, new DialogUtils.DialogNoticeCallback() {
                @Override
                public void positive() {
                    if (mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI) {
                        mPlayerLayout.stopRecord(mVideoId);
                        gameOver();
                        exitRoom();
                    } else {
                        UMStatisticsHelper.onEvent(mContext, "pushcoins_continue");
                    }
                }

                @Override
                public void negative() {
                    if (mRoomType == ROOM_PUSH_COIN) {
                        mClickClose = true;
                        gameOver();
                        exitRoom();
                    }
                }
            });
        } else {
            //兑换推荐状态
            if (headerLayout.onExitRoomRecomSate()){
                return;
            }
            if(showCallFixBackTipDialog(false)){
                return;
            }

            exitRoom();
        }
    }

    private void showTcpConnectDlg() {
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
     * Sends login or logout for the room type. Leaving a push room mid-game confirms the deplane
     * in the barrage layer before the logout.
     */
    private void inOrOutRoom(byte cmd) {
        if (mRoomType == ROOM_SINGLE) {
            CoreOptionUtil.getInstance(mContext).inOrOutRoom(cmd, mRoomId);
        } else if (mRoomType == ROOM_MULTI) {
            CoreOptionUtil.getInstance(mContext).multiInOrOutRoom(mRoomId, mRoomType, cmd, "");
        } else if (mRoomType == ROOM_PUSH_COIN) {
            if(cmd==RoomOptionEnum.OPTION_LOGOUT.cmd&&isSelfGaming){
                mDanmuLayout.confirmDeplane();
            }
            CoreOptionUtil.getInstance(mContext).pushCoinIORoom(mRoomId, cmd, "");
        }
    }

    /**
     * Saves the two-grab state for a later visit and sends the logout only if onDataInit ran,
     * since single and push rooms log in there. Then it stops music and the player and finishes
     * with RESULT_OK.
     */
    public void exitRoom() {
        if(roomTypeTwoGrab==ROOM_WAWA_CATCH_TWO){
            CommDollViewUtils.twoGrabState= mOperationLayout.getTwoGrabState();
        }
        headerLayout.exitRoom();
        UMStatisticsHelper.onEvent(mContext, mRoomType == ROOM_SINGLE ? "quit_room" : "pushcoins_room_quit");
        if (isVedioComplete)
            inOrOutRoom(RoomOptionEnum.OPTION_LOGOUT.cmd);
        MediaController.getInstance().stop();
        MediaController.getInstance().destroy();
        mPlayerLayout.onLevelRoom();
        CommUtils.showGuidePlayingDlg = false;
        setResult(RESULT_OK); //返回
        finish();
    }





    /**
     * 查看详情
     */
    public void clickShowDetail() {
        // Same steps as the detail button in singleClickListener, for callers outside this class.
        UMStatisticsHelper.onEvent(mContext, "detailbutton_room");
        mDragScrollLayout.scrollToNext();
        UserUtils.setHasClickDetail(mContext, true);
    }




    /**
     * Push countdown tick from the operation layout, forwarded to the barrage layer.
     */
    @Override
    public void countDown(int time) {
        mDanmuLayout.pushCountDown(time);
    }

    public void setMachineInFix(boolean isInFix) {
        mOperationLayout.setMachineInFix(isInFix);
    }
    /**
     * Does nothing until the room detail is loaded. It reports the start with the tab name and the
     * number of rooms entered since the last report.
     */
    public void addStartGameBuriedPoint(){
        if (mRoomDetailEntity != null){
            BuriedPointUtils.addUserStartWawa(mTabName,mRoomDetailEntity.data.name,mRoomDetailEntity.data.amount,mRoomDetailEntity.data.label,String.valueOf(sEnterWawaRoomCount));
            sEnterWawaRoomCount = 0;
        }
    }
    public BaseDoubleLiveView getPlayerLayout() {
        return mPlayerLayout;
    }

    /**
     * Shows progress; the caller's listener receives the repair result from the player layout.
     */
    public void pushFix(BaseDoubleLiveView.CallFixBackListener callFixBackListener) {
        showProgressDialog();
        mPlayerLayout.callFix(callFixBackListener);
    }

    /**
     * Sizes the top screen to the operation screen height minus 60 dp on full-screen devices or 8
     * dp otherwise; at density 3 that removes 180 or 24 pixels.
     */
    private void firstScreenHeight(float screenHeight) {
        ViewGroup.LayoutParams layoutParams = mRlTopScreen.getLayoutParams();
        int heightH=DensityUtils.dp2px(isWholeScreen ? 60.0f : 8.0f);
        layoutParams.height = AndroidUtil.getOperationScreenH(mContext)-heightH;
        mRlTopScreen.setLayoutParams(layoutParams);
        mDragScrollLayout.setTopScrollMargin(statusH);
    }

    /**
     * time is the delay in milliseconds before WHAT_PUSH_COIN_OFTEN restores the normal view; each
     * new call restarts it.
     */
    public void setPushCoinView(int time) {
        isPushCoinOften = true;
        mOperationLayout.setPushCoinOftenView(true);
        mCommonHandler.removeMessages(WHAT_PUSH_COIN_OFTEN);
        sendCommonMessage(mCommonHandler, WHAT_PUSH_COIN_OFTEN, time);
    }

    /**
     * 获取网络情况
     *
     * @param netInfos
     * @return
     */
    private int getNestState(String netInfos) {
        // Grades the network from 0 to 2, lower for a low ping and a low stream state, using the
        // value after the last slash of the ping text. Text ending in /37.5 ms gives 37.5, which
        // grades 1 with stream state 2 and grades 2 with state 3. Empty text leaves the ping at 0.
        double finalPing = 0;
        if (!StringUtil.isEmpty(netInfos)) {
            int netIndex = netInfos.lastIndexOf("/");
            String finalInfo = netInfos.substring(netIndex + 1);
            String[] finalResult = finalInfo.split(" ");
            finalPing = NumberUtils.getDouble(finalResult[0]);
        }
        // The analytics grades are refreshed on each check.
        fillBuriedPointNetState(finalPing);
        if (currentSteamSate <= 1 && finalPing >= 0 && finalPing < 50) {
            return 0;
        } else if (currentSteamSate <= 2 && finalPing >= 0 && finalPing < 100) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Latest network grades for the end-of-game analytics, one for the user's ping and one for the
     * stream.
     */
    private int mBuriedPointNetUser;
    private int mBuriedPointNetZego;
    /**
     * Same 0 to 2 bands as getNestState but graded separately. The stream grade changes only in
     * VIDEO_JEGO rooms.
     */
    private void fillBuriedPointNetState(double finalPing) {
        if (mVideoType == VIDEO_JEGO) {
            if (currentSteamSate <= 1) {
                mBuriedPointNetZego = 0;
            }else if (currentSteamSate <= 2) {
                mBuriedPointNetZego = 1;
            }else {
                mBuriedPointNetZego = 2;
            }
        }
        if (finalPing >= 0 && finalPing < 50) {
            mBuriedPointNetUser = 0;
        } else if (finalPing >= 0 && finalPing < 100) {
            mBuriedPointNetUser = 1;
        } else {
            mBuriedPointNetUser = 2;
        }
    }

    /**
     * Applies a pending room switch when the announced room differs from the current one. It takes
     * over the waiting machine and restarts the stream only when the stream room changed and was
     * already known. It then logs into the new room and repeats grab protection.
     */
    private void reFreshNewRoomState() {
        if (mRoomId != newRoomId && newRoomId > 0) {
            mRoomId = newRoomId;
            // The machine that roomDetail held back during the game comes with the switch.
            if (isNewMachineWaiting) {
                isNewMachineWaiting = false;
                mRoomType = newRoomType;
                mMachineId = newMachineId;
                mMac = newMac;
            }
            if (!StringUtil.isEmpty(mZegoRoomId) && !mZegoRoomId.equals(newZegoRoomId)) {
                mZegoRoomId = newZegoRoomId;
                mPlayerLayout.startPlayStream(mZegoRoomId, true);
            }
            inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd);
            if (graspType == 1) {
                roomExtend(RoomExtendEnum.OPTION_GRAB_PROTECT.cmd);
            }
        }
    }


    private void removeDialogMsg() {
        isDialogWaiting = false;
        mCommonHandler.removeMessages(WHAT_DIALOG);
    }

    private void removeForceTimeMsg() {
        mCommonHandler.removeMessages(WHAT_FORCIBILY);
    }

    /**
     * In full-screen doll rooms, moves the video down by 45 dp plus the status bar so that it sits
     * below the header.
     */
    public void setDollWholeScreenTitle(){
        if (isWholeScreen&&mRoomType != ROOM_PUSH_COIN) {
            if (mRlVideo != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlVideo.getLayoutParams();
                layoutParams.topMargin=DensityUtils.dp2px(mContext,45)+statusH;
                mRlVideo.setLayoutParams(layoutParams);
            }
            headerLayout.setDollWholeScreenTitle(statusH);
        }
    }

    /**
     * Resumes the layers, restarts the room music and refreshes the balance once onDataInit has
     * run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isUiVisiable = true;
        mPlayerLayout.onResume();
        mDanmuLayout.onResume();
        headerLayout.onResume();
        if (isVedioComplete) {
            MediaController.getInstance().resume(mRoomType == ROOM_SINGLE||mRoomType == ROOM_MULTI ? R.raw.bgm_1 : R.raw.bgm_coin);
        }
        if (isVedioComplete){
            updateUserInfo();
        }
        initVoice();
    }

    /**
     * Stops traffic sampling and pauses music; the ping thread keeps running until the activity is
     * finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isUiVisiable = false;
        mPlayerLayout.onPause();
        TrafficUtil.onStop();
        MediaController.getInstance().pause();
        Log.v(TAG, "onPause =========");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ScreenRecordManager.
        ScreenRecordManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the layers and drops all pending handler messages so that no timer fires after
     * destroy. It also unregisters listeners and static callbacks and resets static state that the
     * next room would otherwise inherit.
     */
    @Override
    protected void onDestroy() {
        mPlayerLayout.onDestroy();
        mDanmuLayout.onDestroy();
        mOperationLayout.onDestroy();
        mCommonHandler.removeCallbacksAndMessages(null);
        ScreenRecordManager.getInstance().onDestroy();
        EventBus.getDefault().unregister(this);
        TrafficUtil.setTrafficStatsListener(null);
        ZegoLiveUtils.setVideoQualityCallback(null);
        DialogUtils.onDestroy();
        isSelfGaming = false;
        MediaController.getInstance().destroy();
        // Zero makes the next room's checkPushNoMoneyData fetch the discount again.
        DialogUtils.pushDlgChargeMoney=0;
        super.onDestroy();
    }

    /**
     * 抓取记录
     *
     * @param roomId
     */
    private void getGrabRecord(int roomId) {
        // roomId may be a newly announced room rather than mRoomId; the result replaces the record
        // list.
        GrabDollApi.getGrabRecord(mContext, roomId, new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String json) {
                RoomRecordListEntity recordsEntity = new Gson().fromJson(json, RoomRecordListEntity.class);
                mCatchRecordFragment.setData(recordsEntity.data, false);
            }
        });
    }

    /**
     * 抓取记录  推币机
     */
    private void pushGameRecord() {
        // Push records for mRoomId, passed to the fragment with the push flag set.
        GrabDollApi.pushGameRecord(mContext, mRoomId, new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String json) {
                RoomRecordListEntity recordsEntity = new Gson().fromJson(json, RoomRecordListEntity.class);
                mCatchRecordFragment.setData(recordsEntity.data, true);
            }
        });
    }

    /**
     * Loads push-coin state: the charter timer, the trial cards, and then either the view data or,
     * for pano rooms on the first call, the video token and the stream start. Failures go to
     * checkRoomExit.
     */
    private void pushCoinInfo(boolean isInit) {
        addSubscribe(GrabDollApi.pushCoinInfo(mContext, mRoomId, new BaseSubscriber() {
            @Override
            protected void onDone(String json) {
                PushCoinMsgBean msgBean = new Gson().fromJson(json, PushCoinMsgBean.class);
                if (msgBean != null && msgBean.isSuccess()) {
                    pushData = msgBean.getData();
                    if (pushData != null) {
                        // Milliseconds to whole seconds; the handler message below still waits the
                        // full millisecond value.
                        bossCharterTime = pushData.pushLimitTimeLeft / 1000L;
                        if (bossCharterTime > 0) {
                            mCommonHandler.removeMessages(WHAT_TIME_BOSS_CHARTER);
                            mCommonHandler.sendEmptyMessageDelayed(WHAT_TIME_BOSS_CHARTER, pushData.pushLimitTimeLeft);
                        }
                        experienceCardIds = pushData.experienceCardIds;
                        if (isInit) {
                            if (mVideoType != VIDEO_PANO) {
                                initPanoPushViewData(pushData);
                            } else {
                                panoToken = pushData.videoToken;
                                // While the delayed room start is pending, inRoomInit will start
                                // the stream, so it is not started here as well.
                                if (!mCommonHandler.hasMessages(WHAT_CHECK_LONG_LOADING)) {
                                    videoLoginRoom(false);
                                }
                            }
                        } else {
                            initPanoPushViewData(pushData);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                checkRoomExit(msg);
            }
        }));
    }

    /**
     * Applies push info to the layers. A non-empty link list turns the room into an online push
     * room (roomTypeTry 3).
     */
    private void initPanoPushViewData(PushCoinMsgBean.DataBean pushData){
        if (pushData != null) {
            mOperationLayout.setPushTryCard();
            mShowPushInvitation = pushData.showPushInvitation == 1;
            mDanmuLayout.setGameCommentState(pushData.gameCommentSwitch);
            mDanmuLayout.setCurrentPushType(pushData.pushOutType);
            mDanmuLayout.initPushBossView(pushData.portraits);
            mDanmuLayout.setRepairStatus(pushData.repairStatus);
            headerLayout.initNewUserPushActivity(pushData.userPushModel);
            // An active charter shows its owner in the header and disables start.
            if (bossCharterTime > 0) {
                headerLayout.setBossCharterHeaderView(pushData.portraits, pushData.pushLimitNickName, pushData.pushLimitUserLevel, pushData.pushLimitEffectClosed, pushData.pushLimitUserId);
                mOperationLayout.refreshBtnStartStatus(false);
            }
            List<PushCoinLinkInfo> linkInfoList = pushData.linkInfoList;
            if (linkInfoList != null && !linkInfoList.isEmpty()) {
                roomTypeTry = 3;
                headerLayout.initPushOnlineHeader(linkInfoList);
            }
        }
    }

    /**
     * Keeps the server message only for the error code checked below; text that does not parse is
     * ignored.
     */
    private void checkRoomExit(String errorInfo) {
        if (!StringUtil.isEmpty(errorInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(errorInfo);
                String errorCode = jsonObject.optString("errorCode");
                String errorMsg = jsonObject.optString("errorInfo");
                if ("80010".equals(errorCode)) {
                    isRoomNotExitStr = errorMsg;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNoticeChangeEvent(NotifyChangeSystemNotifyEvent
                                                  systemChangeEvent) {
        if (mDanmuLayout != null) {
            mDanmuLayout.changeSystemNotice();
        }
    }


    /**
     * 获取当前游戏用户信息
     *
     * @param roomId
     */
    private void getPlayingUserInfo(int roomId, String mac) {
        // The barrage update runs for any room. The request uses this activity's own room fields
        // and refreshes the hold permission, the hold length, and the player's name and totals.
        mDanmuLayout.playingUserInfo();
        if (canContinue(roomId, mac)) {
            GrabDollApi.getPlayingUserInfo(mContext, mRoomId, mRoomType, mMac, new GrabDollApi.GrabDollCallback() {
                @Override
                public void onSuccess(String json) {
                    PlayingUserInfoEntity userInfoEntity = new Gson().fromJson(json, PlayingUserInfoEntity.class);
                    canForcibily = userInfoEntity.data.canHoldRoom;
                    mForcibilyTime = userInfoEntity.data.holdSecond;
                    mPlayingUserId = userInfoEntity.data.userId;
                    mPlayingTotalAmount = userInfoEntity.data.totalMoney;
                    mPlayingUserName = userInfoEntity.data.nickName;
                    headerLayout.setPlayingUserInfo(userInfoEntity.data.userLevel, userInfoEntity.data.effectClosed, userInfoEntity.data.portrait);
                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    public void updateUserInfo() {
        // Refreshes the call-help flag and the balance text; the balance text is rewritten even
        // when the request fails.
        UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                if (!isFinishing()) {
                    mDanmuLayout.isCanCall = userInfoEntity.data.helpShow;
                    setUserAmount();
                }
            }

            @Override
            public void onFailed() {
                if (!isFinishing())
                    setUserAmount();
            }
        });
    }


    /**
     * 获取房间详情
     */
    private void getRoomDetail(int roomId, boolean isInitMpush) {
        // Loads the room detail for the tabs and controls. For pano rooms it also takes the video
        // token and starts the stream, unless the delayed start is still pending.
        GrabDollApi.getRoomDetail(mContext, roomId, mRoomStatus, new GrabDollApi.GrabDollCallback2() {
            @Override
            public void onSuccess(String json) {
                mRoomDetailEntity = new Gson().fromJson(json, RoomDetailEntity.class);
                joystickSwitch = mRoomDetailEntity.data.joystickSwitch;
                if (mVideoType == VIDEO_PANO) {
                    panoToken = mRoomDetailEntity.data.videoToken;
                    if (!mCommonHandler.hasMessages(WHAT_CHECK_LONG_LOADING)) {
                        videoLoginRoom(false);
                    }
                }
                mOperationLayout.getRoomDetailSuccess(isInitMpush);
                mDollDetailFragment.setData(mRoomDetailEntity.data);
                mDanmuLayout.setGameCommentState(mRoomDetailEntity.data.gameCommentSwitch);
                headerLayout.setRecomViewSate();
            }

            @Override
            public void onFailed(String json) {
                mOperationLayout.getRoomDetailFailed();
            }
        });
    }

    /**
     * 获取最新房间
     */
    public void roomDetail(Context context, String roomId) {
        // Loads a newly announced room. The server's machine fields apply at once only if the
        // switch has already happened; otherwise they wait in the new* fields for
        // reFreshNewRoomState. Price, time limit, name and the other display fields are
        // overwritten at once.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("roomId", roomId);
        Map<String, String> map = ApiConfig.getParamMap(context, params);
        HttpFactory.getHttpApi().roomInfo(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        RoomDetailEntity roomDetail = new Gson().fromJson(json, RoomDetailEntity.class);
                        try {
                            newZegoRoomId = roomDetail.data.zegoRoomId;
                            // While a game holds the switch back, its machine stays until
                            // reFreshNewRoomState, so the game's results still pass canContinue.
                            if (mRoomId == newRoomId) {
                                mRoomType = roomDetail.data.roomType;
                                mMachineId = roomDetail.data.machineId;
                                mMac = roomDetail.data.c;
                            } else {
                                newRoomType = roomDetail.data.roomType;
                                newMachineId = roomDetail.data.machineId;
                                newMac = roomDetail.data.c;
                                isNewMachineWaiting = true;
                            }
                            // A parse failure here skips the fields after it, but the thumbnail,
                            // detail and count reloads below still run.
                            mRoomAmount = Integer.parseInt(roomDetail.data.amount);
                            mGameTimeLimit = roomDetail.data.timeLimit;
                            mGoodsType = roomDetail.data.goodsType;
                            mRoomThumb = roomDetail.data.thumb;
                            mRoomName = roomDetail.data.name;
                            mRoomStatus = roomDetail.data.status;
                            graspType = roomDetail.data.graspType;
                            goodsId=String.valueOf(roomDetail.data.goodsId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ViewHelper.display(mRoomThumb, mIvScrollNext, R.drawable.iv_lable_holder);
                        getRoomDetail(newRoomId, false);
                        headerLayout.getRoomHumens(newRoomId);
                    }
                });
    }

    /**
     * 拉取充值优惠数据后显示余额不足弹窗
     */
    public void checkPushNoMoneyData() {
        // Single rooms fetch the recharge discount once per room before the first balance dialog.
        // The stored amount stays 0 when the server returns no configId above 0, so the fetch
        // repeats next time. Other rooms show the dialog at once.
        if (mRoomType == ROOM_SINGLE && DialogUtils.pushDlgChargeMoney <= 0) {//第一次弹窗时，拉取数据
            showProgressDialog();
            HttpFactory.getHttpApi().rechargeDiscount(
                    ApiConfig.getCommParamAuthMap(mContext,
                            "currency", UserUtils.getUserCurrency(mContext)))
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                        @Override
                        protected void onDone(String json) {
                            // Ignores replies that arrive after the screen has closed.
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            CommonResponse result = CommonResponse.fromJson(json, ChargeDiscountBean.class);
                            if (result != null && result.success) {
                                ChargeDiscountBean bean = (ChargeDiscountBean) result.getData();
                                if (bean != null) {
                                    if (bean.configId > 0) {
                                        DialogUtils.pushDlgChargeMoney = bean.rechargeMoney;
                                        DialogUtils.pushDlgChargeCoin = bean.convertAmount + bean.firstRechargeGift;
                                    }
                                }
                            }
                            showNoMoneyDlg();
                        }
                    });
        } else {
            showNoMoneyDlg();
        }
    }
    public ZegoStreamInfo[] mZegoStreams;

    public BG getDanmuLayout() {
        return mDanmuLayout;
    }

    /**
     * Outside a game, touches go first to EdgeScrollUtils with the bounds from the operation
     * layout; if it consumes the event, the view tree never sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!isSelfGaming) {
            if (mEdgeScrollUtils == null) {
                mEdgeScrollUtils = new EdgeScrollUtils();
            }
            if (mOperationLayout != null) {
                int[] checkEdgeScrollTopHeight = mOperationLayout.getCheckEdgeScrollTopHeight();
                return mEdgeScrollUtils.checkScrollWithEdge(ev, this, checkEdgeScrollTopHeight[0], checkEdgeScrollTopHeight[1]) || super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tab fragments in display order, filled in initViews before setTabData.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabTitles = new ArrayList<>();

    private DollDetailFragment mDollDetailFragment;
    private DollCatchRecordFragment mCatchRecordFragment;
    private BJ mTabLayout;

    /**
     * 检查推币机首次充值状态
     */
    private void checkPushCoinRecharge() {
        // Asks whether the user's first recharge is still open. If it is and has a configId above
        // 0, it records the time and shows the first-recharge dialog with source 4. Otherwise, and
        // on any failure, it goes to skipParamRechargeAct.
        showProgressDialog();
        UserServerAPI.userFirstRecharge(mContext, new BaseReturnSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String json) {
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                hideProgressDialog();
                FirstRechargeEntity result = new Gson().fromJson(json, FirstRechargeEntity.class);
                if (result != null && result.success) {
                    FirstRechargeEntity.DataBean.RechargeAmountV2ModelBean bean = result.data.rechargeAmountV2Model;
                    mFirstRechargePushCanRecharge = !bean.firstRechargeStatus;
                    if (mFirstRechargePushCanRecharge && bean.configId > 0) { //可以显示首冲
                        SPUtil.setLong(mContext, FIRST_RECHARGE_COIN_PUSH_TIME, System.currentTimeMillis());
                        PayParamsBean.rechargeSource = 4;
                        UMStatisticsHelper.RECHARGE_FIRST_SOURCE = "Recharge_Source_Pusher";
                        UMStatisticsHelper.onEventTypeCharge(mContext, "First_Pop",
                                "Recharge_SourcePage", "Recharge_Source_Pusher");
                        firstRechargeDlg = RechargeDialogUtils.showFirstRechargeDlg((BaseActivity) mContext, bean.configId, bean.rechargeMoneyShow,
                                bean.rechargeMoneyUSD, bean.convertAmount, bean.firstRechargeGift,null);
                    } else {
                        skipParamRechargeAct();
                    }
                } else {
                    skipParamRechargeAct();
                }
            }

            @Override
            public void onFailed(String errorStr) {
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                hideProgressDialog();
                skipParamRechargeAct();
            }
        });
    }

    /**
     * Music stops on every finish path, not only through exitRoom.
     */
    @Override
    public void finish() {
        MediaController.getInstance().stop();//BGM停止
        MediaController.getInstance().destroy();
        super.finish();
    }

    private void checkShowClickTurnAngelTip(){
    }

    /**
     * Music stops whenever the screen leaves view; onResume resumes it once the video is ready.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MediaController.getInstance().stop();
    }

    @Override
    protected boolean needBGM() {
        return true;
    }

}
