/*
 * Shows one home tab's grid of rooms, loads it page by page from one of two endpoints, keeps it in
 * step with room events from the EventBus, and runs new-user guide overlays. getListData picks the
 * tab endpoint when currTabConfigId is non-negative and the all-rooms endpoint otherwise. Both
 * results go through fillListDataEntity, which replaces the list on page 1 and appends on later
 * pages. RoomNotifyEvent messages change a room's status and picture in place or remove rooms. The
 * guide is chained: dismissing the tab-area mask collapses the header and then masks the third
 * room, and requests that arrive while the fragment is hidden are kept in flags and replayed from
 * onVisibleChange.
 */
package com.ixritec.getdoll.modular.home.fragment;

import a.GridSpacingItemDecoration;
import a.GuideMaskView;
import a.ToastUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListPushCoinEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.HomeShowPopEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.adapter.HomeWawaAdapter;
import com.ixritec.getdoll.modular.home.event.HomeWawaRefreshListEvent;
import com.ixritec.getdoll.modular.home.event.ShowNewUserImageGuideEvent;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import i.CF;

import java.util.List;
import java.util.TreeMap;

import k.CL;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses homeListAdapter, mRecyclerView, mPageNumber, mShow, currTabConfigId, refresh_layout and the
 * header views from HomeBaseFragment, since none of them are declared here.
 */
