/*
 * Shows push-coin rooms in a two-column grid loaded ten per page, with an optional auto-scrolling
 * banner header. getListData chooses between a filtered tab endpoint and the all-rooms endpoint;
 * both results end in fillLIstDataEntitiy, which replaces the list on page 1 or appends on later
 * pages and updates the load-more state. The header banner appears only on page 1 when
 * mCurrPosition is 0 and the response carries push video models, and the grid decoration is told
 * whether a header is present. Room notifications on the main thread update single rows, and a
 * one-time rule dialog can follow a load.
 */
package com.ixritec.getdoll.modular.home.fragment;

import a.C;
import a.GridSpacingItemDecoration;
import a.ToastUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.BannerEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListPushCoinEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.adapter.HomeAutoFlingPushAdapter;
import com.ixritec.getdoll.modular.home.adapter.HomePushCoinAdapter;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import k.RankListActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推机列表
 */

public class HomePushCoinFragment extends HomeBaseFragment {
    private static final String TAG = "HomePushCoinFragment";
    /**
     * Kept as a field so setHasHead can be switched whenever the header is added or removed,
     * keeping grid spacing in step with the header.
     */
    private GridSpacingItemDecoration mGridSpacingItemDecoration;
    /**
     * Banner inside headerView; showPushBanner starts it and onPause stops it.
     */
    private C mBannerPush;
    /**
     * Inflated once in initAdapter and re-added as the adapter header whenever page 1 has banner
     * data.
     */
    private View headerView;
    private HomeAutoFlingPushAdapter mHomeAutoFlingPushAdapter;

    @Override
    public void onPause() {
        // The null check covers a pause before initView has built the banner.
        super.onPause();
        if (mBannerPush != null) {
            mBannerPush.stop();
        }
    }

