/*
 * A FrameLayout overlay for a room screen: it inflates one shared layout, binds its views, and
 * drives the top bar (close button, playing user, network label, viewer count), a task progress
 * panel, and, when roomTypeTry is 3, a lazily inflated row of up to four linked-room headers with
 * blinking reward icons. Almost every decision reads flags and fields from the host context, which
 * the constructor casts to CM and keeps in mContext. Push-task progress lives in userPushPress:
 * initNewUserPushActivity loads it, setPushActivity adds to it, and onPushCoinDeplane finishes it.
 * The linked-room list is stored by initPushOnlineHeader, updated by dealLinkMessage, and drawn
 * slot by slot by setHeaderViewChange.
 */
package d;

import a.A;
import a.MultiImageView;
import a.UserHeadView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinActivityBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinLinkInfo;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomHumensAndPortraitEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.fragment.HomeBaseFragment;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import l.CM;

/**
 * The constructor casts the supplied context to CM, so the view can only be created with a CM
 * context; any other context throws ClassCastException during construction.
 */
public class BE extends FrameLayout {

    /**
     * Host context, kept after the cast, and read throughout for room type, screen shape, status
     * bar height and the playing user.
     */
    private CM mContext;

    private View mTvClose;
    private UserHeadView mIvPlayingUserPortrait;
    private A mTvPlayingUserName;
    private View ll_playing_name;
    private View iv_top_shade;
    private View ll_top_user;
    private TextView mTvPlayingUserStatus;
    private TextView mTvRoomUserNum;
    /**
     * Bound from the main layout; its push-online twin below stays null until stub_push_online is
     * inflated, which is why setNetState null-checks only that one.
     */
    private A stv_net_state;
    private A stv_push_net_state;
    private View mLlPlayingUser;
    private MultiImageView mMultiHeader;
    private ViewStub doll_title;
    /**
     * Found only after stub_push_online is inflated; setHeaderViewChange and
     * onOnlinePushRewardChange index its children as header slots, so neither may run before
     * initPushOnlineHeader inflates the stub.
     */
    private LinearLayout ll_push_online_header;
    private ViewStub stub_push_online;
    private ImageView iv_push_online_header;

    private View mRlRecommend;
    private View rl_grab_protect;
    private TextView tv_grab_name;
    private View iv_grab_protect_rule;
    private TextView tv_progress_content;
    private TextView tv_progress;
    private ProgressBar progress_grab;
    private View iv_push_activity_done;
    /**
     * Holds the caller's list by reference, not a copy, so the in-place sorts and the portrait and
     * reward edits in dealLinkMessage also change the list the caller passed in.
     */
    private List<PushCoinLinkInfo> linkInfoList;
    private View ll_round_people;
    private View ll_play_user;

    /**
     * totalPress caps currentPress; startPlayingStatus grows currentPress toward this cap.
     */
    public int totalPress;
    public int currentPress;
    public int totalDollPress;
    private String userPushGift;
    /**
     * -1 means no push task is loaded: setPushActivity ignores increments while it is -1, and
     * onPushCoinDeplane sets it back to -1 after completion so the reward step runs once.
     */
    public int userPushPress = -1;
    /**
     * exitRoom treats the doll task as complete only when this is 0 or more and has reached
     * totalDollPress, so the -1 default never counts as done.
     */
    public int userDollPress = -1;
    public int totalPushPress;
    /**
     * Number of header slots: setHeaderViewChange fills children 0 to 3, reward updates ignore
     * positions of 4 or more, and a list this long switches the badge to its large image.
     */
    public static final int COUNT_HEADER_ONLINE_MAX = 4;
    /**
     * Pixel size of the online badge, set by setOnlineHeaderImg; setPushOnlineHeaderImg centres
     * the badge with onlineHeaderW, so the size must be computed first.
     */
    private int onlineHeaderW;
    private int onlineHeaderH;

    public BE(Context context) {
        this(context, null);
    }

