/*
 * Shows a pull-to-refresh, paged feed of posts along with a banner, a vertically rotating notice
 * strip, a rank header and an unread-message badge. Lifecycle callbacks, pull gestures, EventBus
 * events and returned activity results all lead to loadData, which guards against overlapping
 * requests and asks the presenter for a page. The presenter answers through fillMomentsListSuccess
 * or fillMomentsListError, which clear the guard, parse the JSON and feed the adapters. Page
 * number and last-post cursor are shared state between those calls. initView must run before any
 * result arrives, because it builds the banner and notice adapters that the success path uses.
 */
package t;

import a.LoadStatusView;
import a.C;
import a.CommonDialog;
import a.ScrollToPositionTouchListener;
import a.ToastUtils;
import a.FrameRefreshHeader;
import a.SpeedLinearLayoutManager;
import a.CommentInputScrollListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.base.BaseLazyMVPFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.common.utils.RecyclerViewUtils;
import com.ixritec.getdoll.common.utils.SoftKeyBoardListener;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.utils.CommDollViewUtils;
import com.ixritec.getdoll.modular.moments.adapter.MomentsAdapter;
import com.ixritec.getdoll.modular.moments.banner.MomentsBannerAdapter;
import com.ixritec.getdoll.modular.moments.bean.PraiseBean;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListV3Entity;
import com.ixritec.getdoll.modular.moments.entity.MomentsBannerEntity;
import com.ixritec.getdoll.modular.moments.event.HasPushJPEvent;
import com.ixritec.getdoll.modular.moments.event.NotifyDeleteMomentsEvent;
import com.ixritec.getdoll.modular.moments.event.NotifyMomentsChangeEvent;
import com.ixritec.getdoll.modular.moments.event.NotifyRefreshMomentsEvent;
import com.ixritec.getdoll.modular.moments.event.NotifyRefreshMomentsFinishEvent;
import com.ixritec.getdoll.modular.moments.event.ShareMomentsEvent;
import com.ixritec.getdoll.modular.moments.notice.MomentsNoticeAdapter;
import com.ixritec.getdoll.modular.moments.notice.MomentsNoticeBean;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusStatusChangeEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.image.transfer.Transferee;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import i.CF;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k.RankListActivity;

import l.SystemMsgActivity;
import l.DD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import r.DV;

import rx.Observable;

import u.AuditingActivity;

import v.InteractiveMsgReadEvent;

/**
 * Acts as the presenter's view: list results come back through fillMomentsListSuccess and
 * fillMomentsListError, and every request goes out through loadData.
 */
