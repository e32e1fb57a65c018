/*
 * Runs one home-page game tab: it fetches the tab's page configuration and lays out the header
 * parts it returns (activity notice, active-user rank row, banner, room tabs, floating ad, card
 * dialogs), then asks the subclass to load the room list through getListData. getMainInfoData is
 * the hub: pull-to-refresh, lazyLoad and the push-coin reopen path all go through it, and its
 * initTabLayout step is what loads list page 1. A self-reposting Handler task refreshes the active
 * users every ten seconds, and the mShow, mShouldRefresh and mShouldRefreshPause flags hold back
 * and replay refreshes while the tab is hidden or paused. App bar and RecyclerView scroll offsets
 * decide the go-top state, which is posted over EventBus. After a room screen returns, it may
 * request first-recharge data and show dialogs, limited by timestamps kept in SharedPreferences.
 */
package com.ixritec.getdoll.modular.home.fragment;

import a.A;
import a.BJ;
import a.BV;
import a.C;
import a.FrameRefreshHeader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.fragment.HomeFragment;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.BannerEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.FirstRechargeEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.home.adapter.HomeAutoFlingAdapter;
import com.ixritec.getdoll.modular.home.entity.HomePageBean;
import com.ixritec.getdoll.modular.home.event.HomeTabGoTopStateChangeEvent;
import com.ixritec.getdoll.modular.home.event.OnInApplyChangeEvent;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import i.CH;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import k.RankListActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class HomeBaseFragment extends MBaseFragment {
    private static final String TAG = "HomeBaseFragment";

    protected static final String PAGE_SIZE = "10";
    /**
     * Game type codes. typeModel holds one of them; it is sent as the gameType request parameter
     * and picks the colours, rank icons, analytics events and load-more behaviour.
     */
    public static final int TYPE_MODE_WAWA = 3;
    public static final int TYPE_MODE_PUSH_COIN = 5;
    public static final int TYPE_MODE_SHAKE_EGG = 6;  //摇蛋机
    public static final int TYPE_MODE_RUN_MEETING = 7;

    /**
     * 屏幕按照最下面展示前5个用户头像
     */
    public final static int COUNT_RANK_USER = 5;
    /**
     * Static, so it is shared by every instance; fragStateChange clears it and reloads the header
     * when the push-coin tab becomes visible with rooms already listed.
     */
    public static boolean onPushNeedRefreshHeader = false; //推币机房间重新打开，头部进行刷新
    /**
     * 10秒刷新一次活跃用户
     */
    private static final long DURATION_REFRESH_ACTIVE_USER = 10 * 1000;
    protected MBaseRecyclerAdapter homeListAdapter;
    protected int typeModel;
    protected SmartRefreshLayout refresh_layout;
    /**
     * Index of the selected room tab; initTabLayout clamps it to the last tab when the server
     * returns fewer tabs than before.
     */
    protected int mCurrPosition;
    protected BJ mTabLayout;
    /**
     * configId of the selected room tab; set to -1 when the server sends no tabs.
     */
    protected int currTabConfigId = 0;
    /**
     * 父view
     */
    protected View mContentView;
    /**
     * 轮播图
     */
    protected C home_banner;
    /**
     * Each stub is inflated at most once: a ViewStub is detached from its parent when inflated, so
     * getParent() != null means it has not been inflated yet.
     */
    protected ViewStub mViewStubBanner, mViewStubActivity, mViewStubRank;
    private LinearLayout ll_rank;
    protected ImageView mIvFloating;
    protected GifImageView mIvGifActivity;
    private View rl_activity;
    protected AppBarLayout appbar;
    protected RecyclerView mRecyclerView;
    // 是否当前显示
    protected boolean mShow;
    // 活跃用户定时器
    private Handler mRefreshUserHandler;
    private Runnable mRefreshUserRunnable;
    // 是否需要刷新
    private boolean mShouldRefresh;
    /**
     * Set in onPause; on the next show the timer is restarted with a 5 s delay instead of firing
     * at once.
     */
    private boolean mShouldRefreshPause;
    protected View emptyView, rl_room_tab, view_tab_line, view_bottom_line;
    protected boolean isScrollTop;
    /**
     * Mirrors the visibility passed to fragStateChange and is cleared in onPause.
     */
    protected boolean tcpRefresh = false;
    /**
     * Makes only the first config response start the active-user timer; later reloads leave the
     * running schedule alone.
     */
    private boolean mFirstLoadConfig = true;
    /**
     * Page number starting at 1; getListDataWrap resets it, loadMoreListData increments it.
     */
    protected int mPageNumber = 1;
    /**
     * True when the first-recharge dialog was shown recently, which blocks it from showing again.
     */
    private boolean hasShowRecharge = false; //首次充值弹框
    private boolean hasShowPushGuide = false; //新手引导弹框
    /**
     * Guards against a second first-recharge request while one is running; cleared in onFinish.
     */
    private boolean hasRequestFirstRecharge = false;
    /**
     * Running sum of RecyclerView dy values; it is added to mScrollYHead (how far the app bar has
     * collapsed) to decide whether go-top is shown.
     */
    private int mScrollY;//totalDy can't sure value
    private int mScrollYHead;
    protected View mViewHead; //首页上面的额外添加的部分
    /**
     * 116 dp and 46 dp in pixels, used by getDollAnimViewTopMargin.
     */
    protected int topViewH, roomTabH;//房间Tab高度
    protected BannerEntity.DataBean.FloatingWindowBean windowBean;
    protected HomeAutoFlingAdapter mBannerAdapter;
    /**
     * Last remaining new-user time given to setIvFloatingState; it is re-applied when the floating
     * window config arrives.
     */
    protected long timeNewUser;
    private A stv_join_in, stv_look_rank;  //加入排行榜
    private BV stv_name; //活动文本

    private boolean mShowGoTop;//是否显示gotp
    /**
     * 0 means not measured yet, and go-top stays hidden. Once measured it is (screen height −
     * status bar − 140 dp) × 2, e.g. (2000 − 60 − 420) × 2 = 3040 px at density 3.
     */
    private int mShowGoTopY; //显示gotop的的Y轴偏移
    /**
     * Advances the page before loading. The load-more listener passes true, which reaches
     * getListData as its scrollTop argument.
     */
    public void loadMoreListData(boolean tcpRefresh) {
        mPageNumber++;
        getListData(tcpRefresh);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_home_item_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs only once a subclass has set homeListAdapter; the list itself is loaded later, when the
     * config response reaches initTabLayout.
     */
    @Override
    public void lazyLoad() {
        if (homeListAdapter != null) {
            getMainInfoData();
            checkSetNoMoreData();  //判断是否有可以加载更多
        }
    }

    /**
     * Every type except doll and push coin is marked as having no further pages, so the footer
     * stops loading more. It is re-applied after each refresh and config load.
     */
    private void checkSetNoMoreData() {
        if (refresh_layout != null && typeModel != TYPE_MODE_WAWA && typeModel != TYPE_MODE_PUSH_COIN) {//推币机和抓玩偶无需禁止
            refresh_layout.setNoMoreData(true);
        }
    }

    @Override
    protected void initView(View rootView) {
        mContentView = rootView;
        mRecyclerView = mContentView.findViewById(R.id.recyclerView);
        refresh_layout = mContentView.findViewById(R.id.refresh_layout);
        appbar = mContentView.findViewById(R.id.appbar);
        mTabLayout = mContentView.findViewById(R.id.tab_layout);
        rl_room_tab = mContentView.findViewById(R.id.rl_room_tab);
        view_tab_line = mContentView.findViewById(R.id.view_tab_line);
        view_bottom_line = mContentView.findViewById(R.id.view_bottom_line);
        mViewStubActivity = mContentView.findViewById(R.id.stub_activity);
        mViewStubBanner = mContentView.findViewById(R.id.stub_banner);
        mViewStubRank = mContentView.findViewById(R.id.stub_rank);
        // mViewHead must be looked up before checkApply, which sets its visibility.
        mViewHead = mContentView.findViewById(R.id.ll_home_head);
        checkApply();

        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setRefreshHeader(getRefreshHeader());
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Makes the list load triggered by the config response run with scrollTop true.
                isScrollTop = true;
                //重置刷新
                getMainInfoData();
                EventBus.getDefault().post(new CommonEvent(1));
                // The refresh animation ends after 1000 ms whether or not the config request has
                // finished.
                refresh_layout.finishRefresh(1000);
                checkSetNoMoreData(); //判断是否有可以加载更多
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreListData(true);
            }
        });

        // Inflated without a parent, so it can be attached to a list later; its text shows the
        // no-room message.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.emplety_view, null);
        TextView viewById = emptyView.findViewById(R.id.tv_emplety);
        viewById.setVisibility(View.VISIBLE);
        viewById.setText(mContext.getString(R.string.doll_no_room));
        mIvFloating = mContentView.findViewById(R.id.iv_floating);
        mIvGifActivity = mContentView.findViewById(R.id.iv_gif_activity);
        topViewH = DensityUtils.dp2px(mContext, 116);
        roomTabH = DensityUtils.dp2px(mContext, 46);
        initListener();
        /**
         * 10秒刷新一次活跃用户
         */
        mRefreshUserHandler = new Handler();
        // Re-posts itself on every tick. While the tab is hidden it only sets mShouldRefresh, so
        // no request is made until the tab is shown again.
        mRefreshUserRunnable = new Runnable() {
            @Override
            public void run() {
                if (mShow) {
                    refreshActiveUser();
                } else {
                    mShouldRefresh = true;
                }
                mRefreshUserHandler.postDelayed(mRefreshUserRunnable, DURATION_REFRESH_ACTIVE_USER);
            }
        };
    }

    /**
     * The head section is hidden for as long as UserUtils.inApply is true. This is re-checked on
     * OnInApplyChangeEvent and each time the tab becomes visible.
     */
    private void checkApply() {
        if (UserUtils.inApply(mContext)) {
            mViewHead.setVisibility(View.GONE);
        } else {
            mViewHead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 审核状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInApplyChangeEvent(OnInApplyChangeEvent event) {
        if (event.mChange) {
            checkApply();
        }
    }

    protected void initListener() {
        mIvFloating.setOnClickListener(singleClickListener);
        if (appbar != null) {
            appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // AppBarLayout reports 0 when expanded and negative values as it collapses, so
                    // negating gives the collapsed height in pixels.
                    mScrollYHead = -i;
                    checkShowGoTop();
                }
            });
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with dy 0 after a layout pass; the first such
                // call is used to measure the go-top threshold once.
                if (dy == 0) {
                    if (mShowGoTopY == 0) {
                        mShowGoTopY = (SystemUtil.getScreenHeight(mContext) - SystemUtil.getStatusBarHeight(mContext) - DensityUtils.dp2px(mContext, 140)) * 2;
                        checkShowGoTop();
                    }
                }
                if (dy != 0) {
                    mScrollY += dy;
                    checkShowGoTop();
                }
            }
        });
    }

    /**
     * When go-top is shown, it hides the button, scrolls to the top, triggers a pull refresh and
     * restarts the scroll sum at 0.
     */
    public void checkGoTop() {
        if (mShowGoTop) {
            EventBus.getDefault().post(new HomeTabGoTopStateChangeEvent(typeModel, false, false));
            autoRefresh();
            mScrollY = 0;
        }
    }

    private void checkShowGoTop() {
        checkShowGoTop(false);
    }

    /**
     * Posts only when the state flips, unless silence forces a repost. Example: threshold 3040,
     * mScrollY 2900 plus head 200 gives 3100 ≥ 3040, so show becomes true.
     */
    private void checkShowGoTop(boolean silence) {
        if (this.mShowGoTopY == 0) {
            EventBus.getDefault().post(new HomeTabGoTopStateChangeEvent(typeModel, false, silence));
            return;
        }
        boolean show = (mScrollY + mScrollYHead) >= mShowGoTopY;
        if (show != mShowGoTop || silence) {
            mShowGoTop = show;
            EventBus.getDefault().post(new HomeTabGoTopStateChangeEvent(typeModel, mShowGoTop, silence));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragStateChange(isVisibleToUser, true);
    }

    /**
     * Sets the pause flag so onVisibleChange restarts the active-user timer on the next show, and
     * stops home_banner.
     */
    @Override
    public void onPause() {
        super.onPause();
        tcpRefresh = false;
        mShouldRefreshPause = true;
        if (home_banner != null) {
            home_banner.stop();
        }
    }

    public void fragStateChange(boolean isVisibleToUser, boolean action) {
        fragStateChange(isVisibleToUser, action, false);
    }

    /**
     * Reloads only when the adapter already has items. A pending push-coin reopen reloads the
     * whole config; otherwise page 1 is reloaded, except when onResume is true for doll and
     * push-coin tabs. Hiding stops home_banner. onVisibleChange always runs last.
     */
    public void fragStateChange(boolean isVisibleToUser, boolean action, boolean onResume) {
        tcpRefresh = isVisibleToUser;
        if (isVisibleToUser) {
            if (homeListAdapter != null && homeListAdapter.getData().size() > 0) {
                if (typeModel == TYPE_MODE_PUSH_COIN && onPushNeedRefreshHeader) {
                    onPushNeedRefreshHeader = false;
                    EventBus.getDefault().post(new CommonEvent(1));
                    getMainInfoData();
                } else {
                    if (action) {
                        if (!onResume || !noRefreshWhenResume()) {
                            getListDataWrap(false);
                        }
                    }
                }
            }
        } else {
            if (home_banner != null) {
                home_banner.stop();
            }
        }
        onVisibleChange(isVisibleToUser);
    }

    private void getListDataWrap(boolean scrollTop) {
        mPageNumber = 1;
        getListData(scrollTop);
    }

    public FrameRefreshHeader getRefreshHeader() {
        FrameRefreshHeader header = new FrameRefreshHeader(mContext);
        // Fully transparent (alpha 0), so only the header's own content shows.
        header.setPrimaryColors(Color.parseColor("#00000000"));
        return header;
    }

    /**
     * Scrolling the RecyclerView does not expand a collapsed app bar, so the behaviour's offset is
     * also reset to 0.
     */
    public void goTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            if (appbar != null) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
            }
        }
    }

    public void autoRefresh() {
        goTop();
        if (refresh_layout != null) {
            // Fires the OnRefreshListener set in initView, which reloads the config.
            refresh_layout.autoRefresh();
        }
    }

    /**
     * With no tabs, the tab row is hidden, currTabConfigId becomes -1 and page 1 loads. Otherwise
     * the tab data is set, the selection is restored, the doll tab may switch to the new-user tab,
     * and page 1 loads for the selected config. checkShowTab then settles visibility and
     * background.
     */
    private void initTabLayout(List<BannerEntity.DataBean.GuideConfigModelsBean> tabsModel) {
        if (tabsModel == null || tabsModel.isEmpty()) {
            currTabConfigId = -1;
            rl_room_tab.setVisibility(View.GONE);
            mRecyclerView.setBackgroundResource(R.drawable.oval_solid_shape_top_round_white_8);
            getListDataWrap(isScrollTop);
        } else {
            if (NewUserFlowUtils.isRechargeUser() || NewUserFlowUtils.inNewUserStep()) {
                rl_room_tab.setVisibility(View.VISIBLE);
            } else {
                rl_room_tab.setVisibility(View.GONE);
            }
            // Example: position 3 with only 2 tabs returned becomes 1.
            if (mCurrPosition >= tabsModel.size()) {
                mCurrPosition = tabsModel.size() - 1;
            }
            ArrayList<CustomTabEntity> tabs = new ArrayList<>();
            for (int i = 0; i < tabsModel.size(); i++) {
                tabs.add(new TabEntity(tabsModel.get(i).configName));
            }
            if (tabs.size() > 0) {
                // The hook gets the first tab's name here, whatever mCurrPosition is.
                onTabClick(tabsModel.get(0).configName);
            }
            mTabLayout.setTabData(tabs);
            mTabLayout.setCurrentTab(mCurrPosition);
            mTabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    super.onTabSelect(position);
                    BannerEntity.DataBean.GuideConfigModelsBean bean = tabsModel.get(position);
                    if (bean != null) {
                        onTabClick(bean.configName);
                        // Each tab type logs its own tab-click event; other types log nothing.
                        if (HomeBaseFragment.this instanceof HomeWaWaFragment) {
                            BuriedPointUtils.addClickIndexDoll();
                        } else if (HomeBaseFragment.this instanceof HomePushCoinFragment) {
                            BuriedPointUtils.addClickIndexPushCoin();
                        } else if (HomeBaseFragment.this instanceof HomeEggFragment) {
                            BuriedPointUtils.addClickIndexGashapon();
                        }
                        mCurrPosition = position;
                        currTabConfigId = bean.configId;
                        getListDataWrap(false);
                    }
                }
            });
            // Must come after setTabData, because switchToNewUserArea searches the tabs already
            // set on mTabLayout.
            if (this instanceof HomeWaWaFragment && (!NewUserFlowUtils.isRechargeUser() && switchToNewUserArea())) {
                //切换到新手tab时同步当前位置
                mCurrPosition = mTabLayout.getCurrentTab();
            }
            currTabConfigId = tabsModel.get(mCurrPosition).configId;
            getListDataWrap(isScrollTop);
        }
        checkShowTab();
    }

    protected void onTabClick(String name) {

    }

    /**
     * 是否显示广告和排行
     */
    protected boolean shouldShowAddBannerRank() {
        return NewUserFlowUtils.shouldShowAddBanner();
    }


    /**
     * Only the doll, push-coin and egg types have a rank row. The stub is inflated on first use.
     * Then up to COUNT_RANK_USER slots are filled: child 0 of each slot is the avatar, and child 1
     * is the playing icon shown when roomId > 0.
     */
    private void initRankView(List<HomePageBean.ActiveUserModelBean> activeUserModel) {
        if (typeModel != TYPE_MODE_WAWA && typeModel != TYPE_MODE_PUSH_COIN && typeModel != TYPE_MODE_SHAKE_EGG) {
            return;
        }

        if (activeUserModel == null || activeUserModel.isEmpty()) {
            if (ll_rank != null) {
                ll_rank.setVisibility(View.GONE);
            }
            return;
        }

        if (mViewStubRank.getParent() != null) {
            mViewStubRank.inflate();
            ll_rank = mContentView.findViewById(R.id.ll_rank);
            stv_look_rank = ll_rank.findViewById(R.id.stv_look_rank);
            stv_look_rank.setOnClickListener(singleClickListener);
            stv_look_rank.setFillColor(getColorSelectArrays(typeModel)[0]);
        }

        // The row is filled either way; only its visibility follows the banner/rank rule.
        if (shouldShowAddBannerRank()) {
            ll_rank.setVisibility(View.VISIBLE);
        } else {
            ll_rank.setVisibility(View.GONE);
        }

        int headImageRes = 0;
        if (typeModel == TYPE_MODE_WAWA) {
            headImageRes = R.drawable.home_catch_playing;
        } else if (typeModel == TYPE_MODE_PUSH_COIN) {
            headImageRes = R.drawable.home_push_playing;
        } else if (typeModel == TYPE_MODE_SHAKE_EGG) {
            headImageRes = R.drawable.home_egg_playing;
        }

        int size = activeUserModel.size();

        // Example: 3 users fill slots 0 to 2; slots 3 and 4 become INVISIBLE, which keeps their
        // space so the row layout does not shift.
        for (int i = 0; i < COUNT_RANK_USER; i++) {
            RelativeLayout childAt = (RelativeLayout) ll_rank.getChildAt(i);
            if (size > i) {
                childAt.setVisibility(View.VISIBLE);
                HomePageBean.ActiveUserModelBean userModelBean = activeUserModel.get(i);
                if (!StringUtil.isEmpty(userModelBean.portrait)) {
                    ImageView headImageView = (ImageView) childAt.getChildAt(0);
                    ViewHelper.display(userModelBean.portrait, headImageView, R.drawable.iv_room_holder);
                }
                ImageView gameIt = (ImageView) childAt.getChildAt(1);
                if (userModelBean.roomId > 0) {
                    gameIt.setVisibility(View.VISIBLE);
                    gameIt.setImageResource(headImageRes);
                } else {
                    gameIt.setVisibility(View.GONE);
                }
                UserUtils.setUserHeadClick(childAt, String.valueOf(userModelBean.userId), false);
            } else {
                childAt.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置悬浮广告显示状态
     *
     * @param wraped 新手剩余时间，大于0时隐藏
     */
    public void setIvFloatingState(long wraped) {
        // Shown only once a floating window config exists and the remaining new-user time is 0 or
        // less; the time is stored so a later config load can apply it again.
        timeNewUser = wraped;
        if (mIvFloating != null) {
            if (windowBean != null && wraped <= 0) {
                mIvFloating.setVisibility(View.VISIBLE);
                ViewHelper.display(windowBean.bannerPic, mIvFloating, R.drawable.iv_lable_holder);
            } else {
                mIvFloating.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击排行榜和悬浮广告
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.stv_look_rank:
                    if (HomeBaseFragment.this instanceof HomeWaWaFragment) {
                        BuriedPointUtils.addClickIndexDollRankList();
                    } else if (HomeBaseFragment.this instanceof HomePushCoinFragment) {
                        BuriedPointUtils.addClickIndexPushCoinRankList();
                    } else if (HomeBaseFragment.this instanceof HomeEggFragment) {
                        BuriedPointUtils.addClickIndexGashaponRankList();
                    }
                    goRank();
                    break;
                case R.id.iv_floating:
                    UMStatisticsHelper.onEvent(mContext, "window");
                    if (windowBean != null) {
                        // The floating window is wrapped as a BannerBean so IntentUtil.skipAction
                        // can open its link the same way as a banner.
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.bannerLinkUrl = windowBean.bannerLinkUrl;
                        bannerBean.bannerTitle = windowBean.bannerTitle;
                        IntentUtil.skipAction(mContext, bannerBean,false);
                    }
                    break;
            }
        }
    };

    /**
     * 前往排行榜
     */
    protected void goRank() {
        RankListActivity.start(mContext, 0);
    }

    /**
     * 活动消息
     */
    protected void initActivityView(HomePageBean.ContentModelBean contentModel) {
        // Empty content hides the notice and stops its scrolling text. Otherwise the stub is
        // inflated once, and the notice shows only when banner/rank is allowed and the user is not
        // in the new-user step.
        if (contentModel == null || StringUtil.isEmpty(contentModel.content)) {
            if (rl_activity != null) {
                rl_activity.setVisibility(View.GONE);
            }
            if (stv_name != null) {
                stv_name.stopScroll();
            }
            return;
        }
        if (mViewStubActivity.getParent() != null) {
            mViewStubActivity.inflate();
            rl_activity = mContentView.findViewById(R.id.rl_activity);
            stv_name = rl_activity.findViewById(R.id.stv_name);
            stv_join_in = rl_activity.findViewById(R.id.stv_join_in);
            stv_join_in.setFillColor(getColorSelectArrays(typeModel)[0]);
        }

        if (shouldShowAddBannerRank() && !NewUserFlowUtils.inNewUserStep()) {
            rl_activity.setVisibility(View.VISIBLE);
        } else {
            rl_activity.setVisibility(View.GONE);
        }

        // Same text resumes a paused scroll instead of restarting it, so periodic config reloads
        // do not jump the marquee back to its start.
        if (TextUtils.equals(contentModel.content, stv_name.getText().toString())) {
            if (stv_name.isPaused()) {
                stv_name.resumeScroll();
            }
        } else {
            stv_name.setShowText(contentModel.content);
            stv_name.startScroll();
        }

        // Re-registered on each call so the click uses the latest contentModel's link and title.
        rl_activity.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (HomeBaseFragment.this instanceof HomeWaWaFragment) {
                    UMStatisticsHelper.onEvent(mContext, "activity_notice_doll");
                } else if (HomeBaseFragment.this instanceof HomePushCoinFragment) {
                    UMStatisticsHelper.onEvent(mContext, "activity_notice_pushcoins");
                } else if (HomeBaseFragment.this instanceof HomeEggFragment) {
                    UMStatisticsHelper.onEvent(mContext, "activity_notice_gashapon");
                }
                BannerBean bannerBean = new BannerBean();
                bannerBean.bannerLinkUrl = contentModel.activityLinkUrl;
                bannerBean.bannerTitle = contentModel.content;
                IntentUtil.skipAction(mContext, bannerBean,false);
            }
        });
    }

    /**
     * 子页面主题配色
     */
    protected void initChildTheme(int typeModel) {
        // Must run before any request, since it sets the typeModel those requests send. The tab
        // background is picked by indexing tabBgs, so themeType2Position must return 0, 1 or 2.
        this.typeModel = typeModel;
        int[] colorSelectArrays = getColorSelectArrays(typeModel);
        int mainColor = colorSelectArrays[0];
        int lineColor = colorSelectArrays[1];

        mTabLayout.setTextSelectColor(mainColor);
        mTabLayout.setIndicatorColor(mainColor);
        view_tab_line.setBackgroundColor(lineColor);
        view_bottom_line.setBackgroundColor(lineColor);

        int[] tabBgs = {R.drawable.home_tab_wawa_bg, R.drawable.home_tab_push_bg, R.drawable.home_tab_egg_bg};
        mTabLayout.setTextSelectColor(ContextCompat.getColor(mContext, R.color.white));
        mTabLayout.setIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
        mTabLayout.setBGSelctRes(tabBgs[HomeFragment.themeType2Position(typeModel)]);
    }

    /**
     * Returns {main colour, line colour}. Any type other than push coin or shake egg, run meeting
     * included, gets the doll palette.
     */
    private int[] getColorSelectArrays(int typeModel) {
        int mainColor = mContext.getResources().getColor(R.color.color_home_wawa_dark);
        int lineColor = mContext.getResources().getColor(R.color.color_home_wawa_line);

        if (typeModel == TYPE_MODE_PUSH_COIN) {
            mainColor = mContext.getResources().getColor(R.color.color_home_push_dark);
            lineColor = mContext.getResources().getColor(R.color.color_home_push_line);
        } else if (typeModel == TYPE_MODE_SHAKE_EGG) {
            mRecyclerView.setPadding(0, 0, 0, 0);
            mainColor = mContext.getResources().getColor(R.color.color_home_egg_dark);
            lineColor = mContext.getResources().getColor(R.color.color_home_egg_line);
        }

        return new int[]{mainColor, lineColor};
    }

    /**
     * Uses window coordinates. A visible banner below topViewH returns the gap, e.g. banner y 500
     * − 348 = 152. Otherwise a shown tab row at or above topViewH returns roomTabH. Any other
     * case, including a banner never inflated, returns 0.
     */
    public int getDollAnimViewTopMargin() {
        int dis = 0;
        if (home_banner != null) {
            int bannerY = 0;
            int[] bannerPos = new int[2];
            home_banner.getLocationInWindow(bannerPos);
            if (home_banner.getVisibility() == View.VISIBLE) {
                bannerY = bannerPos[1];
                if (bannerY > topViewH) {
                    dis = bannerY - topViewH;
                    return dis;
                }
            }

            int tabY = 0;
            if (rl_room_tab.getVisibility() == View.GONE) {
                return dis;
            }
            int[] tabPos = new int[2];
            rl_room_tab.getLocationInWindow(tabPos);
            tabY = tabPos[1];

            if (tabY <= topViewH) {
                dis = roomTabH;
            }

        }
        return dis;
    }

    /**
     * The RecyclerView's top edge in window coordinates, or 0 before the view exists.
     */
    public int getRecycleTopMargin() {
        if (mRecyclerView != null) {
            int bannerY = 0;
            int[] bannerPos = new int[2];
            mRecyclerView.getLocationInWindow(bannerPos);
            bannerY = bannerPos[1];
            return bannerY;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 with RESULT_OK, only for doll and push-coin tabs, and only when no
        // first-recharge request is already running.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            if ((typeModel == TYPE_MODE_WAWA || typeModel == TYPE_MODE_PUSH_COIN) && !hasRequestFirstRecharge) {
                roomBackHome();
            }
        }
    }

    /**
     * Each dialog counts as recently shown when its stored time exists and getGapCount from it to
     * now is 0 or less. A missing (0) timestamp or a larger gap makes that dialog due. One request
     * is made if either dialog is due.
     */
    private void roomBackHome() {
        long firstChargeTime = SPUtil.getLong(mContext, "first_charge_time");
        long pushGuideHome = SPUtil.getLong(mContext, "first_push_guide_home");
        boolean requestHttp = false;
        hasShowRecharge = false;
        hasShowPushGuide = false;

        if (firstChargeTime > 0 && DateUtils.getGapCount(new Date(firstChargeTime), new Date(System.currentTimeMillis())) <= 0) {
            hasShowRecharge = true;
        } else {
            //未弹过或已过间隔
            requestHttp = true;
        }

        if (pushGuideHome > 0 && DateUtils.getGapCount(new Date(pushGuideHome), new Date(System.currentTimeMillis())) <= 0) {
            hasShowPushGuide = true;
        } else {
            requestHttp = true;
        }
        Log.v(TAG, "roomBackHome===requestHttp===" + requestHttp);
        if (requestHttp) {
            hasRequestFirstRecharge = true;
            //首页首充弹窗
            Map<String, String> param = new LinkedHashMap<>();
            param.put("userId", UserUtils.getUserId(mContext));
            Map<String, String> paramMap = ApiConfig.getParamMap(mContext, param);
            HttpFactory.getHttpApi().firstRecharge(paramMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                protected void onDone(String data) {
                    // The activity may have closed while the request ran.
                    if (mContext == null || mContext.isFinishing()) return;
                    FirstRechargeEntity firstRechargeEntity = new Gson().fromJson(data, FirstRechargeEntity.class);
                    // With status 1 and the dialog not recently shown, the first-recharge dialog
                    // opens when its configId is positive, and the push guide is checked only
                    // after that dialog calls back. Every other case goes straight to the push
                    // guide check.
                    if (firstRechargeEntity.data.status == 1 && !hasShowRecharge) {
                        FirstRechargeEntity.DataBean.RechargeAmountV2ModelBean
                                rechargeAmountV2Model = firstRechargeEntity.data.rechargeAmountV2Model;
                        if (rechargeAmountV2Model != null && rechargeAmountV2Model.configId > 0) {
                            // The recharge source is set in static fields before the dialog opens,
                            // so any payment made from it is credited to the home page.
                            PayParamsBean.rechargeSource = 4;
                            UMStatisticsHelper.RECHARGE_FIRST_SOURCE = "Recharge_Source_Home";
                            UMStatisticsHelper.onEventTypeCharge(mContext, "First_Pop", "Recharge_SourcePage",
                                    "Recharge_Source_Home");
                            RechargeDialogUtils.showFirstRechargeDlg(mContext, rechargeAmountV2Model.configId, rechargeAmountV2Model.rechargeMoneyShow,
                                    rechargeAmountV2Model.rechargeMoneyUSD, rechargeAmountV2Model.convertAmount, rechargeAmountV2Model.firstRechargeGift, new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            checkShowHomePushGuideDlg(firstRechargeEntity.data.pushGuide, firstRechargeEntity.data.pushGuideVip);
                                            return false;
                                        }
                                    });
                            SPUtil.setLong(mContext, "first_charge_time", System.currentTimeMillis());
                        }
                    } else {
                        int pushGuide = firstRechargeEntity.data.pushGuide;
                        // Status 0 clears pushGuide, so only the VIP flag can still bring up the
                        // guide.
                        if (firstRechargeEntity.data.status == 0) pushGuide = 0;
                        checkShowHomePushGuideDlg(pushGuide, firstRechargeEntity.data.pushGuideVip);
                    }
                }

                @Override
                public void onFinish() {
                    hasRequestFirstRecharge = false;
                }
            });
        }
    }

    private void checkShowHomePushGuideDlg(int pushGuide, int pushGuideVip) {
        // Shows the guide when it was not shown recently and either flag equals 1; the show time
        // is saved first.
        if (!hasShowPushGuide && (pushGuide == 1 || pushGuideVip == 1)) {
            //记录弹出时间
            SPUtil.setLong(mContext, "first_push_guide_home", System.currentTimeMillis());
            ComDlgUtils.showHomePushGuideDlg(mContext);
        }
    }


    /**
     * 首页配置信息
     */
    public void getMainInfoData() {
        // Sends the common parameters plus gameType and locationType 1. The response is handled in
        // order: activity notice, rank row, banner, tabs (which load list page 1), floating
        // window, then the card dialogs. A null data object skips all of it.
        TreeMap<String, String> param = ApiConfig.getCommParamMap(mContext);
        param.put("gameType", String.valueOf(typeModel));
        param.put("locationType", "1");
        TreeMap<String, String> paramMap = ApiConfig.setCommParamAuth(param);
        HttpFactory.getHttpApi().mainPageConfig(paramMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String data) {
                checkSetNoMoreData();  //判断是否有可以加载更多
                if (mFirstLoadConfig) {
                    mFirstLoadConfig = false;
                    // Removing first leaves at most one pending copy of the runnable.
                    mRefreshUserHandler.removeCallbacks(mRefreshUserRunnable);
                    mRefreshUserHandler.postDelayed(mRefreshUserRunnable, DURATION_REFRESH_ACTIVE_USER);
                }
                CommonResponse<HomePageBean> response = CommonResponse.fromJson(data, HomePageBean.class);

                HomePageBean mainInfoBean = response.getData();
                if (mainInfoBean != null) {
                    initActivityView(mainInfoBean.contentModel); //活动广播
                    initRankView(mainInfoBean.activeUserModels); //排行榜配置
                    HomePageBean.RedisV2ModelBean redisV2Model = mainInfoBean.redisV2Model;
                    if (redisV2Model != null) {
                        if (redisV2Model.bannerRedisModels != null && !redisV2Model.bannerRedisModels.isEmpty()) {
                            // The banner stub and its adapter are created only once; later
                            // responses only replace the adapter's data.
                            if (mViewStubBanner.getParent() != null) {
                                mViewStubBanner.inflate();
                                home_banner = mContentView.findViewById(R.id.home_banner);

                                mBannerAdapter = new HomeAutoFlingAdapter();
                                home_banner.setAdapter(mBannerAdapter);
                            }
                            mBannerAdapter.setType(typeModel);
                            mBannerAdapter.setData(redisV2Model.bannerRedisModels);
                            if (shouldShowAddBannerRank()) {
                                showBanner();
                            }
                        } else {
                            if (home_banner != null) {
                                home_banner.setVisibility(View.GONE);
                            }
                        }
                        initTabLayout(redisV2Model.guideRoomConfigModels);
                        if (redisV2Model.floatingWindow != null && !redisV2Model.floatingWindow.isEmpty()) {
                            // Only the first floating window entry is used.
                            windowBean = redisV2Model.floatingWindow.get(0);
                            setIvFloatingState(timeNewUser);
                        }
                    }
                    doShowTypeCard(mainInfoBean.hasPushCard, mainInfoBean.hasGashaponCard);
                }
            }
        });
    }

    protected void showBanner() {
        if (home_banner != null) {
            home_banner.setVisibility(View.VISIBLE);
            home_banner.start();
        }
    }

    /**
     * Shows a card dialog when the current type's flag equals 1; each config load can show it
     * again.
     */
    private void doShowTypeCard(int hasPushCard, int hasGashaponCard) {
        if (typeModel == TYPE_MODE_PUSH_COIN) {
            if (hasPushCard == 1) {
                HomeDialogUtils.showPushCoinExperienceDlg(mContext);
            }
        } else if (typeModel == TYPE_MODE_SHAKE_EGG) {
            if (hasGashaponCard == 1) {
                HomeDialogUtils.showFreeShakeEggDlg(mContext);
            }
        }
    }

    /**
     * Implemented by each tab type. It is called with mPageNumber already set: 1 from
     * getListDataWrap, or incremented by loadMoreListData.
     */
    abstract void getListData(boolean scrollTop);

    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Compares against mShow, not the last visibility. Since mShow can stay false while
        // visible (the host did not report this class as shown), a later visible call is still
        // handled.
        if (mShow == visible) {
            return;
        }
        if (mContext == null) return;
        CH context = (CH) mContext;
        if (visible) {
            checkApply();
            fillCheckRechargeUI();
            // The host context decides whether this class is the screen currently shown; only then
            // is mShow true.
            mShow = context.isCurrentShow(getClass());
        } else {
            mShow = false;
        }
        if (mShow) {
            checkShowGoTop(true);
            // After a pause the timer restarts with a 5 s delay. If instead a tick was missed
            // while hidden, the refresh runs now and the next one is 10 s away.
            if (mShouldRefreshPause) {
                //从暂停恢复
                mShouldRefreshPause = false;
                if (mRefreshUserHandler != null) {
                    mRefreshUserHandler.removeCallbacks(mRefreshUserRunnable);
                    mRefreshUserHandler.postDelayed(mRefreshUserRunnable, 5000);
                }
            } else if (mShouldRefresh) {
                //隐藏期间已到刷新时间
                mShouldRefresh = false;
                refreshActiveUser();
                if (mRefreshUserHandler != null) {
                    mRefreshUserHandler.removeCallbacks(mRefreshUserRunnable);
                    mRefreshUserHandler.postDelayed(mRefreshUserRunnable, 10000);
                }
            }
        }
        if (mIvGifActivity != null) {
            GifDrawable gifDrawable = (GifDrawable) mIvGifActivity.getDrawable();
            // The GIF restarts from its first frame only if it is not already playing; hiding
            // pauses it.
            if (visible) {
                if (!gifDrawable.isPlaying()) {
                    gifDrawable.reset();
                }
            } else {
                gifDrawable.pause();
            }
        }
        if (stv_name != null) {
            if (visible && stv_name.getVisibility() == View.VISIBLE) {
                stv_name.resumeScroll();
            } else {
                stv_name.pauseScroll();
            }
        }
    }

    /**
     * 刷新活跃用户
     */
    private void refreshActiveUser() {
        // Same type guard as initRankView. The "data" field is parsed as a user list; a JSON error
        // is printed and the current rank row stays as it is.
        if (typeModel != TYPE_MODE_WAWA && typeModel != TYPE_MODE_PUSH_COIN && typeModel != TYPE_MODE_SHAKE_EGG)
            return;
        TreeMap<String, String> param = ApiConfig.getCommParamMap(mContext);
        param.put("gameType", String.valueOf(typeModel));
        TreeMap<String, String> paramMap = ApiConfig.setCommParamAuth(param);
        HttpFactory.getHttpApi().mainPageActiveUser(paramMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String data) {
                mShouldRefresh = false;

                try {
                    JSONObject object = new JSONObject(data);
                    String dataStr = object.getString("data");
                    List<HomePageBean.ActiveUserModelBean> activeUserBean = new Gson().fromJson(dataStr, new TypeToken<List<HomePageBean.ActiveUserModelBean>>() {
                    }.getType());
                    initRankView(activeUserBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新三个页面的充值逻辑相关的UI
     */
    public void fillCheckRechargeUI() {
        checkShowTab();
        checkShowRankAd();
    }

    /**
     * The activity notice and rank row follow shouldShowAddBannerRank. The banner is shown
     * whenever its adapter has items, whatever that flag says.
     */
    protected void checkShowRankAd() {
        boolean showBannerRank = shouldShowAddBannerRank();
        if (rl_activity != null) {
            if (showBannerRank) {
                rl_activity.setVisibility(View.VISIBLE);
            } else {
                rl_activity.setVisibility(View.GONE);
            }
        }
        if (home_banner != null) {
            if (mBannerAdapter != null && mBannerAdapter.getCount() > 0) {
                if (home_banner.getVisibility() != View.VISIBLE) {
                    showBanner();
                }
            }
        }
        if (ll_rank != null) {
            if (showBannerRank) {
                ll_rank.setVisibility(View.VISIBLE);
            } else {
                ll_rank.setVisibility(View.GONE);
            }
        }
    }

    private void checkShowTab() {
        if (rl_room_tab == null) {
            return;
        }
        // The tab row shows only when the user has recharged or is in the new-user step, and tabs
        // exist. The list background switches between plain white and the rounded top shape to
        // match.
        boolean show = NewUserFlowUtils.isRechargeUser() || NewUserFlowUtils.inNewUserStep();

        if (show && mTabLayout.getTabEntitys().size() > 0) {
            rl_room_tab.setVisibility(View.VISIBLE);
            mRecyclerView.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
        } else {
            rl_room_tab.setVisibility(View.GONE);
            mRecyclerView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.oval_solid_shape_top_round_white_8));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mIvGifActivity != null) {
            GifDrawable gifDrawable = (GifDrawable) mIvGifActivity.getDrawable();
            gifDrawable.recycle();
        }

        // Removing the pending runnable stops the timer from firing against the destroyed view.
        if (mRefreshUserHandler != null) {
            mRefreshUserHandler.removeCallbacks(mRefreshUserRunnable);
        }

        if (stv_name != null) {
            stv_name.stopScroll();
        }
    }

    /**
     * 获取用户信息完成，刷新充值相关的UI
     */
    public void getUserInfoResult() {
        fillCheckRechargeUI();
    }

    /**
     * 判断切换到新手标
     * true 表示切换了
     * false 表示没有切换
     */
    public boolean switchToNewUserArea() {
        boolean switched = false;
        if (mTabLayout == null || mTabLayout.getTabCount() <= 0) {
            return switched;
        }
        int newUserPosition = -1;
        List<CustomTabEntity> tabEntitys = mTabLayout.getTabEntitys();
        for (int i = 0, len = tabEntitys.size(); i < len; i++) {
            if (TextUtils.equals(tabEntitys.get(i).getTabTitle(), getString(R.string.main_home_tab_new_user))) {
                newUserPosition = i;
                break;
            }
        }
        if (newUserPosition != -1 && mTabLayout.getCurrentTab() != newUserPosition) {
            //切换
            mTabLayout.setCurrentTab(newUserPosition);
            switched = true;
        }

        return switched;
    }

    private boolean noRefreshWhenResume(){
        // Doll and push-coin tabs skip the page-1 reload when fragStateChange is called with
        // onResume true.
        return typeModel == TYPE_MODE_WAWA || typeModel == TYPE_MODE_PUSH_COIN;
    }

}
