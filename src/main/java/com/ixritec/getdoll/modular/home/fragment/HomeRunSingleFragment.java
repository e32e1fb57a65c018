/*
 * Shows one home tab, game type 7, as a pull-to-refresh list of run rooms with an optional banner,
 * a floating window and an activity GIF, using views and fields inherited from HomeBaseFragment.
 * initView binds the views, the refresh listener and the adapter. lazyLoad and pull-to-refresh
 * then each fire two independent requests whose callbacks update that shared state:
 * getMainInfoData for page configuration and getListData for the room list. The list always asks
 * for page 1 with up to 99 rows, and refresh, lazy load and every config response mark the list as
 * having no more data. Item clicks are routed by each item's type value.
 */
package com.ixritec.getdoll.modular.home.fragment;

import a.C;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.home.adapter.HomeAutoFlingAdapter;
import com.ixritec.getdoll.modular.home.adapter.HomeRunAdapter;
import com.ixritec.getdoll.modular.home.entity.HomePageBean;
import com.ixritec.getdoll.modular.home.entity.HomeRunItemBean;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import i.CF;

import java.util.List;
import java.util.TreeMap;

import n.DN;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import w.EC;

public class HomeRunSingleFragment extends HomeBaseFragment {
    private static final String TAG = HomeRunSingleFragment.class.getSimpleName();


    @Override
    protected int getContentViewId() {
        return R.layout.frag_home_item_run_layout;
    }

    @Override
    protected void initView(View contentView) {
        // The value 7 is the same gameType sent in getMainInfoData, and it is handed to the banner
        // adapter through setType.
        typeModel = 7;
        mContentView = contentView;
        // The banner sits in a ViewStub that is inflated only when a config response contains
        // banners, so home_banner stays null until then.
        mViewStubBanner = contentView.findViewById(R.id.stub_banner);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);

        refresh_layout = contentView.findViewById(R.id.refresh_layout);

