/*
 * Builds the user-center screen: it inflates the layout, binds every menu row to one click
 * listener, and fills the header, level card, balances and owned-item strip from locally stored
 * user values and from two server requests. initDollList and initUserCenter fetch the item list
 * and the user-center record; initUserCenter caches the result in mCenterEntity and feeds
 * setUserInfo, which draws the level progress bar. These two requests are re-run from
 * onHiddenChanged, onCurrentFragmentResume and autoRefresh. EventBus events from elsewhere update
 * the daily-task mark, the edited nickname and portrait, and the visibility of rows gated by
 * UserUtils.inApply. Registration happens in onViewCreated and removal in onDestroy.
 */
package com.ixritec.getdoll.modular.fragment;

import a.VelocityNestedScrollView;
import a.CommonInfoLayout;
import a.A;
import a.UserHeadView;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseFragment;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StatusBarUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.adapter.UserInfoDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserCenterInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.home.event.OnInApplyChangeEvent;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserCenterUnreadUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import i.CH;
import i.CF;
import i.CZ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import k.UserGameRecordActivity;

import l.AboutUsActivity;
import l.MyTicketActivity;
import l.CK;
import l.CT;
import l.SettingActivity;

import o.DP;
import o.PersonalInfoChangedEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment {

    private static final String TAG = "UserCenterFragment";
    /**
     * Holds the last parsed user-center response. It stays null until the first initUserCenter
     * request succeeds, so the head-click branch checks it before reading it.
     */
    private UserCenterInfoEntity mCenterEntity;
    private ImageView mIvCreateMachine;
    private UserHeadView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvUid;
    private TextView mTvCopy;
    private TextView tv_level_name, tv_valid_time, tv_less;
    /**
     * Labels at the two ends of progress_group. setUserInfo sets their text, fill colour and
     * visibility for each level.
     */
    private A stv_progress_start, stv_progress_end;
    private ProgressBar progress_group;
    private RecyclerView mDollRecyclerView;
    private UserInfoDollAdapter mDollAdapter;
    private CommonInfoLayout info_egg_coin, info_my_balance, mInfoMyDoll, mInfoMyTicket, info_my_fans, mInfoGameRecord, mInfoAddressManage, mInfoDailyBonus,
            mInfoInvitation, mInfoAboutus, mInfoSetting, info_problem, info_services;
    private View mRootView, mViewPrizesLine, mViewLineRecords, mViewUIDCopy, mRlUserHead, mViewUnViewEdit;
    private VelocityNestedScrollView mScrollView;
    private View rl_level;
    private ImageView iv_badge, iv_level;

    private int helpFansAmount;

    /**
     * Set to true when onHiddenChanged reports the fragment shown and to false when it is hidden.
     * No other method shown here writes it.
     */
    public boolean isUiVisiable;
    public boolean isViewAdded;
    private View mRlStatusbar;
    /**
     * One listener serves every clickable row registered in initView and dispatches on the view
     * id. A click on a registered view that matches no branch does nothing.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // The UID text is always written as "ID: " plus the uid (in initView and
            // onCurrentFragmentResume), so that prefix is removed to copy only the bare uid. For
            // example, "ID: 12345" is copied as "12345".
            if (v.getId() == R.id.view_uid) {//UID复制
                String uid = mTvUid.getText().toString().trim();
                ViewHelper.copyTextClipboard(mContext, uid.replace("ID: ", ""), "ID");
            } else if (v.getId() == R.id.rl_level) {//等級詳情
                BuriedPointUtils.member_recharge();
                goLevelDetail();
            } else if (v.getId() == R.id.info_my_doll) {//我的物品
                BuriedPointUtils.mydoll_user();
                skipAct(CK.class);
            } else if (v.getId() == R.id.info_egg_coin) {//我的扭蛋币
                BuriedPointUtils.gashaponcoupon_user();
                showHomeEgg();
            } else if (v.getId() == R.id.info_my_ticket) {//我的券
                BuriedPointUtils.mycard_user();
                skipAct(MyTicketActivity.class);
            } else if (v.getId() == R.id.info_game_record) {//爪爪记录
                BuriedPointUtils.record_user();
                skipAct(UserGameRecordActivity.class);
            } else if (v.getId() == R.id.info_address) {//地址
                BuriedPointUtils.address_user();
            } else if (v.getId() == R.id.info_daily_bonus) {
                // 每日任务点击不做处理
            } else if (v.getId() == R.id.info_invitation) {//邀请好友
                // The share item is marked read before navigating, so the next checkUnread hides
                // the unread mark on the invitation row.
                UserCenterUnreadUtils.setHasReadShareFriends(true);
                BuriedPointUtils.invitation_user();
                Bundle bundle = new Bundle();
                bundle.putString("title", mContext.getString(R.string.user_invite_friend));
                String invitationUrl = UserUtils.getInvitationUrl(mContext);
                // An empty stored invitation URL falls back to Constans.INVITATION_URL, so the
                // opened page always gets a URL.
                bundle.putString("url", StringUtil.isEmpty(invitationUrl) ? Constans.INVITATION_URL : invitationUrl);
                skipAct(CZ.class, bundle, 5);
            } else if (v.getId() == R.id.info_aboutus) {//關於我們
                UMStatisticsHelper.onEvent(mContext, "aboutus_user");
                skipAct(AboutUsActivity.class);
            } else if (v.getId() == R.id.info_services) {//我的客服
                BuriedPointUtils.message_user();
                // The help-center page opens only when a URL was saved under SP_HTML_HELP_CENTER.
                // If it is missing or empty, the click only records the buried point.
                String helpCenterUrl = SPUtil.getString(mContext, "SP_HTML_HELP_CENTER");
                if (!StringUtil.isEmpty(helpCenterUrl))
                    CZ.start(mContext, getString(R.string.user_help_center), helpCenterUrl);
            } else if (v.getId() == R.id.info_problem) {//常見問題解答
                IntentUtil.starActByRule(mContext, "forward://CommonProblem");
            } else if (v.getId() == R.id.info_setting) {//設置
                BuriedPointUtils.setting_user();
                skipAct(SettingActivity.class);
            } else if (v.getId() == R.id.info_my_balance) {//我的余额,去充值
                BuriedPointUtils.recharge_user();
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency", "Recharge_Source_Personal", UserUtils.getUserLevel(mContext));
                // The recharge source is written to a static field on PayParamsBean before CT is
                // started. It therefore stays set process-wide until something overwrites it.
                PayParamsBean.rechargeSource = 3;
                skipAct(CT.class, 1);
            } else if (v.getId() == R.id.rl_user_head) {//頭像
                BuriedPointUtils.personal_information();
                // Before the first user-center response arrives, mCenterEntity is null and a tap
                // on the head does nothing. After onEditUserInfoEvent, the cached nickname and
                // portrait passed to DP.start are the edited ones.
                if (mCenterEntity != null) {
                    DP.start(mContext, mCenterEntity.data.nickName, mCenterEntity.data.portrait, mCenterEntity.data.nickNameUpdateStatus);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册自己为订阅者（必须调用该方法，才能接收到事件）
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent status bar with dark icons is re-applied on every resume and again when
        // the fragment is unhidden, so the style is restored whenever this page comes back into
        // view.
        ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-applies the status bar and placeholder, then reloads the
        // item list, user-center data and daily-task mark from scratch.
        if (!hidden) {
            ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(true).init();

            isUiVisiable = true;
            initStatusbar();
            initDollList();
            initUserCenter();
            dailyTaskDot();
            // On success this only re-evaluates the create-machine button, which is visible only
            // when the stored treaty value is 2. On failure the button keeps its current state.
            UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
                @Override
                public void onSuccess(UserInfoEntity user) {
                    mIvCreateMachine.setVisibility(UserUtils.getUserTreaty(mContext) == 2 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailed() {
                    // empty
                }
            });
        } else {
            isUiVisiable = false;
        }
    }


    @Override
    public void onCurrentFragmentResume() {
        // Unread marks and inApply-gated rows are re-checked first, from local state, before the
        // network refreshes start. The two requests below complete independently and in no fixed
        // order.
        checkUnread();
        checkApply();
        // 刷新用户信息
        initDollList();
        initUserCenter();
        dailyTaskDot();

        // 刷新用户信息
        UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity user) {
                mTvUserName.setText(NumberUtils.getStartStr(UserUtils.getNickName(mContext), 16, "…"));
                mTvUid.setText("ID: " + UserUtils.getUserUid(mContext));
                mIvCreateMachine.setVisibility(UserUtils.getUserTreaty(mContext) == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {
                // do nothing
            }
        });
    }


    private void checkUnread() {
        // The invitation row and the edit-info mark are both driven by the read flags in
        // UserCenterUnreadUtils. Either one is shown while its flag is still unread.
        mInfoInvitation.setShowUnread(!UserCenterUnreadUtils.hasReadShareFriends());
        mViewUnViewEdit.setVisibility(UserCenterUnreadUtils.hasReadEditPersonalInfo() ? View.GONE : View.VISIBLE);
        CH mContext = (CH) this.mContext;
        // This path can only turn the host's mine-tab mark on. Turning it off happens only in
        // initUserCenter, which also considers the new-card flag.
        if (UserCenterUnreadUtils.hasUnread())
            mContext.setShowMineUnread(true);
    }

    private void initStatusbar() {
        // mRlStatusbar is assigned only in initView, so a call made before the view exists is
        // skipped.
        if (mRlStatusbar != null) {
            if (((CH) mContext).isStatusBarTransparent) {
                mRlStatusbar.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = mRlStatusbar.getLayoutParams();
                // When the host reports a transparent status bar, the placeholder is sized to the
                // status bar height and painted white, so the header content starts below the
                // system bar.
                params.height = StatusBarUtil.getStatusBarHeight(mContext);
                mRlStatusbar.setLayoutParams(params);
                mRlStatusbar.setBackgroundColor(Color.WHITE);
            } else mRlStatusbar.setVisibility(View.GONE);
        }
    }


    private void initView(View view) {
        // Every view reference is looked up first, because the listener setup, checkApply and the
        // text assignments below all dereference these fields.
        mRlStatusbar = view.findViewById(R.id.rl_statusbar);
        mIvCreateMachine = view.findViewById(R.id.iv_create_machine);
        mIvUserIcon = view.findViewById(R.id.iv_user_icon);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        iv_level = view.findViewById(R.id.iv_level);
        mTvUid = view.findViewById(R.id.tv_uid);
        mViewUIDCopy = view.findViewById(R.id.view_uid);
        mTvCopy = view.findViewById(R.id.tv_copy);
        mDollRecyclerView = view.findViewById(R.id.recyclerview);
        mInfoMyDoll = view.findViewById(R.id.info_my_doll);
        info_egg_coin = view.findViewById(R.id.info_egg_coin);
        mInfoMyTicket = view.findViewById(R.id.info_my_ticket);
        info_my_fans = view.findViewById(R.id.info_my_fans);
        mInfoGameRecord = view.findViewById(R.id.info_game_record);
        mInfoAddressManage = view.findViewById(R.id.info_address);
        mInfoDailyBonus = view.findViewById(R.id.info_daily_bonus);
        mInfoInvitation = view.findViewById(R.id.info_invitation);
        mInfoAboutus = view.findViewById(R.id.info_aboutus);
        info_problem = view.findViewById(R.id.info_problem);
        info_services = view.findViewById(R.id.info_services);
        mInfoSetting = view.findViewById(R.id.info_setting);
        mScrollView = view.findViewById(R.id.scrollView);
        rl_level = view.findViewById(R.id.rl_level);
        mViewPrizesLine = view.findViewById(R.id.line_prizes);
        mViewLineRecords = view.findViewById(R.id.line_records);
        tv_level_name = view.findViewById(R.id.tv_level_name);
        tv_valid_time = view.findViewById(R.id.tv_valid_time);
        iv_badge = view.findViewById(R.id.iv_badge);
        tv_less = view.findViewById(R.id.tv_less);
        progress_group = view.findViewById(R.id.progress_group);
        stv_progress_start = view.findViewById(R.id.stv_progress_start);
        stv_progress_end = view.findViewById(R.id.stv_progress_end);
        mRlUserHead = view.findViewById(R.id.rl_user_head);
        info_my_balance = view.findViewById(R.id.info_my_balance);
        mViewUnViewEdit = view.findViewById(R.id.iv_unread_edit);

        // All rows share singleClickListener. Views with no matching branch, such as the
        // create-machine button and the fans row, are still registered on it.
        mIvCreateMachine.setOnClickListener(singleClickListener);
        mViewUIDCopy.setOnClickListener(singleClickListener);
        mInfoMyDoll.setOnClickListener(singleClickListener);
        info_egg_coin.setOnClickListener(singleClickListener);
        mInfoMyTicket.setOnClickListener(singleClickListener);
        mInfoGameRecord.setOnClickListener(singleClickListener);
        mInfoAddressManage.setOnClickListener(singleClickListener);
        mInfoDailyBonus.setOnClickListener(singleClickListener);
        mInfoInvitation.setOnClickListener(singleClickListener);
        mInfoAboutus.setOnClickListener(singleClickListener);
        mInfoSetting.setOnClickListener(singleClickListener);
        info_services.setOnClickListener(singleClickListener);
        info_my_fans.setOnClickListener(singleClickListener);
        rl_level.setOnClickListener(singleClickListener);
        mRlUserHead.setOnClickListener(singleClickListener);
        info_problem.setOnClickListener(singleClickListener);
        info_my_balance.setOnClickListener(singleClickListener);

        // checkApply runs here before mDollAdapter is created. In the non-apply branch the strip's
        // visibility is therefore left as it is in the layout until initDollList gets items.
        checkApply();
        mTvUserName.setText(NumberUtils.getStartStr(UserUtils.getNickName(mContext), 16, "…"));
        mTvUid.setText("ID: " + UserUtils.getUserUid(mContext));
        // The stored portrait is drawn immediately so the header is filled before the network
        // response. An empty stored portrait leaves the layout's default image.
        if (!StringUtil.isEmpty(UserUtils.getPortrait(mContext))) {
            UserUtils.setUserHeader(mIvUserIcon, UserUtils.getUserLevel(mContext), DensityUtils.dp2px(mContext, 50));
            mIvUserIcon.disPlayUserImage(UserUtils.getPortrait(mContext));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // With nested scrolling off, the horizontal strip does not feed scroll deltas to the
        // enclosing VelocityNestedScrollView.
        mDollRecyclerView.setNestedScrollingEnabled(false);
        mDollRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created here but attached to the RecyclerView only in initDollList, on
        // the first non-empty result.
        mDollAdapter = new UserInfoDollAdapter();
        mDollAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                skipAct(CK.class);
            }
        });

        mScrollView.setOnScrollChangeListner(new VelocityNestedScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down (scrollY grows) slides the create-machine button half off screen,
                // and any other change slides it back. Each scroll callback starts a new 500 ms
                // animation.
                if (scrollY > oldScrollY) {
                    IvCreateHidden(true);
                } else {
                    IvCreateHidden(false);
                }
            }
        });
        // The create-machine button is visible only when the stored treaty value equals 2. The
        // same rule is repeated in both getUserInfo callbacks.
        mIvCreateMachine.setVisibility(UserUtils.getUserTreaty(mContext) == 2 ? View.VISIBLE : View.GONE);
        checkUnread();
    }

    private void checkApply() {
        // While inApply is true, the item strip, its divider lines and the item, ticket, FAQ,
        // record and invitation rows are all hidden.
        if (UserUtils.inApply(mContext)) {
            mViewPrizesLine.setVisibility(View.GONE);
            mViewLineRecords.setVisibility(View.GONE);
            mDollRecyclerView.setVisibility(View.GONE);
            mInfoMyDoll.setVisibility(View.GONE);
            mInfoMyTicket.setVisibility(View.GONE);
            info_problem.setVisibility(View.GONE);
            mInfoGameRecord.setVisibility(View.GONE);
            mInfoInvitation.setVisibility(View.GONE);
        } else {
            mInfoInvitation.setVisibility(View.VISIBLE);
            mViewPrizesLine.setVisibility(View.VISIBLE);
            mViewLineRecords.setVisibility(View.VISIBLE);
            // The strip reappears only if the adapter already holds items, so an empty list stays
            // hidden. initDollList applies the matching inApply check when it shows the strip.
            if (mDollAdapter != null && mDollAdapter.getItemCount() > 0) {
                mDollRecyclerView.setVisibility(View.VISIBLE);
            }
            mInfoMyDoll.setVisibility(View.VISIBLE);
            mInfoMyTicket.setVisibility(View.VISIBLE);
            info_problem.setVisibility(View.VISIBLE);
            mInfoGameRecord.setVisibility(View.VISIBLE);
        }
    }

    public void autoRefresh() {
        //auto refresh datas
        initDollList();
        initUserCenter();
    }

    /**
     * The button's X is animated between screenWidth - width (fully visible) and screenWidth -
     * width / 2 (half hidden). For example, with a 1080 px screen and a 120 px button, hiding goes
     * from 960 to 1020 and showing goes from 1020 back to 960. width / 2 is integer division, so a
     * 121 px button gives 60.
     */
    private void IvCreateHidden(boolean isHidden) {
        if (isHidden) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(mIvCreateMachine, "X", SystemUtil.getScreenWidth(mContext) - mIvCreateMachine.getWidth(),
                    SystemUtil.getScreenWidth(mContext) - mIvCreateMachine.getWidth() / 2);
            anim.setDuration(500).start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(mIvCreateMachine, "X", SystemUtil.getScreenWidth(mContext) - mIvCreateMachine.getWidth() / 2,
                    SystemUtil.getScreenWidth(mContext) - mIvCreateMachine.getWidth());
            anim.setDuration(500).start();
        }
    }

    /**
     * With a pending daily-task notice the middle image is shown and the right text is cleared.
     * Otherwise the reward hint string is shown instead.
     */
    public void dailyTaskDot() {
        mInfoDailyBonus.setMiddleImageShow(UserUtils.hasDailyTaskNotice(mContext));
        mInfoDailyBonus.setRightText(UserUtils.hasDailyTaskNotice(mContext) ? "" : mContext.getString(R.string.user_day_task_reward));
    }


    private void showHomeEgg() {
        BannerBean bannerBean = new BannerBean();
        bannerBean.bannerLinkUrl = "forward://WrenchEggMac";
        IntentUtil.skipAction(mContext, bannerBean, false);

    }

    //List These Dolls Which You Own
    private void initDollList() {
        // Only the first page is requested, with up to 100 records, so at most that many items can
        // reach the strip. A LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> parameter = new LinkedHashMap<>();
        parameter.put("userId", UserUtils.getUserId(mContext));
        parameter.put("pageNum", "1");
        parameter.put("pageSize", "100");
        parameter.put("isSend", "9");

        Map<String, String> map = ApiConfig.getParamMap(mContext, parameter);
        HttpFactory.getHttpApi().myDollList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String bodyString) {
                        // The body is parsed with a fresh Gson instance each time. The code then
                        // reads entity.data.grabRecordModelList directly.
                        MyDollListEntity entity = new Gson().fromJson(bodyString, MyDollListEntity.class);
                        if (entity.data.grabRecordModelList.size() > 0) {
                            if (!UserUtils.inApply(mContext))
                                mDollRecyclerView.setVisibility(View.VISIBLE);

                            mInfoMyDoll.setBottomLineShortShow(true);
                            // The first non-empty result attaches the adapter with reFreshData.
                            // Later results go through updateListItems, and the strip scrolls back
                            // to the first item.
                            if (mDollRecyclerView.getAdapter() == null){
                                mDollAdapter.reFreshData(entity.data.grabRecordModelList);
                                mDollRecyclerView.setAdapter(mDollAdapter);
                            }else {
                                mDollAdapter.updateListItems(entity.data.grabRecordModelList);
                                mDollRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            // An empty result clears the adapter and hides the strip. This keeps
                            // checkApply's getItemCount test in step with what is shown.
                            mDollAdapter.updateListItems(new ArrayList<>());
                            mDollRecyclerView.setVisibility(View.GONE);
                        }
                    }

                });
    }

    private void initUserCenter() {
        Map<String, String> parameter = new LinkedHashMap<>();
        parameter.put("userId", UserUtils.getUserId(mContext));

        Map<String, String> map = ApiConfig.getParamMap(mContext, parameter);
        HttpFactory.getHttpApi().getUserCenter(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String bodyString) {
                        // The parsed response replaces mCenterEntity, which the head-click branch
                        // and onEditUserInfoEvent read afterwards.
                        mCenterEntity = new Gson().fromJson(bodyString, UserCenterInfoEntity.class);
                        UserUtils.setUserHeader(mIvUserIcon, mCenterEntity.data.userLevel, DensityUtils.dp2px(mContext, 50));
                        mIvUserIcon.disPlayUserImage(mCenterEntity.data.portrait);
                        CF.setPayTypeList(mCenterEntity.data.payMethodList);
                        UserUtils.setUserPortrait(mContext, mCenterEntity.data.portrait);
                        // The level-change check runs with the server level. setUserInfo below
                        // reads the level from UserUtils.getUserLevel, not from this response.
                        UserServerAPI.checkUserLevelChangeAndSendEvent(mContext, mCenterEntity.data.userLevel, false);
                        UserUtils.setUserLogo(iv_level, mCenterEntity.data.userLevel);
                        UserUtils.setUserLevelAnim(mContext, mCenterEntity.data.levelEffectClosed);
                        // These server flags are saved to SharedPreferences under fixed keys. The
                        // discount flag is stored as true only when abcDiscount equals 1.
                        SPUtil.setInt(mContext, "SP_USER_ROOM_FOLLOW", mCenterEntity.data.roomFollowStatus);
                        SPUtil.setInt(mContext, "SP_USER_STRANGE_MESSAGE", mCenterEntity.data.strangeMessageStatus);
                        SPUtil.setBoolean(mContext, "SP_USER_RECOMMEND_ZFB", mCenterEntity.data.abcDiscount == 1);
                        //更新用户等级进度条,和下一等级充值差多少
                        setUserInfo(ConvertUtil.NVL(mCenterEntity.data.nextLevelConditionNew, ""), ConvertUtil.NVL(mCenterEntity.data.nextLevelLessNew, ""), mCenterEntity.data.levelExpireTime);

                        helpFansAmount = mCenterEntity.data.helpFansAmount;

                        info_my_balance.setRightText(mContext.getString(R.string.recharge_coin_num, mCenterEntity.data.balance));
                        info_egg_coin.setRightText(mContext.getString(R.string.egg_charge_str_num, mCenterEntity.data.gashaponBalance));

                        // The host's mine-tab mark is set from either a new card (hasNewCard == 1)
                        // or any other unread item. Unlike checkUnread, this call can also clear
                        // it.
                        if (mContext != null)
                            ((CH) mContext).setShowMineUnread(mCenterEntity.data.hasNewCard == 1 || UserCenterUnreadUtils.hasUnread());
                        if (mInfoMyTicket != null)
                            mInfoMyTicket.setShowUnread(mCenterEntity.data.hasNewCard == 1);
                    }

                });
    }

    // 等级详情
    private void goLevelDetail() {
        // Level details open only when a membership URL was saved under SP_USER_MEMBERSHIP_URL.
        // Otherwise the tap, or the end of the guide, does nothing.
        String membershipUrl = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
        if (!StringUtil.isEmpty(membershipUrl)) {
            UMStatisticsHelper.onEvent(mContext, "member_user");
            Intent intent = new Intent(mContext, CZ.class);
            intent.putExtra("title", mContext.getString(R.string.user_membership));
            intent.putExtra("url", membershipUrl);
            startActivity(intent);
        }
    }

    /**
     * 设置用户信息
     *
     * @param condition 充值条件
     * @param less      距离充值
     */
    private void setUserInfo(String condition, String less, long levelExpireTime) {
        // Both decimal strings are scaled by 100 and truncated to int, so the bar has two-decimal
        // resolution. For example, condition "50" and less "12.5" give max 5000 and progress 5000
        // - 1250 = 3750, which is 75%.
        int lessInt = (int) (NumberUtils.getDouble(less) * 100);
        int conditionInt = (int) (NumberUtils.getDouble(condition) * 100);
        int level = UserUtils.getUserLevel(mContext);
        // Level 3 and above use the highlighted card background. Levels 0–2 use the grey one.
        if (level >= 3) {
            rl_level.setBackgroundResource(R.drawable.round_bg_home_wawa_10r);
        } else rl_level.setBackgroundResource(R.drawable.round_bg_grey_10r);
        UserUtils.setUserBadge(iv_badge, level);
        // Margins, the progress drawable and the visibility of the two labels are reset to
        // defaults on every call. Levels 0 and 8 change them, and without this reset a later call
        // for another level would keep those changes.
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progress_group.getLayoutParams();
        ViewGroup.MarginLayoutParams lessParams = (ViewGroup.MarginLayoutParams) tv_less.getLayoutParams();
        progressParams.leftMargin = DensityUtils.dp2px(mContext, 16.5f);
        progressParams.rightMargin = DensityUtils.dp2px(mContext, 16.5f);
        lessParams.bottomMargin = DensityUtils.dp2px(mContext, 13);
        progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_user_level));
        tv_level_name.setVisibility(View.VISIBLE);
        tv_less.setVisibility(View.VISIBLE);
        // Level 0 hides the current-level name and the start label, moves the bar flush left and
        // uses the base progress drawable.
        if (level == 0) {//普通会员
            tv_level_name.setVisibility(View.GONE);
            tv_valid_time.setText(mContext.getString(R.string.user_primary_reward_tip));
            tv_less.setText(mContext.getString(R.string.user_next_level_charge, less));
            stv_progress_start.setVisibility(View.GONE);
            stv_progress_end.setText(mContext.getString(R.string.user_primary_simple));
            progressParams.leftMargin = 0;
            progressParams.rightMargin = DensityUtils.dp2px(mContext, 12);
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_user_level_base));
            progress_group.setMax(conditionInt);
            // If less is larger than condition, the difference goes negative and is clamped to 0.
            // For example, condition "10" and less "15" give progress 0 of 1000.
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));
        } else if (level == 1) {//初级夹娃娃
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_primary));
            tv_valid_time.setText(mContext.getString(R.string.user_mid_reward_tip));
            tv_less.setText(mContext.getString(R.string.user_next_level_charge, less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText(mContext.getString(R.string.user_primary_simple));
            stv_progress_end.setText(mContext.getString(R.string.user_mid_simple));
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));

        } else if (level == 2) {//中级夹娃娃
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_mid));
            tv_valid_time.setText(mContext.getString(R.string.user_high_reward_tip));
            tv_less.setText(mContext.getString(R.string.user_next_level_charge, less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText(mContext.getString(R.string.user_mid_simple));
            stv_progress_end.setText("V");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));

        } else if (level == 3) {//高级夹娃娃
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_high));
            tv_valid_time.setText(mContext.getString(R.string.user_high_lv1_reward_tip));
            // From level 3 upward the message uses the high-level string with the next level name
            // and the raw less string.
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V1", less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V");
            stv_progress_end.setText("V1");
            stv_progress_end.setFillColor("#7a8398");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));

        } else if (level == 4) {//高级夹娃娃 V1
            String dateTime;
            // A negative expiry time is shown as the forever string. Any other value is formatted
            // as a date with the day format from DateUtils. Levels 4 to 7 repeat this same choice.
            if (levelExpireTime < 0) {
                dateTime = mContext.getString(R.string.time_forever);
            } else {
                dateTime = mContext.getString(R.string.time_to_mun, DateUtils.getCountryDateTime(levelExpireTime, DateUtils.getFormatDayStyle()));
            }
            // The level-name string is passed through Html.fromHtml, so markup inside that
            // resource is rendered as styled text.
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V1", dateTime)));
            tv_valid_time.setText(mContext.getString(R.string.user_cur_level_lv1));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V2", less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V1");
            stv_progress_end.setText("V2");
            stv_progress_end.setFillColor("#7a8398");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));

        } else if (level == 5) {//高级夹娃娃 V2
            String dateTime;
            if (levelExpireTime < 0) {
                dateTime = mContext.getString(R.string.time_forever);
            } else {
                dateTime = mContext.getString(R.string.time_to_mun, DateUtils.getCountryDateTime(levelExpireTime, DateUtils.getFormatDayStyle()));
            }
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V2", dateTime)));
            tv_valid_time.setText(mContext.getString(R.string.user_cur_level_lv2));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V3", less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V2");
            stv_progress_end.setText("V3");
            stv_progress_end.setFillColor("#7a8398");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));
        } else if (level == 6) {//高级夹娃娃 V3
            String dateTime;
            if (levelExpireTime < 0) {
                dateTime = mContext.getString(R.string.time_forever);
            } else {
                dateTime = mContext.getString(R.string.time_to_mun, DateUtils.getCountryDateTime(levelExpireTime, DateUtils.getFormatDayStyle()));
            }
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V3", dateTime)));
            tv_valid_time.setText(mContext.getString(R.string.user_cur_level_lv3));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V4", less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V3");
            stv_progress_end.setText("V4");
            stv_progress_end.setFillColor("#7a8398");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));
        } else if (level == 7) {//高级夹娃娃 V4
            String dateTime;
            if (levelExpireTime < 0) {
                dateTime = mContext.getString(R.string.time_forever);
            } else {
                dateTime = mContext.getString(R.string.time_to_mun, DateUtils.getCountryDateTime(levelExpireTime, DateUtils.getFormatDayStyle()));
            }
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V4", dateTime)));
            tv_valid_time.setText(mContext.getString(R.string.user_cur_level_lv4));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V5", less));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V4");
            stv_progress_end.setText("V5");
            stv_progress_end.setFillColor("#7a8398");
            progress_group.setMax(conditionInt);
            progress_group.setProgress(Math.max(conditionInt - lessInt, 0));
        } else if (level == 8) {//高级夹娃娃 V5
            String dateTime;
            if (levelExpireTime < 0) {
                dateTime = mContext.getString(R.string.time_forever);
            } else {
                dateTime = mContext.getString(R.string.time_to_mun, DateUtils.getCountryDateTime(levelExpireTime, DateUtils.getFormatDayStyle()));
            }
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V5", dateTime)));
            tv_valid_time.setText(mContext.getString(R.string.user_max_level));
            // At level 8 the remaining-amount text is cleared and the bar is forced full at
            // 100/100, ignoring condition and less. The end label is recoloured to dark text on a
            // white fill.
            tv_less.setText("");
            stv_progress_start.setVisibility(View.GONE);
            progressParams.leftMargin = 0;
            progressParams.rightMargin = DensityUtils.dp2px(mContext, 12);
            lessParams.bottomMargin = 0;
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_user_level_base));
            stv_progress_end.setText("V5");
            stv_progress_end.setTextColor(Color.parseColor("#333333"));
            stv_progress_end.setFillColor("#ffffff");
            progress_group.setMax(100);
            progress_group.setProgress(100);
        }
    }


    /**
     * 【消息中心专用】消息格式处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        Log.v(TAG, "onEvent 消息中心：" + commonEvent.scence);

        //每日任务
        if (commonEvent.scence == 2) {
            UserUtils.setHasDailyTaskNotice(mContext, true);
            mInfoDailyBonus.setMiddleImageShow(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅者（当不再需要接收事件时，要调用该方法）
        EventBus.getDefault().unregister(this);
    }


    //修改用户信息，刷新个人中心界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserInfoEvent(PersonalInfoChangedEvent hp) {
        // The cached response is updated so a later tap on the head passes the edited nickname and
        // portrait to DP.start.
        mCenterEntity.data.nickName = hp.nickName;
        mCenterEntity.data.portrait = hp.portrait;
        mTvUserName.setText(NumberUtils.getStartStr(hp.nickName, 16, "…"));
        // The header image is re-rendered only for a non-empty portrait. An empty one keeps the
        // image already shown.
        if (!TextUtils.isEmpty(hp.portrait)) {
            UserUtils.setUserHeader(mIvUserIcon, UserUtils.getUserLevel(mContext), DensityUtils.dp2px(mContext, 50));
            mIvUserIcon.disPlayUserImage(hp.portrait);
        }
    }

    //inApply状态改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInApplyChangeEvent(OnInApplyChangeEvent hp) {
        // checkApply re-runs only when the event's mChange flag is true.
        if (hp.mChange) {
            checkApply();
        }
    }

    private void showUserGuide() {
        // The guide is stored under the label "userCenter" and capped at one showing by
        // setShowCounts(1). It highlights the level card as a round rectangle with a 10 dp radius.
        // Taps outside do not dismiss it; the view_click view given to setLayoutRes is the one
        // whose tap removes it.
        NewbieGuide.with(mContext)
                .setLabel("userCenter")
                .addGuidePage(GuidePage.newInstance().addHighLight(rl_level, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(10.0f), 0)
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.view_user_center_guide, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view) {
                                // The tap target in the guide layout is sized to the level card's
                                // height and placed 86 dp plus the status bar height from the top,
                                // so it covers the highlighted card.
                                View click = view.findViewById(R.id.view_click);
                                if (click != null) {
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) click.getLayoutParams();
                                    params.height = rl_level.getHeight();
                                    params.topMargin = DensityUtils.dp2px(86.0f) + StatusBarUtil.getStatusBarHeight(mContext);
                                }
                            }
                        })
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_opacity_30))
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Removing the guide, which happens through the view_click tap, opens the
                        // level-detail page.
                        goLevelDetail();
                    }
                })
                .setShowCounts(1)
                .show();
    }


}
