/*
 * Runs an interactive tutorial over a bundled video for the claw game (type 1) or the coin pusher
 * (type 2). A handler message pauses the video at each checkpoint and advances currentStep;
 * showPopLocation then shows a tip for that step, and setBackFilter dims controls other than the
 * one that step accepts. Tapping that control resumes the video and schedules the next pause, so
 * progress rests on the shared counter, the isPlaying flag and the order of queued messages. The
 * claw run ends with a dialog when the video completes; the pusher adds timed steps without a tap,
 * animated +10 coin badges, and a done dialog from its last step or close button.
 */
package k;

import a.GuideMaskView;
import a.UserHeadView;
import a.CustomVideoPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import i.CF;

import java.util.ArrayList;
import java.util.List;

/**
 * 1（娃娃机）和2（推币机）玩法教程
 */
public class CL extends BaseActivity {

    private static final String TAG = "CL";
    /**
     * Pause checkpoint: pauses the video, advances currentStep, clears isPlaying, then restores
     * the dimming and shows the tip for the new step.
     */
    private static final int MSG_NORMAL = 0;
    /**
     * Advances the pusher script without pausing the video: dismisses the current tip, increments
     * currentStep and shows the next tip.
     */
    private static final int MSG_PUSH_POP = 1;
    /**
     * Pusher-only timed follow-up whose action depends on currentStep (1, 2, 5, 6, 8 or 9); only
     * at step 1 does it change the step itself.
     */
    private static final int MSG_PUSH_POP_WAIT = 2;
    /**
     * Ticks the countdown that clears the coin badges in mRlCoinAnim.
     */
    private static final int MSG_PUSH_COIN = 87;
    /**
     * Adds one +10 reward and reschedules itself until the budget for the current step runs out.
     */
    private static final int MSG_PUSH_COIN_COUNT = 88;
    /**
     * Values of the videoType extra; any other value leaves no video source set up in initViews.
     */
    public static final int TYPE_VIDEO_DOLL = 1;
    public static final int TYPE_VIDEO_PUSHER = 2;

    private static final int PUSH_STEP_GET_REWARD_CLICK = 7;//推币机点击动作第七步
    private static final int PUSH_STEP_GET_REWARD = 6;//推币机点击动作第六步
    private static final int PUSH_STEP_GET_REWARD_ED = 8;//推币机结束第八步

    private ImageView iv_catching_left;
    private ImageView iv_catching_right;
    private ImageView iv_catching_up;
    private ImageView iv_catching_down;
    private ImageView iv_action_catch;

    private ImageView iv_guide_push_start;
    private TextView mTvPushYuanqi;
    /**
     * Ticks left before the coin badges are removed; coinAnim resets it to 2 and each
     * MSG_PUSH_COIN decrements it, so badges clear about one second after the last badge finishes
     * sliding in.
     */
    private int coinAnimTime = 2;
    /**
     * True from the start of coinAnim until the badge countdown reaches 0.
     */
    public boolean isOutCoining;
    /**
     * Entry points passed as fromWhere; FROM_WEB is also the default and selects which statistics
     * event the close button reports.
     */
    public static final int FROM_WEB = 0, FROM_HOME = 1, FROM_PUSH_ROOM = 2;
    /**
     * Number of +10 ticks granted in step 6; MSG_PUSH_COIN_COUNT decrements it toward 0 and counts
     * each decrement, so 2 gives +20.
     */
    private int coinCountStep6 = 2;
    /**
     * Number of +10 ticks for every step other than 6 (the count starts in step 8): 14 ticks add
     * 140, taking the shown total from +20 to +160.
     */
    private int coinCountStep7 = 14;
    /**
     * Running reward total shown as "+sumCoin" in mTvPushYuanqi; getCurrentCoin reads it back from
     * that text.
     */
    private int sumCoin = 0;
    private ImageView iv_bottom_view;
    private ImageView iv_wiper;

    /**
     * Claw-game delays in ms, indexed by currentStep: entry 0 is the wait after the video is
     * prepared, and entries 2 to 5 are how long the video plays after the tap for that step before
     * the next pause, e.g. tapping right at step 2 plays 1500 ms.
     */
    private int[] timeDoll = new int[]{1, 0, 1500, 2800, 2000, 2000, 6000};
    private ImageView iv_push_single;

    private ImageView iv_push_multi;
    private View ll_push_coin;
    private View ll_push_right;
    private View view_shadow_bg;
    private View tv_deplane;
    private View view_deplan;

    private GuideMaskView shadowLayout;
    private RelativeLayout mRlCoinAnim;
    private ImageView tv_close;
    private View rl_push_coin_start;
    private View rl_push_coin_play;
    private TextView tv_push_balance;
    private View rl_push_charge;
    private View mViewGuidePushWiper;
    private ImageView iv_comment;
    private TextView iv_top_tip;
    private TextView iv_bottom_tip;
    private ImageView iv_turn_live;
    private ImageView iv_hand;
    private PopupWindow popupWindowPush;
    private PopupWindow popupWindowDoll;
    /**
     * Starts at 0 and is only ever incremented; both scripts, the click checks and setBackFilter
     * all branch on it.
     */
    private int currentStep = 0;// 当前引导步骤
    private int popupWidthDoll;// 宽
    private int popupHeightDoll;
    private int popupWidthPush;
    private int popupHeightPush;
    private int screenW;
    private int screenH;
    private CustomVideoPlayer videoView;
    private View mViewParent;
    private View mViewGuidePushWiperPointBottom;
    private View mViewGuidePushWiperPointTop;
    private View mViewGuidePushCoinOut;
    private View mViewGuidePushCoinOutBottom;
    private View ll_play;
    /**
     * Which script runs; read from the intent in initViews and checked throughout.
     */
    private int videoType = TYPE_VIDEO_DOLL;
    /**
     * True while the video runs after a tap; the step-control handlers ignore taps while it is
     * set, and MSG_NORMAL clears it.
     */
    private boolean isPlaying = false;
    private boolean isVideoInit = false;
    /**
     * Set once the start control is tapped; before that setBackFilter only dims two icons and
     * getCurrentCoin returns 0.
     */
    private boolean isStartGame = false;
    private int mPlayingPos = 0;
    private View ll_catching;
    private UserHeadView iv_playing_user_portrait;
    private TextView tv_playing_user_name;
    private View ll_playing_user;
    private TextView stv_jump;
    /**
     * Resolved color of color_black_trans_60, read once in initViews so setBackFilter can reuse
     * it.
     */
    private int shadowColor;
    private View layout_users;
    private View rl_start_game;
    private View rl_charge;
    /**
     * Entry point from the intent, FROM_WEB if absent; passed on to the done dialogs.
     */
    private int fromWhere;
    /**
     * Every repeating hand animation started here, kept so onDestroy can cancel them, since they
     * repeat indefinitely otherwise.
     */
    private final List<Animator> handAnimators = new ArrayList<>();

