/*
 * Room header that shows the viewer count, the user now playing, a network quality label and a
 * system notice. A subclass's initView inflates its layout and calls initHeadView to bind the
 * child views. videoComplete then stores the room id, creates the handler and starts two loops.
 * getRoomHumans polls the viewer list and reposts itself through the handler every 5 s. A
 * background thread pings every 3 s and posts each result to the handler, where setNestState turns
 * it into state 0, 1 or 2. headerHandler stays null until videoComplete runs, so both loops need
 * that call first.
 */
package a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StatusBarUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.entity.PlayingUserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomHumensAndPortraitEntity;
import com.ixritec.getdoll.modular.system.utils.TrafficUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import w.EC;

public abstract class BaseRoomHeadView extends FrameLayout {
    /**
     * Message codes read by HeaderHandler: 2 repeats the viewer poll, 3 carries a ping result.
     */
    public static final int WHAT_ROOM_HUMAN = 2;
    public static final int WHAT_CHECK_NET = 3;
    protected BaseActivity baseActivity;
    protected HeaderHandler headerHandler;
    protected int roomId;
    protected int roomType;
    private TextView mTvRoomUserNum;
    private MultiImageView mMultiHeader;
    private View mTvClose;
    private View mLlPlayingUser;
    private UserHeadView mIvPlayingUserPortrait;
    private A mTvPlayingUserName;
    private View ll_playing_name;
    private TextView mTvPlayingUserStatus;
    private A stv_net_state;
    private View ll_top_user;
    private SystemNoticeView mNoticeView;

    /**
     * Stream quality from setCurZegoSteamSate. Above 1 the label can't be good, and above 2 it is
     * always bad. It starts at 1, so at first only the ping time decides.
     */
    private int curZegoSteamSate = 1;
    /**
     * Last state computed by setNestState. It starts at 0, so a first result of 0 doesn't count as
     * a change and triggers no tip check.
     */
    protected int mCurrentNetState;
    /**
     * Low-network toasts shown so far; capped at 3 and never reset in this class.
     */
    protected int mNetLowTipCount;