    /**
     * Does nothing until initAdapter has created the banner; otherwise makes it visible and starts
     * it.
     */
    protected void showPushBanner() {
        if (mBannerPush != null) {
            mBannerPush.setVisibility(View.VISIBLE);
            mBannerPush.start();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initAdapter();
        initChildTheme(5);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapter() {
        // Inflated with no parent because the adapter, not a layout, attaches it later as a
        // header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.view_push_coin_header, null);
        mBannerPush = headerView.findViewById(R.id.home_banner_push_coin);
        mHomeAutoFlingPushAdapter = new HomeAutoFlingPushAdapter();
        mBannerPush.setAdapter(mHomeAutoFlingPushAdapter);

        // 设置adapter
        homeListAdapter = new HomePushCoinAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The decoration is built for the same two columns as the GridLayoutManager, with 15 dp
        // converted to pixels for this device.
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 15), 0, false);
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setAdapter(homeListAdapter);


        homeListAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                RoomListEntity.DataBean roomListBean = (RoomListEntity.DataBean) homeListAdapter.getPositionData(position);
                if (roomListBean != null) {
                    // Status "2" blocks entry with a toast before any other check.
                    if ("2".equals(roomListBean.status)) {
                        ToastUtils.toast(mContext.getString(R.string.doll_goods_adding_tip));
                        return;
                    }
                    // Type 1 rows are not rooms: their link fields are copied into a BannerBean
                    // and opened like a banner tap, with no statistics sent.
                    if (roomListBean.type == 1) {
                        BannerBean itemBean = new BannerBean();
                        itemBean.bannerLinkUrl = roomListBean.bannerLinkUrl;
                        itemBean.bannerPic = roomListBean.bannerPic;
                        itemBean.params = roomListBean.params;

                        IntentUtil.skipAction(mContext, itemBean, false);
                    } else{
                        // Every room tap counts Pushcoin_ALLRoom, plus either Pushcoin_TestRoom
                        // for useType 2 or Pushcoin_Room for any other value.
                        UMStatisticsHelper.onEvent(mContext,"Pushcoin_ALLRoom");
                        if (NumberUtils.getIntValue(roomListBean.useType) == 2) {
                            UMStatisticsHelper.onEvent(mContext,"Pushcoin_TestRoom");
                        } else{
                            UMStatisticsHelper.onEvent(mContext,"Pushcoin_Room");
                        }
                        // Starts the room with request code 104, so the result comes back to this
                        // fragment.
                        startActivityForResult(CommUtils.grabDollIntent(mContext, roomListBean,false), 104);
                    }
                }
            }
        });
    }

    /**
     * Matches rows by int roomId and stops at the first hit; the picture goes through
     * rePlacePicDomain here, unlike the egg list which converts it before the call. A room not
     * loaded is ignored.
     */
    private void updateRoomStatus(int roomnum, String state, String roomPic) {
        for (int i = 0; i < homeListAdapter.getData().size(); i++) {
            RoomListEntity.DataBean bean = (RoomListEntity.DataBean) homeListAdapter.getData().get(i);
            if (bean.roomId == roomnum) {
                bean.portrait = UserCommHelper.rePlacePicDomain(roomPic);
                bean.status = state;
                homeListAdapter.notifyItemChanged(i, "socket");
                break;
            }
        }
    }

    /**
     * Rebuilds portraits as a one-element JSON array from the live id, e.g. "live9" gives
     * ["live9"]; an empty id sets portraits to null so the row shows no boss.
     */
    private void updateBossRoomStatus(int roomnum, String liveId) {
        for (int i = 0; i < homeListAdapter.getData().size(); i++) {
            RoomListEntity.DataBean bean = (RoomListEntity.DataBean) homeListAdapter.getData().get(i);
            if (bean.roomId == roomnum) {
                if (!StringUtil.isEmpty(liveId)) {
                    bean.portraits = JSON.parseArray("[\"" + liveId + "\"]");
                } else {
                    bean.portraits = null;
                }
                homeListAdapter.notifyItemChanged(i,"socket");
                break;
            }
        }
    }

    /**
     * Parses with Gson into the push-coin wrapper; a null or empty string skips all updates,
     * including the load-more state.
     */
    private void fillListData(String data, boolean isTop) {
        if (!StringUtil.isEmpty(data)) {
            RoomListPushCoinEntity entity = new Gson().fromJson(data, RoomListPushCoinEntity.class);
            fillLIstDataEntitiy(isTop, entity);
        }
    }

    /**
     * On page 1 the list is replaced and the no-more flag reset; on any later page rows are
     * appended and the load-more spinner finished. Afterwards any empty page, e.g. page 3
     * returning no rooms, marks the end of data.
     */
    private void fillLIstDataEntitiy(boolean isTop, RoomListPushCoinEntity entity) {
        boolean hasDatas = hasDatas(entity);

        if (mPageNumber == 1) {
            refresh_layout.setNoMoreData(false);

            // The header is shown only for tab position 0 with a non-empty pushVideoModels list;
            // setCurrPosition(0) or (-1) and setHasHead are switched together with the header so
            // adapter and spacing agree.
            if (hasDatas) {
                homeListAdapter.setData(entity.data.appRoomModelList, true);
                if (homeListAdapter.getFootersCount() > 0) {
                    homeListAdapter.clearFooterView();
                }
                //有轮播图才显示图片，没有就不显示了
                if (mCurrPosition == 0) {
                    if (!ListUtils.isEmpty(entity.data.pushVideoModels)) {
                        ((HomePushCoinAdapter) homeListAdapter).setCurrPosition(0);
                        // The header count check avoids adding headerView twice when page 1
                        // reloads.
                        if (homeListAdapter.getHeadersCount() <= 0) {
                            mGridSpacingItemDecoration.setHasHead(true);
                            homeListAdapter.addHeaderView(headerView);
                        }
                        fillHeadView(entity.data.pushVideoModels);
                    } else {
                        mGridSpacingItemDecoration.setHasHead(false);
                        ((HomePushCoinAdapter) homeListAdapter).setCurrPosition(-1);
                        homeListAdapter.clearHeadView();
                    }
                } else {
                    // Any other tab position removes a header left from position 0.
                    if (homeListAdapter.getHeadersCount() > 0) {
                        mGridSpacingItemDecoration.setHasHead(false);
                        homeListAdapter.clearHeadView();
                    }
                }
                if (isTop){
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                // With no rooms on page 1, the empty footer is added once, the header removed and
                // the data cleared.
                if (homeListAdapter.getFootersCount() <= 0) {
                    homeListAdapter.addFooterView(emptyView);
                }
                if (homeListAdapter.getHeadersCount() > 0) {
                    mGridSpacingItemDecoration.setHasHead(false);
                    homeListAdapter.clearHeadView();
                }
                homeListAdapter.clearData();
            }

        } else {
            if (hasDatas) {
                homeListAdapter.addData(entity.data.appRoomModelList);
            }
            refresh_layout.finishLoadMore();
        }

        refresh_layout.setNoMoreData(!hasDatas);
        String uid = UserUtils.getUserUid(mContext);
        // The flag is keyed by uid and written before the dialog opens, so each user sees the rule
        // dialog at most once, and only while the stored tab-guide value is 1; the check runs
        // after every load, load-more included.
        if (!SPUtil.getBoolean(mContext, "push_coin_guide_dlg" + uid, false)
                && SPUtil.getInt(mContext, "sp_user_push_tab_guide") == 1) {
            //首次进入推币页面时候，则弹出弹窗，弹出一个推币规则窗口
            SPUtil.setBoolean(mContext, "push_coin_guide_dlg" + uid, true);
            PushCoinDialogUtils.showPushGuideDlg(mContext);
        }
    }

    /**
     * Null-safe: a missing entity, missing data or empty room list all count as no data.
     */
    private boolean hasDatas(RoomListPushCoinEntity entity) {
        return entity != null && entity.data != null && !ListUtils.isEmpty(entity.data.appRoomModelList);
    }

    /**
     * Only the banner adapter changes; showing and starting the banner is done by showPushBanner.
     */
    private void fillHeadView(List<BannerEntity.DataBean.BannerRedisModelsBean> bean) {
        mHomeAutoFlingPushAdapter.setData(bean);
    }

    /**
     * Runs on the main thread; unlike the egg list it does not check tcpRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {

        RoomNotifyEntity roomNotifyEntity = event.roomNotifyEntity;
        Log.v(TAG, "房间列表状态监听 onEvent: " + roomNotifyEntity.toString());
        switch (roomNotifyEntity.getType()) {
            case 2://有人进房间
                String someoneIn = roomNotifyEntity.getMessage();
                if (!StringUtil.isEmpty(someoneIn)) {
                    String[] data = someoneIn.split(Constans.BARRAGE_SPLITE_REGEX);
                    // An enter message needs at least two parts, with the portrait second.
                    if (data.length > 1) {
                        updateRoomStatus(roomNotifyEntity.getRoomId(), "1", data[1]);
                    }
                }
                break;
            case 1://有人离开房间
                updateRoomStatus(roomNotifyEntity.getRoomId(), "0", "");
                break;
            case 100://boss进入房间
                String stateBos = roomNotifyEntity.getMessage();
                String liveid = "";
                if (!StringUtil.isEmpty(stateBos)) {
                    String[] data = stateBos.split(Constans.BARRAGE_SPLITE_REGEX);
                    // A boss message needs three parts; the room comes from data[0], not
                    // getRoomId. "7", "1", "live9" sets room 7 portraits to ["live9"], while "7",
                    // "0", "x" clears them.
                    if (data.length > 2) {
                        int isBoss = NumberUtils.getIntValue(data[1]);
                        if (isBoss == 1) {
                            liveid = data[2];//直播地址
                        }
                        //Boss进入房间时，长度为3 [0]-房间ID，[1]-在线人数isBoss,[2]-[直播Id]
                        updateBossRoomStatus(NumberUtils.getIntValue(data[0]), liveid);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters to match initView, so notifications stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * currTabConfigId of 0 or more loads the filtered tab list; a negative value loads all
     * push-coin rooms.
     */
    @Override
    public void getListData(boolean isTop) {
        if (currTabConfigId >= 0) {
            getTabListData(isTop);
        } else {
            getAllListData(isTop);
        }
    }

    // 获取查询条件列表下的数据
    private void getTabListData(final boolean isTop) {

        TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(mContext);//获取基础预置参数列表
        // Ten rooms per page at the inherited mPageNumber; fillLIstDataEntitiy treats page 1 as a
        // refresh.
        paramsMap.put("pageSize", "10");
        paramsMap.put("pageNum", String.valueOf(mPageNumber));
        paramsMap.put("configId", String.valueOf(currTabConfigId));
        TreeMap resultParams = ApiConfig.setCommParamAuth(paramsMap);
        HttpFactory.getHttpApi().lableRoomList(resultParams)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String strResult) {
                        // The tab endpoint returns a plain room list, so it is wrapped into the
                        // push-coin entity to reuse the same fill path; the empty pushVideoModels
                        // means tab results never show the banner header.
                        RoomListPushCoinEntity entity = new RoomListPushCoinEntity();
                        RoomListEntity bean = new Gson().fromJson(strResult, RoomListEntity.class);
                        entity.data = new RoomListPushCoinEntity.RoomListEntityWrapBean();
                        entity.data.appRoomModelList = bean.data;
                        entity.data.pushVideoModels = new ArrayList<>();
                        fillLIstDataEntitiy(isTop, entity);
                    }
                });
    }

    /**
     * 首页（tab）全部的列表
     */
    private void getAllListData(boolean isTop) {
        TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(mContext);//获取基础预置参数列表
        paramsMap.put("pageSize", "10");
        paramsMap.put("pageNum", String.valueOf(mPageNumber));
        paramsMap.put("gameType", String.valueOf(5));
        TreeMap resultParams = ApiConfig.setCommParamAuth(paramsMap);

        // Both endpoints end in fillLIstDataEntitiy, this one via fillListData's Gson parse.
        HttpFactory.getHttpApi().getGrabAllList(resultParams)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String strResult) {
                        fillListData(strResult, isTop);
                    }
                });

    }

    /**
     * Opens the rank screen with 1, where the egg fragment passes 2.
     */
    @Override
    protected void goRank() {
        RankListActivity.start(mContext, 1);
    }
}
