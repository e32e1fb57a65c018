/*
 * Runs the home screen. It builds a ViewPager of game tabs from the server's tab list, or from one
 * local push-coin tab when UserUtils.inApply is true. It fetches user info and main page info to
 * fill the balance, the unread dot, the insurance-card countdown, the new-user gift countdown and
 * the first-recharge banner. Room broadcasts arriving over EventBus are queued into lists that
 * NoticeHandler drains on repeating timers to play animations. Refreshes on resume or unhide run
 * at most once per five seconds, and valuesId maps each pager position to its tab value for
 * styling, balance and event lookups.
 */
package com.ixritec.getdoll.modular.fragment;

import a.A;
import a.StrokeTextView;
import a.SystemNoticeView;
import a.ToastUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.BB;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.api.RechargeApi;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ShakeEggDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.FirstRechargeEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.MainPageInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.event.HomeTabChangeEvent;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.adapter.HomeFragmentViewPagerAdapter;
import com.ixritec.getdoll.modular.home.entity.HomeTabBean;
import com.ixritec.getdoll.modular.home.event.HomeCheckShowRechargeUiEvent;
import com.ixritec.getdoll.modular.home.event.HomeTabGoTopStateChangeEvent;
import com.ixritec.getdoll.modular.home.event.OnInApplyChangeEvent;
import com.ixritec.getdoll.modular.home.fragment.HomeBaseFragment;
import com.ixritec.getdoll.modular.home.fragment.HomeEggFragment;
import com.ixritec.getdoll.modular.home.fragment.HomePushCoinFragment;
import com.ixritec.getdoll.modular.home.fragment.HomeRunSingleFragment;
import com.ixritec.getdoll.modular.home.fragment.HomeWaWaFragment;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserCenterUnreadUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import i.CF;
import i.HJ;
import i.CH;
import i.CZ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import k.UserTaskActivity;

import l.SystemMsgActivity;
import l.CT;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import t.EB;