    public BaseRoomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) context;
        // initView runs from this constructor, before any subclass field initializers have run, so
        // it can rely only on state this class has already set.
        initView();
    }

    public abstract void initView();

    protected void initHeadView() {
        mTvClose = findViewById(R.id.tv_close);
        mLlPlayingUser = findViewById(R.id.ll_playing_user);
        mIvPlayingUserPortrait = (UserHeadView) findViewById(R.id.iv_playing_user_portrait);
        mTvPlayingUserName = (A) findViewById(R.id.tv_playing_user_name);
        ll_playing_name = findViewById(R.id.ll_playing_name);
        mTvPlayingUserStatus = (TextView) findViewById(R.id.tv_playing_user_status);
        stv_net_state = (A) findViewById(R.id.stv_net_state);

        ll_top_user = findViewById(R.id.ll_top_user);
        mNoticeView = (SystemNoticeView) findViewById(R.id.notice_view);

        mTvRoomUserNum = (TextView) findViewById(R.id.tv_room_user_num);
        mMultiHeader = (MultiImageView) findViewById(R.id.multi_header);
        // With an EC activity the room type sent to the API calls becomes 8; otherwise it stays 0
        // unless a subclass sets it.
        if (baseActivity instanceof EC) {
            roomType = 8;
        }
    }


    public void videoComplete(int roomId) {
        this.roomId = roomId;
        // The no-argument Handler binds to the calling thread's Looper, so videoComplete must run
        // on a thread that has one, normally the main thread.
        headerHandler = new HeaderHandler();
        getRoomHumans();
        startPingThread();
        setTopMargin();
        checkShowSystemNotice();
    }

    private void setTopMargin() {
        int statusBar = StatusBarUtil.getStatusBarHeight(baseActivity);
        int topMargin = DensityUtils.dp2px(10.0F);
        // Both views are pushed down only when the status bar is taller than 10 dp, and then by
        // status bar plus 10 dp. With a 72 px status bar and 10 dp = 30 px the top margin is 102
        // px; a 24 px status bar against 30 px leaves the margins unchanged.
        if (statusBar > topMargin) {
            topMargin = statusBar + topMargin;
            ((ViewGroup.MarginLayoutParams) ll_top_user.getLayoutParams()).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) mTvClose.getLayoutParams()).topMargin = topMargin;
        }
    }

    public void startPlayingStatus() {
        getPlayingUserInfo();
    }

    public void gameOver() {
        mLlPlayingUser.setVisibility(View.GONE);
    }

    protected void setPlayingUserInfo(int userId, int userLevel, int effectClosed, String nickName, String portrait) {
        mLlPlayingUser.setVisibility(View.VISIBLE);
        int userLevelShow = UserUtils.getShowUserLevel(userLevel, effectClosed);
        // End padding is 8 dp for shown levels below 3, else 3 dp; start padding is 38 dp only for
        // level 8, else 32 dp.
        int parent = DensityUtils.dp2px(baseActivity, userLevelShow < 3 ? 8 : 3);
        if (userLevelShow == 8) {
            ll_playing_name.setPadding(DensityUtils.dp2px(baseActivity, 38), 0, parent, 0);
        } else {
            ll_playing_name.setPadding(DensityUtils.dp2px(baseActivity, 32), 0, parent, 0);
        }
        // The nickname goes through UserUtils with a limit of 14 before display.
        mTvPlayingUserName.setText(UserUtils.getShowUserName(nickName, 14));
        mTvPlayingUserName.setDrawable(2, UserUtils.getUserLogo(userLevelShow));
        UserUtils.setUserHeader(mIvPlayingUserPortrait, userLevelShow, DensityUtils.dp2px(baseActivity, 35),
                DensityUtils.dp2px(baseActivity, 2), Color.WHITE);
        mIvPlayingUserPortrait.disPlayUserImage(portrait);
        UserUtils.setUserHeadClick(mIvPlayingUserPortrait, String.valueOf(userId), false);
    }

    private void fillPlayingUserData(String result) {
        PlayingUserInfoEntity playingUserInfoEntity = new Gson().fromJson(result, PlayingUserInfoEntity.class);
        // A missing body or a user id of 0 or less leaves the playing-user row as it was, neither
        // shown nor hidden.
        if (playingUserInfoEntity != null && playingUserInfoEntity.data != null && playingUserInfoEntity.data.userId > 0) {
            setPlayingUserInfo(playingUserInfoEntity.data.userId, playingUserInfoEntity.data.userLevel, playingUserInfoEntity.data.effectClosed, playingUserInfoEntity.data.nickName, playingUserInfoEntity.data.portrait);
        }
    }

    private void startPingThread() {
        new Thread() {
            @Override
            public void run() {
                // Loops until the activity finishes. Each round pings, posts the second element of
                // the result as WHAT_CHECK_NET and sleeps 3 s. An interrupt only cuts one sleep
                // short and does not end the loop.
                while (ActivityUtils.checkNoFinish(baseActivity)) {
                    String[] info = TrafficUtil.startPing();
                    Message msg = new Message();
                    msg.what = WHAT_CHECK_NET;
                    msg.obj = info[1];
                    headerHandler.sendMessage(msg);
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 检测网络显示
     */
    protected void checkNetStateShowTip() {
        checkNetStateShowTip(mCurrentNetState, getSelfGaming());
    }

    /**
     * 检测网络显示
     */
    protected void checkNetStateShowTip(int state, boolean gaming) {
        // A toast shows only in state 2 while getSelfGaming is true, and at most three times. The
        // base getSelfGaming returns false, so this never toasts unless a subclass overrides it.
        if (state == 2 && gaming && mNetLowTipCount < 3) {
            mNetLowTipCount++;
            ToastUtils.toast(R.string.net_server_quality_bad);
        }
    }

    private int setNestState(String speed) {
        double value = 0.0;
        if (!StringUtil.isEmpty(speed)) {
            // Takes the text after the last slash, then its first space-separated token, so
            // "12/34/56 ms" gives 56.0. With no slash the whole string is used; a null or empty
            // speed gives 0.
            String min = speed.substring(speed.lastIndexOf("/") + 1);
            String[] splitArr = min.split(" ");
            String realMin = splitArr[0];
            value = NumberUtils.getDouble(realMin);
        }
        //0良好 1一般 2差
        int state;
        int tempServerState = this.curZegoSteamSate;
        // State 0 needs quality 1 or below and 0 ≤ value < 50. State 1 needs quality 2 or below
        // and 0 ≤ value < 100. Everything else is 2. For example, 56 at quality 1 gives 1, 10 at
        // quality 3 gives 2, and any negative value gives 2.
        if (tempServerState > 1 || !(value >= 0 && value < 50.0)) {
            if (tempServerState > 2 || !(value >= 0 && value < 100.0)) {
                state = 2;
                stv_net_state.setTextColor(Color.parseColor("#FF6767"));
                stv_net_state.setText(baseActivity.getString(R.string.server_net_bad));
                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_bad);
            } else {
                state = 1;
                stv_net_state.setTextColor(Color.parseColor("#FEE84B"));
                stv_net_state.setText(baseActivity.getString(R.string.server_net_normal));
                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_normal);
            }
        } else {
            state = 0;
            stv_net_state.setTextColor(Color.parseColor("#00FF86"));
            stv_net_state.setText(baseActivity.getString(R.string.server_net_good));
            stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_good);
        }
        //状态改变
        if (mCurrentNetState != state) {
            // The tip check runs only when the state changes, not on every ping.
            mCurrentNetState = state;
            checkNetStateShowTip(mCurrentNetState, getSelfGaming());
        }
        return state;
    }

    public void getRoomHumans() {
        if (roomId <= 0) {
            return;
        }
        GrabDollApi.getRoomHumens(baseActivity, roomId, roomType, "0", new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty response or a finished activity returns before the next poll is
                // scheduled, which ends the viewer loop.
                if (StringUtil.isEmpty(result) || !ActivityUtils.checkNoFinish(baseActivity)) {
                    return;
                }
                RoomHumensAndPortraitEntity entity = new Gson().fromJson(result, RoomHumensAndPortraitEntity.class);
                if (entity != null && entity.success) {
                    mTvRoomUserNum.setText(baseActivity.getString(R.string.doll_look_around_num, entity.data.count));
                    mMultiHeader.setMultiData(entity.data.portrait);
                }
                // The next poll is scheduled even when the entity reports failure.
                headerHandler.sendEmptyMessageDelayed(WHAT_ROOM_HUMAN, 5000L);
            }
        });
    }

    private void getPlayingUserInfo() {
        if (roomId <= 0) {
            return;
        }
        GrabDollApi.getPlayingUserInfo(baseActivity, roomId, roomType, "0", new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String result) {
                if (StringUtil.isEmpty(result) || !ActivityUtils.checkNoFinish(baseActivity)) {
                    return;
                }
                fillPlayingUserData(result);
            }
        });
    }

    protected boolean getSelfGaming() {
        return false;
    }

    private class HeaderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is finishing are dropped. No new viewer poll
            // is posted then, so that loop ends too.
            if (baseActivity == null || baseActivity.isFinishing()) {
                return;
            }
            if (msg.what == WHAT_ROOM_HUMAN) {
                getRoomHumans();
            } else if (msg.what == WHAT_CHECK_NET) {
                String max = null;
                if (msg.obj != null) {
                    max = msg.obj.toString();
                }
                // A ping message without a result passes null, which parses as 0 and so reads as
                // good at quality 1 or below.
                setNestState(max);
            }
        }
    }

    public void checkShowSystemNotice() {
        if (mNoticeView == null) {
            return;
        }
        // The notice shows only when the room marquee is enabled and has text, and then only if
        // the must-show flag is set or the notice view accepts this content. With the marquee
        // disabled the view is hidden; empty text or a refusal leaves its visibility unchanged.
        if (UserUtils.getRoomMarquee(baseActivity)) {
            String content = UserUtils.getMarqueeContent(baseActivity);
            if (!TextUtils.isEmpty(content)) {
                boolean spMarqueeMustShow = UserUtils.getSpMarqueeMustShow(baseActivity);
                if (spMarqueeMustShow || mNoticeView.checkShowNotice(content)) {
                    mNoticeView.setRoomStyle();
                    mNoticeView.fillText(content);
                    // When the notice view reports that it is no longer visible, stop is called on
                    // it.
                    mNoticeView.setOnSystemNoticeVisibleChangeListener(isVis -> {
                        if (!isVis) {
                            mNoticeView.stop();
                        }
                    });
                }
            }
        } else {
            mNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * The new quality is used from the next ping result on; it does not relabel the current state
     * by itself.
     */
    public void setCurZegoSteamSate(int quality) {
        this.curZegoSteamSate = quality;
    }
}