    public BE(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (CM) context;
        // Inflation and view binding run inside the constructor, so every field bound in initView
        // is set before any public method can be called.
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly under this
        // FrameLayout, so findViewById on this view finds them.
        LayoutInflater.from(mContext).inflate(R.layout.view_grab_common_layout, this);

        doll_title = findViewById(R.id.doll_title);
        mTvClose = findViewById(R.id.tv_close);
        iv_top_shade = findViewById(R.id.iv_top_shade);
        mLlPlayingUser = findViewById(R.id.ll_playing_user);
        mIvPlayingUserPortrait = findViewById(R.id.iv_playing_user_portrait);
        mTvPlayingUserName = findViewById(R.id.tv_playing_user_name);
        ll_playing_name = findViewById(R.id.ll_playing_name);
        mTvPlayingUserStatus = findViewById(R.id.tv_playing_user_status);
        stv_net_state = findViewById(R.id.stv_net_state);
        ll_top_user = findViewById(R.id.ll_top_user);
        ll_round_people = findViewById(R.id.ll_round_people);
        ll_play_user = findViewById(R.id.ll_play_user);
        iv_push_online_header = findViewById(R.id.iv_push_online_header);
        mTvRoomUserNum = findViewById(R.id.tv_room_user_num);
        mMultiHeader = findViewById(R.id.multi_header);

        mRlRecommend = findViewById(R.id.rl_recommend);
        rl_grab_protect = findViewById(R.id.rl_grab_protect);
        tv_progress = findViewById(R.id.tv_progress);
        progress_grab = findViewById(R.id.progress_grab);
        iv_push_activity_done = findViewById(R.id.iv_push_activity_done);
        tv_grab_name = findViewById(R.id.tv_grab_name);
        iv_grab_protect_rule = findViewById(R.id.iv_grab_protect_rule);
        tv_progress_content = findViewById(R.id.tv_progress_content);
        // While the stub is uninflated it has a parent; once inflated it leaves the hierarchy, and
        // the getParent() null checks use that to inflate at most once.
        stub_push_online = findViewById(R.id.stub_push_online);

        initListener();
    }

    private void initListener() {
        mTvClose.setOnClickListener(singleClickListener);
        mLlPlayingUser.setOnClickListener(singleClickListener);
        mRlRecommend.setOnClickListener(singleClickListener);
        rl_grab_protect.setOnClickListener(singleClickListener);
    }

    /**
     * One debounced listener serves all four clickable views and dispatches on the view id.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_close) {
                mContext.goBack();

            } else if (id == R.id.ll_playing_user) {
                // The playing user id is turned into a String by concatenating it with an empty
                // string.
                mContext.forbidem(mContext.mPlayingUserId + "");

            } else if (id == R.id.rl_recommend) {
                hasAvailableRecomCard(true);

            } else if (id == R.id.rl_grab_protect) {
                // The panel's tag doubles as its state: only the value "pushActivity" sends the
                // gift request, and on success the tag becomes "pushActivityDone", so a repeated
                // click sends nothing; the "pushPress" tag set at load is ignored here.
                Object tag = rl_grab_protect.getTag();
                if (tag != null && "pushActivity".equals(tag)) {
                    mContext.showProgressDialog();
                    GrabDollApi.newUserPushActivityGift(mContext, new GrabDollApi.GrabDollCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // The response can arrive after the host has started finishing; this
                            // check keeps the callback from touching the dialog or the views then.
                            if (mContext != null && !mContext.isFinishing()) {
                                mContext.hideProgressDialog();
                                rl_grab_protect.setTag("pushActivityDone");
                                iv_push_activity_done.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Reveals the top user bar, its shade and the close button, and for roomTypeTry 3 also the
     * online badge that initPushOnlineHeader left invisible while the video had not completed.
     */
    public void vedioComplete() {
        if (mContext.mIsCardIn) {
            hasAvailableRecomCard(false);
        }

        ll_top_user.setVisibility(VISIBLE);
        iv_top_shade.setVisibility(VISIBLE);
        mTvClose.setVisibility(VISIBLE);
        // 在线推币房，开始直播后显示在线推币直播标志
        if (mContext.roomTypeTry == 3) {
            iv_push_online_header.setVisibility(VISIBLE);
        }
        // In mRoomType 3 on notched or full-screen devices, both views are pushed below the status
        // bar. Example: density 3 and statusH 72 px give 30 + 72 = 102 px. The margins are written
        // straight into the existing layout params.
        if (mContext.mRoomType == 3 && (mContext.hasNotch || mContext.isWholeScreen)) {
            ((RelativeLayout.LayoutParams) ll_top_user.getLayoutParams()).topMargin = DensityUtils.dp2px(mContext, 10) + mContext.statusH;
            ((RelativeLayout.LayoutParams) mTvClose.getLayoutParams()).topMargin = DensityUtils.dp2px(mContext, 10) + mContext.statusH;
        }

    }

