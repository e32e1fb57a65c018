/*
 * Shows the egg-machine rooms as a vertical list and keeps each row's occupancy current.
 * getListData picks one of two endpoints by currTabConfigId, fetches up to 99 rooms in one page
 * and hands the JSON to fillListData, which either fills the adapter or shows the empty footer.
 * Room notifications, delivered on the main thread while the fragment is registered, patch one
 * row's status and portrait in place; registration starts in initView and ends in onDestroyView.
 * Tapping a row whose status is "2" only shows a toast, otherwise it opens the room through an
 * intent built from that row.
 */
package com.ixritec.getdoll.modular.home.fragment;

import a.ToastUtils;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.HomeEggListBean;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.adapter.HomeEggListAdapter;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;

import java.util.List;
import java.util.TreeMap;

import k.RankListActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扭蛋列表
 */
public class HomeEggFragment extends HomeBaseFragment {
    private static final String TAG = "HomeEggFragment";

    /**
     * Runs super first, then builds the adapter on the inherited mRecyclerView; the isRegistered
     * check matters because EventBus throws if the same subscriber registers twice.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initAdapter();
        initChildTheme(6);
        if (!EventBus.getDefault().isRegistered(HomeEggFragment.this)) {
            EventBus.getDefault().register(HomeEggFragment.this);
        }
    }

    /**
     * Assigns the inherited homeListAdapter, so later code in this fragment and its base works on
     * this egg adapter.
     */
    private void initAdapter(){
        homeListAdapter = new HomeEggListAdapter( mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                HomeEggListBean bean = (HomeEggListBean) homeListAdapter.getPositionData(position);
                // Status "2" is the value onEvent writes on a type-28 notification, so such rooms
                // cannot be entered until a later notification changes it.
                if ("2".equals(bean.status)) {
                    ToastUtils.toast(mContext.getString(R.string.egg_adding_tip));
                    return;
                }
                Intent intent = CommUtils.shakeEggRoomIntent(mContext, bean);
                // shakeEggRoomIntent can give null, in which case the tap does nothing.
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs on the main thread so adapter changes are allowed; every notification is dropped while
     * the inherited tcpRefresh flag is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent event) {
        if (!tcpRefresh) {
            return;
        }
        RoomNotifyEntity roomNotifyEntity = event.roomNotifyEntity;
        Log.v(TAG, "房间列表状态监听 onEvent: " + roomNotifyEntity.toString());

        switch (roomNotifyEntity.getType()){
            case 29://有人进房间
                String someoneIn = roomNotifyEntity.getMessage();
                if (!StringUtil.isEmpty(someoneIn)){
                    // An enter message must split into at least three parts, with the portrait
                    // third: a message of parts "a", "b", "pic" sets the room to "1" with data[2];
                    // with fewer parts nothing changes.
                    String[] data = someoneIn.split(Constans.BARRAGE_SPLITE_REGEX);
                    if (data.length > 2) {
                        updateRoomStatus(roomNotifyEntity.getRoomId(), "1", UserCommHelper.rePlacePicDomain(data[2]));
                    }
                }
                break;
            case 30://有人离开房间
                // Leaving clears the portrait and sets status "0", which makes the row tappable
                // again.
                updateRoomStatus(roomNotifyEntity.getRoomId(), "0", "");
                break;
            case 28://扭蛋全部走光，开始生成
                updateRoomStatus(roomNotifyEntity.getRoomId(), "2", "");
                break;

            default:
                break;
        }
    }

    /**
     * Scans the loaded rows and compares the int room number as text with the String roomId, e.g.
     * 12 matches "12" but not "012"; only the first match is changed, and a room not in the list
     * is ignored. The "socket" payload lets the adapter rebind just that row.
     */
    private void updateRoomStatus(int roomNum, String status, String portrait) {
        for (int i = 0; i < homeListAdapter.getData().size(); i++) {
            HomeEggListBean bean = (HomeEggListBean) homeListAdapter.getData().get(i);
            if (String.valueOf(roomNum).equals(bean.roomId)) {
                bean.portrait = portrait;
                bean.status = status;
                homeListAdapter.notifyItemChanged(i,"socket");
                break;
            }
        }
    }

    private void fillListData(String data, boolean isTop) {
        // A null or empty response leaves the current list untouched.
        if (!StringUtil.isEmpty(data)) {
            List bean = CommonResponse4List.fromJson(data, HomeEggListBean.class).getData();
            if (bean==null || bean.isEmpty()){
                // The footer check stops a second copy of emptyView being added on repeated empty
                // loads.
                if (homeListAdapter.getFootersCount()<=0) {
                    homeListAdapter.addFooterView(emptyView);
                }
                homeListAdapter.clearData();

            } else {
                // A non-empty result replaces the shown rows and removes the empty footer; the
                // list jumps to the top only when isTop was requested.
                homeListAdapter.setData(bean, true);
                homeListAdapter.clearFooterView();
                if (isTop){
                    mRecyclerView.scrollToPosition(0);
                }

            }
        }
    }

    /**
     * Unregisters to match the register in initView, so a destroyed view gets no more room
     * notifications.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(HomeEggFragment.this);
    }

    /**
     * currTabConfigId of 0 or more selects the filtered tab endpoint; a negative value such as -1
     * loads the whole egg list.
     */
    @Override
    public void getListData(boolean isTop) {
        if (currTabConfigId>=0) {
            getTabListData(isTop);
        } else {
            getAllListData(isTop);
        }
    }

    // 获取查询条件列表下的数据
    private void getTabListData(final boolean isTop) {

        TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(mContext);//获取基础预置参数列表
        // Page size 99 and page 1 are fixed, so this list never pages by mPageNumber and every
        // load replaces the whole list.
        paramsMap.put("pageSize", "99");
        paramsMap.put("pageNum", "1");
        paramsMap.put("configId", String.valueOf(currTabConfigId));
        // setCommParamAuth runs after every put, so it is given the complete parameter map.
        TreeMap resultParams = ApiConfig.setCommParamAuth(paramsMap);
        HttpFactory.getHttpApi().getEggTypeList(resultParams)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String strResult) {
                        // Both endpoints feed the same fillListData, keeping the isTop choice made
                        // by the caller.
                        fillListData(strResult, isTop);
                    }
                });
    }

    /**
     * 首页（tab）扭蛋列表
     */
    private void getAllListData(final boolean isTop) {
        TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(mContext);//获取基础预置参数列表
        paramsMap.put("pageSize", "99");
        paramsMap.put("pageNum", "1");
        TreeMap resultParams = ApiConfig.setCommParamAuth(paramsMap);

        HttpFactory.getHttpApi().eggMainList(resultParams)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String strResult) {
                        fillListData(strResult, isTop);
                    }
                });
    }

    /**
     * Opens the rank screen with 2, where the push-coin fragment passes 1.
     */
    @Override
    protected void goRank() {
        RankListActivity.start(mContext, 2);
    }
}