    /**
     * Opens the tutorial without a fromWhere extra, so initViews falls back to FROM_WEB.
     */
    public static void start(Context context, int type_video) {
        Intent intent = new Intent(context, CL.class);
        intent.putExtra("videoType", type_video);
        context.startActivity(intent);
    }

    /**
     * Opens the tutorial with an explicit entry point, which chooses the statistics event and is
     * passed to the done dialog.
     */
    public static void start(Context context, int fromWhere, int type_video) {
        Intent intent = new Intent(context, CL.class);
        intent.putExtra("videoType", type_video);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Player settings are applied before setContentView inflates the CustomVideoPlayer; the
        // video plays muted, and sound comes from the background track started in initViews.
        GSYVideoType.setShowType(-4);
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(CF.getInstance());
        GSYVideoManager.instance().setNeedMute(true);
        setContentView(R.layout.act_new_user_video_player);
    }

    @Override
    protected void initViews() {
        // Missing extras default to the claw game and FROM_WEB.
        videoType = getIntent().getIntExtra("videoType", TYPE_VIDEO_DOLL);
        fromWhere = getIntent().getIntExtra("fromWhere", FROM_WEB);
        view_shadow_bg = findViewById(R.id.view_shadow_bg);
        // The plain dim layer starts with the 60 resource; pusher steps switch it through
        // resetShadowBG.
        view_shadow_bg.setBackgroundResource(R.color.color_black_trans_60);

        videoView = (CustomVideoPlayer) findViewById(R.id.videoView);
        layout_users = findViewById(R.id.layout_users);
        stv_jump = (TextView) findViewById(R.id.stv_jump);
        ll_playing_user = findViewById(R.id.ll_playing_user);
        iv_playing_user_portrait = (UserHeadView) findViewById(R.id.iv_playing_user_portrait);
        tv_playing_user_name = (TextView) findViewById(R.id.tv_playing_user_name);
        rl_start_game = findViewById(R.id.rl_start_game);
        rl_charge = findViewById(R.id.rl_charge);
        ll_catching = findViewById(R.id.ll_catching);

        rl_push_coin_play = findViewById(R.id.rl_push_coin_play);
        ll_play = findViewById(R.id.ll_play);

        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        iv_bottom_view = (ImageView) findViewById(R.id.iv_bottom_view);
        iv_turn_live = (ImageView) findViewById(R.id.iv_turn_live);
        iv_catching_left = (ImageView) findViewById(R.id.iv_catching_left);
        iv_catching_right = (ImageView) findViewById(R.id.iv_catching_right);
        iv_catching_up = (ImageView) findViewById(R.id.iv_catching_up);
        iv_catching_down = (ImageView) findViewById(R.id.iv_catching_down);
        iv_action_catch = (ImageView) findViewById(R.id.iv_action_catch);

        mViewParent = findViewById(R.id.rl_parent);

        // Tags hold the currentStep value at which each claw control accepts a tap;
        // iv_catching_right starts at "2" and is re-tagged "3" after its first accepted tap, so it
        // serves two steps.
        iv_catching_right.setTag("2");
        iv_turn_live.setTag("4");
        iv_catching_left.setTag("5");
        iv_action_catch.setTag("6");

        rl_push_coin_start = findViewById(R.id.rl_push_coin_start);
        tv_push_balance = (TextView) findViewById(R.id.tv_push_balance);
        rl_push_charge = findViewById(R.id.rl_push_charge);
        iv_guide_push_start = (ImageView) findViewById(R.id.iv_guide_push_start);
        ll_push_coin = findViewById(R.id.ll_push_coin);
        ll_push_right = findViewById(R.id.ll_push_right);
        iv_wiper = (ImageView) findViewById(R.id.iv_wiper);
        tv_deplane = findViewById(R.id.tv_deplane);
        iv_push_single = (ImageView) findViewById(R.id.iv_push_single);
        iv_push_multi = (ImageView) findViewById(R.id.iv_push_multi);
        view_deplan = findViewById(R.id.view_deplan);
        shadowLayout = (GuideMaskView) findViewById(R.id.shadowLayout);
        mRlCoinAnim = (RelativeLayout) findViewById(R.id.rl_coin_anim);
        tv_close = (ImageView) findViewById(R.id.tv_close);

        mViewGuidePushWiper = findViewById(R.id.view_guide_push_wiper);
        mViewGuidePushWiperPointTop = findViewById(R.id.img_point_top);
        mViewGuidePushWiperPointBottom = findViewById(R.id.img_point_bottom);

        mViewGuidePushCoinOut = findViewById(R.id.view_guide_push_coin_out);
        mViewGuidePushCoinOutBottom = findViewById(R.id.view_guide_push_coin_out_bottom);

        // Pusher tap tags: iv_push_single accepts step 3 and is later re-tagged with the Integer 7
        // in showPopLocation; the multi-push handler checks step 4 directly rather than its tag.
        iv_push_single.setTag("3");
        iv_push_multi.setTag("4");

        mTvPushYuanqi = (TextView) findViewById(R.id.tv_push_yuanqi);
        ViewHelper.setTextTypefaceMianHuaTang(mTvPushYuanqi);

        // Screen size is cached for the scaled sizes and offsets computed in initViews and
        // showPopLocation.
        screenW = SystemUtil.getScreenWidth(mContext);
        screenH = SystemUtil.getScreenHeight(mContext);

        String source;
        if (videoType == TYPE_VIDEO_DOLL) {
            source = "android.resource://" + getPackageName() + "/" + R.raw.wwjplay_guide;
            videoView.setUp(source, true, "");

            ViewGroup.LayoutParams lp = iv_bottom_view.getLayoutParams();

            // Scales 140 units of a 764-unit-tall layout to this screen: a 1528 px screen gives
            // 140 × 1528 / 764 = 280 px.
            lp.height = (int) (140 * screenH / 764f);
        } else if (videoType == TYPE_VIDEO_PUSHER) {
            // Records that the pusher guide has been shown; this is set as soon as the screen
            // opens, not when the guide finishes.
            SPUtil.setBoolean(mContext, "user_has_push_guide", true);
            source = "android.resource://" + getPackageName() + "/" + R.raw.video_push_coin;
            videoView.setUp(source, true, "");

            iv_turn_live.setVisibility(View.GONE);
            iv_bottom_view.setVisibility(View.GONE);
            rl_start_game.setVisibility(View.GONE);
            rl_charge.setVisibility(View.GONE);
            stv_jump.setVisibility(View.GONE);

            rl_push_coin_start.setVisibility(View.VISIBLE);
            ll_push_right.setVisibility(View.VISIBLE);
            rl_push_charge.setVisibility(View.VISIBLE);

            // Shows the user's current balance, formatted by CoinUtils, on the pusher start panel.
            String balance = CoinUtils.getMaxShowCoinAdd(UserUtils.getUserAmount(mContext));
            tv_push_balance.setText(balance);
        }
        shadowColor = mContext.getResources().getColor(R.color.color_black_trans_60);
        initListener();

        // Playback starts at once; the first pause comes from the MSG_NORMAL scheduled in
        // onPrepared.
        videoView.startPlayLogic();
        if (videoType == TYPE_VIDEO_DOLL) {
            MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_1);
        } else {
            MediaController.getInstance().playBGMMusic(mContext, R.raw.bgm_coin);
        }
    }


    /**
     * Routes every tap target to clickListener and drives the scripts from the player callbacks;
     * of those callbacks only onPrepared and onAutoComplete act.
     */
    private void initListener() {
        stv_jump.setOnClickListener(clickListener);
        iv_catching_left.setOnClickListener(clickListener);
        iv_catching_right.setOnClickListener(clickListener);
        iv_catching_up.setOnClickListener(clickListener);
        iv_catching_down.setOnClickListener(clickListener);
        iv_action_catch.setOnClickListener(clickListener);
        iv_turn_live.setOnClickListener(clickListener);
        ll_play.setOnClickListener(clickListener);
        iv_guide_push_start.setOnClickListener(clickListener);
        iv_push_single.setOnClickListener(clickListener);
        iv_push_multi.setOnClickListener(clickListener);
        view_deplan.setOnClickListener(clickListener);
        tv_close.setOnClickListener(clickListener);

        videoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            // Both scripts start here once the video can play, so no step runs before playback is
            // ready.
            @Override
            public void onPrepared(String url, Object... objects) {
                if (videoType == TYPE_VIDEO_DOLL) {
                    videoView.setBackgroundColor(0);
                    // For the claw game at step 0 this dims the idle icons and creates the popup,
                    // but no tip is shown until the 1 ms MSG_NORMAL moves to step 1.
                    setBackFilter(false);
                    showPopLocation();
                    handler.sendEmptyMessageDelayed(MSG_NORMAL, timeDoll[0]);
                } else {
                    videoView.setBackgroundColor(0);
                    // The pusher plays 600 ms before the first pause at step 1.
                    handler.sendEmptyMessageDelayed(MSG_NORMAL, 600);
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            // The claw tutorial ends when the video finishes after the catch tap; the pusher
            // script opens its dialogs from tv_close and view_deplan instead.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                if (videoType == TYPE_VIDEO_DOLL) {
                    ComDlgUtils.showNewUserDoneDlg(mContext);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
    }


    /**
     * Single timeline for both scripts: every delayed step transition goes through this handler,
     * so hasMessages and removeMessages on it are how pending steps and coin ticks are detected or
     * cancelled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the screen starts finishing are dropped, which also stops
            // the delayed chain.
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            if (msg.what == MSG_NORMAL) {
                Log.v(TAG, "MSG_NORMAL====" + currentStep);
                // A failed pause is ignored so the step still advances.
                try {
                    videoView.getGSYVideoManager().pause();
                } catch (Exception e) {
                }
                currentStep++;
                isPlaying = false;

                // Step 10 is the pusher's last: instead of the plain dim layer, shadowLayout gets
                // tv_deplane's window position and size, and the view_deplan tap target is shown.
                if (currentStep == 10) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    int[] xy = new int[2];
                    tv_deplane.getLocationInWindow(xy);
                    shadowLayout.setPushGuideMargin(xy[0], xy[1], tv_deplane.getWidth(), tv_deplane.getHeight());
                    view_shadow_bg.setVisibility(View.GONE);
                    view_deplan.setVisibility(View.VISIBLE);
                } else {
                    view_shadow_bg.setVisibility(View.VISIBLE);
                }
                // currentStep is already the new step here, so setBackFilter leaves that step's
                // control undimmed.
                setBackFilter(false);
                showPopLocation();

            } else if (msg.what == MSG_PUSH_POP) {
                // Used for pusher steps 4 to 5, 5 to 6, 7 to 8 and 8 to 9, where the video keeps
                // playing.
                Log.v(TAG, "MSG_PUSH_POP====" + currentStep);
                if (popupWindowPush != null) {
                    popupWindowPush.dismiss();
                }
                currentStep++;
                showPopLocation();

            } else if (msg.what == MSG_PUSH_POP_WAIT) {
                // Step-specific follow-ups for the pusher; none pause the video directly, though
                // steps 2, 6 and 9 schedule a MSG_NORMAL that does.
                Log.v(TAG, "MSG_PUSH_POP_WAITE====" + currentStep);
                if (popupWindowPush != null) {
                    popupWindowPush.dismiss();
                }
                // Step 1 is reached 3 s after the start tap and moves straight on to the wiper
                // demo at step 2.
                if (currentStep == 1) {
                    currentStep++;
                    showPopLocation();
                } else if (currentStep == 2) {
                    // Ends the wiper demo and lets the video run 3 s more before pausing at step
                    // 3.
                    resetShadowBG(View.GONE, R.color.color_black_trans_60);
                    mViewGuidePushWiper.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(MSG_NORMAL, 3000);
                } else if (currentStep == 5) {
                    // Clears the spinner tip's red text shadow and the mask, then moves to step 6
                    // after 4 s.
                    fillTextShadow(iv_bottom_tip, false);
                    shadowLayout.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(MSG_PUSH_POP, 4000);
                } else if (currentStep == 6) {//点击获得第六步
                    // Lifts the light dim while the step 6 coins count, then pauses at step 7
                    // after 5.5 s.
                    resetShadowBG(View.GONE, R.color.color_black_trans_60);
                    handler.sendEmptyMessageDelayed(MSG_NORMAL, 5500);
                } else if (currentStep == PUSH_STEP_GET_REWARD_ED) {
                    // Moves on to step 9 with no extra delay; the step 8 coin count keeps running
                    // meanwhile, because every step but 6 draws on the same counter.
                    fillTextShadow(iv_bottom_tip, false);
                    resetShadowBG(View.GONE, R.color.color_black_trans_60);
                    handler.sendEmptyMessageDelayed(MSG_PUSH_POP, 0);
                } else if (currentStep == 9) {
                    // Hides the coin-output guide and pauses at step 10 after 500 ms.
                    mViewGuidePushCoinOut.setVisibility(View.GONE);
                    resetShadowBG(View.GONE, R.color.color_black_trans_60);
                    fillTextShadow(iv_bottom_tip, false);
                    handler.sendEmptyMessageDelayed(MSG_NORMAL, 500);
                }
            } else if (msg.what == MSG_PUSH_COIN) {// 1秒后取消动画显示
                // Countdown started when coinAnim's slide-in ends; at 0 the badges are removed,
                // otherwise it waits another second.
                coinAnimTime--;
                if (coinAnimTime == 0) {
                    mRlCoinAnim.removeAllViews();
                    handler.removeMessages(MSG_PUSH_COIN);
                    isOutCoining = false;
                } else {
                    handler.sendEmptyMessageDelayed(MSG_PUSH_COIN, 1000);
                }
            } else if (msg.what == MSG_PUSH_COIN_COUNT) {
                // 剩余次数，-1 表示已用完
                int remaining = -1;
                // Step 6 draws from coinCountStep6; every other step, including 8, 9 and 10, draws
                // from coinCountStep7.
                if (currentStep == 6) {
                    if (coinCountStep6 > 0) {
                        coinCountStep6--;
                        remaining = coinCountStep6;
                    }
                } else {
                    if (coinCountStep7 > 0) {
                        coinCountStep7--;
                        remaining = coinCountStep7;
                    }
                }

                // remaining is 0 on the last tick, which still counts; only an exhausted budget
                // yields -1 and ends the loop. With 14 in coinCountStep7 the loop adds 14 × 10 =
                // 140.
                if (remaining != -1) {
                    sumCoin += 10;
                    mTvPushYuanqi.setText("+" + sumCoin);
                    coinAnim(10);
                    // Step 6 ticks every 800 ms and later steps every 600 ms, so the 14 later
                    // ticks take about 8.4 s.
                    int timeDelay = currentStep == 6 ? 800 : 600;
                    handler.sendEmptyMessageDelayed(MSG_PUSH_COIN_COUNT, timeDelay);
                }
            }
        }
    };

    /**
     * The step-control branches check currentStep and isPlaying before acting, so taps on the
     * wrong control or at the wrong moment do nothing.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_catching_left || id == R.id.iv_catching_right ||
                    id == R.id.iv_action_catch || id == R.id.iv_turn_live) {
                // Ignored while the video is already playing toward the next pause.
                if (isPlaying)
                    return;
                // Tags are Strings, so the step is compared as text: at step 4 only iv_turn_live,
                // tagged "4", passes.
                boolean canContinue = ("" + currentStep).equals(v.getTag());
                if (canContinue) {
                    if (v == iv_catching_right) {
                        iv_catching_right.setTag("3");
                    }
                    view_shadow_bg.setVisibility(View.GONE);
                    setBackFilter(true);
                    if (popupWindowDoll != null) {
                        popupWindowDoll.dismiss();
                    }
                    videoView.getGSYVideoManager().start();
                    isPlaying = true;
                    // The catch tap at step 6 schedules no pause: currentStep goes to 7 and the
                    // video plays to its end, where onAutoComplete shows the done dialog.
                    if (v != iv_action_catch) {
                        handler.sendEmptyMessageDelayed(MSG_NORMAL, timeDoll[currentStep]);
                    } else {
                        currentStep++;
                    }
                }
            } else if (id == R.id.iv_push_single) {
                Log.v(TAG, "iv_push_single===" + currentStep);
                // While the video plays, a tap passes only at step 7 with no MSG_PUSH_POP pending;
                // after a step 7 tap that message stays pending for 15 s, which blocks repeat
                // taps.
                if (isPlaying && (currentStep != PUSH_STEP_GET_REWARD_CLICK || handler.hasMessages(MSG_PUSH_POP)))
                    return;
                // String.valueOf on both sides lets the initial String tag "3" and the Integer 7
                // set later both match the step's text.
                boolean canContinue = TextUtils.equals(String.valueOf(currentStep), String.valueOf(v.getTag()));
                if (canContinue) {
                    view_shadow_bg.setVisibility(View.GONE);
                    setBackFilter(true);
                    if (popupWindowPush != null) {
                        popupWindowPush.dismiss();
                    }
                    videoView.getGSYVideoManager().start();
                    isPlaying = true;
                    // Step 7's tap plays the video 15 s and then advances through MSG_PUSH_POP,
                    // keeping it running; step 3's tap pauses again at step 4 after 3.5 s.
                    if (currentStep == PUSH_STEP_GET_REWARD_CLICK) {//第七步骤结束
                        handler.sendEmptyMessageDelayed(MSG_PUSH_POP, 15 * 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_NORMAL, 3500);
                    }
                }
            } else if (id == R.id.iv_push_multi) {
                Log.v(TAG, "iv_push_multi===" + currentStep);
                if (isPlaying)
                    return;
                // Multi-push is accepted only at step 4; it runs the video 1.5 s, then advances to
                // step 5 without pausing.
                if (currentStep == 4) {
                    view_shadow_bg.setVisibility(View.GONE);
                    setBackFilter(true);
                    if (popupWindowPush != null) {
                        popupWindowPush.dismiss();
                    }
                    videoView.getGSYVideoManager().start();
                    isPlaying = true;
                    if (currentStep == 4) {
                        handler.sendEmptyMessageDelayed(MSG_PUSH_POP, 1500);
                    }
                }
            } else if (id == R.id.ll_play) {
                // Ignored at step 0, before the first pause has shown the start tip.
                if (currentStep == 0) {
                    return;
                }
                isStartGame = true;
                ll_playing_user.setVisibility(View.VISIBLE);
                tv_playing_user_name.setText(UserUtils.getShowUserName(UserUtils.getNickName(mContext), 14));
                UserUtils.setUserHeader(iv_playing_user_portrait, 0, DensityUtils.dp2px(mContext, 35),
                        DensityUtils.dp2px(mContext, 2), Color.WHITE);
                iv_playing_user_portrait.disPlayUserImage(UserUtils.getPortrait(mContext));
                // For the claw game the start tap swaps in the movement controls and shows the
                // step 2 tip without resuming the video; playback resumes on the right-move tap.
                if (videoType == TYPE_VIDEO_DOLL) {
                    rl_start_game.setVisibility(View.GONE);
                    rl_charge.setVisibility(View.GONE);
                    ll_catching.setVisibility(View.VISIBLE);
                    currentStep++;// 从第一步
                    setBackFilter(false);
                    if (popupWindowDoll != null) {
                        popupWindowDoll.dismiss();
                    }
                    showPopLocation();
                }
            } else if (id == R.id.stv_jump) {
                // Skipping clears the dimming and finishes, and finish() then stops the music and
                // dismisses the popups.
                setBackFilter(true);
                finish();
            } else if (id == R.id.tv_close) {
                // The close button acts only for the pusher; it reports the entry-specific event
                // and opens the done dialog with the coins counted so far.
                if (videoType == TYPE_VIDEO_PUSHER) {
                    setBackFilter(true);
                    UMStatisticsHelper.onEvent(mContext, fromWhere == FROM_WEB ? "pushcoins_mathod_cancel" : "pushcoins_guide_cancel");
                    PushCoinDialogUtils.showNewUserPushDoneDlg(mContext, fromWhere, getCurrentCoin(), true);
                }
            } else if (id == R.id.view_deplan) {
                // The final step's tap target opens the done dialog with the coins counted so far.
                UMStatisticsHelper.onEvent(mContext, "pushcoin_mathod_5");
                PushCoinDialogUtils.showNewUserPushDoneDlg(mContext, fromWhere, getCurrentCoin());
            } else if (id == R.id.iv_guide_push_start) {
                // Ignored at step 0, before the first pause shows the start tip.
                if (currentStep == 0) {
                    return;
                }
                isStartGame = true;
                ll_push_coin.setVisibility(View.VISIBLE);
                ll_playing_user.setVisibility(View.VISIBLE);
                tv_playing_user_name.setText(UserUtils.getShowUserName(UserUtils.getNickName(mContext), 14));
                UserUtils.setUserHeader(iv_playing_user_portrait, 0, DensityUtils.dp2px(mContext, 35),
                        DensityUtils.dp2px(mContext, 2), Color.WHITE);
                iv_playing_user_portrait.disPlayUserImage(UserUtils.getPortrait(mContext));
                // Swaps the start panel for the play panel and resumes the video; 3 s later
                // MSG_PUSH_POP_WAIT at step 1 begins the wiper demo.
                rl_push_coin_start.setVisibility(View.GONE);
                rl_push_coin_play.setVisibility(View.VISIBLE);

                view_shadow_bg.setVisibility(View.GONE);
                setBackFilter(true);
                if (popupWindowPush != null) {
                    popupWindowPush.dismiss();
                }
                videoView.getGSYVideoManager().start();
                isPlaying = true;
                // 稍后进入雨刷引导
                handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 3000);
            }
        }
    };

    /**
     * Shows or hides the plain dim layer and sets its color resource; hiding with the 60 resource
     * means the next MSG_NORMAL, which only makes it visible, shows color_black_trans_60 again.
     */
    private void resetShadowBG(int visible, int colorId) {
        view_shadow_bg.setVisibility(visible);
        view_shadow_bg.setBackgroundResource(colorId);
    }

    /**
     * Parses the total from mTvPushYuanqi's "+N" text: "+160" splits on '+' into "" and "160" and
     * returns 160. Empty text, text without '+', or any split other than two parts returns 0, as
     * does a run where the start control was never tapped.
     */
    private int getCurrentCoin() {
        if (!isStartGame) {
            return 0;
        }
        String text = mTvPushYuanqi.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("+")) {
                String[] split = text.split("\\+");
                if (split.length == 2) {
                    return Integer.parseInt(split[1]);
                }
            }
        }
        return 0;
    }

    /**
     * Toggles the tip's red outline by swapping only the shadow color; radius 2 and 4 px offsets
     * stay the same, and the transparent color hides it.
     */
    private void fillTextShadow(TextView tv, boolean isShow) {
        if (isShow) {
            tv.setShadowLayer(2, 4, 4, ContextCompat.getColor(mContext, R.color.color_E40E00));
        } else {
            tv.setShadowLayer(2, 4, 4, ContextCompat.getColor(mContext, R.color.transparent));
        }
    }

    /**
     * Dims controls with shadowColor through SRC_ATOP when hasBack is false and tints them with 0
     * when true; a transparent SRC_ATOP tint leaves the icon as drawn.
     */
    private void setBackFilter(boolean hasBack) {
        // Before the start tap only the comment and live-view icons are dimmed, whatever hasBack
        // is.
        if (!isStartGame) {
            iv_comment.setColorFilter(shadowColor, PorterDuff.Mode.SRC_ATOP);
            iv_turn_live.setColorFilter(shadowColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            if (videoType == TYPE_VIDEO_DOLL) {
                iv_catching_up.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_catching_down.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_catching_left.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_catching_right.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_turn_live.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_action_catch.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_comment.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                // Re-brightens the one control that the current claw step accepts, matching the
                // tags set in initViews.
                if (!hasBack) {
                    if (currentStep == 2 || currentStep == 3) {
                        iv_catching_right.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    } else if (currentStep == 4) {
                        iv_turn_live.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    } else if (currentStep == 5) {//左旋
                        iv_catching_left.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    } else if (currentStep == 6) {
                        iv_action_catch.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else if (videoType == TYPE_VIDEO_PUSHER) {
                iv_wiper.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_push_single.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                iv_push_multi.setColorFilter(hasBack ? 0 : shadowColor, PorterDuff.Mode.SRC_ATOP);
                // Pusher steps 3 and 7 leave single-push bright; steps 4, 5 and 8 leave multi-push
                // bright.
                if (!hasBack) {
                    if (currentStep == 3 || currentStep == PUSH_STEP_GET_REWARD_CLICK) {
                        iv_push_single.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    } else if (currentStep == 4 || currentStep == 5 || currentStep == PUSH_STEP_GET_REWARD_ED) {
                        iv_push_multi.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    /**
     * Pixel width of the view's current text measured with its own paint and truncated to int;
     * used to center a popup on its tip text rather than on the measured popup.
     */
    private int getTextWidth(TextView tv) {
        Paint paint = tv.getPaint();
        String s = tv.getText().toString();
        int w = (int) paint.measureText(s);
        return w;
    }

    /**
     * Same measurement for a given string, so a popup can be centered on fixed text instead of
     * what the view shows.
     */
    private int getTextWidth(TextView tv, String s) {
        Paint paint = tv.getPaint();
        int w = (int) paint.measureText(s);
        return w;
    }


    /**
     * Shows the tip for currentStep in the active script; the popup is created on first call, and
     * steps with no branch, such as 0 or claw steps past 6, show nothing.
     */
    private void showPopLocation() {
        // Returns when ActivityUtils reports the activity as finishing, so no popup is attached to
        // a closing window.
        if (!ActivityUtils.checkNoFinish(this))
            return;
        if (videoType == TYPE_VIDEO_DOLL) {
            // The popup and its tip and hand views are built once and reused; iv_top_tip and
            // iv_hand point into whichever popup this script created.
            if (popupWindowDoll == null) {
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_user_tip_doll, null);
                iv_top_tip = (TextView) popView.findViewById(R.id.iv_top_tip);
                iv_hand = (ImageView) popView.findViewById(R.id.iv_hand);
                popupWindowDoll = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindowDoll.setFocusable(false);
                popupWindowDoll.setOutsideTouchable(false);
                // measure(0, 0) asks for the unspecified natural size, which the offsets below
                // need because the popup is not laid out yet.
                popView.measure(0, 0);
                popupWidthDoll = popView.getMeasuredWidth();
                popupHeightDoll = popView.getMeasuredHeight();
            }

            if (currentStep == 1) {
                startHandAnim(iv_hand);
                // showAsDropDown places the popup below the anchor, so the y offset of minus
                // anchor height, popup height and 5 dp lifts it above; the x offset centers it,
                // e.g. a 200 px anchor and 120 px popup give 100 - 60 = 40.
                popupWindowDoll.showAsDropDown(ll_play, ll_play.getWidth() / 2 - (popupWidthDoll / 2), -ll_play.getHeight() - popupHeightDoll - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 2 || currentStep == 3) {
                int strId = (currentStep == 2 ? R.string.user_guide_doll_right_tip : R.string.user_guide_doll_right_agin_tip);
                iv_top_tip.setText(strId);
                // Steps 2 and 3 share the right button with different tips; centering uses the tip
                // text's width instead of the popup's.
                popupWindowDoll.showAsDropDown(iv_catching_right, iv_catching_right.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2), -iv_catching_right.getHeight() - popupHeightDoll - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 4) {
                iv_top_tip.setText(R.string.user_guide_doll_turn_tip);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_top_tip.getLayoutParams();
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                // Margins are cleared so the turn tip lines up with this centering, which also
                // shifts 8 dp left.
                popupWindowDoll.showAsDropDown(iv_turn_live, iv_turn_live.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2) 
                        - DensityUtils.dp2px(8), -iv_turn_live.getHeight() - popupHeightDoll - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 5) {//左旋
                iv_top_tip.setText(R.string.user_guide_doll_left_tip);
                //手和文字位置
                LinearLayout.LayoutParams handlp = (LinearLayout.LayoutParams) iv_hand.getLayoutParams();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_top_tip.getLayoutParams();
                // The left tip hangs off the button's left side: hand and text are left-aligned
                // and the popup starts 20 dp left of the button.
                handlp.gravity = Gravity.LEFT;
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = DensityUtils.dp2px(10);
                lp.rightMargin = DensityUtils.dp2px(10);
                handlp.leftMargin = DensityUtils.dp2px(30);
                popupWindowDoll.showAsDropDown(iv_catching_left, -DensityUtils.dp2px(20), -iv_catching_left.getHeight() - popupHeightDoll - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 6) {
                iv_top_tip.setText(R.string.user_guide_doll_catch_tip);
                //手和文字位置
                LinearLayout.LayoutParams handlp = (LinearLayout.LayoutParams) iv_hand.getLayoutParams();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_top_tip.getLayoutParams();
                // Right-aligns hand and tip, with the hand 48 dp from the right, above the catch
                // button.
                handlp.gravity = Gravity.RIGHT;
                lp.gravity = Gravity.RIGHT;
                handlp.rightMargin = DensityUtils.dp2px(mContext, 48);
                popupWindowDoll.showAsDropDown(iv_action_catch, iv_action_catch.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2), -iv_action_catch.getHeight() - popupHeightDoll - DensityUtils.dp2px(mContext, 5));
            }
        } else if (videoType == TYPE_VIDEO_PUSHER) {
            // Same one-time creation for the pusher layout, which also has a bottom tip.
            if (popupWindowPush == null) {
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_user_tip, null);
                iv_top_tip = (TextView) popView.findViewById(R.id.iv_top_tip);
                iv_bottom_tip = (TextView) popView.findViewById(R.id.iv_bottom_tip);
                iv_hand = (ImageView) popView.findViewById(R.id.iv_hand);
                popupWindowPush = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindowPush.setFocusable(false);
                popupWindowPush.setOutsideTouchable(false);
                popView.measure(0, 0);
                popupWidthPush = popView.getMeasuredWidth();
                popupHeightPush = popView.getMeasuredHeight();
            }

            Log.v(TAG, "popupWindowPush====" + currentStep);

            if (currentStep == 1) {
                startHandAnim(iv_hand);
                popupWindowPush.showAsDropDown(iv_guide_push_start, iv_guide_push_start.getWidth() / 2 - (popupWidthPush / 2), -iv_guide_push_start.getHeight() - popupHeightPush - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 2) {// 清抹手
                // Step 2 shows no popup: a light dim, the wiper guide with the bottom hand
                // bouncing vertically and the top hand sliding sideways, and an undimmed wiper
                // icon; MSG_PUSH_POP_WAIT ends the demo 2.1 s later.
                resetShadowBG(View.VISIBLE, R.color.color_black_trans_20);
                mViewGuidePushWiper.setVisibility(View.VISIBLE);
                startHandAnim(mViewGuidePushWiperPointBottom);
                startHandAnimX(mViewGuidePushWiperPointTop);
                iv_wiper.setColorFilter(0);
                handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 2100);
            } else if (currentStep == 3) {// 单选
                // shadowLayout stays visible through steps 3 and 4 and is hidden by
                // MSG_PUSH_POP_WAIT at step 5.
                shadowLayout.setVisibility(View.VISIBLE);
                int strId = R.string.img_guide_push_single;
                iv_top_tip.setText(strId);
                popupWindowPush.showAsDropDown(iv_push_single, iv_push_single.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2), -iv_push_single.getHeight() - popupHeightPush - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 4) {// 连选
                // Step 4 switches back to the top tip and hand image, above multi-push.
                iv_push_multi.setColorFilter(0);
                iv_top_tip.setVisibility(View.VISIBLE);//显示上面提示文字
                iv_bottom_tip.setVisibility(View.GONE);
                iv_hand.setImageResource(R.drawable.user_guide_doll_hand);
                int strId = R.string.img_guide_push_multi;
                iv_top_tip.setText(strId);
                popupWindowPush.showAsDropDown(iv_push_multi, iv_push_multi.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2), -iv_push_multi.getHeight() - popupHeightPush - DensityUtils.dp2px(mContext, 5));
            } else if (currentStep == 5) {// 旋转器
                fillTextShadow(iv_bottom_tip, true);
                // The spinner tip is placed by screen position: y = screenH × 405 / 762 − 30 dp,
                // e.g. 1524 px gives 810 px minus 30 dp; multiplying first keeps integer division
                // from truncating the ratio.
                int y = screenH * 405 / 762 - DensityUtils.dp2px(30);
                iv_top_tip.setVisibility(View.GONE);
                iv_bottom_tip.setVisibility(View.VISIBLE);
                int strId = R.string.img_guide_push_spin;
                iv_bottom_tip.setText(strId);
                iv_hand.setImageResource(R.drawable.img_guide_push_up);

                // showAtLocation with NO_GRAVITY takes x and y from the window's top-left; x
                // centers a fixed measuring string on the screen width, so the position does not
                // follow the shown text's length.
                popupWindowPush.showAtLocation(videoView, Gravity.NO_GRAVITY, screenW / 2 - (getTextWidth(iv_bottom_tip, getString(R.string.img_guide_push_spin_measure)) / 2), y);
                shadowLayout.setVisibility(View.VISIBLE);
                // The 1.5 s MSG_PUSH_POP_WAIT then removes the mask and text shadow and schedules
                // step 6.
                shadowLayout.setPushGuideMargin(2);
                handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 1500);
            } else if (currentStep == PUSH_STEP_GET_REWARD_CLICK || currentStep == PUSH_STEP_GET_REWARD || currentStep == PUSH_STEP_GET_REWARD_ED) {// 奖励动画 获得代币
                if (currentStep == PUSH_STEP_GET_REWARD_CLICK) {//确定 第七步骤
                    // Step 7 re-tags single-push with the Integer step so its click check passes,
                    // and reshows the popup above it; dismissing first keeps the show call from
                    // being made on a popup that is still up.
                    popupWindowPush.dismiss();
                    iv_push_single.setTag(currentStep);
                    int strId = R.string.user_guide_doll_start_game;
                    iv_top_tip.setVisibility(View.VISIBLE);//显示上面提示文字
                    iv_bottom_tip.setVisibility(View.GONE);
                    iv_top_tip.setText(strId);
                    iv_hand.setImageResource(R.drawable.user_guide_doll_hand);
                    popupWindowPush.showAsDropDown(iv_push_single, iv_push_single.getWidth() / 2 - (getTextWidth(iv_top_tip) / 2), -iv_push_single.getHeight() - popupHeightPush - DensityUtils.dp2px(mContext, 5));
                } else {
                    int strId = 0;
                    int y = 0;
                    if (currentStep == PUSH_STEP_GET_REWARD) {//点击获得代币第六步
                        strId = R.string.img_guide_push_roll;
                        // Steps 6 and 8 put the bottom tip at y = screenH × 310 / 762, e.g. 620 px
                        // on a 1524 px screen, centered on the video's width.
                        y = screenH * 310 / 762;
                    } else if (currentStep == PUSH_STEP_GET_REWARD_ED) {//点击继续第八步结束
                        strId = R.string.img_guide_push_reward;
                        y = screenH * 310 / 762;
                    }
                    resetShadowBG(View.VISIBLE, R.color.color_black_trans_20);
                    iv_top_tip.setVisibility(View.GONE);
                    fillTextShadow(iv_bottom_tip, true);
                    iv_bottom_tip.setVisibility(View.VISIBLE);
                    iv_bottom_tip.setText(strId);
                    iv_hand.setImageResource(R.drawable.img_guide_push_up);
                    popupWindowPush.showAtLocation(videoView, Gravity.NO_GRAVITY, videoView.getWidth() / 2 - (getTextWidth(iv_bottom_tip) / 2), y);
                }
                // Step 6 starts its 2-tick coin count now and moves on 4 s later; step 8 starts
                // the 14-tick count and moves on after 3 s while the count continues.
                if (currentStep == PUSH_STEP_GET_REWARD) {//第六步骤结束 播放动画
                    handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 4000);
                    handler.sendEmptyMessage(MSG_PUSH_COIN_COUNT);
                } else if (currentStep == PUSH_STEP_GET_REWARD_ED) {//第八步骤 开启计算动画
                    handler.sendEmptyMessage(MSG_PUSH_COIN_COUNT);
                    handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 3000);
                }
            } else if (currentStep == 9) {// 代币输出
                // Step 9 points at the coin output under ll_push_coin and hides the play and
                // charge panels for 3 s; step 10 restores them.
                mViewGuidePushCoinOut.setVisibility(View.VISIBLE);
                startHandAnim(mViewGuidePushCoinOutBottom);
                resetShadowBG(View.VISIBLE, R.color.color_black_trans_20);
                iv_bottom_tip.setText(R.string.img_guide_push_anim);
                fillTextShadow(iv_bottom_tip, true);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_hand.getLayoutParams();
                lp.rightMargin = DensityUtils.dp2px(40);
                popupWindowPush.showAsDropDown(ll_push_coin, -DensityUtils.dp2px(mContext, 15), -DensityUtils.dp2px(mContext, 5));
                rl_push_coin_play.setVisibility(View.INVISIBLE);
                rl_push_charge.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessageDelayed(MSG_PUSH_POP_WAIT, 3000);
            } else if (currentStep == 10) {// 代币输出 隐藏代币输出教程
                rl_push_coin_play.setVisibility(View.VISIBLE);
                rl_push_charge.setVisibility(View.VISIBLE);
                iv_hand.setImageResource(R.drawable.img_guide_push_white_up);
                iv_bottom_tip.setText(R.string.img_guide_push_over);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_hand.getLayoutParams();
                lp.rightMargin = 0;
                popupWindowPush.showAsDropDown(ll_push_coin, -DensityUtils.dp2px(mContext, 15), -DensityUtils.dp2px(mContext, 35));
            }
        }
    }

    /**
     * Bounces a view 20 px down and back every 900 ms without end; the animator is recorded so
     * onDestroy can cancel it.
     */
    private void startHandAnim(View view) {
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, 20, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationY);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(900);
        handAnimators.add(animator);
        animator.start();
    }


    /**
     * Horizontal twin of startHandAnim, sliding 20 px right and back.
     */
    private void startHandAnimX(View view) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, 20, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationX);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(900);
        handAnimators.add(animator);
        animator.start();
    }


    /**
     * Adds a "+count" badge to mRlCoinAnim: any existing first child fades to 0.1 alpha over 400
     * ms and is then removed, while the new badge slides in over 400 ms. When the slide ends,
     * MSG_PUSH_COIN starts the countdown that clears every badge.
     */
    private void coinAnim(int count) {
        isOutCoining = true;
        // Dropping pending ticks and resetting the count keeps a new badge from being cleared by
        // an older countdown.
        handler.removeMessages(MSG_PUSH_COIN);
        coinAnimTime = 2;
        if (mRlCoinAnim.getChildCount() > 0) {
            View lastChild = mRlCoinAnim.getChildAt(0);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(lastChild, View.ALPHA, 1f, 0.1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnim);
            set.setDuration(400);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ActivityUtils.safeRemoveViewInAnim(lastChild, mRlCoinAnim);
                }
            });
        } 

        View coinView = LayoutInflater.from(mContext).inflate(R.layout.push_coin_anima, null);
        TextView tvCount = (TextView) coinView.findViewById(R.id.tv_anim_push_result_count);
        ViewHelper.setTextTypefaceMianHuaTang(tvCount);
        tvCount.setText("+" + count);
        // Measured up to the screen width before it is added so its measured width is known for
        // the slide-in start.
        coinView.measure(View.MeasureSpec.makeMeasureSpec(SystemUtil.getScreenWidth(mContext), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        mRlCoinAnim.addView(coinView);
        // Starts shifted left by its full measured width and ends at -2 dp, e.g. a 120 px badge
        // moves from -120 px to -2 dp.
        Animator animator = ObjectAnimator.ofFloat(coinView, View.TRANSLATION_X, -coinView.getMeasuredWidth(), -DensityUtils.dp2px(mContext, 2)).setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                handler.sendEmptyMessage(MSG_PUSH_COIN);
            }
        });
    }

    @Override
    protected boolean needBGM() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background music pauses with the screen and resumes in onResume.
        MediaController.getInstance().pause();
        SystemUtil.getDeviceBrand();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MediaController.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the endlessly repeating hand animations before the activity is destroyed.
        for (Animator animator : handAnimators) {
            animator.cancel();
        }
        handAnimators.clear();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs on every finish() call, including the skip button, so the music stops and both
        // popups close however the screen exits.
        MediaController.getInstance().stop();
        MediaController.getInstance().destroy();

        // Popups are dismissed before the activity window closes so none stays attached to it.
        if (popupWindowDoll != null) {
            popupWindowDoll.dismiss();
        }
        if (popupWindowPush != null) {
            popupWindowPush.dismiss();
        }
        super.finish();
    }
}