    public void startPlayingStatus() {
        // Adds the room amount and clamps at the total. Example: total 10, current 8, amount 5
        // gives 13, which is clamped to 10; once current reaches the total, no more is added.
        if (currentPress < totalPress) {
            currentPress = currentPress + mContext.mRoomAmount;
            currentPress = currentPress >= totalPress ? totalPress : currentPress;
        }

        setGrabPress(CM.isSelfGaming);
    }

    private void activeRecomCard() {
    }

    /**
     * 直播结束之后恢复状态
     */
    public void gameOver() {
        // The playing-user block is hidden only when no charter time remains; INVISIBLE keeps its
        // space so the rest of the top bar does not shift.
        if (mContext.bossCharterTime <= 0) {
            mLlPlayingUser.setVisibility(INVISIBLE);
        }

    }

    public void exitRoom() {
        // onPushCoinDeplane is called afterwards regardless of the doll task, so an exit also
        // finishes a completed push task, with false meaning no user-info refresh.
        if (userDollPress >= 0 && userDollPress >= totalDollPress) {// 用户达到指定任务
            setNewUserDollActivityDismiss();
        }
        onPushCoinDeplane(false);
    }

    public void controlAreaStatus() {
        if (mContext.bossCharterTime <= 0) {
            mLlPlayingUser.setVisibility(INVISIBLE);
        }
    }

    public void tvPlayingUserStatus() {
        // For roomTypeTry 3 only the text colour changes and the status text is left as it is; in
        // other rooms isForcibiling picks both the text and the colour.
        if (mContext.roomTypeTry == 3) {
            mTvPlayingUserStatus.setTextColor(Color.parseColor("#FF465A"));
        } else {
            mTvPlayingUserStatus.setText(mContext.getString(mContext.isForcibiling
                    ? R.string.doll_force_recharging
                    : R.string.doll_gaming));
            mTvPlayingUserStatus.setTextColor(Color.parseColor(mContext.isForcibiling ? "#ffca00" : "#FEE84B"));
        }

    }

    private void hasAvailableRecomCard(boolean boolShow) {
    }

    public boolean catchFailRecomState() {
        return false;
    }

    public boolean onExitRoomRecomSate() {
        return false;
    }

    public void setRecomViewSate() {
    }

    public void onResume() {
    }

    private void updateRecomCardTime(String desc, String descTomorrow, String time) {
    }

    public void updateRecomCardEventTime(int time) {
    }

    public void updateRecomNowCount(boolean hasMercy) {
    }

    public void setPlayShowView(boolean boolShow) {
    }

    public void setProtectEvent(String event) {
    }