import v.InteractiveMsgReadEvent;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";

    /**
     * 间隔多久执行一次接口请求
     */
    private static final long TIME_ONRESUME_REQUEST = 5000;
    /**
     * Wall-clock milliseconds of the last throttled refresh. It starts at 0, so the first
     * onCurrentFragmentResume always passes the 5000 ms check; for example, a later resume at
     * 12000 ms after a refresh at 10000 ms is skipped because 2000 < 5000.
     */
    private long mLastRequest;

    //用户信息和首页信息各加载完成一次后计数，达到2时刷新首页弹窗
    public static  int mUserInfoMainPageInfoLoadStatus = 0;

    /**
     * The first successful main page response does not advance mUserInfoMainPageInfoLoadStatus;
     * only later responses do, so on first load only the user info success counts toward the
     * dialog check.
     */
    private boolean isFirstLoadData = true;

    private View mRlHeader;
    private TextView mTvAmount;
    private ImageView mImgAmount;

    private SmartTabLayout tabLayout;
    private ViewPager viewpager_home;
    private HomeFragmentViewPagerAdapter itemAdapter;
    private SystemNoticeView mNoticeView;

    /**
     * Message codes for NoticeHandler. The loops repost themselves, WHAT_CATCHED every 6000 ms,
     * WHAT_LOGIN every 3000 ms and WHAT_NEWUSER_MSG every 1000 ms.
     */
    private static final int WHAT_CATCHED = 61;
    private static final int WHAT_LOGIN = 62;
    private static final int WHAT_LOGIN_NIM = 63;
    private static final int WHAT_NEWUSER_MSG = 66;

    /**
     * Prefixes put in front of broadcast message text before it is queued. NoticeHandler strips
     * TAG_VIP_LOGIN and TAG_SEND_DOLL itself, while WHAT_CATCHED entries are handed whole, prefix
     * included, to CommDollViewUtils.onGetGoodsName.
     */
    public static final String TAG_SHAKE_BLACK = "TAG_SHAKE_BLACK";
    public static final String TAG_CATCH_DOLL = "TAG_CATCH_DOLL";
    public static final String TAG_SEND_DOLL = "TAG_SEND_DOLL";
    public static final String TAG_VIP_LOGIN = "TAG_VIP_LOGIN";
    public static final String TAG_PUSH_JP_PRIZE = "TAG_PUSH_JP_PRIZE";

    /**
     * Tab values in pager order, kept parallel to the adapter's pages; position i of the pager
     * shows the tab whose value is valuesId.get(i). Only the values 3, 5, 6 and 7 ever get in,
     * because initPagerItem filters on them.
     */
    private List<Integer> valuesId = new ArrayList<>();
    /**
     * Stays null until checkInitDollAnim inflates its ViewStub, which NoticeHandler does before
     * each use.
     */
    private BB dollAnimView;
    private StrokeTextView mTvMsgDot;
    private View mRlMsgCenter;
    /**
     * Queue for catch, shake and push-jackpot notices. NoticeHandler reads only index 0 and
     * removes nothing itself; the list object is passed to dollAnimView together with the entry.
     */
    private List<String> mNoticeList = new ArrayList<>();
    private List<String> mVipList = new ArrayList<>();
    /**
     * A no-argument Handler, bound to the Looper of the thread that constructs the fragment. All
     * three repeating notice loops run through it, and onDestroy clears them.
     */
    private NoticeHandler mNoticeHandler = new NoticeHandler();
    private ViewGroup home_root;
    private ViewStub mViewStubDollAnim;
    private ImageView mIvAppName;
    private long mLastTime;
    /**
     * Countdown of fast taps on the app name; it is reset to 4 after a completed sequence or after
     * a gap of 800 ms or more.
     */
    private long clickCount = 4;
    private View mViewForum;

    private View layout_loading;
    private View stv_reload;

    /**
     * Entry to the task screen. Its tag is set by taskDotState to "signin" or "task" and is later
     * sent as the analytics event name on click.
     */
    private View fl_user_task;
    private ImageView iv_user_task;
    private View view_task_dot;

    /**
     * Switches the pager to the tab whose value equals event.tabId, jumping straight there with no
     * smooth scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeTabChangeEvent event){
        if (viewpager_home == null || !valuesId.contains(event.tabId)) {
            return;
        }
        int position = valuesId.indexOf(event.tabId);
        // This bounds check also catches the case where valuesId and the adapter's page count have
        // drifted apart.
        if (position < 0 || position >= itemAdapter.getCount()){
            return;
        }
        viewpager_home.setCurrentItem(position,false);
    }

    /**
     * Last go-top flag reported per tab type. It is created in initView and cleared each time tabs
     * are rebuilt, so stale flags from old pages are not compared.
     */
    private SparseArray<Boolean> mShowGoTopList;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabScrollChangeGoTopState(HomeTabGoTopStateChangeEvent event){
        // The flag is forwarded to the host only when the type has no stored value, the value
        // changed, or event.resume is set. For example, two true events in a row for type 3 reach
        // CH.fillGoTopStatus once, unless the second one carries resume.
        if (mShowGoTopList.get(event.type) == null || mShowGoTopList.get(event.type) != event.shouldShowGoTop || event.resume) {
            mShowGoTopList.put(event.type, event.shouldShowGoTop);
            if (mContext != null){
                ((CH)mContext).fillGoTopStatus(event.shouldShowGoTop);
            }
        }
    }

    /**
     * 状态一直监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {

        // Handles room broadcast types: 18 is queued for the login loop, 22, 31 and 39 are queued
        // for the catch loop, 45 stores a system notice, and 46 calls HJ.start. Any other type is
        // ignored.
        RoomNotifyEntity model = event.roomNotifyEntity;
        Log.v(TAG, "房间列表状态监听 onEvent: " + model.toString());
        switch (model.getType()) {
            //VIP登录
            case 18:
                mVipList.add(TAG_VIP_LOGIN+model.getMessage());
                // The loop is only started when the list goes from empty to one entry. After that
                // it reposts itself, so later entries are picked up by the running loop.
                // removeMessages first drops any pending tick so that two loops never run at once.
                if (mVipList.size() == 1){
                    mNoticeHandler.removeMessages(WHAT_LOGIN);
                    sendNoticeMessage(mNoticeHandler, WHAT_LOGIN, 0);
                }
                break;
            case 22:
                //抓娃娃通知
                mNoticeList.add(TAG_CATCH_DOLL+model.getMessage());
                // Same start rule as the VIP queue, applied to mNoticeList, which types 22, 31 and
                // 39 share.
                if (mNoticeList.size() == 1){
                    mNoticeHandler.removeMessages(WHAT_CATCHED);
                    sendNoticeMessage(mNoticeHandler, WHAT_CATCHED, 0);
                }
                break;
            case 31:
                // Type 31 entries go into the same queue as catches and are told apart only by
                // their TAG_SHAKE_BLACK prefix.
                mNoticeList.add(TAG_SHAKE_BLACK+model.getMessage());
                if (mNoticeList.size() == 1){
                    mNoticeHandler.removeMessages(WHAT_CATCHED);
                    sendNoticeMessage(mNoticeHandler, WHAT_CATCHED, 0);
                }
                break;

            case 45:
                //系统消息
                String content = model.getMessage();
                if (!TextUtils.isEmpty(content)) {
                    // After storing the text, the posted NotifyChangeSystemNotifyEvent comes back
                    // to onSystemNoticeChangeEvent here, which re-runs initMarqueeNotice.
                    UserServerAPI.fillSystemNotice(content);
                    EventBus.getDefault().post(new NotifyChangeSystemNotifyEvent());
                }
                break;
            case 46:
                if (!TextUtils.isEmpty(model.getMessage())){
                    // Calls HJ.start with the message, then asks AppManager to finish every
                    // activity except HJ.
                    HJ.start(mContext,model.getMessage());
                    AppManager.getInstance().finishAllActivityWithOutOneActivity(HJ.class);
                }
                break;
            case 39:
                String str = model.getMessage();
                // Type 39 is queued only when CommDollViewUtils.isPushJpReward accepts the
                // message; other type 39 messages are dropped.
                if (CommDollViewUtils.isPushJpReward(str)) {
                    mNoticeList.add(TAG_PUSH_JP_PRIZE+str);
                    if (mNoticeList.size() == 1){
                        mNoticeHandler.removeMessages(WHAT_CATCHED);
                        sendNoticeMessage(mNoticeHandler, WHAT_CATCHED, 0);
                    }

                }
                break;
        }

    }

    /**
     * 获取用户信息
     */
    public void initUserInfo() {
        // On success, stores the comment switch and the entity, counts toward the dialog check,
        // lets the current page react, updates the task dot and marquee, then refreshes the
        // balance. onFailed is empty, so a failed call never advances the counter.
        UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                CommUtils.commentSwitch = entity.data.commentStatus;
                HomeDialogUtils.setsUserInfoEntity(entity);
                // This counter is shared with mainPageInfo. When user info and a later main page
                // response have both landed, the count reaches 2 and checkRefreshHomeDialogUtils
                // acts.
                mUserInfoMainPageInfoLoadStatus += 1;
                checkRefreshHomeDialogUtils();
                HomeBaseFragment fragment = getCurrentFragment();
                if (fragment != null){
                    fragment.getUserInfoResult();
                }
                taskDotState(entity.data.isTaskSignPoint,entity.data.isTaskRedPoint);
                initMarqueeNotice();
                // Once tabs exist, setTabView picks the coin or egg balance for the visible tab.
                // Before tabs load, the plain user amount is shown instead.
                if (valuesId.size() > 0){
                    // Looks up the current pager position in valuesId, which relies on valuesId
                    // staying parallel to the adapter pages.
                    int tabValue = valuesId.get(viewpager_home.getCurrentItem());
                    setTabView(tabValue);
                }
                else{
                    int currentAmount = UserUtils.getUserAmount(mContext);
                    setAmount(currentAmount);
                }

                // The host's mine-tab unread mark is set when the server reports hasNewCard == 1
                // or UserCenterUnreadUtils has unread items.
                if (mContext != null){
                    ((CH)mContext).setShowMineUnread(entity.data.hasNewCard == 1 || UserCenterUnreadUtils.hasUnread());
                    showChargePoint();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 按钮
     *
     * @param signPoint 签到
     * @param redPoint 任务
     */
    private void taskDotState(int signPoint,int redPoint) {
        // If signPoint is 0, the dot is always shown and the tag is "signin". Otherwise the dot
        // shows when redPoint is 1 or the per-user preference "user_task_show_<userId>" is not yet
        // true. For example, signPoint 1, redPoint 0 and the preference true gives GONE with tag
        // "task".
        if(iv_user_task != null){
            if(signPoint == 0){
                view_task_dot.setVisibility(View.VISIBLE);

                fl_user_task.setTag("signin");
            }else {
                if(redPoint == 1){
                    view_task_dot.setVisibility(View.VISIBLE);
                }else if(!SPUtil.getBoolean(mContext,"user_task_show_" + UserUtils.getUserId(mContext),false)){
                    view_task_dot.setVisibility(View.VISIBLE);
                }else{
                    view_task_dot.setVisibility(View.GONE);
                }

                fl_user_task.setTag("task");
            }
        }
    }

    /**
     * When recharge lives in the host's tab, the amount is handed to CH. Otherwise it is written
     * to the local label, formatted by CoinUtils.getMaxShowCoinAdd.
     */
    private void setAmount(int amount) {
        if (UserUtils.isRechargeShowInTab(mContext)){
            if (mContext instanceof CH){
                ((CH)mContext).setAmount(amount);
            }
        }
        else {
            if (mTvAmount != null){
                mTvAmount.setText(CoinUtils.getMaxShowCoinAdd(amount));
                // Posting runs fillRechargeGif after the new text has been laid out, because the
                // gif's start margin comes from mViewRechargeBG's screen position and width.
                mTvAmount.post(this::fillRechargeGif);
            }
        }
    }

    /**
     * Compared with the pager's current position, not a tab value. Position 2 sends the recharge
     * button to the egg recharge dialog.
     */
    private static final int INDEX_SHAKE_EGG = 2;

    /**
     * Shows the marquee only when the home-marquee flag is on and the content is non-empty. The
     * status bar uses light text while the notice is visible and dark text once it is hidden.
     */
    private void initMarqueeNotice() {
        String marquee = UserUtils.getMarqueeContent(mContext);
        if (UserUtils.getHomeMarquee(mContext) && !StringUtil.isEmpty(marquee)){
            // A ViewStub has a parent only until inflate() replaces it, so this inflates the
            // notice and wires it up exactly once.
            if (mViewStubNotice.getParent() != null){
                mViewStubNotice.inflate();
                initNotice();
            }
            mNoticeView.fillText(marquee);
            if (mNoticeView.getVisibility() == View.VISIBLE){
                ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(false).init();
            }
        }
        else {
            if (mNoticeView != null){
                mNoticeView.setVisibility(View.GONE);
                ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(true).init();

            }
        }
    }

    /**
     * Re-runs the marquee check whenever a new system notice has been stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNoticeChangeEvent(NotifyChangeSystemNotifyEvent event) {
        initMarqueeNotice();
    }

    /**
     * Set true on resume, on unhide and in init, and set false on hide and onStop. NoticeHandler
     * checks it and skips animations while it is false, but keeps rescheduling.
     */
    private boolean isUiVisiable;

    /**
     * Stubs are inflated lazily, the first time their content is needed. Each one has a matching
     * init method that looks its child views up again from mViewContent.
     */
    private ViewStub mViewStubLoading,mViewStubGetDoll,mViewStubNotice,mViewStubRecommendCard;

    /**
     * Forwards the recharge UI check to the visible page, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowRechargeUI(HomeCheckShowRechargeUiEvent event){
        HomeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null){
            currentFragment.fillCheckRechargeUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInApplyChangeEvent(OnInApplyChangeEvent event) {
        // Only a change notice with mChange set triggers checkInApply, and that path refetches
        // tabs if the apply state actually flipped.
        if (event.mChange) {
            checkInApply(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        // Scene 9 carries the seconds left on the insurance card in event.params. Scene 1 asks for
        // user info again.
        switch (event.scence) {
            case 9:
                //保险卡倒计时
                if (mRlRecommend != null) {
                    // The seconds are shown as a time string. Nothing happens until the
                    // recommend-card stub has been inflated.
                    mTvRecomTime.setText(DateUtils.convertSecToHHmmss(event.params));
                    // At zero the card is hidden and main page info is fetched again; the card
                    // shows again if the server still returns a cardId.
                    if (event.params == 0) {
                        if (mRlRecommend != null){
                            mRlRecommend.setVisibility(View.GONE);
                        }
                        //结束 请求一下接口更新数据
                        mainPageInfo();
                    }
                }
                break;
            case 1:
                //重新获取服务器用户信息
                initUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the go-top check to the visible page, if one exists.
     */
    public void checkGoTop(){
        HomeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null){
            currentFragment.checkGoTop();
        }
    }

    private View mRlRecommend;
    private View mRlRoot;
    private TextView mTvRecomTime;
    private TextView mTvRecomContent;

    /**
     * Inflates fragment_home without attaching it, as onCreateView requires.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, so this guard keeps a
        // recreated view from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The counter is static and so outlives this instance; resetting it here keeps a previous
        // instance's count from triggering dialogs.
        mUserInfoMainPageInfoLoadStatus = 0;
        initView(view);
        // Builds the tabs without asking the current page to load its list; at this point no page
        // exists yet.
        getTabData(false);
    }

    /**
     * Refetches main page info and passes the refresh on to the visible page.
     */
    public void autoRefresh(){
        mainPageInfo();
        HomeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null){
            currentFragment.autoRefresh();
        }
    }

    /**
     * At 2 or more, the counter is reset to 0, and startShowDlg(2) runs only if the ad has already
     * been shown and no home dialog is showing. Example: first load gives user info 1 and main
     * info unchanged; on the next refresh user info makes 2, which fires this.
     */
    private void checkRefreshHomeDialogUtils(){
        if (mUserInfoMainPageInfoLoadStatus >= 2) {
            mUserInfoMainPageInfoLoadStatus = 0;
            if (HomeDialogUtils.getInstance(mContext).mAlreadyShowAd && !HomeDialogUtils.isCurrentShow()){
                HomeDialogUtils.getInstance(mContext).startShowDlg(2);
            }
        }
    }


    /**
     * Returns null before the adapter exists, which is until the first tabs are built, or when the
     * page at the current position is not a HomeBaseFragment.
     */
    public HomeBaseFragment getCurrentFragment() {
        if (itemAdapter != null) {
            Fragment fragment = itemAdapter.getItem(viewpager_home.getCurrentItem());
            if (fragment instanceof  HomeBaseFragment){
                HomeBaseFragment homeBaseFragment = (HomeBaseFragment) fragment;
                return homeBaseFragment;
            }
        }
        return null;
    }

    /**
     * Fires each time this fragment becomes the current one. Visibility and the apply-state check
     * always run; the network refresh and page state change run at most once per
     * TIME_ONRESUME_REQUEST.
     */
    @Override
    public void onCurrentFragmentResume() {
        isUiVisiable = true;
        checkInApply(true);
        if (System.currentTimeMillis() - mLastRequest >= TIME_ONRESUME_REQUEST) {
            mLastRequest = System.currentTimeMillis();
            // init(true) only refetches user and main page info. The current page is then told
            // about the resume separately through fragStateChange.
            init(true);
            HomeBaseFragment baseFragment = getCurrentFragment();
            if (baseFragment != null){
                baseFragment.fragStateChange(true,false, true);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On hide, the page is paused, notice animations stop, and the status bar goes back to dark
     * text. On show, these are resumed only if the host says this fragment is the one currently
     * shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        HomeBaseFragment homeBaseFragment = getCurrentFragment();
        if (hidden){
            if (homeBaseFragment != null){
                homeBaseFragment.fragStateChange(false,false);
            }
            isUiVisiable = false;
            if (mNoticeView != null && mNoticeView.getVisibility() == View.VISIBLE){
                ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(true).init();
                mNoticeView.pause();
            }
        }
        else {
            // Unhiding alone is not enough; the host must report this class as current, otherwise
            // the fragment stays marked invisible.
            if (mContext instanceof CH && ((CH)mContext).isCurrentShow(getClass(),false)){
                isUiVisiable = true;
                checkInApply(true);
                if (mNoticeView != null && mNoticeView.getVisibility() == View.VISIBLE){
                    ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(false).init();
                    mNoticeView.resume();
                }
                // A non-null tabLayout means initView has run, so pages and views exist.
                if (tabLayout != null){
                    if (homeBaseFragment != null){
                        homeBaseFragment.fragStateChange(true,false);
                    }
                    if (System.currentTimeMillis() - mLastRequest >= TIME_ONRESUME_REQUEST) {
                        mLastRequest = System.currentTimeMillis();
                        // Unlike the resume path, this also asks the current page to reload its
                        // list, because isRefresh is true.
                        init(true,true);
                    }
                }
            }
        }
    }

    /**
     * Shorthand for a refresh that leaves the current page's list alone.
     */
    private void init(boolean isRefresh) {
        init(isRefresh, false);
    }

    /**
     * isUiVisiable is set even when isRequestList is false. isRefresh takes effect only when
     * isRequestList is also true and the adapter exists.
     */
    private void init(boolean isRequestList, boolean isRefresh) {
        isUiVisiable = true;
        if (isRequestList) {
            initMain();
            if (itemAdapter != null && isRefresh) {
                HomeBaseFragment fragment = getCurrentFragment();
                if (fragment != null){
                    fragment.getMainInfoData();
                }
            }
        }
    }

    /**
     * The two requests run at the same time and each counts toward
     * mUserInfoMainPageInfoLoadStatus, so they may land in either order.
     */
    private void initMain() {
        initUserInfo();
        mainPageInfo();
    }

    /**
     * Root view kept so that the lazily inflated stubs can look up their children later.
     */
    private View mViewContent;

    /**
     * Looks up the views and registers click handlers. Views that sit inside ViewStubs are looked
     * up again after inflation, because these lookups return null unless the ids are already in
     * the hierarchy.
     */
    private void initView(View view) {
        mViewContent = view;
        home_root = (ViewGroup) view.findViewById(R.id.home_root);
        mIvAppName = (ImageView) view.findViewById(R.id.iv_app_name);
        mRlHeader = view.findViewById((R.id.rl_header));
        mRlRoot = view.findViewById((R.id.rl_root));
        gif_home_bg = (ImageView) view.findViewById(R.id.gif_home_bg);
        tabLayout = (SmartTabLayout)view.findViewById(R.id.tabs_home);
        viewpager_home = (ViewPager) view.findViewById(R.id.viewpager_home);
        mViewStubNotice = view.findViewById(R.id.view_stub_notice);

        // The unread dot label gets the same custom typeface helper as the balance label.
        mTvMsgDot = (StrokeTextView) view.findViewById(R.id.tv_msg_dot);
        ViewHelper.setTextTypefaceMianHuaTang(mTvMsgDot);
        mRlMsgCenter = view.findViewById(R.id.rl_msg_center);

        mTvRechargeBubble = view.findViewById(R.id.tv_recharge_bubble);
        //娃娃机动画
        mViewStubDollAnim = view.findViewById(R.id.view_stub_doll_anim);

        mViewStubGetDoll = view.findViewById(R.id.view_stub_get_doll);
        rl_get_doll = view.findViewById(R.id.rl_get_doll);
        tv_hour = view.findViewById(R.id.tv_hour);
        tv_min = view.findViewById(R.id.tv_min);
        tv_second = view.findViewById(R.id.tv_second);
        mViewForum = view.findViewById(R.id.img_forum);
        //初始化loading布局
        mViewStubLoading = (ViewStub) view.findViewById(R.id.view_stub_loading_view);
        layout_loading = view.findViewById(R.id.layout_loading);
        stv_reload = view.findViewById(R.id.stv_reload);

        fl_user_task = view.findViewById(R.id.fl_user_task);
        iv_user_task = view.findViewById(R.id.iv_user_task);
        view_task_dot = view.findViewById(R.id.view_task_dot);

        mViewTabHome = view.findViewById(R.id.lyt_tabs_home);

        iv_first_charge_floating = view.findViewById(R.id.iv_first_charge_floating);

        initRecharge(view);

        mViewStubRecommendCard = view.findViewById(R.id.view_stub_recommend_card);

        mViewForum.setOnClickListener(singleClickListener);
        fl_user_task.setOnClickListener(singleClickListener);
        mTvRechargeBubble.setOnClickListener(singleClickListener);
        mRlMsgCenter.setOnClickListener(singleClickListener);
        iv_first_charge_floating.setOnClickListener(singleClickListener);

        //连续快速点击四次上传日志
        mIvAppName.setOnClickListener(new View.OnClickListener() {
            // Four taps, each within 800 ms of the previous one, upload the command log. Example:
            // taps at 0, 500, 900 and 1600 ms step clickCount 4→3→2→1→0, then it shows "DONE" and
            // resets to 4.
            @Override
            public void onClick(View view) {
                long cur = System.currentTimeMillis();
                // Re-anchoring mLastTime at the start of a sequence makes the first tap always
                // count, since its gap is 0.
                if (clickCount == 4) {
                    mLastTime = cur;
                }
                if (cur - mLastTime < 800) {
                    clickCount--;
                    mLastTime = cur;
                    if (clickCount == 0) {
                        ToastUtils.toast("DONE");
                        clickCount = 4;
                        if (mContext != null) {
                            ((CH)mContext).uploadCMDLog();
                        }
                    }
                } else {
                    // A slow tap restarts the sequence without counting itself, so four more quick
                    // taps are needed.
                    clickCount = 4;
                    mLastTime = cur;
                }
            }
        });

        // The header is pushed below the status bar, because the status bar is made transparent
        // through ImmersionBar.
        ViewGroup.MarginLayoutParams lytp = (ViewGroup.MarginLayoutParams) mRlHeader.getLayoutParams();
        lytp.topMargin = SystemUtil.getStatusBarHeight(mContext);
        mRlHeader.setLayoutParams(lytp);

        // Must exist before getTabData runs in onViewCreated and before any go-top event arrives,
        // since both use it without a null check.
        mShowGoTopList = new SparseArray<>();

        // These six arrays are all indexed by themeType2Position: 0 for value 3, 1 for value 5, 2
        // for value 6 and 3 for anything else, including 7. They must therefore all keep four
        // entries in that order.
        mTabColorsFill = new int[]{
                R.color.home_tab_wawa_fill,
                R.color.home_tab_push_fill,
                R.color.home_tab_egg_fill,
                R.color.home_tab_game_fill
        };

        mTabColorsStoke = new int[]{
                R.color.home_tab_wawa_stroke,
                R.color.home_tab_push_stroke,
                R.color.home_tab_egg_stroke,
                R.color.home_tab_game_stroke,
        };
        mTabColorsBottomFill = new int[]{
                R.color.home_tab_wawa_bottom_fill,
                R.color.home_tab_push_bottom_fill,
                R.color.home_tab_egg_bottom_fill,
                R.color.home_tab_game_bottom_fill
        };

        mTabColorsText = new int[]{
                R.color.home_tab_wawa_text,
                R.color.home_tab_push_text,
                R.color.home_tab_egg_text,
                R.color.home_tab_game_text,
        };

        mImgBGRes = new int[]{
                R.drawable.home_wawa_bg,
                R.drawable.home_push_bg,
                R.drawable.home_egg_bg,
                R.drawable.home_run_meeting_bg,
        };

        mBGColors = new int[]{
          R.color.color_home_wawa,
                R.color.color_home_push,
                R.color.color_home_egg,
                R.color.color_home_run,
        };
        // The cached value is seeded first, so checkInApply(false) sees no change and only applies
        // visibility.
        mInApply = UserUtils.inApply(mContext);
        checkInApply(false);
    }

    /**
     * Theme color and background resource tables. Each holds four resource ids selected by
     * themeType2Position.
     */
    private int[] mTabColorsText,mTabColorsFill,mTabColorsStoke,mTabColorsBottomFill,mImgBGRes,mBGColors;

    private View mViewRecharge,mViewRechargeAll,mViewRechargeBG,mViewTabHome;
    private TextView mTvRechargeBubble;
    /**
     * Read once in initRecharge and used by checkInApply for the forum button. setAmount and
     * fillChargeValues query UserUtils again on each call.
     */
    private boolean showRechargeInTab;
    private View rl_get_doll;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_second;
    /**
     * When recharge is not shown in the host's tab, this shows the fragment's own balance button,
     * starts its pulse animation, moves the message-center icon to the end with a 10 dp margin and
     * hides the forum button.
     */
    private void initRecharge(View view) {
        mViewRechargeBG = view.findViewById(R.id.fyt_recharge_bg);
        showRechargeInTab = UserUtils.isRechargeShowInTab(mContext);
        if (!showRechargeInTab){
            mTvAmount = (TextView) view.findViewById((R.id.text_home_recharge_amount));
            mImgAmount = (ImageView) view.findViewById(R.id.img_home_recharge_icon);
            ViewHelper.setTextTypefaceMianHuaTang(mTvAmount);
            mViewRecharge = view.findViewById(R.id.view_recharge);
            mViewRechargeAll = view.findViewById(R.id.lyt_recharge);
            mViewRechargeAll.setVisibility(View.VISIBLE);

            mViewRechargeBG = view.findViewById(R.id.fyt_recharge_bg);
            showRechargeAnim();
            mViewRechargeAll.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // On the egg tab position, the egg recharge dialog opens in place. On any
                    // other position the recharge source is set to 1 and CT is opened through
                    // skipAct.
                    if (viewpager_home.getCurrentItem() == INDEX_SHAKE_EGG){
                        showEggRecharge();
                    }
                    else {
                        PayParamsBean.rechargeSource = 1;
                        skipAct(CT.class);
                    }
                }
            });
            // The cast assumes that mRlMsgCenter's parent is a FrameLayout; a different parent
            // type would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlMsgCenter.getLayoutParams();
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(layoutParams.leftMargin,0,DensityUtils.dp2px(10),layoutParams.bottomMargin);
            layoutParams.setMarginEnd(DensityUtils.dp2px(10));
            mViewForum.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the notice to 37 dp plus the status bar height and aligns its content to the bottom,
     * so the text clears the transparent status bar. The visibility listener flips the status-bar
     * text color to match.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initNotice() {
        mNoticeView = (SystemNoticeView) mViewContent.findViewById(R.id.notice_view);
        mNoticeView.setType(0);

        mNoticeView.getLayoutParams().height = DensityUtils.dp2px(mContext, 37) + SystemUtil.getStatusBarHeight(mContext);
        mNoticeView.setGravity(Gravity.BOTTOM);
        mNoticeView.setOnSystemNoticeVisibleChangeListener(visible -> {
            ImmersionBar.with(mContext).transparentStatusBar().statusBarDarkFont(!visible).init();
        });
    }

    //领取新人礼物
    private void initGetDoll() {
        // Called right after the gift stub inflates; it rebinds the countdown fields that initView
        // could not find.
        rl_get_doll = mViewContent.findViewById(R.id.rl_get_doll);
        tv_hour = (TextView) mViewContent.findViewById(R.id.tv_hour);
        tv_min = (TextView) mViewContent.findViewById(R.id.tv_min);
        tv_second = (TextView) mViewContent.findViewById(R.id.tv_second);
        rl_get_doll.setOnClickListener(singleClickListener);
    }

    /**
     * Binds the insurance card views once their stub has been inflated; the card opens its room
     * through singleClickListener.
     */
    private void initRecommandCard(){
        mRlRecommend = mViewContent.findViewById(R.id.rl_recommend);
        mRlRecommend.setOnClickListener(singleClickListener);
        mTvRecomTime = (TextView) mViewContent.findViewById(R.id.tv_recommend_time);
        mTvRecomContent = (TextView) mViewContent.findViewById(R.id.tv_recommend_content);
    }

    //加载失败重试布局
    private void initLoadingView() {
        // Rebinds the retry layout after its stub inflates and hooks the reload button into
        // singleClickListener.
        layout_loading = mViewContent.findViewById(R.id.layout_loading);
        stv_reload = mViewContent.findViewById(R.id.stv_reload);
        stv_reload.setOnClickListener(singleClickListener);
    }

    /**
     * Inflates the animation stub on first use only, because getParent becomes null after
     * inflate().
     */
    private void checkInitDollAnim(){
        if (mViewStubDollAnim.getParent() != null){
            mViewStubDollAnim.inflate();
            dollAnimView = (BB) mViewContent.findViewById(R.id.dollAnimView);
        }
    }

    /**
     * Runs three independent self-rescheduling loops keyed by msg.what. Each loop keeps ticking
     * until onDestroy removes all messages, or until its own removeMessages call in the fragment.
     */
    private class NoticeHandler extends Handler {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message code with no matching case does nothing and schedules nothing.
            switch (msg.what) {
                case WHAT_CATCHED:
                    // With an empty queue or a hidden UI, nothing is shown, but the loop still
                    // reschedules itself 6000 ms later.
                    if (mNoticeList.size() > 0 && isUiVisiable){
                        String str = mNoticeList.get(0);
                        checkInitDollAnim();
                        // The goods name is resolved through a callback, and the animation starts
                        // only when the callback's msg.obj is non-null.
                        CommDollViewUtils.onGetGoodsName(mContext, str, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                if (msg.obj!=null){
                                    String goodsName = msg.obj.toString();
                                    dollAnimView.catchDollAnim(goodsName,mNoticeList,getDollAnimMargin());
                                }

                                return false;
                            }
                        });
                    }
                    // Rescheduled whatever happened above, so once started this loop polls every 6
                    // seconds for the life of the handler.
                    sendNoticeMessage(mNoticeHandler, WHAT_CATCHED,6000);
                    break;
                case WHAT_LOGIN:
                    if (mVipList.size() > 0 && isUiVisiable){
                        String str = mVipList.get(0);
                        checkInitDollAnim();
                        // The entry's tag picks the animation, and an entry with neither tag is
                        // skipped. replace strips every occurrence of the tag before the text is
                        // passed on.
                        if (str.contains(TAG_VIP_LOGIN)){
                            String str0 = str.replace(TAG_VIP_LOGIN,"");
                            dollAnimView.vipLoginAnim(str0,mVipList,getDollAnimMargin());
                        }
                        else if (str.contains(TAG_SEND_DOLL)){
                            String str0 = str.replace(TAG_SEND_DOLL,"");
                            dollAnimView.userSendDollAnim(str0,mVipList,getDollAnimMargin());
                        }
                    }
                    // The VIP loop polls every 3 seconds.
                    sendNoticeMessage(mNoticeHandler,WHAT_LOGIN,3000);
                    break;
                case WHAT_NEWUSER_MSG:
                    // timeNewUser holds whole seconds. Example: at 3661 the labels are filled from
                    // the converted time, timeNewUser becomes 3660 and the next tick is 1000 ms
                    // later; at 0 the gift banner is hidden and the floating view is updated.
                    if (timeNewUser > 0){
                        if (isUiVisiable && tv_hour != null){
                            // Indexes 0 to 2 assume the converted string has the three
                            // colon-separated fields of HH:mm:ss.
                            String[] split = DateUtils.convertSecToHHmmss(timeNewUser).split(":");
                            tv_hour.setText(split[0]);
                            tv_min.setText(split[1]);
                            tv_second.setText(split[2]);
                        }
                        // The count still goes down while the UI is hidden, so the countdown keeps
                        // real time even though the labels are not updated.
                        timeNewUser--;
                        sendNoticeMessage(mNoticeHandler,WHAT_NEWUSER_MSG,1000);
                    }
                    else {
                        mNoticeHandler.removeMessages(WHAT_NEWUSER_MSG);
                        if (rl_get_doll != null){
                            rl_get_doll.setVisibility(View.GONE);
                        }
                        setFloatViewState();
                    }
                    break;
            }
        }
    }

    /**
     * Top margin for the animation view, taken from the visible page; 0 when there is none.
     */
    private int getDollAnimMargin(){
        HomeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null){
            return currentFragment.getDollAnimViewTopMargin();

        }
        return 0;
    }

    private ImageView gif_home_bg;
    /**
     * Keeps repeated tab rebuilds from stacking more than one page-change listener on the same
     * ViewPager.
     */
    private boolean mPageListenerAdded;
    /**
     * Kept so that onDestroy can cancel the endlessly repeating pulse.
     */
    private AnimatorSet mRechargeAnimSet;

    /**
     * 初始化数据
     */
    private void initPagerItem(List<HomeTabBean> data) {
        // A null or empty list, for example a failed parse, leaves the existing tabs untouched.
        if (data == null || data.isEmpty()){
            return;
        }
        List<Fragment> tabFragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        List<Integer> valuesId2 = new ArrayList<>();
        // First pass: keep only the supported values 3, 5, 6 and 7. Example: server values [3, 5,
        // 9, 6] give [3, 5, 6].
        for (int i = 0; i < data.size(); i++) {
            int value = data.get(i).value;
            if (value == 3) {
                valuesId2.add(value);
            }
            else if (value == 5){
                valuesId2.add(value);
            }
            else if (value == 6){
                valuesId2.add(value);
            }
            else if (value == 7){
                valuesId2.add(value);
            }
        }
        // Same size and the same members means the tabs are kept as they are. containsAll ignores
        // order, so [5, 3] against the current [3, 5] also counts as unchanged and the pages are
        // not reordered.
        if (valuesId.size() == valuesId2.size() && valuesId.size() != 0 && valuesId.containsAll(valuesId2)){
            tabFragments.clear();
        }
        else {
            //设置tabLayout的值
            valuesId.clear();
            // valuesId is replaced before the pages are built, so that the listeners and styling
            // below read the new mapping.
            valuesId.addAll(valuesId2);
            // Second pass, with the same filter as the first, so titles, fragments and valuesId
            // line up index by index.
            for (int i = 0; i < data.size(); i++) {
                HomeTabBean category = data.get(i);
                int value = category.value;
                if (value == 3) {
                    tabTitles.add(category.name);
                    tabFragments.add(new HomeWaWaFragment());

                } else if (value == 5) {
                    tabTitles.add(category.name);
                    tabFragments.add(new HomePushCoinFragment());
                } else if (value == 6) {
                    tabTitles.add(category.name);
                    tabFragments.add(new HomeEggFragment());
                } else if (value == 7) {
                    tabTitles.add(category.name);
                    tabFragments.add(new HomeRunSingleFragment());
                }
            }

            // Setting the offscreen limit to the page count keeps every tab's fragment alive while
            // swiping.
            viewpager_home.setOffscreenPageLimit(tabFragments.size());
            if (itemAdapter == null) {
                itemAdapter = new HomeFragmentViewPagerAdapter(getChildFragmentManager(), tabFragments, tabTitles);
                viewpager_home.setAdapter(itemAdapter);
            } else {
                // A reused adapter gets fresh fragment instances, and the pager is sent back to
                // position 0.
                itemAdapter.setFragments(tabFragments, tabTitles);
                viewpager_home.setCurrentItem(0);
            }

            //绑定
            tabLayout.setViewPager(viewpager_home);
            // Makes each tab label bold and gives the last tab a 10 dp right margin. The view with
            // id text_tab is cast to A.
            int tabCount = tabFragments.size();

            for (int i = 0; i < tabCount; i++) {
                View tabView = tabLayout.getTabAt(i);
                A tvNum = (A) tabView.findViewById(R.id.text_tab);
                //加粗
                if (tvNum != null) {
                    ViewHelper.setTextBold(tvNum, true);
                    if (i == tabFragments.size() - 1) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                        layoutParams.rightMargin = DensityUtils.dp2px(mContext, 10);
                    }
                }
            }
            // The tab strip is styled for position 0 right away, because the page listener only
            // fires on later selections.
            setTabSateView(0);
            // The listener reads valuesId at call time, so it stays correct after later rebuilds
            // without being re-added.
            if (!mPageListenerAdded) {
            mPageListenerAdded = true;
            viewpager_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Analytics name built from the one-based position; for example, position 1
                    // gives "index_secnavi_2tab".
                    String eventName = "index_secnavi_" + (position + 1) + "tab";
                    UMStatisticsHelper.onEvent(mContext,eventName);
                    setTabSateView(position);
                    // Updates the balance, background and analytics for the new tab's value.
                    setTabView(valuesId.get(position));
                    setFloatViewState();
                    // The host is cast to CH without a type check, unlike setAmount, and its tab
                    // background is updated only while it is not finishing.
                    CH mainActivity = (CH) mContext;
                    if (!mainActivity.isFinishing()){
                        mainActivity.setCurrentTabBG(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            }
        }
    }

    /**
     * The selected tab gets white fill and color_333333 text. Every other tab takes its text and
     * fill colors from the selected tab's theme, and all tabs share that theme's stroke. Example:
     * selecting value 6 gives theme index 2, the egg colors.
     */
    @SuppressLint({"ResourceType", "ResourceAsColor"})
    private void setTabSateView(int position) {
        // A position beyond valuesId is ignored, which also covers the empty list before tabs
        // load.
        if (tabLayout != null && position < valuesId.size()){
            int tabCount = valuesId.size();
            int beanValue = valuesId.get(position);
            int themePosition = themeType2Position(beanValue);
            for (int i = 0; i < tabCount; i++) {
                int fillColor,bottomFillColor;
                View view = tabLayout.getTabAt(i);
                A tab = view.findViewById(R.id.text_tab);
                A tabBg = view.findViewById(R.id.text_tab_bg);
                if (position == i){
                    tab.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    fillColor = R.color.white;
                    bottomFillColor = R.color.home_tab_select_bottom_fill;
                }
                else {
                    tab.setTextColor(ContextCompat.getColor(mContext, mTabColorsText[themePosition]));
                    fillColor = mTabColorsFill[themePosition];
                    bottomFillColor = mTabColorsBottomFill[themePosition];
                }
                tab.setFillStrokeColor(ContextCompat.getColor(mContext, fillColor), ContextCompat.getColor(mContext, mTabColorsStoke[themePosition]));
                tabBg.setFillStrokeColor(ContextCompat.getColor(mContext, bottomFillColor), ContextCompat.getColor(mContext, mTabColorsStoke[themePosition]));

            }
        }
    }

    /**
     * Maps a tab value to the theme-table index: 3→0, 5→1, 6→2, and any other value, 7 included,
     * →3. Every result therefore stays inside the four-entry tables.
     */
    public static int themeType2Position(int type){
        int index = 3;
        if (type == 3){
            index = 0;
        }
        else if (type == 5){
            index = 1;
        }
        else if (type == 6){
            index = 2;
        }
        return index;
    }


    /**
     * 切换tab后更新背景和金额
     */
    private void setTabView(int value) {
        // Logs a per-tab analytics event and picks the balance to show: the egg amount for value 6
        // and the user amount for 3, 5 and 7. An unknown value skips both steps but still gets
        // theme index 3 for the background.
        if (value == 3){
            String type = "index_doll";

            UMStatisticsHelper.onEvent(mContext,type);
            fillChargeValues(value, String.valueOf(UserUtils.getUserAmount(mContext)));
        }
        else if (value == 5){
            String key = "index_pushcoin";

            UMStatisticsHelper.onEvent(mContext, key);
            fillChargeValues(value,String.valueOf(UserUtils.getUserAmount(mContext)));
        }
        else if (value == 7){
            String key = "index_sport";

            UMStatisticsHelper.onEvent(mContext, key);
            fillChargeValues(value,String.valueOf(UserUtils.getUserAmount(mContext)));
        }
        else if (value == 6){
            String key = "index_gashapon";

            UMStatisticsHelper.onEvent(mContext, key);
            fillChargeValues(value,String.valueOf(UserUtils.getUserEggAmount(mContext)));
        }
        // Background color and image both come from the same theme index, so they always change
        // together.
        int themeType = themeType2Position(value);
        int bg = mBGColors[themeType];
        home_root.setBackgroundColor(ContextCompat.getColor(mContext,bg));

        gif_home_bg.setImageResource(mImgBGRes[themeType]);

    }

    /**
     * An empty amount falls back to "0" before parsing. The callers build amounts with
     * String.valueOf(int), so Integer.parseInt receives digits.
     */
    private void fillChargeValues(int value,String amount){
        if (TextUtils.isEmpty(amount)){
            amount = "0";
        }
        // In tab mode the host renders the value. Otherwise the local label shows it, with a coin
        // icon for values 3, 5 and 7 or an egg ticket for value 6.
        if (UserUtils.isRechargeShowInTab(mContext)){
            if (mContext instanceof CH){
                ((CH)mContext).fillChargeValues(value,amount);
            }
        }
        else {
            setAmount(Integer.parseInt(amount));
            if (value == 3 || value == 5 || value == 7){
                mImgAmount.setImageResource(R.drawable.iv_my_coin_icon);
                mTvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.text_8B572A));
            }
            else if (value == 6){
                mImgAmount.setImageResource(R.drawable.main_egg_ticket);
                mTvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.color_8275FF));
            }
        }
    }

    /**
     * Passes the seconds left on the new-user countdown, possibly 0, to the visible page's
     * floating view.
     */
    public void setFloatViewState(){
        HomeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null){
            currentFragment.setIvFloatingState(timeNewUser);
        }
    }

    /**
     * Last parsed main page response. The insurance-card click handler and
     * onResetMomentsMsgUnreadCount read it.
     */
    private MainPageInfoEntity mMainInfoEntity;

    /**
     * Fetches main page info and applies it: switches, pay types, unread count, insurance card,
     * new-user countdown and first-recharge banner.
     */
    private void mainPageInfo() {
        // Nothing is requested until HomeDialogUtils reports its dialogs done, so before that
        // point this side never advances the dialog counter.
        if (!HomeDialogUtils.isShowDlgDone){
            return;
        }
        // LinkedHashMap keeps the two ids in insertion order before ApiConfig.getParamMap builds
        // the map that is sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        params.put("clientUserId", UserUtils.getTencentUid(mContext));
        Map<String, String> paramsSubmit = ApiConfig.getParamMap(mContext, params);
        HttpFactory.getHttpApi().mainPageInfo(paramsSubmit)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String s) {
                        // Gson returns null for empty input, which the null check below turns into
                        // a no-op. A response with success false is also ignored.
                        mMainInfoEntity = new Gson().fromJson(s, MainPageInfoEntity.class);
                        if (mMainInfoEntity != null) {
                            if (mMainInfoEntity.success) {
                                //填充语音控制
                                UserUtils.setShowVoice(mContext, mMainInfoEntity.data.voiceSwitch);
                                //好友上线通知
                                UserUtils.setShowFriendOnline(mContext, mMainInfoEntity.data.onlinePushSwitch);

                                // Hands the server's pay method list to CF.setPayTypeList.
                                CF.setPayTypeList(mMainInfoEntity.data.payMethodList);

                                UserUtils.setMsgCenterNotice(mContext, mMainInfoEntity.data.msgUnreadCount > 0);
                                // This preference key is also written by showEggRecharge, so the
                                // most recent response of either kind wins.
                                SPUtil.setBoolean(mContext, "SP_USER_RECOMMEND_ZFB", mMainInfoEntity.data.abcDiscount == 1);

                                //填充腾讯callBackSig信息
                                UserUtils.setTencentSig(mContext,mMainInfoEntity.data.sig);

                                UserUtils.setScreenRecord(mContext,mMainInfoEntity.data.replaySwitch);
                                // Stores the push-tab guide switch as an int preference under
                                // "sp_user_push_tab_guide".
                                SPUtil.setInt(mContext,"sp_user_push_tab_guide",mMainInfoEntity.data.cpPushTabWinSwitch);
                                //保险卡
                                if (TextUtils.isEmpty(mMainInfoEntity.data.insuranceCardModel.cardId)){
                                    // An empty cardId means there is no insurance card, so an
                                    // already inflated card is hidden and a card that was never
                                    // inflated stays uninflated.
                                    if (mRlRecommend != null){
                                        mRlRecommend.setVisibility(View.GONE);
                                    }
                                }
                                else {
                                    // The card stub inflates once, on the first response that
                                    // carries a cardId.
                                    if (mViewStubRecommendCard.getParent() != null){
                                        mViewStubRecommendCard.inflate();
                                        initRecommandCard();
                                    }
                                    mRlRecommend.setVisibility(View.VISIBLE);
                                    // Status 1 and status 4 set the label. Any other status keeps
                                    // whatever text the label already had.
                                    int status = mMainInfoEntity.data.insuranceCardModel.status;
                                    if (status == 1){
                                        mTvRecomContent.setText(mContext.getString(R.string.doll_protect_card));
                                        mTvRecomContent.setTextColor(Color.parseColor("#ff5b6f"));
                                    } else if (status == 4) {
                                        // Shows progress as "(now/max)"; for example, 2 grabs of 5
                                        // gives "(2/5)".
                                        mTvRecomContent.setText("("+mMainInfoEntity.data.insuranceCardModel.nowGrabCount+"/"+ mMainInfoEntity.data.insuranceCardModel.maxGrabCount+")");
                                        mTvRecomContent.setTextColor(Color.parseColor("#444444"));

                                    }
                                    long currentTime = DateUtils.getStringToDate(mMainInfoEntity.data.insuranceCardModel.currentTime, Constans.TIME_REGEX_ALL);
                                    long expiration = DateUtils.getStringToDate(mMainInfoEntity.data.insuranceCardModel.expirationDate, Constans.TIME_REGEX_ALL);
                                    // Converts the millisecond gap to seconds. Example: a current
                                    // time of 10:00:00 and an expiration of 10:30:00 give 1800000
                                    // ms, so 1800 s.
                                    long intervalTime = (expiration - currentTime) / 1000;
                                    // CF.startCountDown is called only for a card that has not
                                    // expired; for an expired card no countdown starts.
                                    if (expiration > currentTime){
                                        CF.startCountDown((int) (intervalTime),mMainInfoEntity.data.insuranceCardModel.cardId);
                                    }

                                }
                                setUnreadCount();
                                HomeDialogUtils.setmMainInfoEntity(mMainInfoEntity);
                                // The first successful load only clears the flag; later loads
                                // count toward the dialog check.
                                if (isFirstLoadData) {
                                    isFirstLoadData = false;
                                } else {
                                    mUserInfoMainPageInfoLoadStatus++;
                                    checkRefreshHomeDialogUtils();
                                }

                                // A positive data.time starts or restarts the one-second gift
                                // countdown from that many seconds. Pending ticks are removed
                                // first, so only one countdown runs.
                                if (mMainInfoEntity.data.time > 0) {
                                    timeNewUser = mMainInfoEntity.data.time;
                                    if (mViewStubGetDoll.getParent() != null){
                                        mViewStubGetDoll.inflate();
                                        initGetDoll();
                                    }
                                    rl_get_doll.setVisibility(View.VISIBLE);
                                    //初始化message
                                    mNoticeHandler.removeMessages(WHAT_NEWUSER_MSG);
                                    // Delay 0 paints the countdown labels at once instead of a
                                    // second later.
                                    sendNoticeMessage(mNoticeHandler, WHAT_NEWUSER_MSG, 0);
                                    setFloatViewState();
                                } else {
                                    // No time left: the counter is zeroed, the banner is hidden
                                    // and the countdown loop is stopped.
                                    timeNewUser = 0;
                                    if (rl_get_doll != null){
                                        rl_get_doll.setVisibility(View.GONE);
                                    }
                                    mNoticeHandler.removeMessages(WHAT_NEWUSER_MSG);
                                    setFloatViewState();

                                }
                                // The banner is hidden when the server sends no firstRecharged
                                // data or no banner picture.
                                setBannerFirstRecharge(mMainInfoEntity.data.firstRecharged);
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                    }
                });

    }

    /**
     * 首充
     *
     * */
    private ImageView iv_first_charge_floating;
    /**
     * Loads bannerPic into the floating view, with iv_logo_yiyuan as the placeholder.
     */
    private void setBannerFirstRecharge(BannerBean data){
        if (data == null || StringUtil.isEmpty(data.bannerPic)){
            iv_first_charge_floating.setVisibility(View.GONE);
        }
        else {
            iv_first_charge_floating.setVisibility(View.VISIBLE);
            ViewHelper.display(data.bannerPic,iv_first_charge_floating,R.drawable.iv_logo_yiyuan);
        }
    }


    /**
     * Reads the count from mMainInfoEntity, so it must only be called after a response has been
     * stored.
     */
    private void setUnreadCount() {
        int msgUnreadCount = mMainInfoEntity.data.msgUnreadCount;
        //设置未读消息数目
        if(msgUnreadCount > 0){
            // Counts above 99 collapse to "…"; for example, 150 shows "…" and 7 shows "7". Zero or
            // a negative count hides the dot.
            mTvMsgDot.setText((msgUnreadCount > 99)?"…":(msgUnreadCount + ""));
            mTvMsgDot.setVisibility(View.VISIBLE);
        }
        else {
            mTvMsgDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetMomentsMsgUnreadCount(InteractiveMsgReadEvent event){
        // Does nothing until a main page response with data is held. The read count is
        // subtracted, and a result of zero or less hides the dot.
        if (mMainInfoEntity == null || mMainInfoEntity.data == null){
            return;
        }
        // Example: 5 held and 2 read leaves 3 in the dot; 5 held and 7 read gives -2, which hides
        // it.
        mMainInfoEntity.data.msgUnreadCount = mMainInfoEntity.data.msgUnreadCount - event.getUnreadCount();
        setUnreadCount();
    }

    /**
     * Seconds left on the new-user gift countdown; mainPageInfo sets it and NoticeHandler
     * decrements it each tick.
     */
    private long timeNewUser;

    /**
     * 发送message
     *
     * @param mainPollingHandler
     */
    private void sendNoticeMessage(NoticeHandler mainPollingHandler, int what, long delay) {
        // Message.obtain takes a message from the system pool. A delay of 0 queues it to run as
        // soon as the Looper is free.
        Message message = Message.obtain();
        message.what = what;
        mainPollingHandler.sendMessageDelayed(message, delay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops animations while the fragment is not started. The handler loops keep rescheduling
        // and the gift countdown keeps decreasing.
        isUiVisiable = false;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null to removeCallbacksAndMessages clears every pending message, which ends all
        // three repeating loops.
        EventBus.getDefault().unregister(this);
        mNoticeHandler.removeCallbacksAndMessages(null);
        if (mRechargeAnimSet != null){
            mRechargeAnimSet.cancel();
        }
    }

    /**
     * Reads the apply state fresh from UserUtils rather than from mInApply.
     */
    public void getTabData(boolean isRequestList){
        getTabData(isRequestList,UserUtils.inApply(mContext));
    }

    /**
     * In apply mode a single local tab with value 5 is built at once, with no network call.
     * Otherwise the tab list is fetched from the server.
     */
    public void getTabData(boolean isRequestList,boolean isInApply){
        List<HomeTabBean> datas = new ArrayList<>();
        if (isInApply){
            mShowGoTopList.clear();
            // With a single value-5 tab, valuesId becomes [5], so themeType2Position gives the
            // push theme, index 1.
            datas.add(new HomeTabBean(getString(R.string.home_machine_push), 5));
            if (layout_loading != null){
                layout_loading.setVisibility(View.GONE);
            }
            initPagerItem(datas);
            if (isRequestList){
                HomeBaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null){
                    currentFragment.getMainInfoData();
                }
            }
        }
        else {
            getTabDataWithNet(isRequestList);
        }
    }

    /**
     * On success the tabs are rebuilt and, if asked, the current page loads its list. On failure
     * or error the progress dialog closes and the retry layout is shown.
     */
    public void getTabDataWithNet(boolean isRequestList){
        TreeMap<String, String> paramsSubmit = ApiConfig.setCommParamAuth(ApiConfig.getCommParamMap(mContext));
        HttpFactory.getHttpApi().mainPageTab(paramsSubmit).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String s) {
                        // Go-top flags are cleared before the rebuild so that the new pages start
                        // with fresh comparisons.
                        mShowGoTopList.clear();
                        mContext.hideProgressDialog();
                        if (layout_loading != null){
                            layout_loading.setVisibility(View.GONE);
                        }
                        // getData may come back null or empty; initPagerItem then leaves the
                        // current tabs as they are.
                        CommonResponse4List<HomeTabBean> response = CommonResponse4List.fromJson(s, HomeTabBean.class);
                        List<HomeTabBean> categorys = response.getData();
                        initPagerItem(categorys);
                        if (isRequestList){
                            HomeBaseFragment currentFragment = getCurrentFragment();
                            if (currentFragment != null){
                                currentFragment.getMainInfoData();
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        // onFailed and onError both end in the retry layout, whose reload button
                        // calls getTabData(true).
                        mContext.hideProgressDialog();
                        checkShowLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mContext.hideProgressDialog();
                        checkShowLoading();
                    }
                });
    }

    /**
     * Inflates the retry layout on first failure only, then shows it.
     */
    private void checkShowLoading(){
        if (mViewStubLoading.getParent() != null){
            mViewStubLoading.inflate();
            initLoadingView();
        }
        layout_loading.setVisibility(View.VISIBLE);
    }

    /**
     * The flag blocks a second request while one is still in flight. Both callbacks clear it, and
     * so do any exceptions thrown inside the success callback only after it has been cleared.
     */
    private void showEggRecharge(){
        if (mInQueryEggRechargeList){
            return;
        }
        UMStatisticsHelper.onEventTypeCharge(mContext, "Gashapon_Recharge", "Recharge_SourcePage", "Recharge_Source_Home");

        mContext.showProgressDialog();
        mInQueryEggRechargeList = true;
        RechargeApi.userEggRecharge(mContext, new RechargeApi.RechargeCallback2() {
            @Override
            public void success(String dataStr) {
                mContext.hideProgressDialog();
                mInQueryEggRechargeList = false;
                // The egg recharge dialog opens only when the amount list is non-null and
                // non-empty; otherwise only the discount preference is stored.
                RechargeTypeListEntity model = new Gson().fromJson(dataStr,RechargeTypeListEntity.class);
                List<RechargeTypeListEntity.DataBean.AmountListBean> dataS = model.data.amountList;
                SPUtil.setBoolean(mContext,"SP_USER_RECOMMEND_ZFB",model.data.abcDiscount == 1);

                if (dataS != null && !dataS.isEmpty()){
                    UMStatisticsHelper.onEventTypeCharge(mContext, "Gashapon_Recharge", "Yy_UserLevel", "Yy_UserLevel" + UserUtils.getUserLevel(mContext));

                    ShakeEggDlgUtils.showEggChargeDlg(mContext, dataS, true, new PayUtils.RechargeListener() {
                        @Override
                        public void rechargeFail() {

                        }

                        @Override
                        public void rechargeSuccess(int rechargeAmount) {
                        }
                    });
                }
            }

            @Override
            public void failed(String msg) {
                mInQueryEggRechargeList = false;
                mContext.hideProgressDialog();
            }
        });
    }

    /**
     * 充值的动画
     */
    private void showRechargeAnim(){
        // Waits for layout, then pulses the background between scale 1 and 1.1, with each 250 ms
        // pass reversing forever. The set is stored so onDestroy can cancel it, and the gif is
        // placed afterwards.
        mViewRechargeBG.post(() -> {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mViewRechargeBG, View.SCALE_X, 1F,1.1F);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mViewRechargeBG, View.SCALE_Y, 1F,1.1F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorX.setRepeatMode(ObjectAnimator.REVERSE);
            animatorY.setRepeatMode(ObjectAnimator.REVERSE);
            animatorSet.setDuration(250);
            animatorSet.playTogether(animatorX, animatorY);
            mRechargeAnimSet = animatorSet;
            animatorSet.start();

            fillRechargeGif();
        });
    }

    private GifImageView mGifImageViewRecharge;

    /**
     * Centers the flash gif horizontally over the recharge background. Example: x = 600, width =
     * 120 and gifWidth = 186 px give a start margin of 600 + 60 - 93 = 567. The view is created
     * and added to home_root once; later calls only move it.
     */
    private void fillRechargeGif(){
        mViewRechargeBG.post(() -> {
            // The 93 × 46 dp size is converted to pixels with DensityUtils before it is used in
            // the margin math.
            int gifWidth = DensityUtils.dp2px(93);
            int[] xy = new int[2];
            mViewRechargeBG.getLocationOnScreen(xy);
            int width = mViewRechargeBG.getWidth();
            if (mGifImageViewRecharge == null) {
                mGifImageViewRecharge = new GifImageView(mContext);
                mGifImageViewRecharge.setImageResource(R.drawable.main_recharge_flash);
                int gifHeight = DensityUtils.dp2px(46);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(gifWidth, gifHeight);
                layoutParams.setMarginStart(xy[0] + width / 2 - gifWidth / 2);
                layoutParams.startToStart = R.id.home_root;
                layoutParams.bottomToBottom = R.id.home_root;
                mGifImageViewRecharge.setLayoutParams(layoutParams);
                home_root.addView(mGifImageViewRecharge);
            }
            else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGifImageViewRecharge.getLayoutParams();
                layoutParams.setMarginStart(xy[0] + width / 2 - gifWidth / 2);
                mGifImageViewRecharge.setLayoutParams(layoutParams);
            }
        });
    }

    private void showChargePoint(){

    }

    /**
     * Applies visibility without refetching tabs, even if the apply state changed.
     */
    public void checkInApply(){
        checkInApply(false);
    }
    /**
     * When the stored apply state differs from UserUtils and isGetData is true, the tabs are
     * rebuilt for the new state. Either way, visibility is then set from the now-current mInApply.
     */
    public void checkInApply(boolean isGetData){
        boolean inApply = UserUtils.inApply(mContext);
        if (inApply != mInApply){
            mInApply = inApply;
            if (isGetData){
                getTabData(true,mInApply);
            }
        }
        // Apply mode hides the forum, task and tab strip.
        if (mInApply){
            mViewForum.setVisibility(View.GONE);
            fl_user_task.setVisibility(View.GONE);
            mViewTabHome.setVisibility(View.GONE);
        }
        else {
            // The forum button only comes back when recharge is shown in the tab, matching
            // initRecharge, which hides it otherwise.
            if (showRechargeInTab){
                mViewForum.setVisibility(View.VISIBLE);
            }
            fl_user_task.setVisibility(View.VISIBLE);
            mViewTabHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while an egg recharge list request is outstanding.
     */
    private boolean mInQueryEggRechargeList;
    /**
     * Cached apply state; checkInApply compares it with UserUtils to detect a change.
     */
    private boolean mInApply = false;

    /**
     * 点击事件
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        // One listener shared by every clickable view wired in initView and by the stub init
        // methods. It branches on the clicked view's id.
        @Override
        protected void onSingleClick(View viewClick) {
            if (viewClick.getId() == R.id.tv_recharge_bubble){
                UMStatisticsHelper.onEvent(mContext,"recharge_index");
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency","Recharge_Source_Home", UserUtils.getUserLevel(mContext));
                mTvRechargeBubble.setVisibility(View.GONE);
                skipAct(CT.class);
            }
            else if (viewClick.getId() == R.id.rl_recommend){ // 保险卡，进入对应房间
                // Needs a stored card model. The room detail is fetched by roomId, and the room
                // screen opens only if CommUtils builds a non-null intent.
                if (mMainInfoEntity != null && mMainInfoEntity.data != null && mMainInfoEntity.data.insuranceCardModel != null){
                    mContext.showProgressDialog(false);
                    GrabDollApi.roomDetail(mContext,mMainInfoEntity.data.insuranceCardModel.roomId + "", new GrabDollApi.GrabDollCallback2() {
                        @Override
                        public void onFailed(String msg) {
                            mContext.hideProgressDialog();
                        }

                        @Override
                        public void onSuccess(String data) {
                            mContext.hideProgressDialog();
                            RoomDetailEntity entity = new Gson().fromJson(data,RoomDetailEntity.class);
                            Intent intent = CommUtils.grabDollDetailIntent(mContext, entity.data);
                            if (intent != null){
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
            else if (viewClick.getId() == R.id.rl_msg_center){// 消息中心
                skipAct(SystemMsgActivity.class);
            }else if (viewClick.getId() == R.id.rl_get_doll){
                UMStatisticsHelper.onEvent(mContext,"countdown");
                String jumpInfo = UserUtils.getNewUserAct(mContext);
                if (!StringUtil.isEmpty(jumpInfo)){
                    CZ.start(mContext,mContext.getString(R.string.new_user_reward_has),jumpInfo);
                }
            }
            else if (viewClick.getId() == R.id.stv_reload){
                // Hides the retry layout, shows progress and refetches tabs with isRequestList
                // true, so the current page also loads its list.
                layout_loading.setVisibility(View.GONE);
                mContext.showProgressDialog(true);
                getTabData(true);
            }
            else if (viewClick.getId() == R.id.fl_user_task){
                // The tag set by taskDotState becomes the analytics event name ("signin" or
                // "task") before the task screen opens.
                if(fl_user_task.getTag() != null){
                    UMStatisticsHelper.onEvent(mContext,fl_user_task.getTag().toString());
                }
                UserTaskActivity.start(mContext);
            }

            else if (viewClick.getId() == R.id.img_forum){
                BuriedPointUtils.prizeforum();
                EB.start(mContext);
            }
            else if (viewClick.getId() == R.id.iv_first_charge_floating){
                // The first tap fetches first-recharge data and builds the dialog; later taps
                // reshow the stored dialog without a network call.
                if (firstRechargeDlg == null){
                    checkUserFirstRecharge();
                }
                else {
                    if (!firstRechargeDlg.isShowing()){
                        firstRechargeDlg.show();
                    }
                }
            }
        }
    };

    /**
     * Stays null until a first-recharge response with a positive configId creates the dialog.
     */
    private Dialog firstRechargeDlg;
    /**
     * Shows a progress dialog, then builds the first-recharge dialog with recharge source 4 unless
     * the user has already recharged or configId is 0 or less.
     */
    public void checkUserFirstRecharge(){
        mContext.showProgressDialog();
        UserServerAPI.userFirstRecharge(mContext, new BaseReturnSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String s) {
                // The response is handled only while the host activity is alive; otherwise even
                // the progress dialog is left as it is.
                if (HomeFragment.this.mContext != null && !HomeFragment.this.mContext.isFinishing()){
                    mContext.hideProgressDialog();
                    FirstRechargeEntity model = new Gson().fromJson(s,FirstRechargeEntity.class);
                    if (model == null || !model.success){
                        return;
                    }
                    FirstRechargeEntity.DataBean.RechargeAmountV2ModelBean data = model.data.rechargeAmountV2Model;
                    // A true firstRechargeStatus ends the flow with no dialog, so later
                    // floating-banner taps ask the server again.
                    if (data.firstRechargeStatus){
                        return;
                    }
                    if (data.configId > 0 ){
                        PayParamsBean.rechargeSource = 4;
                        UMStatisticsHelper.RECHARGE_FIRST_SOURCE = "Recharge_Source_first_float";
                        UMStatisticsHelper.onEventTypeCharge(mContext,"First_Pop","Recharge_SourcePage", "Recharge_Source_first_float");
                        // The returned dialog is kept so that later banner taps can reshow it
                        // directly.
                        firstRechargeDlg = RechargeDialogUtils.showFirstRechargeDlg(mContext, data.configId, data.rechargeMoneyShow, data.rechargeMoneyUSD, data.convertAmount, data.firstRechargeGift,null);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failure only closes the progress dialog, and only while the host is alive;
                // firstRechargeDlg stays null, so the next tap retries.
                if (HomeFragment.this.mContext != null && !HomeFragment.this.mContext.isFinishing()){
                    mContext.hideProgressDialog();
                }

            }
        });
    }

}