        // Load more is enabled, but every refresh path below calls setNoMoreData(true), so no
        // further page is ever requested.
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setRefreshHeader(getRefreshHeader());
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Sets the inherited flag to true and passes it on to getListData.
                isScrollTop = true;
                getMainInfoData();
                getListData(isScrollTop);
                // Posts CommonEvent(1) on the default EventBus so other subscribers learn about
                // the pull-to-refresh.
                EventBus.getDefault().post(new CommonEvent(1));
                // Ends the header animation after a fixed 1000 ms delay, whether or not the two
                // requests have answered.
                refresh_layout.finishRefresh(1000);
                refresh_layout.setNoMoreData(true);//没有更多数据
            }
        });

        mViewHead = contentView.findViewById(R.id.ll_home_head);
        // Inflated once without a parent and reused as the list footer whenever a room list comes
        // back empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.emplety_view, null);
        TextView tv_emplety = emptyView.findViewById(R.id.tv_emplety);
        tv_emplety.setVisibility(View.VISIBLE);
        tv_emplety.setText(mContext.getString(R.string.common_no_data));

        mViewStubActivity = contentView.findViewById(R.id.stub_activity);
        mIvFloating = contentView.findViewById(R.id.iv_floating);
        mIvGifActivity = contentView.findViewById(R.id.iv_gif_activity);
        // Converts 116 dp and 46 dp to pixels; at density 3 they become 348 px and 138 px.
        // topViewH is the reference line used by getDollAnimViewTopMargin.
        topViewH = DensityUtils.dp2px(mContext, 116);
        roomTabH = DensityUtils.dp2px(mContext, 46);

        // Both calls depend on the views found above; initAdapter sets the adapter on
        // mRecyclerView.
        initListener();
        initAdapter();
    }

    @Override
    public void lazyLoad() {
        // The adapter is created in initView, so this guard skips loading if lazyLoad runs before
        // the views exist.
        if (homeListAdapter != null) {
            getMainInfoData();
            getListData(true);
            if (refresh_layout != null) refresh_layout.setNoMoreData(true);
        }
    }

    @Override
    public int getDollAnimViewTopMargin() {
        // Returns how far the banner's top lies below topViewH in window coordinates. It returns 0
        // when the banner was never inflated, is not visible, or sits at or above that line.
        // Example: topViewH 348 and a banner top at y=500 gives 152.
        if (home_banner == null) return 0;
        int[] banner_location = new int[2];
        home_banner.getLocationInWindow(banner_location);
        if (home_banner.getVisibility() == View.VISIBLE && banner_location[1] > topViewH) {
            return banner_location[1] - topViewH;
        }
        return 0;
    }

    @Override
    public void autoRefresh() {
        // Starts the header animation and calls the OnRefreshListener set in initView.
        refresh_layout.autoRefresh();
    }


    private void initAdapter() {
        homeListAdapter = new HomeRunAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 1 opens a link, types 2 and 3 open a room with its minimum amount, and any
                // other type does nothing.
                HomeRunItemBean data = (HomeRunItemBean) homeListAdapter.getPositionData(position);
                if (data.type == 1) {
                    BannerBean bean = new BannerBean();
                    bean.bannerLinkUrl = data.bannerLinkUrl;
                    // Only the link is taken from the item; the title is always the generic
                    // activity string.
                    bean.bannerTitle = mContext.getString(R.string.common_activity);
                    IntentUtil.skipAction(mContext, bean, false);
                } else if (data.type == 2) {
                    // The event id is the prefix plus the room id, for example "index_devil" and
                    // 12 give "index_devil12".
                    UMStatisticsHelper.onEvent(mContext, "index_devil" + data.roomId);
                    DN.start(mContext, data.roomId, NumberUtils.getIntValue(data.minAmount));
                } else if (data.type == 3) {
                    BuriedPointUtils.index_magic();
                    UMStatisticsHelper.onEvent(mContext, "index_magic" + data.roomId);
                    EC.start(mContext, data.roomId, NumberUtils.getIntValue(data.minAmount), data.mac);
                }
            }
        });
    }


    @Override
    public void getMainInfoData() {
        TreeMap<String, String> commParamMap = ApiConfig.getCommParamMap(mContext);
        commParamMap.put("gameType", String.valueOf(7));
        commParamMap.put("locationType", "1");

        // Called after all parameters are added, so gameType and locationType are part of the map
        // it receives.
        TreeMap<String, String> map = ApiConfig.setCommParamAuth(commParamMap);
        HttpFactory.getHttpApi().mainPageConfig(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String s) {
                        // Runs on every config response, even when data is null.
                        refresh_layout.setNoMoreData(true);//没有更多数据
                        CommonResponse<HomePageBean> response = CommonResponse.fromJson(s, HomePageBean.class);
                        HomePageBean data = response.getData();
                        if (data != null) {
                            initActivityView(data.contentModel);
                            HomePageBean.RedisV2ModelBean redisV2Model = data.redisV2Model;
                            if (redisV2Model != null) {
                                if (redisV2Model.bannerRedisModels != null && !redisV2Model.bannerRedisModels.isEmpty()) {
                                    // A ViewStub keeps a parent only until it is inflated. This
                                    // branch therefore runs once, and later responses reuse
                                    // home_banner and mBannerAdapter.
                                    if (mViewStubBanner.getParent() != null) {
                                        mViewStubBanner.inflate();
                                        home_banner = mContentView.findViewById(R.id.home_banner);
                                        mBannerAdapter = new HomeAutoFlingAdapter();
                                        home_banner.setAdapter(mBannerAdapter);
                                    }
                                    mBannerAdapter.setType(typeModel);
                                    mBannerAdapter.setData(redisV2Model.bannerRedisModels);
                                    // The new banner data is always set, but the banner is shown
                                    // only when shouldShowAddBannerRank allows it.
                                    if (shouldShowAddBannerRank()) {
                                        showBanner();
                                    }
                                } else if (home_banner != null) {
                                    home_banner.setVisibility(View.GONE);
                                }
                                if (redisV2Model.floatingWindow != null && !redisV2Model.floatingWindow.isEmpty()) {
                                    // Only the first floating window entry is used; its state then
                                    // depends on timeNewUser.
                                    windowBean = redisV2Model.floatingWindow.get(0);
                                    setIvFloatingState(timeNewUser);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void getListData(boolean isScrollTop) {
        TreeMap<String, String> commParamMap = ApiConfig.getCommParamMap(mContext);
        // Requests a single page, always page 1 with up to 99 rows, so each call replaces the
        // whole list instead of appending.
        commParamMap.put("pageSize", "99");
        commParamMap.put("pageNum", "1");
        // currTabConfigId comes from the base class and selects which tab's rooms are returned.
        commParamMap.put("configId", String.valueOf(currTabConfigId));

        TreeMap<String, String> map = ApiConfig.setCommParamAuth(commParamMap);
        HttpFactory.getHttpApi().getRunRoomList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String s) {
                        CommonResponse4List<HomeRunItemBean> response = CommonResponse4List.fromJson(s, HomeRunItemBean.class);
                        List<HomeRunItemBean> spliceList = response.getData();
                        if (spliceList != null && !spliceList.isEmpty()) {
                            // A non-empty result replaces the adapter data and removes the
                            // empty-view footer added by an earlier empty response.
                            homeListAdapter.setData(spliceList, true);
                            homeListAdapter.clearFooterView();
                        } else {
                            // The footer count check stops repeated empty responses from stacking
                            // copies of the empty view.
                            if (homeListAdapter.getFootersCount() <= 0) {
                                // The footer height is CF.sScreenHeight minus 250 dp in pixels;
                                // for example, 2000 minus 750 at density 3 gives 1250.
                                int visibleHeight = CF.sScreenHeight - DensityUtils.dp2px(250.0F);
                                homeListAdapter.addFooterView(emptyView, visibleHeight);
                            }
                            homeListAdapter.clearData();
                        }
                    }
                });
    }


    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        if (mIvGifActivity != null) {
            // Pauses the activity GIF while the tab is hidden. When the tab is shown again, a GIF
            // that is not playing is reset so it restarts from its first frame.
            GifDrawable gifDrawable = (GifDrawable) mIvGifActivity.getDrawable();
            if (visible) {
                if (!gifDrawable.isPlaying()) gifDrawable.reset();
            } else {
                gifDrawable.pause();
            }
        }
    }

}