    public void setNetState(int netState) {
        // Codes 0, 1 and 2 select the good, normal and bad text, colour and icon; any other value
        // leaves both labels unchanged. The push label is updated only once its stub has been
        // inflated.
        switch (netState) {
            case 0: // 网络状态 good
                stv_net_state.setTextColor(Color.parseColor("#00FF86"));
                stv_net_state.setText(mContext.getString(R.string.server_net_good));
                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_good);
                if (stv_push_net_state != null) {
                    stv_push_net_state.setTextColor(Color.parseColor("#00FF86"));
                    stv_push_net_state.setText(mContext.getString(R.string.server_net_good));
                    stv_push_net_state.setDrawable(0, R.drawable.ic_room_net_state_good);
                }
                break;
            case 1: // 网络状态 normal
                stv_net_state.setTextColor(Color.parseColor("#FEE84B"));
                stv_net_state.setText(mContext.getString(R.string.server_net_normal));
                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_normal);
                if (stv_push_net_state != null) {
                    stv_push_net_state.setTextColor(Color.parseColor("#FEE84B"));
                    stv_push_net_state.setText(mContext.getString(R.string.server_net_normal));
                    stv_push_net_state.setDrawable(0, R.drawable.ic_room_net_state_normal);
                }
                break;
            case 2: // 网络状态 badnet
                stv_net_state.setTextColor(Color.parseColor("#FF6767"));
                stv_net_state.setText(mContext.getString(R.string.server_net_bad));
                stv_net_state.setDrawable(0, R.drawable.ic_room_net_state_bad);
                if (stv_push_net_state != null) {
                    stv_push_net_state.setTextColor(Color.parseColor("#FF6767"));
                    stv_push_net_state.setText(mContext.getString(R.string.server_net_bad));
                    stv_push_net_state.setDrawable(0, R.drawable.ic_room_net_state_bad);
                }
                break;
        }
    }

    public void setDollWholeScreenTitle(int statusHeight) {
        // The title bar is inflated only in full-screen rooms whose mRoomType is not 3, and only
        // on the first call; later calls find the stub detached and do nothing.
        if (mContext.isWholeScreen && mContext.mRoomType != 3 && doll_title.getParent() != null) {
            doll_title.inflate();
            // These ids exist only after the stub is inflated, so they are looked up here and not
            // in initView.
            View viewStatusBar = findViewById(R.id.view_statusbar);
            if (viewStatusBar != null) {
                viewStatusBar.getLayoutParams().height = statusHeight;
            }
            View ivBack = findViewById(R.id.iv_back);
            if (ivBack != null) {
                ivBack.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        mContext.goBack();
                    }
                });
            }
            TextView tvTitle = findViewById(R.id.tv_title);
            // The inflated title shows the host's room name and its back view calls goBack, the
            // same as the close button.
            tvTitle.setText(mContext.mRoomName);

            if (ll_top_user != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_top_user.getLayoutParams();
                // Moves the user bar below the new title bar: 51dp plus the status bar height.
                // Example: density 2 and statusHeight 50 give 102 + 50 = 152 px.
                layoutParams.topMargin = DensityUtils.dp2px(mContext, 51) + statusHeight;
                ll_top_user.setLayoutParams(layoutParams);
            }

            if (mTvClose != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvClose.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(mContext, 51) + statusHeight;
                mTvClose.setLayoutParams(layoutParams);
            }
        }
    }

    public void initDollNewUserActivity() {
    }

    public void setDollActivity(int press) {

    }

    public void setGrabPress(boolean isPress) {
    }

    public void setNewUserDollActivityDismiss() {
    }

    public void initNewUserPushActivity(PushCoinActivityBean activityBean) {
        // Nothing is shown for roomTypeTry 2, or when the bean or its rule is missing, so
        // userPushPress stays -1 and later increments are ignored.
        if (mContext.roomTypeTry == 2) {
            return;
        }
        if (activityBean != null && !StringUtil.isEmpty(activityBean.rule)) {
            // The rule string is parsed as the target count and totalCost as the progress so far.
            totalPushPress = NumberUtils.getIntValue(activityBean.rule);
            userPushPress = NumberUtils.getIntValue(activityBean.totalCost);
            userPushGift = activityBean.giftName;

            rl_grab_protect.setVisibility(VISIBLE);
            tv_grab_name.setVisibility(GONE);
            iv_grab_protect_rule.setVisibility(GONE);

            // A task that is already complete when loaded gets the finished background at once.
            if (userPushPress >= totalPushPress) {
                rl_grab_protect.setBackgroundResource(R.drawable.round_stroke_bg_30black_10r);
            }
            rl_grab_protect.setTag("pushPress");
            tv_progress_content.setText(mContext.getString(R.string.push_activity_tip, totalPushPress, userPushGift));
            // Shows progress as "current/target", for example 3 of 10 reads "3/10", and the bar's
            // max is the target so its fill matches.
            tv_progress.setText(userPushPress + "/" + totalPushPress);
            progress_grab.setMax(totalPushPress);
            progress_grab.setProgress(userPushPress);
        }
    }

    public void setPushActivity(int press) {
        // Ignored until a task is loaded and for zero or negative amounts. Example: progress 8,
        // target 10, press 5 gives 13, which is clamped to 10 and switches the background to the
        // finished style.
        if (userPushPress == -1 || press <= 0) {
            return;
        }
        userPushPress += press;
        if (userPushPress >= totalPushPress) {
            userPushPress = totalPushPress;
            rl_grab_protect.setBackgroundResource(R.drawable.round_stroke_bg_30black_10r);
        }
        tv_progress.setText(userPushPress + "/" + totalPushPress);
        progress_grab.setProgress(userPushPress);
    }

    public void onPushCoinDeplane(boolean isChagre) {
        // Runs only for a loaded task that has reached its target: it marks the home screen's
        // header for refresh through a static flag, shows the done icon and the success text, and
        // resets progress to -1 so a second call does nothing.
        if (userPushPress != -1 && userPushPress >= totalPushPress) {// 用户达到指定任务
            HomeBaseFragment.onPushNeedRefreshHeader = true;
            iv_push_activity_done.setVisibility(VISIBLE);
            userPushPress = -1;
            tv_progress_content.setText(mContext.getString(R.string.user_get_task_suc, userPushGift));
            // 刷新用户信息
            if (isChagre) {
                mContext.updateUserInfo();
            }
        }
    }

    public void initPushOnlineHeader(List<PushCoinLinkInfo> linkInfoList) {
        // Stored only for roomTypeTry 3 and a non-null list. Drawing happens only when the stub is
        // still uninflated, so a later call replaces the stored list without redrawing the slots.
        if (mContext.roomTypeTry != 3 || linkInfoList == null) {
            return;
        }
        this.linkInfoList = linkInfoList;

        if (stub_push_online.getParent() != null) {
            stub_push_online.inflate();
            // 各视图的触发事件不能忽略因为ViewStub的惰性加载。
            // 必须使用如下代码去获取一次ViewStub中的组件才不空。否则后面会报空指针异常。
            ll_push_online_header = findViewById(R.id.ll_push_online_header);
            stv_push_net_state = findViewById(R.id.stv_push_net_state);
            // 排序
            Collections.sort(linkInfoList, new Comparator<PushCoinLinkInfo>() {
                @Override
                public int compare(PushCoinLinkInfo o1, PushCoinLinkInfo o2) {
                    if (StringUtil.isEmpty(o1.portrait)) {
                        return 1;
                    }
                    return -1;
                }
            });
            // Only this first draw attaches click listeners; redraws from dealLinkMessage pass
            // false and keep these listeners, which read each slot's tag at click time and so see
            // the entry drawn last.
            setHeaderViewChange(linkInfoList, true);

            // Switches the top bar to the push-online style by hiding the viewer count, the
            // multi-portrait row and the round-people block, and restyling the user block's
            // background.
            ll_playing_name.setMinimumWidth(DensityUtils.dp2px(mContext, 60));
            ll_round_people.setVisibility(GONE);
            ll_top_user.setBackgroundResource(R.drawable.trans);
            ll_play_user.setBackgroundResource(R.drawable.round_stroke_push_online_bg);
            mMultiHeader.setVisibility(GONE);
            mTvRoomUserNum.setVisibility(GONE);

            // If the video has not completed yet, the badge stays invisible but keeps its space;
            // vedioComplete makes it visible later.
            if (mContext.isVedioComplete) {
                iv_push_online_header.setVisibility(VISIBLE);
            } else {
                iv_push_online_header.setVisibility(INVISIBLE);
            }

            // Four or more linked rooms select the large badge.
            setOnlineHeaderImg(linkInfoList.size() >= COUNT_HEADER_ONLINE_MAX);

            // Must follow setOnlineHeaderImg, because centring uses the onlineHeaderW that call
            // just computed.
            setPushOnlineHeaderImg();
        }

    }

    /**
     * 设置在线推币直播标志
     */
    private void setOnlineHeaderImg(boolean isAshiness) {
        // The large badge is used when the caller asks for it or when the stored list has more
        // than three entries. Large is 153 x 63 dp and small is 91 x 38 dp.
        if (mContext.roomTypeTry != 3) {
            return;
        }

        if (!isAshiness && linkInfoList != null) {
            isAshiness = linkInfoList.size() > 3;
        }

        onlineHeaderW = DensityUtils.dp2px(mContext, isAshiness ? 153 : 91);
        onlineHeaderH = DensityUtils.dp2px(mContext, isAshiness ? 63 : 38);

        int bottomMargin;
        // The badge is pulled upward by a negative top margin. On notch or full-screen devices the
        // lift is its height minus 10dp, minus statusH, minus 3 px. Example: density 3, large
        // height 189 px and statusH 72 give 189 - 30 - 72 - 3 = 84, so topMargin is -84.
        if (mContext.hasNotch || mContext.isWholeScreen) {
            bottomMargin = onlineHeaderH - DensityUtils.dp2px(mContext, 10) - mContext.statusH - 3;
        } else {
            bottomMargin = DensityUtils.dp2px(mContext, isAshiness ? 33 : 9);
        }

        iv_push_online_header.setImageDrawable(ContextCompat.getDrawable(mContext, isAshiness
                ? R.drawable.push_online_header_notch_img
                : R.drawable.push_online_header_small_notch_img));

        // The size and the margin are written into the badge's current layout params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_push_online_header.getLayoutParams();
        layoutParams.width = onlineHeaderW;
        layoutParams.height = onlineHeaderH;

        layoutParams.topMargin = -bottomMargin;
    }

    private void setHeaderViewChange(List<PushCoinLinkInfo> headersList, boolean willShowImg) {
        // An empty or null list returns early and leaves every slot as it was.
        if (headersList == null || headersList.isEmpty()) {
            return;
        }

        // Each slot is taken to be a RelativeLayout whose child 0 is the portrait, child 1 the
        // area mark and child 2 the reward icon. List index i is drawn into slot i, and slots past
        // the end of the list are hidden.
        for (int i = 0; i < COUNT_HEADER_ONLINE_MAX; i++) {
            View view = ll_push_online_header.getChildAt(i);
            if (headersList.size() > i) {
                PushCoinLinkInfo roomInfo = headersList.get(i);
                ImageView ivPortrait = (ImageView) ((RelativeLayout) view).getChildAt(0);
                View ivArea = ((RelativeLayout) view).getChildAt(1);
                // The tag carries the entry drawn in this slot, which the click listener reads
                // when the slot is clicked.
                view.setTag(roomInfo);
                // Entries with a portrait load it with the default image as placeholder and show
                // the area mark; entries without one get the default image and no mark.
                if (!StringUtil.isEmpty(roomInfo.portrait)) {
                    ViewHelper.display(roomInfo.portrait, ivPortrait, Integer.valueOf(R.drawable.push_online_user_default));
                    ivArea.setVisibility(VISIBLE);
                } else {
                    ivArea.setVisibility(GONE);
                    ivPortrait.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.push_online_user_default));
                }
                int rewardType = roomInfo.rewardType;
                ImageView ivReward = (ImageView) ((RelativeLayout) view).getChildAt(2);
                // Types 1 to 4 show and blink a reward icon; any other value stops a running
                // animator and hides the icon.
                if (rewardType > 0 && rewardType <= 4) {
                    setOnlineRewardAnimView(ivReward, rewardType);
                } else {
                    cancelRewardAnim(ivReward);
                    ivReward.setVisibility(GONE);
                    ivReward.clearAnimation();
                }
                if (willShowImg) {
                    view.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            // Clicks are ignored while the static CM.isSelfGaming flag is set.
                            if (CM.isSelfGaming) {
                                return;
                            }
                            PushCoinLinkInfo info = (PushCoinLinkInfo) v.getTag();
                            if (info != null) {
                                // Opens the linked room; when the callback's message arrives, the
                                // current room is exited. Returning false leaves the message
                                // unhandled.
                                CommUtils.jumpToRoom(mContext, false, info.roomId, new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        mContext.exitRoom();
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 观察者通知  主播在线推币玩游戏图标及状态变化
     */
    public void onOnlinePushHeaderChange(RoomNotifyEntity bean) {
        byte notifyType = bean.getType();
        String message = bean.getMessage();
        int eventRoomId = bean.getRoomId();
        // Type 1 clears the room's portrait as offline, and type 2 sets it from the message; any
        // other type is ignored.
        if (notifyType == 1) {
            dealLinkMessage(eventRoomId, true, message);
        } else if (notifyType == 2) {
            dealLinkMessage(eventRoomId, false, message);
        }
    }

    /**
     * 用户-在线推币奖池中奖弹幕
     */
    public void onOnlinePushRewardChange(boolean isReward, int eventRoomId, String message) {
        if (mContext.roomTypeTry != 3) {
            return;
        }
        int rewardType = 0;
        // The reward type is the sixth field of the split message; without a reward flag, or with
        // fewer than six fields, it stays 0 and nothing changes.
        if (isReward && !StringUtil.isEmpty(message)) {
            String[] netWorks = message.split(Constans.BARRAGE_SPLITE_REGEX);
            if (netWorks.length >= 6) {
                rewardType = NumberUtils.getIntValue(netWorks[5]);
            }
        }
        if (rewardType != 0 && rewardType <= 4) {
            if (linkInfoList == null || linkInfoList.isEmpty()) {
                return;
            }
            int position = -1;
            // Search happens in the current sorted order, which is also slot order, because
            // setHeaderViewChange draws list index i into child i.
            for (int i = 0; i < linkInfoList.size(); i++) {
                if (eventRoomId == linkInfoList.get(i).roomId) {
                    position = i;
                    break;
                }
            }
            // 展示本直播标志
            if (position >= 0 && position < COUNT_HEADER_ONLINE_MAX) {
                RelativeLayout childView = (RelativeLayout) ll_push_online_header.getChildAt(position);
                if (childView == null) {
                    return;
                }
                ImageView ivReward = (ImageView) childView.getChildAt(2);
                // 开启或者关闭动画
                if (isReward) {
                    setOnlineRewardAnimView(ivReward, rewardType);
                } else {
                    cancelRewardAnim(ivReward);
                    ivReward.setVisibility(GONE);
                    ivReward.clearAnimation();
                }
            }
        }
    }

    /**
     * 显示奖励图标并开启闪烁动画
     */
    private void setOnlineRewardAnimView(ImageView ivReward, int rewardType) {
        if (ivReward == null) {
            return;
        }
        ivReward.setVisibility(VISIBLE);
        // Types 1 to 4 each pick their own image; the blink below starts whatever the type.
        if (rewardType == 1) {
            ivReward.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.push_online_reward_jp1));
        } else if (rewardType == 2) {
            ivReward.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.push_online_reward_jp2));
        } else if (rewardType == 3) {
            ivReward.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.push_online_reward_jp3));
        } else if (rewardType == 4) {
            ivReward.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.push_online_reward_all));
        }

        // Fades 1 to 0 to 1 over 1000 ms and repeats without end. Each call replaces the previous
        // animator on the view.
        cancelRewardAnim(ivReward);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivReward, "alpha", 1.0f, 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The view's tag is the only place the animator is kept, and it is how cancelRewardAnim
        // finds it later, so the reward icon's tag must not hold anything else.
        ivReward.setTag(animator);
        animator.start();
    }

    private void cancelRewardAnim(ImageView ivReward) {
        // Only an ObjectAnimator in the tag is cancelled and cleared; any other tag is left as it
        // is.
        Object tag = ivReward.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            ivReward.setTag(null);
        }
    }

    private void dealLinkMessage(int eventRoomId, boolean isDeplane, String message) {
        // No stored list means nothing to update.
        if (linkInfoList == null || linkInfoList.isEmpty()) {
            return;
        }
        boolean willReFreshData = false;
        for (int i = 0; i < linkInfoList.size(); i++) {
            PushCoinLinkInfo linkInfo = linkInfoList.get(i);
            // Only the first entry with the event's room id is changed. Going offline clears its
            // portrait and reward type; coming online takes the portrait from the second field of
            // the split message and leaves it unchanged if that field is missing.
            if (eventRoomId == linkInfo.roomId) {
                willReFreshData = true;
                if (isDeplane) { // 用户下播后头像不显示
                    linkInfo.portrait = null;
                    linkInfo.rewardType = 0;
                } else { // 设置用户头像
                    if (!StringUtil.isEmpty(message)) {
                        String[] netWorks = message.split(Constans.BARRAGE_SPLITE_REGEX);
                        if (netWorks.length >= 2) {
                            linkInfo.portrait = netWorks[1];
                        }
                    }
                }
                break;
            }
        }
        // A matched room is re-sorted and redrawn without new listeners; an event for an unknown
        // room redraws nothing.
        if (willReFreshData) {
            // 重新排序
            Collections.sort(linkInfoList, new Comparator<PushCoinLinkInfo>() {
                @Override
                public int compare(PushCoinLinkInfo o1, PushCoinLinkInfo o2) {
                    if (StringUtil.isEmpty(o1.portrait)) {
                        return 1;
                    }
                    return -1;
                }
            });
            setHeaderViewChange(linkInfoList, false);
        }
    }

    /**
     * 将在线推币直播标志水平对齐到顶部用户栏中间
     */
    private void setPushOnlineHeaderImg() {
        if (mContext.roomTypeTry != 3) {
            return;
        }
        // Measuring the top bar unconstrained gives its natural width even before the first layout
        // pass.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ll_top_user.measure(widthSpec, heightSpec);
        int width = ll_top_user.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_push_online_header.getLayoutParams();
        // Centres the badge on the top bar and adds 16dp, never going left of that 16dp. Example:
        // density 3, bar 600 px and badge 273 px give 300 - 136 = 164, plus 48 makes 212 px.
        layoutParams.leftMargin = Math.max(width / 2 - onlineHeaderW / 2, 0) + DensityUtils.dp2px(mContext, 16);

        iv_push_online_header.setLayoutParams(layoutParams);

    }

    public void setBossCharterHeaderView(JSONArray charterMembers, String userName, int charterLevelType, int charterLevel, long userId) {
        // A null or empty member array leaves the playing-user block untouched.
        if (charterMembers != null && !charterMembers.isEmpty()) {
            mLlPlayingUser.setVisibility(VISIBLE);
            ll_playing_name.setVisibility(VISIBLE);
            mIvPlayingUserPortrait.setVisibility(VISIBLE);

            // The first charter member is what is handed to the portrait view below.
            List<Object> lists = Arrays.asList(charterMembers.toArray());
            int showLevel = UserUtils.getShowUserLevel(charterLevelType, charterLevel);

            // Name padding depends on the shown level: level 8 gets 38dp left and 3dp right,
            // levels 3 and up get 32dp and 3dp, and lower levels get 32dp and 8dp.
            if (showLevel == 8) {
                ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 38), 0, DensityUtils.dp2px(mContext, 3), 0);
            } else if (showLevel >= 3) {
                ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 32), 0, DensityUtils.dp2px(mContext, 3), 0);
            } else {
                ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 32), 0, DensityUtils.dp2px(mContext, 8), 0);
            }

            mTvPlayingUserName.setText(UserUtils.getShowUserName(userName));
            mTvPlayingUserName.setDrawable(2, UserUtils.getUserLogo(showLevel));

            UserUtils.setUserHeader(mIvPlayingUserPortrait, showLevel, DensityUtils.dp2px(mContext, 35), DensityUtils.dp2px(mContext, 2), -1);
            mIvPlayingUserPortrait.disPlayUserImage(lists.get(0));
            // Clicking the portrait is wired to the given userId, not to the host's playing user
            // id.
            UserUtils.setUserHeadClick(mIvPlayingUserPortrait, String.valueOf(userId), false);
            // 恢复直播中的状态
            tvPlayingUserStatus();
        }
    }

    public void getRoomHumens(int roomId) {

        // The response JSON is parsed with Gson into RoomHumensAndPortraitEntity, then the viewer
        // count fills the text and the portrait list fills the multi-portrait row.
        GrabDollApi.getRoomHumens(mContext, roomId, mContext.mRoomType, mContext.mMac, new GrabDollApi.GrabDollCallback() {
            @Override
            public void onSuccess(String data) {
                RoomHumensAndPortraitEntity result = new Gson().fromJson(data, RoomHumensAndPortraitEntity.class);
                mTvRoomUserNum.setText(mContext.getString(R.string.doll_look_around_num, result.data.count));
                mMultiHeader.setMultiData(result.data.portrait);
            }

        });
    }

    /**
     * Same layout as the charter path, but the name comes from the host's mPlayingUserName, passed
     * to getShowUserName with 14, and the portrait click is wired to mPlayingUserId.
     */
    public void setPlayingUserInfo(int charterLevelType, int charterLevel, String urlPic) {
        mLlPlayingUser.setVisibility(VISIBLE);
        ll_playing_name.setVisibility(VISIBLE);
        mIvPlayingUserPortrait.setVisibility(VISIBLE);
        int showLevel = UserUtils.getShowUserLevel(charterLevelType, charterLevel);

        if (showLevel == 8) {
            ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 38), 0, DensityUtils.dp2px(mContext, 3), 0);
        } else if (showLevel >= 3) {
            ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 32), 0, DensityUtils.dp2px(mContext, 3), 0);
        } else {
            ll_playing_name.setPadding(DensityUtils.dp2px(mContext, 32), 0, DensityUtils.dp2px(mContext, 8), 0);
        }

        mTvPlayingUserName.setText(UserUtils.getShowUserName(mContext.mPlayingUserName, 14));
        mTvPlayingUserName.setDrawable(2, UserUtils.getUserLogo(showLevel));

        UserUtils.setUserHeader(mIvPlayingUserPortrait, showLevel, DensityUtils.dp2px(mContext, 35), DensityUtils.dp2px(mContext, 2), -1);
        mIvPlayingUserPortrait.disPlayUserImage(urlPic);
        UserUtils.setUserHeadClick(mIvPlayingUserPortrait, String.valueOf(mContext.mPlayingUserId), false);
        // 恢复直播中的状态
        tvPlayingUserStatus();
    }
}