public class MomentsListFragment extends BaseLazyMVPFragment<MomentsItemContract.MomentsItemView, MomentsItemPresenter>
        implements MomentsItemContract.MomentsItemView {
    private String TAG = getClass().getSimpleName();

    private RecyclerView mRecyclerView;

    private LoadStatusView mLoadStatusLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    private ImageView mIvEdit;

    /**
     * Holds the comment dialog opened by replyStatus, so that the keyboard-hide listener in
     * initEvent can dismiss it.
     */
    private Dialog mDialogInput;

    private MomentsAdapter mAdapter;

    private TextView mTxtUnread;

    private View mViewUnread;

    private View mViewApply;

    private View mRLHeader;

    private AppBarLayout mAppBarLayout;

    private View mImgBack;

    private View mViewNoticeSpace;
    private View mViewRank;

    /**
     * Attached to the feed in initEvent; startPlay is called after each successful load, once
     * layout has run.
     */
    private CommentInputScrollListener mCheckShowUserInputListener;

    /**
     * Adapter position of the post being commented on; it is read when the dialog submits, not
     * when the dialog opens.
     */
    private int mCommentPosition;

    /**
     * Only ever set to 0 here, and publishComment runs only when it is 0.
     */
    private int replyType;

    private static final String BUNDLE_ALL = "bundle_all";

    /**
     * Starts at 1, is reset to 1 by each refresh and is incremented by each load-more; for
     * example, two load-mores after a refresh request page 3.
     */
    private int currPage = 1;

    private RecyclerView mRcvNotice;

    private View mViewNotice;

    private RecyclerViewUtils mRecyclerViewUtils;

    private Transferee mTransferee;

    private boolean mVisible;

    /**
     * While true, loadData sends no request; it is cleared by either presenter callback and by
     * onViewStateRestored.
     */
    private boolean mRestored;
    /**
     * Added to the notice list during each automatic step and removed one second later, so the
     * step runs without touch interference.
     */
    private ScrollToPositionTouchListener mDisableTouchListener;

    /**
     * Mirrors the badge value written by setUnreadCount.
     */
    private int mUnreadCount;

    private C mBanner;

    private MomentsBannerAdapter mBannerAdapter;
    private int mStateBanner;
    /**
     * Last scroll state of the notice list, written by its scroll listener; the rotation task only
     * advances when this is idle.
     */
    private int mStateNotice;
    private TaskRunnableNotice mTaskRunnableNotice;
    private SpeedLinearLayoutManager mLayoutManagerNotice;
    private MomentsNoticeAdapter mMomentsNoticeAdapter;

    /**
     * Read once in initEvent; when false the back arrow is hidden.
     */
    private boolean mRechargeShowInTab;
    /**
     * Cursor sent with each request: 0 on refresh, otherwise the postId of the last item currently
     * in the adapter.
     */
    private int lastPostId;
    private TextView mTxtRankName;
    private ImageView mImgRankAvatar;
    private ImageView mImgRankVip;
    /**
     * Taken from insertPostStatus == 1 on each success; it decides whether the edit button opens
     * the publish screen or shows a toast.
     */
    private boolean mCanPost;
    /**
     * Set when the publish screen returns OK; the next refresh then searches the new list for
     * mPublishMomentsID and scrolls to it.
     */
    private boolean mNeedIndexMyMoments;
    private String mPublishMomentsID;
    /**
     * Set when the detail screen returns, so the following onCurrentFragmentResume skips its
     * reload once.
     */
    private boolean mFromMomentsDetail;
    /**
     * Makes the first-visible setup run once, and is what lets onSaveInstanceState mark the
     * arguments as restored.
     */
    private boolean mFirstVisibleLoaded;
    /**
     * True whenever the fragment is not visible to the user; the rotation task keeps rescheduling
     * but does not scroll.
     */
    private boolean mPause;

    @Override
    protected int onCreateViewResId() {
        return R.layout.fragment_moments_item_list;
    }

    /**
     * Always attaches a Bundle, so getArguments is non-null when onFragmentFirstVisible and the
     * save/restore callbacks read or write BUNDLE_RESTORED.
     */
    public static MomentsListFragment newInstance() {
        Bundle args = new Bundle();
        MomentsListFragment fragment = new MomentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MomentsItemPresenter createPresenter() {
        return new MomentsItemPresenter();
    }

    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers live
        // exactly as long as the view.
        EventBus.getDefault().register(this);

        mRecyclerView = view.findViewById(R.id.rcv);
        mLoadStatusLayout = view.findViewById(R.id.loading_status);
        mLoadStatusLayout.setEmptyTipText(R.string.moments_empty_tip).setEmptyImage(R.drawable.iv_emplety);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mIvEdit = view.findViewById(R.id.iv_edit);
        // The empty state is shown until initData switches to content.
        mLoadStatusLayout.showEmpty();
        RcvUtils.closeItemChangeAnimations(mRecyclerView);
        mRLHeader = view.findViewById(R.id.rl_title);
        mTxtUnread = view.findViewById(R.id.tv_msg_dot);
        mViewUnread = view.findViewById(R.id.rl_msg_center);
        mViewApply = view.findViewById(R.id.img_apply);
        mAppBarLayout = view.findViewById(R.id.app_bar_layout);
        mImgBack = view.findViewById(R.id.iv_left_title);
        mRcvNotice = view.findViewById(R.id.rcv_moments_notice);
        mViewNoticeSpace = view.findViewById(R.id.view_space_notice);
        mViewRank = view.findViewById(R.id.cyt_rank);
        mTxtRankName = view.findViewById(R.id.txt_rank_name);
        mImgRankAvatar = view.findViewById(R.id.img_rank_avatar);
        mImgRankVip = view.findViewById(R.id.img_rank_vip);
        mRcvNotice.setNestedScrollingEnabled(false);
        // The notice strip is the screen width minus 97dp; for example, a 1080px screen at density
        // 3 gives 1080 - 291 = 789px.
        mRcvNotice.getLayoutParams().width = SystemUtil.getScreenWidth(mContext) - DensityUtils.dp2px(97);
        mViewNotice = view.findViewById(R.id.view_notice);
        ViewHelper.setTextTypefaceMianHuaTang(mTxtUnread);
        // Admin visibility is set here and checked again on every onFragmentResume, in case it
        // changed.
        mViewApply.setVisibility(UserUtils.isAdmin(mContext) ? View.VISIBLE : View.GONE);
        mBanner = view.findViewById(R.id.home_banner);
        initBanner();
        mRecyclerViewUtils = new RecyclerViewUtils();
        // Must run here, because fillMomentsListSuccess and onHasPushJPEvent use the notice
        // adapter and rotation task without null checks.
        initNotice();
    }

    /**
     * Counts above 99 show a fixed short text instead of the number, and 0 or less hides the
     * badge; for example, 120 shows the short text, 5 shows "5" and 0 hides it.
     */
    private void setUnreadCount(int count) {
        String show = String.valueOf(count);
        if (count > 99) {
            show = "…";
        }
        mTxtUnread.setText(show);
        mTxtUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mUnreadCount = count;
    }

    public void initEvent() {
        // All header buttons share one listener, which dispatches on the view id.
        mIvEdit.setOnClickListener(singleClickListener);
        mViewApply.setOnClickListener(singleClickListener);
        mViewUnread.setOnClickListener(singleClickListener);
        mImgBack.setOnClickListener(singleClickListener);
        mViewRank.setOnClickListener(singleClickListener);
        mViewNoticeSpace.setOnClickListener(singleClickListener);
        mRechargeShowInTab = UserUtils.isRechargeShowInTab(mContext);
        // The header's top margin is set to the status bar height, so the header sits below the
        // status bar.
        ViewGroup.MarginLayoutParams rlHeader = (ViewGroup.MarginLayoutParams) mRLHeader.getLayoutParams();
        rlHeader.topMargin = SystemUtil.getStatusBarHeight(mContext);
        mRLHeader.setLayoutParams(rlHeader);
        if (!mRechargeShowInTab) {
            mImgBack.setVisibility(View.GONE);
        }
        FrameRefreshHeader header = new FrameRefreshHeader(mContext);
        header.setPrimaryColors(ContextCompat.getColor(mContext, R.color.white));
        mSmartRefreshLayout.setRefreshHeader(header);
        // Pulling down refreshes from page 1 and pulling up requests the next page, both through
        // loadData and its in-flight guard.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mCheckShowUserInputListener = new CommentInputScrollListener(mRecyclerView);
        mRecyclerView.addOnScrollListener(mCheckShowUserInputListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mRecyclerViewUtils.addOnScrollPauseGlideLoadListener(mRecyclerView);
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, int h, int keyHeightMax) {
            }

            @Override
            public void keyBoardHide(int height, int h, int keyHeightMax) {
                // Hiding the keyboard dismisses any open comment dialog.
                if (null != mDialogInput) {
                    mDialogInput.dismiss();
                }
            }
        });
    }


    public void initData() {
        // initAdapter passes this instance into the adapter, so it is expected to be set before
        // the adapter is created.
        mTransferee = Transferee.getDefault(mContext);
        mLoadStatusLayout.showContent();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    private void initBanner() {
        // Safe to repeat: initView and every refresh success call it, and only the first call
        // creates the adapter.
        if (mBannerAdapter != null) return;
        mBannerAdapter = new MomentsBannerAdapter(mContext);
        mBanner.setAdapter(mBannerAdapter);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mViewApply != null)
            mViewApply.setVisibility(UserUtils.isAdmin(mContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility drives mPause every time, but a reload happens only on a change to visible
        // and only once the adapter exists; before that, onFragmentFirstVisible does the first
        // load.
        mPause = !isVisibleToUser;
        if (mVisible != isVisibleToUser) {
            mVisible = isVisibleToUser;
            if (isVisibleToUser && mAdapter != null) {
                loadData(true);
            }
        }
    }

    @Override
    public void onCurrentFragmentResume() {
        super.onCurrentFragmentResume();
        // The first resume after creation is skipped because onFragmentFirstVisible already loads;
        // a return from the detail screen also skips one reload; every other resume refreshes.
        if (mFromMomentsDetail) {
            mFromMomentsDetail = false;
        } else {
            if (mFirst) {
                mFirst = false;
            } else {
                loadData(true);
            }
        }
    }

    private boolean mFirst = true;

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (!mFirstVisibleLoaded) {
            mFirstVisibleLoaded = true;
            // The value that onSaveInstanceState may have written; while it is true, the loadData
            // call below sends no request.
            mRestored = getArguments().getBoolean(BUNDLE_RESTORED);
            initAdapter();
            loadData(true);
        }
    }

    private boolean mLoading;

    /**
     * Sends at most one request at a time: mLoading is set here and cleared only by the two
     * presenter callbacks. A refresh resets to page 1 with cursor 0; a load-more advances the page
     * and keeps the cursor. When mRestored is set it returns without calling the presenter.
     */
    private void loadData(boolean isRefresh) {
        if (!mLoading) {
            mLoading = true;
            if (mRestored) {
                return;
            }
            if (isRefresh) {
                currPage = 1;
                lastPostId = 0;
            } else {
                currPage++;
            }
            if (null != presenter) {
                presenter.getMomentsList(1, lastPostId, currPage);
            }
        }
    }

    @Override
    public void fillMomentsListSuccess(int refreshFlag, String data) {
        mLoading = false;
        mRestored = false;
        final MomentListV3Entity entity = new Gson().fromJson(data, MomentListV3Entity.class);
        boolean isRefresh = refreshFlag == 1;

        // Creates the adapter if a result arrives before the first-visible setup did.
        initAdapter();
        final List<MomentListEntity.DataBean> momentsList = entity.data.groupPostListV2ModelList;
        if (isRefresh) {
            // Notices come from the response plus the shared static list; the strip is hidden only
            // when both are empty. Pending rotation callbacks are removed first, so only one
            // rotation chain runs.
            if (ListUtils.isEmpty(entity.data.groupBroadcastModelList) && ListUtils.isEmpty(CommDollViewUtils.sJPNoticeList)) {
                mViewNotice.setVisibility(View.GONE);
                mRcvNotice.removeCallbacks(mTaskRunnableNotice);
            } else {
                mViewNotice.setVisibility(View.VISIBLE);
                mRcvNotice.removeCallbacks(mTaskRunnableNotice);
                List<MomentsNoticeBean> noticeBeans = new ArrayList<>();
                if (!ListUtils.isEmpty(entity.data.groupBroadcastModelList)) {
                    noticeBeans.addAll(entity.data.groupBroadcastModelList);
                }
                noticeBeans.addAll(CommDollViewUtils.sJPNoticeList);
                // The merged notices are put into random order on each refresh.
                Collections.shuffle(noticeBeans);
                mMomentsNoticeAdapter.setData(noticeBeans);
                // Rotation starts only with at least two notices, after one full interval.
                if (noticeBeans.size() > 1) {
                    mRcvNotice.postDelayed(mTaskRunnableNotice, SHOW_DURATION);
                }
            }
        }
        mIvEdit.setVisibility(View.VISIBLE);
        mCanPost = entity.data.insertPostStatus == 1;
        setUnreadCount(entity.data.unReadMessage);

        if (refreshFlag == 1) {
            // With no banners in the response, a single placeholder bean built with true is
            // inserted, so the banner always has one item.
            if (ListUtils.isEmpty(entity.data.appBannerRedisModelList)) {
                List<MomentsBannerEntity.DataBean> list = new ArrayList<>();
                list.add(new MomentsBannerEntity.DataBean(true));
                entity.data.appBannerRedisModelList = list;
            }
            mBanner.setVisibility(View.VISIBLE);
            initBanner();
            Gson gson = CF.getInstance().getGson();
            // 优化banner数据刷新问题
            if (!TextUtils.equals(gson.toJson(mBannerAdapter.getData()), gson.toJson(entity.data.appBannerRedisModelList))) {
                mBannerAdapter.setData(entity.data.appBannerRedisModelList);

                if (mBannerAdapter.getCount() > 1) {
                    mBanner.start();
                }
            }
            // A positive id from getUserLogo shows the level icon; zero or less hides it. The
            // nickname is shortened by getMaxEmxLengthText with limit 10.
            if (entity.data.rankModel != null) {
                ViewHelper.display(entity.data.rankModel.portrait, mImgRankAvatar, R.drawable.iv_logo_yiyuan);
                int image = UserUtils.getUserLogo(entity.data.rankModel.level, true, entity.data.rankModel.effectClosed);
                if (image > 0) {
                    mImgRankVip.setVisibility(View.VISIBLE);
                    mImgRankVip.setImageResource(image);
                } else {
                    mImgRankVip.setVisibility(View.GONE);
                }
                mTxtRankName.setText(InputUtils.getMaxEmxLengthText(entity.data.rankModel.nickName, 10, true));
            } else {
                // With no rank data, the header falls back to the app logo and app name.
                mImgRankVip.setVisibility(View.GONE);
                mImgRankAvatar.setImageResource(R.drawable.iv_logo_yiyuan);
                mTxtRankName.setText(R.string.app_name);
            }
        }
        if (isRefresh) {
            // Other subscribers are told the refresh ended; the error path posts the same event.
            EventBus.getDefault().post(new NotifyRefreshMomentsFinishEvent());
            mSmartRefreshLayout.finishRefresh();
            mAdapter.refreshData(momentsList);
            // Searches the refreshed list for the post just published. Index 0 or not found means
            // no scroll; otherwise, for example at index 4, the app bar is collapsed by its full
            // height and the feed scrolls to 4 after layout. The id is cleared in both cases.
            if (mNeedIndexMyMoments) {
                mNeedIndexMyMoments = false;
                if (!ListUtils.isEmpty(momentsList)) {
                    int position = -1;
                    for (int i = 0, size = momentsList.size(); i < size; i++) {
                        if (TextUtils.equals(String.valueOf(momentsList.get(i).postId), mPublishMomentsID)) {
                            position = i;
                            break;
                        }
                    }
                    mPublishMomentsID = "";
                    if (position != -1 && position != 0) {
                        int finalPosition = position;
                        mRecyclerView.post(() -> {
                            setAppBarOffset(-mAppBarLayout.getHeight());
                            mRecyclerViewUtils.smoothMoveToPosition(mRecyclerView, finalPosition);
                        });
                    }
                }
            }
        } else {
            mSmartRefreshLayout.finishLoadMore();
            mAdapter.loadmoreData(momentsList);
        }
        // The helper chooses the empty view from the flag and this page's size.
        RcvUtils.setEmptyView(refreshFlag, momentsList.size(), mLoadStatusLayout);

        // An empty page marks no more data; the toast appears only for load-more flags above 1.
        if (momentsList.size() > 0) {
            mSmartRefreshLayout.setNoMoreData(false);
        } else {
            mSmartRefreshLayout.setNoMoreData(true);
            if (refreshFlag > 1) {
                ToastUtils.toast(R.string.moments_empty);
            }
        }
        // The cursor is the postId of the last item across all loaded pages, not just this one.
        if (!ListUtils.isEmpty(mAdapter.getData())) {
            lastPostId = mAdapter.getData().get(mAdapter.getData().size() - 1).postId;
        }
        // Posted to run after layout; it does nothing if the activity is finishing or destroyed,
        // or if the fragment is detached.
        mRecyclerView.post(() -> {
            if (mContext.isDestroyed() || mContext.isFinishing() || isDetached()) {
                return;
            }
            mCheckShowUserInputListener.startPlay();
        });
    }

    @Override
    public void fillMomentsListError(int refreshFlag) {
        mRestored = false;
        mLoading = false;
        if (refreshFlag == 1) {
            EventBus.getDefault().post(new NotifyRefreshMomentsFinishEvent());
        }
        RcvUtils.setLoadingError(refreshFlag, mSmartRefreshLayout);
    }

    private void initAdapter() {
        // Created once; the layout manager and adapter are attached to the feed here, so the feed
        // has neither before this runs.
        if (mAdapter != null) return;
        mAdapter = new MomentsAdapter(mContext, mTransferee, 0);
        mAdapter.setOnPortrtaitListener(new MomentsAdapter.OnPortrtaitListener() {

            @Override
            public void onPortraitClick(String portrait, int position, String userId) {
            }

            @Override
            public void onPortraitLongClick(String portrait, int position, String userId) {
                // A long press on a portrait only acts for admins, opening a screen with the
                // user's id.
                if (UserUtils.isAdmin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    skipAct(DD.class, bundle);
                }
            }
        });
        mAdapter.setOnItemClickListener((bean, view, position) -> postDetail(bean));
        mAdapter.setOnTagClickListener((bean, position) -> {
            // Admin tap on the tag toggles recommendation (1 when not recommended now, 0 when
            // recommended); on success the item is removed from this list.
            if (UserUtils.isAdmin(mContext)) {
                int status = 1; //1加精 0去精
                if (bean.recommendStatus == 1) {
                    status = 0;
                }
                MomentsApi.recomOrCancel(mContext, mContext, bean.postId, status, baseResult -> mAdapter.remove(position));
            }
        });
        mAdapter.setOnDeleteListener((bean, position) -> auditingPost(bean, position));
        mAdapter.setOnPraiseListener((bean, position) -> {
            // The new like state is computed before the request but applied only in its callback;
            // for example, a liked post with 12 likes sends 0 and becomes 11.
            int count = bean.likeCount;
            int like = bean.likeStatus;
            if (like == 1) {
                like = 0;
                count--;
            } else {
                like = 1;
                count++;
            }
            int finalLike = like;
            int finalCount = count;
            MomentsApi.praiseOrCancel(mContext, bean.postId, like, bean.postType, json -> {
                // For postType "1", the response's text replaces the post text when success is
                // true.
                if ("1".equals(bean.postType)) {
                    CommonResponse<PraiseBean> response = CommonResponse.fromJson(json, PraiseBean.class);
                    if (response.success) {
                        bean.text = response.getData().text;
                    }
                }
                String portrait = UserUtils.getPortrait(mContext);
                // Still holds the old status here: a post that was liked loses the user's
                // portrait, and one that was not liked gets it added first, creating the list if
                // it is empty.
                if (bean.likeStatus == 1) {
                    if (!ListUtils.isEmpty(bean.imgLikeList)) {
                        bean.imgLikeList.remove(portrait);
                    }
                } else {
                    if (ListUtils.isEmpty(bean.imgLikeList)) {
                        bean.imgLikeList = new ArrayList<>();
                        bean.imgLikeList.add(UserUtils.getPortrait(mContext));
                    } else {
                        bean.imgLikeList.add(0, portrait);
                    }
                }
                bean.likeStatus = finalLike;
                bean.likeCount = finalCount;
                mAdapter.notifyDataSetChanged();
            });
        });
        mAdapter.setOnShareListener(bean -> EventBus.getDefault().post(new ShareMomentsEvent(bean)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnFocusClickListener((MomentListEntity.DataBean bean) -> {
            presenter.focusUser(bean.userFansStatus, bean.friendUserFansStatus, bean.userId);
        });
        mAdapter.setOnShowInputCommentListener(new MomentsAdapter.OnShowInputCommentListener() {
            @Override
            public void onShowInputComment(int position, int status, MomentListEntity.DataBean dataBean) {
                mCommentPosition = position;
                // Only status 0 is handled; it opens the comment dialog for that position.
                if (status == 0) {
                    replyType = 0;
                    replyStatus();
                    return;
                }
            }
        });
    }

    private void replyStatus() {
        // The submit callback reads replyType and mCommentPosition when it runs, so they hold
        // whatever was last set.
        mDialogInput = InputUtils.showKeyboardInputDialog(mContext,
                getString(R.string.moments_list_comment_input_tip),
                content -> {
                    if (replyType == 0) {
                        publishComment(content, mCommentPosition);
                    }
                });
    }

    /**
     * 发表动态评论
     */
    private void publishComment(final String content, final int position) {
        // Text that containsSentiveChar flags is not sent to the server. After one second, a local
        // comment marked hitSensitiveWordsAndShowInLocal is built from the current user's profile,
        // inserted into the post, and the post's comment count is raised.
        if (MomentsApi.containsSentiveChar(content)) {
            addSubscribe(Observable.just(content)
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(s -> {
                        ToastUtils.toast(R.string.moments_comment_success);
                        CommentListEntity.DataBean bean = new CommentListEntity.DataBean();
                        bean.hitSensitiveWordsAndShowInLocal = true;
                        bean.content = content;
                        bean.portrait = UserUtils.getPortrait(mContext);
                        bean.nickName = UserUtils.getNickName(mContext);
                        bean.userId = Integer.parseInt(UserUtils.getUserId(mContext));
                        bean.level = UserUtils.getUserLevel(mContext);
                        bean.createTime = System.currentTimeMillis();
                        MomentsApi.addMomentComment(mAdapter, bean, position);
                        mAdapter.getData().get(position).commentSize++;
                        mAdapter.notifyItemChanged(position);
                    }));
            return;
        }
        // The post is looked up by the position stored when the dialog opened.
        MomentListEntity.DataBean postBean = mAdapter.getData().get(position);
        MomentsApi.publishComment(mContext, mContext, postBean.postId, content, new MomentsApi.MomentsCallback2() {
            @Override
            public void onSuccess(String json) {
                ToastUtils.toast(R.string.moments_comment_success);
                // The comment comes from the response's "data" field; if JSON parsing fails, only
                // the stack trace is printed and the count stays unchanged.
                try {
                    JSONObject object = new JSONObject(json);
                    Gson gson = CF.getInstance().getGson();
                    CommentListEntity.DataBean bean = gson.fromJson(object.getString("data"), CommentListEntity.DataBean.class);
                    mAdapter.getData().get(position).commentSize++;
                    MomentsApi.addMomentComment(mAdapter, bean, position);
                    mAdapter.notifyItemChanged(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void auditingPost(MomentListEntity.DataBean bean, final int position) {
        // The analytics event is sent only for postType "1" posts.
        if ("1".equals(bean.postType)) {
            UMStatisticsHelper.onEvent(mContext, "seddoll_moment_delete");
        }

        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.moments_delete_ask))
                .setPositiveButton(getString(R.string.common_delete), (dialog, which) -> {
                    // The user's own post is deleted; anyone else's goes through auditingPost with
                    // status 2 and an empty reason. Both remove the row at position on success.
                    if (bean.userId.equals(UserUtils.getUserId(mContext))) {
                        MomentsApi.deletePost(mContext, mContext, bean.postId, new MomentsApi.MomentsCallback() {
                            @Override
                            public void onSuccess(String json) {
                                mAdapter.remove(position);
                            }
                        });
                    } else {
                        MomentsApi.auditingPost(mContext, mContext, bean.postId, 2, "", new MomentsApi.MomentsCallback() {
                            @Override
                            public void onSuccess(String json) {
                                mAdapter.remove(position);
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), null)
                .create().show();
    }

    private void postDetail(MomentListEntity.DataBean momentsBean) {
        Intent intent = new Intent();
        // Request code 111 makes onActivityResult set mFromMomentsDetail, whatever the result.
        intent.putExtra("auditingType", 3);
        intent.setClass(mContext, DY.class);
        intent.putExtra("momentsBean", MomentsApi.getMomentsBean(momentsBean));
        startActivityForResult(intent, 111);
    }

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // The publish screen opens with request code 113 only when the last response allowed
            // posting.
            if (v.getId() == R.id.iv_edit) {
                if (mCanPost) {
                    BuriedPointUtils.updating_share();
                    UMStatisticsHelper.onEvent(mContext, "publish_community");
                    Intent intent = new Intent(mContext, DV.class);
                    BaseActivity.fillFlagIntent(intent, 1);
                    startActivityForResult(intent, 113);
                } else {
                    ToastUtils.toast(R.string.moments_can_not_publish);
                }
            } else if (v.getId() == R.id.img_apply) {
                skipAct(AuditingActivity.class);
            } else if (v.getId() == R.id.rl_msg_center) {
                skipAct(SystemMsgActivity.class);
            } else if (v.getId() == R.id.iv_left_title) {
                mContext.onBackPressed();
            } else if (v.getId() == R.id.cyt_rank) {
                RankListActivity.start(mContext, 0);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread handlers; the adapter checks below cover events that arrive before the first
     * load created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMomentsEvent(NotifyRefreshMomentsEvent event) {
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsEvent(NotifyDeleteMomentsEvent event) {
        if (null != mAdapter) {
            mAdapter.removeWithID(event.momentsID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsEvent(NotifyMomentsChangeEvent event) {
        if (null != mAdapter) {
            mAdapter.changeItem(event.mDataBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsEvent(FocusStatusChangeEvent event) {
        if (null != mAdapter) {
            mAdapter.changeFocusItem(event.status, event.userID);
        }
    }

    @Override
    public void focusUserSuccess(String followUserId, int userFansStatus,
                                 int friendUserFansStatus, String friendUserId) {
    }

    /**
     * After a first load, the fragment's own arguments are marked restored, so the flag survives
     * with the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFirstVisibleLoaded) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putBoolean(BUNDLE_RESTORED, true);
            }
        }
    }

    private static final String BUNDLE_RESTORED = "bundle_restored";

    /**
     * Clears both the argument flag and the field, so loading is no longer suppressed.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBoolean(BUNDLE_RESTORED, false);
        }
        mRestored = false;
    }

    /**
     * Scrolls to the top, fully expands the app bar with offset 0, and starts an automatic refresh
     * that goes through the refresh listener.
     */
    public void checkGoTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            setAppBarOffset(0);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Works only when the app bar's behavior is AppBarLayout.Behavior; 0 is fully expanded and
     * minus the bar height is fully collapsed. The offset is written only when it differs.
     */
    public void setAppBarOffset(int offset) {
        if (null != mAppBarLayout) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != offset) {
                    appBarLayoutBehavior.setTopAndBottomOffset(offset);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            mFromMomentsDetail = true;
        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            mNeedIndexMyMoments = true;
            mPublishMomentsID = data.getStringExtra("bundle_moments_id");
            loadData(true);
        }
    }

    /**
     * The notice interval SHOW_DURATION adds 2000 to this, giving 6500 ms between steps.
     */
    private static final long SHOW_DURATION_BANNER = 4500;

    /**
     * Holds the notice list through a SoftReference and reschedules itself every SHOW_DURATION
     * while the list is alive and the activity is not finishing. Callers remove pending callbacks
     * before posting, so one chain runs at a time.
     */
    class TaskRunnableNotice implements Runnable {
        private SoftReference<RecyclerView> mRecyclerView;

        TaskRunnableNotice(RecyclerView recyclerView) {
            this.mRecyclerView = new SoftReference<>(recyclerView);
        }

        @Override
        public void run() {
            if (mRecyclerView != null && mRecyclerView.get() != null && !mContext.isFinishing()) {
                // When hidden or mid-scroll, the step is skipped but the next one is still
                // scheduled.
                if (!mPause && mStateNotice == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView recyclerView = mRecyclerView.get();
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // 滚动到下一条
                    int first = linearLayoutManager.findFirstVisibleItemPosition() + 1;
                    if (linearLayoutManager.findFirstVisibleItemPosition() != (linearLayoutManager.findFirstVisibleItemPosition())) {
                        first = linearLayoutManager.findLastVisibleItemPosition();
                    }
                    // The touch listener gets the target position and is removed one second after
                    // the smooth scroll starts.
                    mDisableTouchListener.setRecyclerView(recyclerView);
                    mDisableTouchListener.setPosition(first);
                    recyclerView.addOnItemTouchListener(mDisableTouchListener);
                    mRecyclerView.get().smoothScrollToPosition(first);
                    recyclerView.postDelayed(() -> {
                        recyclerView.removeOnItemTouchListener(mDisableTouchListener);
                    }, 1000);
                }
                // 轮播
                mRecyclerView.get().postDelayed(this, SHOW_DURATION);
            }
        }
    }

    /**
     * With more than two real notices, the insert point follows the notice shown now; for example,
     * 5 notices with last visible position 12 give index 2, so the new one goes at 3. With fewer
     * notices, or when the current one is last, it is appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasPushJPEvent(HasPushJPEvent event) {
        int index = -1;
        if (mMomentsNoticeAdapter.getRealCount() > 2) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRcvNotice.getLayoutManager();
            if (linearLayoutManager != null) {
                index = linearLayoutManager.findLastVisibleItemPosition() % mMomentsNoticeAdapter.getRealCount();
            }
        }

        if (index != -1 && index != mMomentsNoticeAdapter.getRealCount() - 1) {
            int indexAdd = mMomentsNoticeAdapter.getRealCount() > index + 1 ? index + 1 : index;
            mMomentsNoticeAdapter.getData().add(indexAdd, event.mMomentsNoticeBean);
        } else {
            mMomentsNoticeAdapter.getData().add(event.mMomentsNoticeBean);
        }
        mMomentsNoticeAdapter.notifyDataSetChanged();
        // 条数变多之后，至少有两个才滚动
        if (mViewNotice.getVisibility() == View.GONE) {
            mViewNotice.setVisibility(View.VISIBLE);
            mRcvNotice.removeCallbacks(mTaskRunnableNotice);
            if (mMomentsNoticeAdapter.getRealCount() > 1) {
                mRcvNotice.postDelayed(mTaskRunnableNotice, SHOW_DURATION);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetMomentsMsgUnreadCount(InteractiveMsgReadEvent event) {
        setUnreadCount(0);
    }

    /**
     * 4500 + 2000 = 6500 ms between rotation steps.
     */
    private static final long SHOW_DURATION = SHOW_DURATION_BANNER + 2000;

    private void initNotice() {
        mMomentsNoticeAdapter = new MomentsNoticeAdapter();
        mDisableTouchListener = new ScrollToPositionTouchListener();
        // The snap helper settles the strip on one notice at a time; the layout manager's speed
        // setting changes how fast each step scrolls.
        new PagerSnapHelper().attachToRecyclerView(mRcvNotice);
        mLayoutManagerNotice = new SpeedLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerNotice.setSpeed(2);
        mRcvNotice.setLayoutManager(mLayoutManagerNotice);
        RcvUtils.closeItemChangeAnimations(mRcvNotice);
        mRcvNotice.setAdapter(mMomentsNoticeAdapter);
        // Created once here, so the removeCallbacks calls elsewhere always target the same
        // runnable.
        mTaskRunnableNotice = new TaskRunnableNotice(mRcvNotice);
        mRcvNotice.setNestedScrollingEnabled(false);
        mRcvNotice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stores the state read by the rotation task to decide whether to step.
                mStateNotice = newState;
            }
        });
    }

}
