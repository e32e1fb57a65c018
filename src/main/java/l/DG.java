/*
 * Runs the gashapon (egg-drawing) machine room screen: it reads room settings from the launching
 * Intent, builds the views, downloads and plays the egg video, and joins the room over the push
 * connection. Push replies arrive as EventBus events for room join or leave results, option
 * results, room broadcasts and connection state. Their integer result codes set isSelfGaming,
 * mGameId, giftBean and the operation layout state, and choose which video setVideoState requests.
 * CommonHandler is the one main-thread timer: it carries countdown ticks, audience polling,
 * delayed pauses, balance refreshes and network-quality updates posted by a background ping
 * thread. initViews must have run before initListener, and the first-frame listener calls initRoom
 * once, guarded by isVideoInit.
 */
package l;

import a.A;
import a.SystemNoticeView;
import a.CommonDialog;
import a.ToastUtils;
import a.F;
import a.MultiImageView;
import a.UserHeadView;
import a.W;
import a.X;
import a.Y;
import a.BJ;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AndroidUtil;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.EdgeScrollUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NetUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.bean.EggDetailListBean;
import com.ixritec.getdoll.modular.grabdoll.bean.EggGiftBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinMsgBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBalanceBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.ShakeEggDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.PlayingUserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomHumensAndPortraitEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.event.EggRoomOptionResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IOEggRoomResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.TcpConnectDlgEvent;
import com.ixritec.getdoll.modular.grabdoll.event.UnionPayResumeEvent;
import com.ixritec.getdoll.modular.grabdoll.fragment.EggDetailFrag;
import com.ixritec.getdoll.modular.grabdoll.fragment.ShakeEggRecordFragment;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.EggVideoUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomOptionEnum;
import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.GashaponRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;
import com.ixritec.getdoll.modular.system.utils.TrafficUtil;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.OnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import i.CZ;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DG extends BaseActivity {
    private static final String TAG = "DG";
    /**
     * Egg type codes as compared in setVideoState: 1 selects blackVideo, 2 selects goldVideo, and
     * any other value, 3 included, falls through to whiteVideo.
     */
    public static final int TYPE_EGG_BLACK = 1;
    public static final int TYPE_EGG_GOLD = 2;
    public static final int TYPE_EGG_WHITE = 3;
    /**
     * Message codes handled by CommonHandler's switch; they must stay distinct, because
     * removeMessages cancels pending messages by code.
     */
    private static final int MSG_VIDEO_INIT = 88;
    private static final int WHAT_ROOM_HUMENS = 83;
    private static final int MSG_DIALOG_TIME = 89;
    public static final int WHAT_PROCESS_DLG = 87;
    private static final int WHAT_CHECK_NET = 86;
    public static final int WHAT_LOADING_WAIT = 91;
    public static final int WHAT_PAUSE_VIDEO = 90;
    public static final int WHAT_PAUSE_SHAKING = 92;
    public static final int WHAT_USER_BALANCE_UPDATE = 93;
    /**
     * Starting value, in seconds, of the MSG_DIALOG_TIME countdown tip after a normal game ends;
     * isUnSee rooms start from UNSEE_ADD_PRODUCT_TIME instead (room broadcast type 30).
     */
    private static final int DIALOG_CONTINUE_TIME = 5;
    private static final int UNSEE_ADD_PRODUCT_TIME = 3;

    /**
     * 扭蛋过程拉动视频时间
     */
    public static final int TIME_VIDEO_PLAY = 10;
    /**
     * 一次扭拖到结束游戏总时间
     */
    public static final int TIME_ONE_GAME = 17;

    /**
     * 加载中最小停留时间
     */
    public static final int TIME_LOADING = 2000;
    /**
     * Value roomTypeTry holds while experience-card ids remain; setShakeEggTryState sets -1 once
     * the last id is used, and goBack picks the trial exit text only when roomTypeTry equals this.
     */
    public static final int ROOM_SHAKE_EGG_TRY = 2;
    /**
     * Game id from the latest join result, option result or type 4 broadcast; it is sent back with
     * option commands 3 and 4 when the countdown dialog calls back.
     */
    public long mGameId;
    /**
     * True while the current user holds the machine; it decides whether goBack asks for
     * confirmation, whether video completion opens the dialog, and whether dispatchTouchEvent
     * checks edge swipes.
     */
    public boolean isSelfGaming;
    /**
     * Comma-separated trial card ids from eggRoomDetailList; setShakeEggTryState drops the first
     * id each time a single-shake dialog opens.
     */
    public String experienceCardIds;
    /**
     * Tickets per shake; on option result 2 the local balance is reduced by this times
     * shakeEggCount.
     */
    public int mRoomAmount;
    public int mRoomId;
    public String mRoomName;
    /**
     * Filled by getPlayingUserInfo from the room's current player; mPlayingUserId is what the
     * playing-user click passes to forbidem.
     */
    public int mPlayingTotalAmount;
    public int mPlayingUserId;
    public String mPlayingUserName;
    public String goodsId;
    public String mRoomThumb;
    public ImageView iv_loading_text;
    /**
     * 是否是无限赏
     */
    public boolean isUnSee = false;
    /**
     * Fetched only for isUnSee rooms; it stays null until getEggRoomUnseeList succeeds, so
     * clicking the thumbnail does nothing before then.
     */
    public EggBoxItem boxItem;
    /**
     * Set true together with isVideoInit when the first video frame renders.
     */
    public boolean isVedioComplete;
    /**
     * True between onResume and onPause; connection-state events are dropped and the post-download
     * seek is skipped while it is false.
     */
    public boolean isUiVisiable;
    public boolean isRechargeSuccess;
    /**
     * One descriptor reused by every dialog; sceneEnum and texts are overwritten before each show.
     */
    public DialogSceneBean mSceneBean = new DialogSceneBean();
    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so it runs on the main looper; the ping thread posts to it from the background.
     */
    public CommonHandler mCommonHandler = new CommonHandler();
    /**
     * 0 by default, ROOM_SHAKE_EGG_TRY when trial cards exist, -1 after the last card is used;
     * copied into giftBean only for single shakes.
     */
    public int roomTypeTry = 0;
    /**
     * 房间不存在时服务端返回的提示
     */
    public String isRoomNotExitStr = null;
    /**
     * Request to start playback once the next seek completes; raised after a game video finishes
     * downloading, cleared when a game ends, resets or the network is lost.
     */
    private boolean shouldPlayVideo = false;
    /**
     * Set by the completion listener and cleared before every setVideoURI; onResume combines it
     * with shouldPlayVideo to decide whether to resync with the server.
     */
    private boolean videoComplete = false;
    private W mDragScrollLayout;
    private MultiImageView mMultiHeader;
    private TextView mTvRoomUserNum;
    private ShakeEggRecordFragment recordFragment;
    private View mTvClose;
    public F mIvScrollNext;
    private BJ mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabTitles = new ArrayList<>();
    private EggDetailFrag eggDetailFrag;
    private View iv_top_shade;
    private View iv_go_top;
    private View ll_top_user;
    private View ll_playing_name;
    private UserHeadView mIvPlayingUserPortrait;
    private A mTvPlayingUserName;
    private EggVideoUtils videoUtils;
    /**
     * Seconds already elapsed in the game video according to the server; the download callback
     * seeks to videoSecond * 1000 + 1 ms, so 4 becomes 4001.
     */
    private int videoSecond;
    private View mLlPlayingUser;
    /**
     * Prize the countdown dialog shows; null until a game result arrives, and showShakeEggDlg
     * dereferences it, so it has to be set first.
     */
    private EggGiftBean giftBean;
    public VideoView videoView;
    private String whiteVideo;
    private String goldVideo;
    private String blackVideo;
    /**
     * Built on first use by showTcpConnectDlg and then reused.
     */
    private Dialog connectNoticeDialog;
    private long disconnectToastTime;
    private long connectToastTime;
    /**
     * Epoch milliseconds when loading began; the first download callback holds playback until
     * TIME_LOADING ms have passed since then.
     */
    private long startLoadingTime;
    private Y mDanmuLayout;
    private X mOperationLayout;
    private SystemNoticeView mNoticeView;

    /**
     * 当前播放的视频路径
     */
    private String currPlayFileName;
    /**
     * When true, the next completed seek starts playback and WHAT_PAUSE_VIDEO pauses it 150 ms
     * later; the flag resets itself there.
     */
    private boolean isVideoPauseResume;
    /**
     * Nicknames from join broadcasts (type 19) that arrive before the first video frame; they are
     * stored here instead of being shown.
     */
    private List<String> mLoginRoomNickNames = new ArrayList<>();
    /**
     * Created lazily on the first touch while not playing.
     */
    private EdgeScrollUtils mEdgeScrollUtils;
    /**
     * Seconds left in the post-game countdown; each MSG_DIALOG_TIME tick shows it and decrements
     * it until it reaches 0.
     */
    private int dialogTime = DIALOG_CONTINUE_TIME;
    private A stv_com_tip;

    private A stv_try_tip;
    /**
     * Text, colour and icon are updated from ping results in the WHAT_CHECK_NET branch.
     */
    public A stv_net_state;
    /**
     * Guards the one-time first-frame setup; onResume also uses it to decide whether to resume
     * music and video, and type 19 broadcasts use it to choose between showing and buffering.
     */
    private boolean isVideoInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_shake_egg);

        // initListener dereferences view fields and reads Intent values that initViews assigns, so
        // initViews has to have run by this point; EventBus registration follows, so events only
        // arrive once videoUtils and the video listeners exist.
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
    }

    @Override
    protected void initViews() {
        // A parse failure, such as a non-numeric roomId, is logged and swallowed; fields read
        // after the failing line keep their defaults, and mRoomId 0 later skips the room login in
        // initRoom.
        try {
            Intent intent = getIntent();
            String roomId = intent.getStringExtra("roomId");
            if (!StringUtil.isEmpty(roomId)) {
                this.mRoomId = Integer.parseInt(roomId);
            }
            this.mRoomAmount = intent.getIntExtra("roomAmount", 0);
            int roomType = intent.getIntExtra("roomType", 0);
            // Room type 1 marks an isUnSee room; any other value, including the default 0 when the
            // extra is missing, is a normal room.
            this.isUnSee = (roomType == 1);
            this.mRoomThumb = intent.getStringExtra("roomThumb");
            this.blackVideo = intent.getStringExtra("blackVideo");
            this.goldVideo = intent.getStringExtra("goldVideo");
            this.whiteVideo = intent.getStringExtra("whiteVideo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        View mRlAnimView = findViewById(R.id.rl_video_view);
        videoView = findViewById(R.id.videoView);
        // The video container takes the operation screen height instead of wrapping the video.
        int screenH = AndroidUtil.getOperationScreenH(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenH);
        mRlAnimView.setLayoutParams(params);

        mNoticeView = findViewById(R.id.notice_view);
        mDanmuLayout = findViewById(R.id.danmu_layout);
        // The notice view is handed over before mDanmuLayout.onCreate runs.
        mDanmuLayout.setNoticeView(mNoticeView);
        mDanmuLayout.onCreate();

        mOperationLayout = findViewById(R.id.operation_layout);

        mDragScrollLayout = findViewById(R.id.drag_layout);
        mTvRoomUserNum = findViewById(R.id.tv_room_user_num);
        mMultiHeader = findViewById(R.id.multi_header);
        iv_loading_text = findViewById(R.id.iv_loading_text);
        mTvClose = findViewById(R.id.tv_close);
        mIvScrollNext = findViewById(R.id.iv_scroll_next);
        iv_go_top = findViewById(R.id.iv_go_top);
        mLlPlayingUser = findViewById(R.id.ll_playing_user);
        ll_playing_name = findViewById(R.id.ll_playing_name);
        mIvPlayingUserPortrait = findViewById(R.id.iv_playing_user_portrait);
        mTvPlayingUserName = findViewById(R.id.tv_playing_user_name);
        stv_com_tip = findViewById(R.id.stv_com_tip);
        stv_try_tip = findViewById(R.id.stv_try_tip);
        stv_net_state = findViewById(R.id.stv_net_state);
        ll_top_user = findViewById(R.id.ll_top_user);
        iv_top_shade = findViewById(R.id.iv_top_shade);
        ll_top_user.setVisibility(View.VISIBLE);
        mTvClose.setVisibility(View.VISIBLE);
        iv_top_shade.setVisibility(View.VISIBLE);
        ll_playing_name.setVisibility(View.VISIBLE);

        mTabLayout = findViewById(R.id.tab_layout);
        // Only normal rooms get the two tabs and their fragments; isUnSee rooms swap the loading
        // image and lock dragging.
        if (!isUnSee) {
            mTabTitles.add(new TabEntity(getString(R.string.egg_reward_detail)));
            mTabTitles.add(new TabEntity(getString(R.string.doll_catch_recently)));

            eggDetailFrag = EggDetailFrag.getInstance(mRoomId);
            recordFragment = ShakeEggRecordFragment.getInstance(mRoomId);
            mFragments.add(eggDetailFrag);
            mFragments.add(recordFragment);
            mTabLayout.setTabData(mTabTitles, mContext, R.id.fragment_container, mFragments);
            // Runs 800 ms later and reads each fragment's mRecyclerView at that moment, not now,
            // before handing both to mDragScrollLayout.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<View> mRecycleList = new ArrayList<>(2);
                    mRecycleList.add(eggDetailFrag.mRecyclerView);
                    mRecycleList.add(recordFragment.mRecyclerView);
                    mDragScrollLayout.setDownScrollViews(mRecycleList);
                }
            }, 800);
        } else {
            iv_loading_text.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shake_egg_unsee_loading_img));
            //无限赏房间不可拖动展开
            mDragScrollLayout.setCanScroll(false);
        }
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 only records an analytics event; any other tab also reloads the record
                // list every time it is selected.
                if (position == 0) {
                    BuriedPointUtils.gashapon_commodity_details();
                } else {
                    BuriedPointUtils.gashapon_records();
                    if (recordFragment != null) {
                        recordFragment.eggRoomRecordList();
                    }
                }
                // Only normal rooms have a drag layout whose content follows the tab.
                if (!isUnSee) {
                    mDragScrollLayout.setCurTabPos(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabUnselected(int position) {
            }
        });

        // Back presses go through goBack, so a player mid-game gets the exit confirmation instead
        // of the activity finishing at once.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    /**
     * Wires click, video and download callbacks and then starts the first video download; it reads
     * videoView, isUnSee and the video URLs, all assigned in initViews.
     */
    private void initListener() {
        mTvClose.setOnClickListener(singleClickListener);
        mIvScrollNext.setOnClickListener(singleClickListener);
        mLlPlayingUser.setOnClickListener(singleClickListener);
        iv_go_top.setOnClickListener(singleClickListener);

        mDragScrollLayout.setOnSlideFinishListener(new W.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(W.TargetStatus target) {
                // The go-to-top button is hidden when the drag layout settles at UPSTAIRS and
                // shown in every other state.
                iv_go_top.setVisibility(target == W.TargetStatus.UPSTAIRS ? View.GONE : View.VISIBLE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放到最后一帧停留
                Log.e(TAG, "onCompletion==video===" + isSelfGaming);
                videoComplete = true;
                // Only the player's own video, with a prize already known, opens the countdown
                // dialog, for 6 seconds; watchers just stay on the last frame.
                if (isSelfGaming && giftBean != null) {
                    showShakeEggDlg(6);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.toast(getString(R.string.egg_video_init_fail_tip, "104"));
                videoView.stopPlayback();
                if (videoUtils != null) {
                    videoUtils.deleteErrorFile(currPlayFileName);
                }
                // Returning true consumes the error, so MediaPlayer does not go on to call the
                // completion listener; the failing cached file is deleted through videoUtils.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Info and seek listeners are attached inside onPrepared because they need the
                // prepared MediaPlayer.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            //第一帧渲染出来
                            Log.e(TAG, "isVideoInit==" + isVideoInit);
                            // Later render-start events, for instance after a new URI or a seek,
                            // return early so room setup happens only once.
                            if (isVideoInit) {
                                return true;
                            }
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            isVideoInit = true;
                            isVedioComplete = true;
                            mp.setVolume(0, 0);
                            mDanmuLayout.videoComplete();
                            initRoom();
                            // Posts MSG_VIDEO_INIT with a delay of TIME_VIDEO_PLAY, that is 10 ms
                            // since the delay is in milliseconds; its handler pauses the video and
                            // shows the operation controls.
                            sendCommonMessage(mCommonHandler, MSG_VIDEO_INIT, TIME_VIDEO_PLAY);
                        }
                        return true;
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Log.e(TAG, "onSeekComplete=44==" + videoView.isPlaying() + "==getCurrentPosition==" + mp.getCurrentPosition());
                        //需要播放扭蛋视频时，跳转完成后开始播放
                        if (!videoView.isPlaying() && shouldPlayVideo) {
                            mp.setVolume(0, 0);
                            videoView.start();
                        }
                        if (!videoView.isPlaying() && isVideoPauseResume) {
                            Log.e(TAG, "isVideoPauseResume=11==" + isVideoPauseResume);
                            isVideoPauseResume = false;
                            videoView.start();
                            mCommonHandler.sendEmptyMessageDelayed(WHAT_PAUSE_VIDEO, 150);
                        }
                    }
                });
            }
        });

        // Called with a local file path when a video is ready; the body is posted to the UI thread
        // because VideoView must be driven from it, and nothing runs if the activity is finishing.
        videoUtils = new EggVideoUtils(mContext, new EggVideoUtils.DownLoadCallBak() {
            @Override
            public void onBackUrl(final boolean isFirst, final String fileName) {
                if (mContext.isFinishing()) {
                    return;
                }
                Log.e(TAG, "onBackUrl===" + fileName);
                currPlayFileName = fileName;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // First download: if the file arrives 500 ms after startLoadingTime,
                        // WHAT_LOADING_WAIT is sent with a 1500 ms delay so the loading image
                        // stays the full 2000 ms; after that the video starts directly.
                        if (isFirst) {
                            long time = System.currentTimeMillis() - startLoadingTime;
                            if (time < TIME_LOADING) {
                                Message message = new Message();
                                message.what = WHAT_LOADING_WAIT;//加载页停留满最小时间后再播放
                                message.obj = fileName;
                                mCommonHandler.sendMessageDelayed(message, TIME_LOADING - time);
                            } else {
                                if (new File(fileName).exists()) {
                                    videoComplete = false;
                                    videoView.setVideoURI(Uri.parse(fileName));
                                    videoView.start();
                                }
                            }
                        } else {
                            //下载后跳转到对应的播放进度
                            Log.e(TAG, "videoSecond===" + videoSecond);
                            if (new File(fileName).exists()) {
                                videoComplete = false;
                                videoView.setVideoURI(Uri.parse(fileName));
                                shouldPlayVideo = true;
                                if (isUiVisiable) {
                                    videoView.seekTo(videoSecond * 1000 + 1);
                                }
                            }
                        }
                    }
                });
            }
        });
        // Normal rooms register the gold and black URLs with videoUtils and load whiteVideo first;
        // isUnSee rooms skip the list and load blackVideo first.
        if (!isUnSee) {
            videoUtils.setDownLoadListStr(goldVideo, blackVideo);
        }
        startLoadingTime = System.currentTimeMillis();
        // When UserUtils.isDismiss returns true the first download is skipped, so no first frame
        // renders and initRoom is never called from here.
        if (!UserUtils.isDismiss(mContext)) {
            videoUtils.downTypeFile(true, isUnSee ? blackVideo : whiteVideo);
        }
    }

    /**
     * One-time room setup after the first frame: it loads collection and detail data, checks the
     * push service, logs into the room when mRoomId is positive, starts music, and starts the
     * audience poll 200 ms later and the ping thread.
     */
    public void initRoom() {
        getEggRoomUnseeList();
        eggRoomDetailList();
        CoreOptionUtil.getInstance(mContext).checkMpush(mContext);
        if (!StringUtil.isEmpty(mRoomThumb)) {
            ViewHelper.display(mRoomThumb, mIvScrollNext, R.drawable.iv_lable_holder);
        }
        // mRoomId stays 0 when the Intent had no roomId or it failed to parse, and no login is
        // sent then.
        if(mRoomId > 0) {
            inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd, "");
        }
        MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_shake_egg);
        getPlayingUserInfo();
        sendCommonMessage(mCommonHandler, WHAT_ROOM_HUMENS, 200);
        startPingThread();
        mOperationLayout.setUserAmount();
    }

    /**
     * Socket 连接状态变化监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonEvent event) {
        Log.v(TAG, "Socket 连接状态监听 onEvent: " + event.scence);
        // Events arriving while hidden or finishing are dropped, so no room login is re-sent from
        // the background.
        if (!isUiVisiable || isFinishing()) {
            return;
        }
        // Scene 6 re-sends the room login, 5 shows and 4 hides the progress dialog, 7 rechecks the
        // push service; other codes are ignored.
        switch (event.scence) {
            case 6:
                //mpush 连接成功
                inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd, "");
                break;
            case 5:
                showProgressDialog();
                break;
            case 4:
                hideProgressDialog();
                break;
            case 7:
                CoreOptionUtil.getInstance(mContext).checkMpush(mContext);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpConnectDlgEvent event) {
        showTcpConnectDlg();
    }

    /**
     * 进出扭蛋机结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IOEggRoomResultEvent event) {
        final GashaponRoomResultConnectionMessage roomStatusEntity = event.roomStatusEntity;
        Log.v(TAG, "进出房间事件监听 onEvent: " + roomStatusEntity.toString());
        // Each branch of this join or leave result sets isSelfGaming and the operation layout
        // state; codes 5 and 6 only show a system error toast.
        switch (roomStatusEntity.getResult()) {
            case 5:
            case 6:
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                break;
            // The current user rejoined a game still running: game id, shake count and prize are
            // restored, then videoSecond picks where to resume.
            case 4: {
                isSelfGaming = true;
                mGameId = roomStatusEntity.gameId;
                // expand holds fields split by BARRAGE_SPLITE_REGEX: first the remaining shake
                // count, then, if present, a goods id handed to setRealGoodsName.
                if (!StringUtil.isEmpty(roomStatusEntity.expand)) {
                    String[] expandArr = roomStatusEntity.expand.split(Constans.BARRAGE_SPLITE_REGEX);
                    mOperationLayout.shakeEggCount = NumberUtils.getIntValue(expandArr[0]);
                    if(expandArr.length > 1){
                        setRealGoodsName(expandArr[1]);
                    }
                }
                giftBean = new EggGiftBean(roomStatusEntity.eggType, roomStatusEntity.goodsName, UserCommHelper.rePlacePicDomain(roomStatusEntity.goodsPic));
                // videoSecond up to 8 replays the video from that second; 9 to 14 opens the dialog
                // for |17 - videoSecond - 2| seconds with a floor of 2, so 10 gives 5 and 14 gives
                // 2; 15 or more shows neither.
                if (roomStatusEntity.videoSecond <= 8) {
                    //继续播放视频
                    setVideoState(roomStatusEntity.eggType, roomStatusEntity.videoSecond);
                    mDanmuLayout.startPlayingStatus();
                    mOperationLayout.setOperationState(1);
                } else if (roomStatusEntity.videoSecond < 15) {
                    //直接显示倒数计时框
                    shouldPlayVideo = false;
                    videoView.seekTo(TIME_VIDEO_PLAY);
                    int time = Math.abs(TIME_ONE_GAME - roomStatusEntity.videoSecond - 2);
                    int dialogTime = (time >= 2) ? time : 2; //dlg 的显示时间
                    mDanmuLayout.startPlayingStatus();
                    mOperationLayout.setOperationState(1);
                    showShakeEggDlg(dialogTime);
                } else {
                    videoView.seekTo(TIME_VIDEO_PLAY);
                    shouldPlayVideo = false;
                    mOperationLayout.setOperationState(4);
                }
                // Dragging stays locked for the whole own game; broadcast type 30 unlocks it again
                // for normal rooms.
                mDragScrollLayout.setCanScroll(false);
                break;
            }
            // Another user is playing: the matching video plays from the given second and this
            // client only watches.
            case 2:
                isSelfGaming = false;
                //设置播放视频
                setVideoState(roomStatusEntity.eggType, roomStatusEntity.videoSecond);
                mOperationLayout.setOperationState(2);
                break;
            // Starts the countdown from expand seconds; removing pending ticks first keeps one
            // chain, since two chains would each decrement dialogTime every second.
            case 7:
                isSelfGaming = false;
                dialogTime = NumberUtils.getIntValue(roomStatusEntity.expand);
                mCommonHandler.removeMessages(MSG_DIALOG_TIME);
                sendCommonMessage(mCommonHandler, MSG_DIALOG_TIME, 0);
                mOperationLayout.setOperationState(3);
                break;
            case 3:
                //显示Toast
                ToastUtils.toast(getString(R.string.common_params_err));
                break;
            // Idle machine: the playing-user panel is hidden and the video is reset only when it
            // has moved past 100 ms.
            case 1:
                isSelfGaming = false;
                shouldPlayVideo = false;
                mLlPlayingUser.setVisibility(View.INVISIBLE);
                if (videoView.getCurrentPosition() > 100) {
                    videoView.seekTo(TIME_VIDEO_PLAY);
                }
                mOperationLayout.setOperationState(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EggRoomOptionResultEvent event) {
        final EggOptionReConnectionMessage optionReMessage = event.optionReMessage;
        Log.v(TAG, "操作扭蛋机结果事件监听 onEvent: " + optionReMessage);
        // Every reply hides the progress dialog and cancels WHAT_PROCESS_DLG, whose handler would
        // otherwise show the server-error toast.
        hideProgressDialog();
        mCommonHandler.removeMessages(WHAT_PROCESS_DLG);
        switch (optionReMessage.result) {
            case 10:
                ToastUtils.toast(getString(R.string.egg_adding_tip));
                break;
            case 5:
                // The dialog's click records a recharge analytics event and starts recharge
                // through mOperationLayout.
                ShakeEggDlgUtils.showEggTicketLessDlg(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatisticsHelper.onEventTypeCharge(mContext, "Gashapon_Recharge", "Recharge_SourcePage", "Gashapon_Source_RoomPop");
                        mOperationLayout.userEggRecharge();
                    }
                });
                break;
            case 12:
                ToastUtils.toast(getString(R.string.net_server_error));
                break;
            // A new game started for this user; the balance is computed before expand overwrites
            // shakeEggCount, so the requested count is deducted: balance 50, mRoomAmount 10 and 3
            // shakes leave 20.
            case 2:
                isSelfGaming = true;
                int eggAmount;
                // With one shake and trial cards left the balance is kept as it is and the trial
                // tip is shown.
                if (mOperationLayout.shakeEggCount == 1 && !StringUtil.isEmpty(experienceCardIds)) {
                    //试手时余票不变
                    eggAmount = NumberUtils.getIntValue(UserUtils.getUserEggAmount(mContext));
                    stv_try_tip.setVisibility(View.VISIBLE);
                } else {
                    //正常扭拖更新余票
                    eggAmount = NumberUtils.getIntValue(UserUtils.getUserEggAmount(mContext));
                    eggAmount = eggAmount - (mRoomAmount * mOperationLayout.shakeEggCount);
                }
                if (!StringUtil.isEmpty(optionReMessage.expand)) {
                    String[] expandArr = optionReMessage.expand.split(Constans.BARRAGE_SPLITE_REGEX);
                    mOperationLayout.shakeEggCount = NumberUtils.getIntValue(expandArr[0]);
                    if(expandArr.length > 1){
                        setRealGoodsName(expandArr[1]);
                    }
                }
                //设置视频
                setVideoState(optionReMessage.eggType, optionReMessage.videoSecond);
                getPlayingUserInfo();
                mGameId = optionReMessage.gameId;
                giftBean = new EggGiftBean(optionReMessage.eggType, optionReMessage.goodsName, UserCommHelper.rePlacePicDomain(optionReMessage.goodsPic));
                //更新余额
                UserUtils.setUserEggAmount(mContext, String.valueOf(eggAmount));
                mOperationLayout.setUserAmount();
                //倒数计时
                int playTime = TIME_VIDEO_PLAY - optionReMessage.videoSecond - 3;
                if (playTime > 0) {
                    mCommonHandler.sendEmptyMessageDelayed(WHAT_PAUSE_SHAKING, playTime * 1000);
                }
                mDanmuLayout.startPlayingStatus();
                mOperationLayout.setOperationState(1);
                mDragScrollLayout.setCanScroll(false);
                break;
            // Same as code 2 but without the balance deduction, the trial tip or the goods-name
            // lookup.
            case 13:
                isSelfGaming = true;
                if(!StringUtil.isEmpty(optionReMessage.expand)) {
                    String[] expandArr = optionReMessage.expand.split(Constans.BARRAGE_SPLITE_REGEX);
                    mOperationLayout.shakeEggCount = NumberUtils.getIntValue(expandArr[0]);
                }
                //设置视频
                setVideoState(optionReMessage.eggType, optionReMessage.videoSecond);
                getPlayingUserInfo();
                mGameId = optionReMessage.gameId;
                giftBean = new EggGiftBean(optionReMessage.eggType, optionReMessage.goodsName, UserCommHelper.rePlacePicDomain(optionReMessage.goodsPic));
                mOperationLayout.setOperationState(1);
                mDanmuLayout.startPlayingStatus();
                mDragScrollLayout.setCanScroll(false);
                break;
            case 14:
                // Only the first expand field is shown, as a toast.
                String expand = optionReMessage.expand;
                if (!StringUtil.isEmpty(expand)) {
                    String[] expandArr = expand.split(Constans.BARRAGE_SPLITE_REGEX);
                    ToastUtils.toast(expandArr[0]);
                }
                break;
            // Another user's game: the video plays and the playing-user info reloads, with this
            // client only watching.
            case 6:
                isSelfGaming = false;
                //设置播放视频
                setVideoState(optionReMessage.eggType, optionReMessage.videoSecond);
                getPlayingUserInfo();
                mOperationLayout.setOperationState(2);
                break;
            case 15:
                isSelfGaming = true;
                break;
            // Game over for this user: the trial tip hides and the countdown restarts from expand
            // seconds, as in join result 7.
            case 17:
                stv_try_tip.setVisibility(View.GONE);
                dialogTime = NumberUtils.getIntValue(optionReMessage.expand);
                mCommonHandler.removeMessages(MSG_DIALOG_TIME);
                sendCommonMessage(mCommonHandler, MSG_DIALOG_TIME, 0);
                mOperationLayout.setOperationState(3);
                break;
            // Codes 3 and 4 both reset the operation state to 0 and reload the playing user, with
            // different toasts.
            case 3:
                ToastUtils.toast(getString(R.string.net_server_error));
                shouldPlayVideo = false;
                getPlayingUserInfo();
                mOperationLayout.setOperationState(0);
                break;
            // Clears playing flags and hides the playing-user panel without changing the operation
            // state.
            case 16:
                isSelfGaming = false;
                shouldPlayVideo = false;
                mLlPlayingUser.setVisibility(View.INVISIBLE);
                break;
            case 9:
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                break;
            case 7:
                ToastUtils.toast(getString(R.string.server_user_forbidden));
                break;
            case 8:
                // Scene 12 dialog: positive calls skipAct with CT and 2, negative opens CZ with
                // the membership URL saved in SPUtil, only when one is saved.
                mSceneBean.sceneEnum = 12;
                DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
                    @Override
                    public void positive(boolean isVip) {
                        skipAct(CT.class, 2);
                    }

                    @Override
                    public void negative() {
                        String url = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
                        if (!StringUtil.isEmpty(url)) {
                            CZ.start(mContext, mContext.getString(R.string.user_membership), url);
                        }
                    }

                    @Override
                    public void close() {
                    }
                });
                break;
            case 4:
                ToastUtils.toast(getString(R.string.doll_mpush_system_error));
                shouldPlayVideo = false;
                getPlayingUserInfo();
                mOperationLayout.setOperationState(0);
                break;
        }
    }

    /**
     * 设置弹幕定制样式
     */
    private void doCoverMessage(RoomNotifyEntity message) {
        // Broadcast types 22, 31, 39 and 35 are routed here before the room-id check in onEvent,
        // so they are handled even for broadcasts carrying another room's id.
        byte msgType = message.getType();
        if (msgType == 22) {
            mDanmuLayout.catchSuccessBarrage(message.getMessage());
        } else if (msgType == 31) {
            //黑扭提示自定义模板
            mDanmuLayout.shakeEggBlackBarrage(message.getMessage());
        } else if (msgType == 39) {
            //中奖提示自定义模板
            String msg = message.getMessage();
            mDanmuLayout.pushRewardBarrage(msg);
        } else if (msgType == 35) {
            //清空弹幕
            mDanmuLayout.clearDanmuHis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {
        RoomNotifyEntity roomNotifyEntity = event.roomNotifyEntity;
        Log.v(TAG, "房间广播事件监听 onEvent: " + roomNotifyEntity.toString());
        doCoverMessage(roomNotifyEntity);
        // Every type below applies only when the broadcast's room id equals mRoomId.
        if (canContinue(roomNotifyEntity.getRoomId())) {
            switch (roomNotifyEntity.getType()) {
                // Fields split by BARRAGE_SPLITE_REGEX, at least 7 required: egg type, user id,
                // game id, shake count, goods name, goods picture, goods id; a shorter message is
                // ignored.
                case 4:
                    if (!StringUtil.isEmpty(roomNotifyEntity.getMessage())) {
                        String[] eggBoxWinArr = roomNotifyEntity.getMessage().split(Constans.BARRAGE_SPLITE_REGEX);
                        if (eggBoxWinArr.length >= 7) {
                            int eggType = NumberUtils.getIntValue(eggBoxWinArr[0]);
                            String userId = eggBoxWinArr[1];
                            // When the winner is the current user this client takes the game and
                            // schedules WHAT_PAUSE_SHAKING 7 s later; any other user only triggers
                            // the matching video for watching.
                            if (UserUtils.getUserId(mContext).equals(userId)) {
                                isSelfGaming = true;
                                mGameId = NumberUtils.getIntValue(eggBoxWinArr[2]);
                                mOperationLayout.shakeEggCount = NumberUtils.getIntValue(eggBoxWinArr[3]);
                                String goodName = eggBoxWinArr[4];
                                String goodPic = UserCommHelper.rePlacePicDomain(eggBoxWinArr[5]);
                                giftBean = new EggGiftBean(eggType, goodName, goodPic);
                                setRealGoodsName(eggBoxWinArr[6]);
                                setVideoState(eggType, 0);
                                mCommonHandler.sendEmptyMessageDelayed(WHAT_PAUSE_SHAKING, 7000);
                                mOperationLayout.setOperationState(1);
                                mDanmuLayout.startPlayingStatus();
                            } else {
                                isSelfGaming = false;
                                setVideoState(eggType, 0);
                                mOperationLayout.setOperationState(2);
                            }
                        }
                    }
                    break;
                case 29:
                    // Ignored while this user is playing; field 1 of the message is the egg type.
                    if (!isSelfGaming && !StringUtil.isEmpty(roomNotifyEntity.getMessage())) {
                        String[] eggBoxWinArr = roomNotifyEntity.getMessage().split(Constans.BARRAGE_SPLITE_REGEX);
                        int eggType = NumberUtils.getIntValue(eggBoxWinArr[1]);
                        //设置普通视频视频
                        setVideoState(eggType, 0);
                        getPlayingUserInfo();
                        mOperationLayout.setOperationState(2);
                    }
                    break;
                case 47:
                    String msg = roomNotifyEntity.getMessage();
                    if (!StringUtil.isEmpty(msg)) {
                        String arr[] = msg.split(Constans.BARRAGE_SPLITE_REGEX);
                        // Needs at least five fields; the fifth is shown as an operation barrage.
                        if (arr.length > 4) {
                            String contend = arr[4];
                            mDanmuLayout.operationBarrage(contend);
                        }
                    }
                    break;
                case 19:
                    //视频未初始化时先缓存进房昵称
                    if (isVideoInit) {
                        mDanmuLayout.comeInRoomBarrage(roomNotifyEntity.getMessage());
                    } else {
                        mLoginRoomNickNames.add(roomNotifyEntity.getMessage());
                    }
                    break;
                // Game over for the room: the video returns to position TIME_VIDEO_PLAY, the
                // countdown starts from 3 s in isUnSee rooms or 5 s otherwise, and dragging
                // unlocks only for normal rooms.
                case 30:
                    shouldPlayVideo = false;
                    isSelfGaming = false;
                    //播放到最后一帧停留状态
                    videoView.seekTo(TIME_VIDEO_PLAY);
                    mLlPlayingUser.setVisibility(View.INVISIBLE);
                    stv_try_tip.setVisibility(View.GONE);
                    mOperationLayout.setOperationState(3);
                    dialogTime = (isUnSee) ? UNSEE_ADD_PRODUCT_TIME : DIALOG_CONTINUE_TIME; //dlg 的显示时间
                    mCommonHandler.removeMessages(MSG_DIALOG_TIME);
                    sendCommonMessage(mCommonHandler, MSG_DIALOG_TIME, 0);
                    mDragScrollLayout.setCanScroll(!isUnSee);
                    break;
            }
        }
    }

    /**
     * Stores the elapsed second and requests the video for the egg type; the seek and play happen
     * later in the videoUtils callback with isFirst false.
     */
    public void setVideoState(int eggType, int videoSecond) {
        //设置播放视频
        this.videoSecond = videoSecond;
        if (eggType == TYPE_EGG_BLACK) {
            videoUtils.downTypeFile(false, blackVideo);
        } else if (eggType == TYPE_EGG_GOLD) {
            videoUtils.downTypeFile(false, goldVideo);
        } else {
            videoUtils.downTypeFile(false, whiteVideo);
        }
        Log.e(TAG, "setVideoState====" + videoSecond);
    }

    /**
     * Opens the countdown dialog for showTime seconds; on callback a shakeEggCount above 0 sends
     * command 3 for the same game, otherwise command 4 ends it and isUnSee rooms reload collection
     * data.
     */
    public void showShakeEggDlg(int showTime) {
        Log.e(TAG, "showShakeEggDlg==showTime===" + showTime + "===shakeEggCount==" + mOperationLayout.shakeEggCount);
        mOperationLayout.onShakeDlgShow();
        mDanmuLayout.hideNimMsgDlg();
        CountdownDlgUtils.DialogCallback o = new CountdownDlgUtils.DialogCallback() {
            @Override
            public void callback(int dialogType) {
                Log.e(TAG, "DialogCallback==video===" + dialogType);
                if (mOperationLayout.shakeEggCount > 0) {
                    mOperationLayout.sendEggOptionMessage((byte) 3, mRoomId, mGameId);
                } else {
                    Log.e(TAG, "下机==mGameId===" + mGameId);
                    mOperationLayout.sendEggOptionMessage((byte) 4, mRoomId, mGameId);
                    getEggRoomUnseeList();
                }
            }
        };
        // For a single shake the current roomTypeTry is copied into giftBean before
        // setShakeEggTryState uses up one trial id, so the dialog reflects the card in use.
        if (mOperationLayout.isShakeSingle) {
            giftBean.roomTypeTry = roomTypeTry;
            setShakeEggTryState();
        } else {
            giftBean.roomTypeTry = 0;
        }
        CountdownDlgUtils.showShakeEggAnimDlg(mContext, showTime, giftBean, mOperationLayout.shakeEggCount, o, o);
    }

    /**
     * Broadcasts from other rooms return false here and skip the type switch.
     */
    private boolean canContinue(int roomId) {
        return roomId == mRoomId;
    }

    /**
     * Non-admins return at once, so clicking the playing user does nothing for them; admins open
     * DD with that userId.
     */
    public void forbidem(String userId) {
        if (!UserUtils.isAdmin(mContext)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        skipAct(DD.class, bundle);//禁言
    }

    /**
     * Uses the first id: "a,b,c" becomes "b,c" and roomTypeTry stays ROOM_SHAKE_EGG_TRY, while a
     * single "c" becomes "" with roomTypeTry -1; an empty string changes nothing.
     */
    private void setShakeEggTryState() {
        if (!StringUtil.isEmpty(experienceCardIds)) {
            int index = experienceCardIds.indexOf(",");
            if (index >= 0) {
                roomTypeTry = DG.ROOM_SHAKE_EGG_TRY;
                experienceCardIds = experienceCardIds.substring(index + 1);
            } else {
                roomTypeTry = -1;
                experienceCardIds = "";
            }
            Log.v(TAG, "experienceCardIds=====" + experienceCardIds);
        }
    }

    /**
     * Debounces balance refreshes: each call cancels any pending update and schedules one 5 s
     * later, so several quick calls lead to a single request.
     */
    public void updateUserInfo() {
        mCommonHandler.removeMessages(WHAT_USER_BALANCE_UPDATE);
        mCommonHandler.sendEmptyMessageDelayed(WHAT_USER_BALANCE_UPDATE, 5000);
    }

    public void sendBarrage(int eggCount, String pushNoticeContent, boolean isYouSelf) {
        mDanmuLayout.sendEggBarrage(eggCount, pushNoticeContent, isYouSelf);
    }

    /**
     * While playing, a confirm dialog appears whose negative button exits and positive button
     * stays; the trial text is used only for a single shake with roomTypeTry at
     * ROOM_SHAKE_EGG_TRY.
     */
    public void goBack() {
        mSceneBean.sceneEnum = 30;
        if (isSelfGaming) {
            mSceneBean.noticeContent = getString(mOperationLayout.isShakeSingle && roomTypeTry == DG.ROOM_SHAKE_EGG_TRY ? R.string.egg_try_exit_room_content_dlg : R.string.egg_exit_room_content_dlg);
            mSceneBean.positiveText = getString(R.string.continue_play);
            mSceneBean.negativeText = getString(R.string.exit);
            DialogUtils.showCommonNoticeDialog(mContext, mSceneBean, new DialogUtils.DialogNoticeCallback() {
                @Override
                public void positive() {

                }

                @Override
                public void negative() {
                    exitRoom();
                }
            });
        } else {
            exitRoom();
        }
    }

    /**
     * Built once and reused; show is skipped while it is already visible, so repeated disconnect
     * events never stack dialogs.
     */
    private void showTcpConnectDlg() {
        if (connectNoticeDialog == null) {
            connectNoticeDialog = new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.common_tip))
                    .setMessage(getString(R.string.doll_mpush_disconnect_tip))
                    .setPositiveButton(getString(R.string.refresh), null)
                    .setNegativeButton(getString(R.string.common_cancel), null)
                    .create();
        }

        if (!connectNoticeDialog.isShowing()) {
            connectNoticeDialog.show();
        }
    }

    /**
     * Sends only when the push core has started; otherwise a toast appears and the command is not
     * kept for later.
     */
    private void inOrOutRoom(byte optionCmd, String content) {
        if (CoreOptionUtil.getInstance(mContext).hasStarted()) {
            CoreOptionUtil.getInstance(mContext).inOrOutEggRoom(optionCmd, mRoomId, content);
        } else {
            //"通信服务器未正常工作"
            ToastUtils.toast(getString(R.string.net_server_broken));
        }
    }

    /**
     * The logout command is sent before music stops and the activity finishes; its reply is not
     * waited for.
     */
    public void exitRoom() {
        inOrOutRoom(RoomOptionEnum.OPTION_LOGOUT.cmd, "");
        MediaController.getInstance().stop();
        MediaController.getInstance().destroy();
        finish();
    }

    /**
     * Pings every 3 s until the activity is finishing, checked before each ping; element 1 of each
     * result is posted as WHAT_CHECK_NET for the main thread.
     */
    private void startPingThread() {
        new Thread() {
            @Override
            public void run() {
                while (!isFinishing()) {
                    String[] responses = TrafficUtil.startPing();
                    Message message = new Message();
                    message.what = WHAT_CHECK_NET;
                    message.obj = responses[1];
                    mCommonHandler.sendMessage(message);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Every message is dropped once the activity is finishing, so delayed work never touches views
     * after exit.
     */
    public class CommonHandler extends Handler {
        private CommonHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (mContext.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Pausing here holds the loaded video still while the operation controls appear.
                case MSG_VIDEO_INIT:
                    //第一次加载完视频 延迟扭蛋机按钮
                    videoView.pause();
                    mOperationLayout.showOperation();
                    break;
                case WHAT_ROOM_HUMENS:
                    getRoomHumens();
                    // 每五秒获取头像
                    sendCommonMessage(this, WHAT_ROOM_HUMENS, 5000);
                    break;
                case MSG_DIALOG_TIME:
                    // With dialogTime 3 the tip shows 3, 2 and 1 on three one-second ticks; the
                    // fourth tick hides it, reloads records and resets the operation state.
                    if (dialogTime > 0) {
                        stv_com_tip.setVisibility(View.VISIBLE);
                        stv_com_tip.setText(Html.fromHtml(getString(R.string.egg_adding_waite_tip, dialogTime)));
                        dialogTime--;
                        sendCommonMessage(this, MSG_DIALOG_TIME, 1000);
                    } else {
                        stv_com_tip.setVisibility(View.GONE);
                        if (recordFragment != null) {
                            recordFragment.eggRoomRecordList();
                        }
                        mOperationLayout.setOperationState(0);
                        mDanmuLayout.gameOver();
                    }
                    break;
                case WHAT_PROCESS_DLG:
                    hideProgressDialog();
                    //"网络服务器异常"
                    ToastUtils.toast(getString(R.string.net_server_error));
                    break;
                case WHAT_PAUSE_VIDEO:
                    videoView.pause();
                    break;
                // Fires from option result 2 or broadcast type 4 to move the operation layout into
                // its shake-dialog state before the video ends.
                case WHAT_PAUSE_SHAKING:
                    //倒数计时
                    mOperationLayout.onShakeDlgShow();
                    break;
                case WHAT_LOADING_WAIT:
                    String fileName = msg.obj.toString();
                    // Same start as the immediate first-download path, run after the minimum
                    // loading time; a file removed meanwhile is skipped.
                    if (!StringUtil.isEmpty(fileName) && new File(fileName).exists()) {
                        videoComplete = false;
                        videoView.setVideoURI(Uri.parse(fileName));
                        videoView.start();
                    }
                    break;
                case WHAT_USER_BALANCE_UPDATE:
                    UserServerAPI.getUserSimpleInfo(mContext, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            if (message.obj != null) {
                                // gashaponBalance from the server replaces the locally deducted
                                // balance; an empty body or missing data leaves it unchanged.
                                CommonResponse<UserBalanceBean> response = CommonResponse.fromJson(message.obj.toString(), UserBalanceBean.class);
                                UserBalanceBean balanceBean = response.getData();
                                if (balanceBean == null) {
                                    return false;
                                }
                                UserUtils.setUserEggAmount(mContext, balanceBean.gashaponBalance);
                                mOperationLayout.setUserAmount();
                            }
                            return false;
                        }
                    });
                    break;
                case WHAT_CHECK_NET:
                    if (!isFinishing()) {
                        // The text after the last "/" is taken, and its first space-separated
                        // token parsed as the average: below 0 or 100 and above shows bad, below
                        // 50 good, below 100 normal, so 42 is good, 75 normal, 130 bad.
                        String tempResponse = (msg.obj != null) ? msg.obj.toString() : null;
                        if (!StringUtil.isEmpty(tempResponse)) {
                            tempResponse = tempResponse.substring(tempResponse.lastIndexOf("/") + 1);
                            String[] tempResponses = tempResponse.split(" ");
                            double avg = NumberUtils.getDouble(tempResponses[0]);
                            if (avg < 0) {
                                stv_net_state.setTextColor(Color.parseColor("#FF6767"));
                                stv_net_state.setText(mContext.getString(R.string.server_net_bad));
                                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_bad);
                            } else {
                                if (avg < 50) {
                                    stv_net_state.setTextColor(Color.parseColor("#00FF86"));
                                    stv_net_state.setText(mContext.getString(R.string.server_net_good));
                                    stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_good);
                                } else if (avg < 100) {
                                    stv_net_state.setTextColor(Color.parseColor("#FEE84B"));
                                    stv_net_state.setText(mContext.getString(R.string.server_net_normal));
                                    stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_normal);
                                } else {
                                    stv_net_state.setTextColor(Color.parseColor("#FF6767"));
                                    stv_net_state.setText(mContext.getString(R.string.server_net_bad));
                                    stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_bad);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void sendCommonMessage(CommonHandler handler, int what, long delay) {
        // Message.obtain reuses pooled messages instead of allocating each time.
        Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnionPayResumeEvent(final UnionPayResumeEvent event) {
        // Calls onResume directly so the balance refresh and video resync run again after a
        // payment result.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is set before anything else, because the download callback and socket events
        // check it.
        isUiVisiable = true;
        mDanmuLayout.onResume();
        updateUserInfo();
        if (isVideoInit) {
            MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_shake_egg);
            // A game video still pending and unfinished means playback missed time while hidden,
            // so the user logs in again with "NoNotify" to resync; otherwise the video seeks to 1
            // ms.
            if (!videoComplete && shouldPlayVideo) {
                //视频没播放完成，重新进入房间同步状态
                shouldPlayVideo = false;
                videoView.seekTo(TIME_VIDEO_PLAY);
                inOrOutRoom(RoomOptionEnum.OPTION_LOGIN.cmd, "NoNotify");
            } else {
                Log.e(TAG, "onResume=222=setVideoURI==" + currPlayFileName);
                videoView.seekTo(1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isUiVisiable = false;
        // Both the video and background music pause so nothing plays while hidden; onResume
        // restarts them.
        videoView.pause();
        MediaController.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        BuriedPointUtils.gashapon_quit();
        mDanmuLayout.onDestroy();
        // Pending messages and the EventBus registration are removed here so no delayed message or
        // event reaches the destroyed activity.
        mCommonHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        DialogUtils.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
        MediaController.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Only a JSON error response whose errorCode equals the given code stores its errorInfo in
     * isRoomNotExitStr; anything else, or malformed JSON, is ignored.
     */
    private void checkRoomExit(String response) {
        if (!StringUtil.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String errorCode = jsonObject.optString("errorCode");
                if ("80010".equals(errorCode)) {
                    isRoomNotExitStr = jsonObject.optString("errorInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * On failure with no network, a playing, visible video is paused and shouldPlayVideo cleared,
     * so the seek listener does not restart it.
     */
    private void getRoomHumens() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("roomId", "" + mRoomId);
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().eggRoomHeads(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(new BaseReturnSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String response) {
                Gson gson = new Gson();
                RoomHumensAndPortraitEntity selectList = gson.fromJson(response, RoomHumensAndPortraitEntity.class);
                mTvRoomUserNum.setText(getString(R.string.doll_look_around_num, selectList.data.count));
                mMultiHeader.setMultiData(selectList.data.portrait);
            }

            @Override
            public void onFailed(String response) {
                if (!NetUtils.isConnected(mContext)) {
                    if (isUiVisiable && videoView.isPlaying()) {
                        videoView.pause();
                        shouldPlayVideo = false;
                    }
                }
            }
        });
    }

    private void getPlayingUserInfo() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("roomId", "" + mRoomId);
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().eggRoomPlayUser(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String response) {
                Gson gson = new Gson();
                PlayingUserInfoEntity selectList = gson.fromJson(response, PlayingUserInfoEntity.class);
                // The panel is shown only for a positive userId; otherwise its visibility stays as
                // other paths left it.
                if (selectList.data.userId > 0) {
                    mLlPlayingUser.setVisibility(View.VISIBLE);
                    int userLevel = UserUtils.getShowUserLevel(selectList.data.userLevel, selectList.data.effectClosed);
                    // End padding is 8 dp below level 3 and 3 dp otherwise; start padding is 38 dp
                    // for level 8 and 32 dp for other levels.
                    int endPadding = userLevel < 3 ? 8 : 3;
                    endPadding = DensityUtils.dp2px(mContext, endPadding);
                    if (userLevel == 8) {
                        ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 38), 0, endPadding, 0);
                    } else {
                        ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 32), 0, endPadding, 0);
                    }
                    mPlayingUserId = selectList.data.userId;
                    mPlayingTotalAmount = selectList.data.totalMoney;
                    mPlayingUserName = selectList.data.nickName;
                    mTvPlayingUserName.setText(UserUtils.getShowUserName(mPlayingUserName, 14));
                    mTvPlayingUserName.setDrawable(2, UserUtils.getUserLogo(userLevel));
                    UserUtils.setUserHeader(mIvPlayingUserPortrait, userLevel, DensityUtils.dp2px(mContext, 35), DensityUtils.dp2px(mContext, 2), Color.WHITE);
                    mIvPlayingUserPortrait.disPlayUserImage(selectList.data.portrait);
                    UserUtils.setUserHeadClick(mIvPlayingUserPortrait, String.valueOf(mPlayingUserId), false);
                }
            }
        });
    }

    public void getEggRoomUnseeList() {
        // Collection data exists only for isUnSee rooms; normal rooms return without a request.
        if (!isUnSee) {
            return;
        }
        TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(mContext);
        paramsMap.put("roomId", "" + mRoomId);
        TreeMap<String, String> resulMap = ApiConfig.setCommParamAuth(paramsMap);
        HttpFactory.getHttpApi().getEggRoomUnseeList(resulMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String response) {
                CommonResponse<EggBoxItem> selectList = CommonResponse.fromJson(response, EggBoxItem.class);
                boxItem = selectList.getData();
                if (null != boxItem) {
                    mOperationLayout.setCollectData(boxItem);
                }
            }
        });
    }

    /**
     * Besides filling the detail tab for normal rooms, the reply seeds experienceCardIds, enables
     * trial mode when they are present, and sets the comment switch and the system notice.
     */
    public void eggRoomDetailList() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("roomId", "" + mRoomId);
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().eggRoomDetailList(paramsMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String response) {
                CommonResponse<EggDetailListBean> selectList = CommonResponse.fromJson(response, EggDetailListBean.class);
                EggDetailListBean data = selectList.getData();
                if (null != data) {
                    if (!isUnSee && eggDetailFrag != null) {
                        eggDetailFrag.setListData(data);
                    }
                    experienceCardIds = data.experienceCardIds;
                    if (!StringUtil.isEmpty(experienceCardIds)) {
                        roomTypeTry = DG.ROOM_SHAKE_EGG_TRY;
                        mOperationLayout.setEggTryView();
                    }
                    mDanmuLayout.setGameCommentState(data.gameCommentSwitch);
                }

                //设置弹幕系统消息
                if (null != data && !StringUtil.isEmpty(data.noticeText)) {
                    PushCoinMsgBean.DataBean dataBean = new PushCoinMsgBean.DataBean();
                    dataBean.pushNoticeLinkType = NumberUtils.getIntValue(data.noticeLinkType);
                    dataBean.setPushNoticeUrl(data.noticeUrl);
                    dataBean.setPushNoticeText(data.noticeText);
                    mDanmuLayout.setSystemMsg(dataBean);
                }
            }

            @Override
            public void onFailed(String response) {
                // Failures only record the room-missing text; the screen itself is left as it is.
                checkRoomExit(response);
            }
        });
    }

    /**
     * OnSingleClickListener routes the four clickable views by id: close and back share goBack,
     * the thumbnail opens the collection dialog or scrolls, the player opens forbidem, the arrow
     * scrolls to top.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_close) {
                goBack();
            } else if (v.getId() == R.id.iv_scroll_next) {
                BuriedPointUtils.gashapon_details();
                //当无限赏房间时
                if (isUnSee) {
                    if (boxItem != null) {
                        ShakeEggDlgUtils.showCollectBoxDlg(mContext, boxItem.goods, 0);
                    }
                } else {
                    // The drag layout scrolls only while unlocked, which is never during the
                    // user's own game.
                    if (mDragScrollLayout.isCanScroll()) {
                        mDragScrollLayout.scrollToNext();
                    }
                }
            } else if (v.getId() == R.id.ll_playing_user) {
                forbidem("" + mPlayingUserId);
            } else if (v.getId() == R.id.iv_go_top) {
                mDragScrollLayout.scrollToTop();
            }
        }
    };

    public int getOperationState() {
        return mOperationLayout.getState();
    }

    /**
     * 系统消息变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNoticeChangeEvent(NotifyChangeSystemNotifyEvent event) {
        if (mDanmuLayout != null) {
            mDanmuLayout.changeSystemNotice();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //非自己游戏时检查边缘滑动手势
        if (!isSelfGaming) {
            if(mEdgeScrollUtils == null){
                mEdgeScrollUtils = new EdgeScrollUtils();
            }
            if(mEdgeScrollUtils.checkScrollWithEdge(ev, this)){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setRealGoodsName(String goodsId){
        // Empty ids and "0" are skipped; on success the checked name replaces giftBean.goodsName,
        // but only if giftBean already exists when the reply arrives.
        if(StringUtil.isEmpty(goodsId) || "0".equals(goodsId)){
            return;
        }
        TreeMap<String, String> params = ApiConfig.getCommParamAuthMap(mContext, "goodsId", goodsId);
        HttpFactory.getHttpApi().goodsNameCheck(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        CommonResponse<String> base = CommonResponse.fromJson(response, String.class);
                        if (base != null && base.success) {
                            String realName = base.getData();
                            if(!StringUtil.isEmpty(realName) && giftBean != null){
                                giftBean.goodsName = realName;
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean needBGM() {
        // Returning true keeps background music enabled for this screen.
        return true;
    }
}