public class HomeWaWaFragment extends HomeBaseFragment {
    private static final String TAG = "HomeWaWaFragment";
    /**
     * Mask for the first guide step; it is kept so a second one is not stacked while it is still
     * visible.
     */
    private GuideMaskView mShadowWrapLayout;
    /**
     * Set in onTabClick and sent with click tracking and the grab intent; it stays null until a
     * tab is clicked.
     */
    private String mCurrentTabName;
    /**
     * Mask for the second guide step, which highlights the room at adapter position 2.
     */
    private GuideMaskView mShadowRoomWrapLayout;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initAdapter();
        initChildTheme(3);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapter() {
        homeListAdapter = new HomeWawaAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 15), 0, false));
        mRecyclerView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // getPositionData can return null, and a click then does nothing.
                RoomListEntity.DataBean roomInfo = (RoomListEntity.DataBean) homeListAdapter.getPositionData(position);
                if (roomInfo != null) {
                    BuriedPointUtils.addUserClickWawa(mCurrentTabName, roomInfo.name, roomInfo.amount, roomInfo.label);
                    // Status "2" is tested first, so a room with that status only shows a toast
                    // even when its type is 1. Type 1 rooms open a link built from their banner
                    // fields, and every other room starts the grab screen with request code 104.
                    if ("2".equals(roomInfo.status)) {
                        ToastUtils.toast(mContext.getString(R.string.doll_goods_adding_tip));
                    } else if (roomInfo.type == 1) {
                        // 跳转页面
                        BannerBean banner = new BannerBean();
                        banner.bannerLinkUrl = roomInfo.bannerLinkUrl;
                        banner.bannerPic = roomInfo.bannerPic;
                        banner.params = roomInfo.params;
                        IntentUtil.skipAction(mContext, banner,false);
                    } else {
                        startActivityForResult(CommUtils.grabDollIntent(mContext, roomInfo, mCurrentTabName,false), 104);
                    }
                }
            }
        });
    }

    /**
     * Changes only the first room with a matching roomId, then stops. The payload "socket" asks
     * for a partial rebind of that single row. Nothing happens if the room is not loaded.
     */
    private void updateRoomStatus(int roomId, String roomStatus, String roomImg) {
        for (int i = 0; i < homeListAdapter.getData().size(); i++) {
            RoomListEntity.DataBean dataBean = (RoomListEntity.DataBean) homeListAdapter.getData().get(i);
            if (dataBean.roomId == roomId) {
                dataBean.portrait = UserCommHelper.rePlacePicDomain(roomImg);
                dataBean.status = roomStatus;
                homeListAdapter.notifyItemChanged(i, "socket");
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {
        RoomNotifyEntity notify = event.roomNotifyEntity;
        Log.v(TAG, "房间列表状态监听 onEvent: " + notify.toString());
        // Type 1 sets status "0" with an empty picture. In type 2 the picture is the second piece
        // of the message after splitting on BARRAGE_SPLITE_REGEX. In type 27 the message lists
        // room ids to drop. Any other type is ignored.
        switch (notify.getType()) {
            case 1:
                updateRoomStatus(notify.getRoomId(), "0","");
                break;
            case 2:
                String msg = notify.getMessage();
                if (!StringUtil.isEmpty(msg)) {
                    String[] parts = msg.split(Constans.BARRAGE_SPLITE_REGEX);
                    // A message without the separator splits into one piece and leaves the room
                    // unchanged.
                    if (parts.length > 1) {
                        updateRoomStatus(notify.getRoomId(), "1", parts[1]);
                    }
                }
                break;
            case 27:
                onRoomRemove(notify.getMessage());
                break;
        }
    }

    /**
     * The loop walks backwards so a removal never shifts an index it has yet to visit, and first
     * ends as the lowest removed index. Example: five rooms with positions 1 and 3 removed gives
     * remove 3, remove 1, first = 1, size 3, then a range change from 1 with count 2, which
     * rebinds the rows that moved up.
     */
    private void onRoomRemove(String roomIds) {
        if (!StringUtil.isEmpty(roomIds)) {
            int first = -1;
           List<RoomListEntity.DataBean> dataList = homeListAdapter.getData();
           for (int i = dataList.size() - 1; i >=0; i--) {
               RoomListEntity.DataBean bean = dataList.get(i);
               if (containsRoomId(roomIds, bean.roomId)) {
                dataList.remove(bean);
                homeListAdapter.notifyItemRemoved(i);
                first = i;
               }
           }
            if (first >= 0) {
                homeListAdapter.notifyItemRangeChanged(first, dataList.size() - first);
            }
        }
    }

    /**
     * Splitting on runs of non-digits accepts any separator. "12,305;7" yields 12, 305 and 7, and
     * each part is compared exactly, so room 30 does not match 305. A leading separator gives an
     * empty first part, which never equals a number.
     */
    private static boolean containsRoomId(String roomIds, int roomId) {
        String id = String.valueOf(roomId);
        for (String part : roomIds.split("\\D+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeWawaRefreshListEvent event) {
        // This reloads whatever page mPageNumber currently holds. isTop true scrolls to the top
        // when page 1 returns rooms.
        getListData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void fillListData(String result, boolean isTop) {
        if (!StringUtil.isEmpty(result)) {
            RoomListEntity entity = new Gson().fromJson(result, RoomListEntity.class);
            fillListDataEntity(isTop, entity.data);
        } else {
            fillListDataEntity(isTop,null);
        }
    }

    private void fillListDataEntity(boolean isTop, List<RoomListEntity.DataBean> data) {
        boolean hasData = !ListUtils.isEmpty(data);
        // On page 1, rooms replace the list and remove the footer. An empty result clears the list
        // and adds emptyView, and the footer count check stops it being added twice. Later pages
        // append and end the load-more spinner.
        if (mPageNumber == 1) {
            refresh_layout.setNoMoreData(false);
            if (hasData) {
                homeListAdapter.setData(data, true);
                homeListAdapter.clearFooterView();
                if (isTop) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                if (homeListAdapter.getFootersCount() <= 0) {
                    homeListAdapter.addFooterView(emptyView);
                }
                homeListAdapter.clearData();
            }
        } else {
            homeListAdapter.addData(data);
            refresh_layout.finishLoadMore();
        }
        // Only an empty page stops paging. A short page, for example 4 of 10, leaves paging open,
        // so one more request is made.
        refresh_layout.setNoMoreData(!hasData);
    }

    @Override
    public void getListData(boolean isTop) {
        if (homeListAdapter != null) {
            // The adapter gets the stored per-user value before each load; -1 is the default when
            // nothing was saved.
            int userDollPress = SPUtil.getInt(mContext, "SP_NEW_USER_ACTIVITY_DOLL_PRESS" + UserUtils.getUserId(mContext), -1);
            ((HomeWawaAdapter) homeListAdapter).setUserDollPress(userDollPress);
        }
        if (currTabConfigId >= 0) {
            getTabListData(isTop);
        } else {
            getAllListData(isTop);
        }
    }

    private void getTabListData(boolean isTop) {
        // The query is built in a TreeMap, so its keys stay sorted before setCommParamAuth is
        // applied. Each page asks for 10 rooms.
        TreeMap<String, String> queryMap = ApiConfig.getCommParamMap(mContext);
        queryMap.put("pageSize", "10");
        queryMap.put("pageNum", "" + mPageNumber);
        queryMap.put("configId", "" + currTabConfigId);
        TreeMap<String, String> params = ApiConfig.setCommParamAuth(queryMap);
        addSubscribe(HttpFactory.getHttpApi().lableRoomList(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        // onDone gets the body as a string; the subscription is handed to
                        // addSubscribe.
                        fillListData(result, isTop);
                    }
                }));
    }

    private void getAllListData(boolean isTop) {
        TreeMap<String, String> query = ApiConfig.getCommParamMap(mContext);
        query.put("pageSize", "10");
        query.put("pageNum", "" + mPageNumber);
        query.put("gameType", "" + 3);
        TreeMap<String, String> params = ApiConfig.setCommParamAuth(query);
        addSubscribe(HttpFactory.getHttpApi().getGrabAllList(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // This endpoint nests the list under data.appRoomModelList rather than
                            // data, so it is parsed directly instead of through fillListData.
                            RoomListPushCoinEntity coinEntity = new Gson().fromJson(result, RoomListPushCoinEntity.class);
                            fillListDataEntity(isTop, coinEntity.data.appRoomModelList);
                        } else {
                            fillListDataEntity(isTop, null);
                        }
                    }
                }));
    }

    @Override
    protected void onTabClick(String tabName) {
        mCurrentTabName = tabName;
        BuriedPointUtils.addUserViewWawa(tabName);
    }

    /**
     * Set when a guide request comes from the activity but cannot show yet; cleared once the mask
     * is shown.
     */
    private boolean mWaitShowNewUserGuide;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNewUserGuideEvent(ShowNewUserImageGuideEvent event) {
        checkShowNewUserGuide(true);
    }

    private void checkShowNewUserGuide(boolean isFromActivity) {
        // Reads as ((items present and isFromActivity) or pending) and mShow. Example: the event
        // arrives while hidden with rooms loaded, so the flag is set; onVisibleChange later calls
        // again and the mask shows.
        if (((homeListAdapter.getItemCount() > 0) && isFromActivity || mWaitShowNewUserGuide) && mShow) {
            mWaitShowNewUserGuide = false;
            int[] pos = new int[2];
            // The mask is placed at the tab row when it is visible, otherwise at the top of the
            // grid, using the window y coordinate.
            if (rl_room_tab.getVisibility() == View.VISIBLE) {
                mTabLayout.getLocationInWindow(pos);
            } else {
                mRecyclerView.getLocationInWindow(pos);
            }
            FrameLayout rootView = (FrameLayout) mContext.getWindow().getDecorView().findViewById(android.R.id.content);
            // A new mask is added only when none exists or the earlier one is GONE.
            if (mShadowWrapLayout == null || mShadowWrapLayout.getVisibility() == View.GONE) {
                mShadowWrapLayout = new GuideMaskView(mContext);
                mShadowWrapLayout.setOnGuideDismissListener(new GuideMaskView.OnGuideDismissListener() {
                    @Override
                    public void onGuideDismiss() {
                        NewUserFlowUtils.setHasShowGuideRoomTip();
                        // 展开tab
                        scrollShowTab();
                        // Posted so the offset set by scrollShowTab is laid out before the third
                        // room's position is measured.
                        mRecyclerView.post(() -> showClickRoomGuide());
                    }
                });
                mShadowWrapLayout.setHomeWawaMargin(pos[1]);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(mShadowWrapLayout, params);
            }
        } else if (isFromActivity) {
            mWaitShowNewUserGuide = true;
        }
    }

    private void showClickRoomGuide() {
        // The target is position 2, the first cell of the second row in the two-column grid, so at
        // least three items are needed. findViewByPosition returns null for a row that is not laid
        // out, and the step is then skipped.
        if (homeListAdapter.getItemCount() < 3
                || mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        GridLayoutManager linearLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        View view = linearLayoutManager.findViewByPosition(2);
        if (view == null)  return;
        View rl_room = view.findViewById(R.id.rl_room);
        int[] pos = new int[2];
        rl_room.getLocationOnScreen(pos);
        int viewWidth = rl_room.getWidth();
        int viewHeight = rl_room.getHeight();
        TextView tv_name = view.findViewById(R.id.tv_name);
        View view_play_user_normal = view.findViewById(R.id.view_play_user_normal);
        // The badge and the name are hidden while the mask draws its own copy of the name at
        // roomPos. On dismiss the name is shown again and row 2 is rebound.
        view_play_user_normal.setVisibility(View.GONE);
        final String roomName = tv_name.getText().toString();
        int[] roomPos = new int[2];
        tv_name.getLocationOnScreen(roomPos);
        if (mShadowRoomWrapLayout == null || mShadowRoomWrapLayout.getVisibility() == View.GONE) {
            mShadowRoomWrapLayout = new GuideMaskView(mContext);
            mShadowRoomWrapLayout.setOnGuideDismissListener(new GuideMaskView.OnGuideDismissListener() {
                @Override
                public void onGuideDismiss() {
                    // Step 2 of the new-user flow is recorded before CL.start is called.
                    NewUserFlowUtils.setInNewUserFlowStep(2);
                    CL.start(mContext, 1);
                    tv_name.setVisibility(View.VISIBLE);
                    homeListAdapter.notifyItemChanged(2);
                }
            });
            mShadowRoomWrapLayout.setHomeWawaMargin(pos[1], pos[0], viewWidth, viewHeight, roomName, roomPos[0]);
            tv_name.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout rootView = (FrameLayout) mContext.getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.addView(mShadowRoomWrapLayout, params);
        }
    }

    /**
     * Setting the offset to minus the header height moves the app bar up by mViewHead, so the tab
     * row sits at the top. Nothing happens unless the behavior is an AppBarLayout.Behavior.
     */
    private void scrollShowTab(){
        if (appbar != null) {
            CoordinatorLayout.Behavior behavior =
                    ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior =
                            (AppBarLayout.Behavior) behavior;
                    appBarLayoutBehavior.setTopAndBottomOffset(
                            -mViewHead.getHeight());
            }
        }
    }

    /**
     * Remembers a pop request that arrived while the fragment was hidden.
     */
    private boolean mShouldShowNewUserPop;

    public void showNewUserSendPop(int y, int guideHeight) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeShowPopEvent event) {
        int userDollPress = SPUtil.getInt(mContext, "SP_NEW_USER_ACTIVITY_DOLL_PRESS" + UserUtils.getUserId(mContext), -1);
        // The default of -1 means no value was saved, and then no pop is shown.
        if (userDollPress >= 0) {
            if (mShow) {
                showHomePop();
            } else {
                mShouldShowNewUserPop = true;
            }
        }
    }

    private void showHomePop() {
        goTop();
        // Posted so positions are measured after goTop has scrolled the list.
        mRecyclerView.post(() -> showNewUserSendPop());
    }

    private void showNewUserSendPop() {
        int[]pos = getNewUserMustGiveTipPositions();
        // Example: CF.sScreenHeight 2000, tip y 900 and tip height 200 give 900. guideHeight is
        // the tip's x minus 23dp.
        int viewHeight = CF.sScreenHeight - pos[1] -
                mContext.getResources().getDimensionPixelOffset(R.dimen.new_user_guide_must_give_tip_height);
        int guideHeight = pos[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_23dp);
        showNewUserSendPop(viewHeight, guideHeight);
    }

    /**
     * Uses item 2 when the banner is hidden and there are at least three items, otherwise item 0.
     * The result stays {0, 0} when the view or the list is missing.
     */
    public int[] getNewUserMustGiveTipPositions() {
        int[] pos = new int[2];
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null && homeListAdapter.getItemCount() > 0) {
            GridLayoutManager linearLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                View view = linearLayoutManager.findViewByPosition((home_banner.getVisibility() != View.VISIBLE
                        && homeListAdapter.getItemCount() >= 3) ? 2 : 0);
                if (view != null) {
                    View stv_protect_gra = view.findViewById(R.id.stv_protect_gra);
                    stv_protect_gra.getLocationOnScreen(pos);
                }
            }
        }
        return pos;
    }

    @Override
    public void getUserInfoResult() {
        super.getUserInfoResult();
        // Runs the area check only after the base class has handled the user info.
        checkSwitchToNewUserArea();
    }

    private void checkSwitchToNewUserArea() {
        // Switches to the new-user area for every user who is not a recharge user.
        if (!NewUserFlowUtils.isRechargeUser()) {
            switchToNewUserArea();
        }
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // A pending guide is handled before a pending pop. While the guide is still pending, the
        // pop waits for a later visibility change.
        if (mShow && mWaitShowNewUserGuide && homeListAdapter != null) {
            checkShowNewUserGuide(true);
        } else if (mShow && mShouldShowNewUserPop) {
            mShouldShowNewUserPop = false;
            showHomePop();
        }
    }
}
