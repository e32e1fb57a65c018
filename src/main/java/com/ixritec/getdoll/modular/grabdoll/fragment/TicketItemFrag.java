/*
 * Shows one tab of the user's ticket list, filtered by the `status` integer from the fragment
 * arguments, and fills it page by page from `myTicketList`. `initView` reads `status`, wires
 * pull-to-refresh and load-more to `initData`, builds the adapter and registers on EventBus.
 * `lazyLoad` and `onResume` start the first load, while `initData` keeps `mCurrPage` in step with
 * what the adapter already holds. Tapping an eligible ticket opens `DC` for a result, and an OK
 * result shows a dialog that can lead to `CardExchangeDollActivity`. EventBus scene 9 updates the
 * remaining time of a matching ticket in the status 2 list.
 */
package com.ixritec.getdoll.modular.grabdoll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.MyTicketAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.entity.MyTicketEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedHashMap;
import java.util.Map;

import l.DC;
import l.CardExchangeDollActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketItemFrag extends MBaseFragment {

    /**
     * List filter taken from the "status" argument and sent with every request. Value 1 reloads on
     * each resume, and value 2 receives countdown events and drops rows whose own status is 3.
     */
    private int status;
    private TextView mTvEmplety;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private MyTicketAdapter mAdapter;
    /**
     * Reused for every result dialog; `sceneEnum` and the picture are overwritten before each
     * show.
     */
    private DialogSceneBean mSceneBean = new DialogSceneBean();

    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and advanced only after a
     * page comes back with rows.
     */
    private int mCurrPage = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_comm_refresh_pager_listitem;
    }

    @Override
    public void lazyLoad() {
        // Status 1 is left to `onResume`, which reloads it on every return. Both the adapter and
        // the refresh layout must already exist, which means `initView` has run.
        if(mAdapter != null && status != 1 && mRefresh != null){
            mRefresh.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible status 1 list that already has rows reloads page 1 without the refresh header.
        // An empty one calls `autoRefresh`, which shows the header and ends in `onRefresh`, then
        // `initData(true)`.
        if(status == 1 && isUIVisible && mRefresh != null) {
            if(mAdapter != null && mAdapter.getItemCount()>0){
                initData(true);
            }else{
                mRefresh.autoRefresh();
            }
        }
    }

    @Override
    protected void initView(View view) {
        // The arguments must carry "status". A missing key reads as 0, which matches none of the
        // special cases 1 and 2.
        status = getArguments().getInt("status");
        mRefresh = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTvEmplety = view.findViewById(R.id.tv_emplety);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableOverScrollDrag(true);
        // Refresh goes through `initData(true)`, which resets to page 1 and replaces the rows.
        // Load-more goes through `initData(false)`, which requests `mCurrPage` and appends.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
            }
        });

        initAdapter();

        // The check keeps this fragment registered once even if `initView` runs again. The
        // matching unregister is in `onDestroyView`.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapter() {
        mAdapter = new MyTicketAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                MyTicketEntity.DataBean bean = (MyTicketEntity.DataBean) data;
                // Tickets with `cardConfigType` 2 ignore taps. All others open the detail screen
                // only when their status is 1 or 4.
                if(bean.cardConfigType ==2) return;
                if(bean.status == 1 || bean.status == 4) {
                    cardDetail(bean);
                }
            }
        });
    }

    private void cardDetail(MyTicketEntity.DataBean bean) {
        Intent intent = new Intent(mContext, DC.class);
        intent.putExtra("cardId",bean.cardId);
        // Request code 105 is the one `onActivityResult` looks for.
        startActivityForResult(intent,105);
    }
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(CommonEvent event){
        // Scene 9 is acted on only in the status 2 list. It updates the first row with
        // `cardConfigType` 4, status 4 and a `cardId` equal to the event's id as text; for
        // example, an event id of 57 matches `cardId` "57". `valiedTime` becomes `event.params`
        // seconds formatted as HH:mm:ss.
        switch (event.scence){
            case 9: {
                if (status == 2) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        MyTicketEntity.DataBean bean = mAdapter.getData().get(i);
                        if (bean.cardConfigType == 4 && bean.status == 4 && bean.cardId.equals(""+event.cardId)) {
                            bean.valiedTime = DateUtils.convertSecToHHmmss(event.params);
                            break;
                        }
                    }
                    // The whole list is redrawn even when no row matched.
                    mAdapter.notifyDataSetChanged();
                    // When the countdown reaches 0 seconds, page 1 is fetched again so the
                    // server's new state replaces the row.
                    if (event.params == 0) initData(true);
                    break;
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            // A null `data` or any dialog failure throws inside the try and is only printed, so no
            // dialog appears.
            try {
                String tempPic = data.getStringExtra("exchangeDollPic");
                mSceneBean.sceneEnum = 7;
                mSceneBean.exchangeDollPicture = tempPic;
                DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
                    @Override
                    public void positive(boolean isCheck) {
                        // Only the positive button acts, by opening the exchange screen; negative
                        // and close do nothing.
                        skipAct(CardExchangeDollActivity.class);
                    }

                    @Override
                    public void negative() {
                    }

                    @Override
                    public void close() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in `initView`, so events stop arriving once the views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * `isRefresh` chooses between replacing the rows from page 1 and appending page `mCurrPage`.
     * Each page asks for 10 rows, and `ApiConfig.getParamMap` turns the four fields into the final
     * request map.
     */
    private void initData(final boolean isRefresh) {
        if(isRefresh){
            mCurrPage = 1;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("pageSize", "10");
        map.put("pageNum", "" + mCurrPage);
        map.put("status", "" + status);
        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, map);

        // The call runs on the IO scheduler set up by `SchedulersCompat`. `BaseSubscriber` hands
        // the body to `onDone` as a string.
        HttpFactory.getHttpApi().myTicketList(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        MyTicketEntity entity = new Gson().fromJson(response, MyTicketEntity.class);
                        try {
                            // The status 2 list hides status 3 rows on the client. After each
                            // removal, `i--` rechecks the row that shifted into index `i`; for
                            // example, with statuses [3,3,1] both 3s go and only [1] remains.
                            if (status == 2) {
                                for (int i = 0; i < entity.data.size(); i++) {
                                    if (entity.data.get(i).status == 3) {
                                        entity.data.remove(i);
                                        i--;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each branch ends the matching refresh or load-more animation before the
                        // adapter changes.
                        if(isRefresh){
                            mRefresh.finishRefresh();
                            mAdapter.reFreshData(entity.data);
                        }else{
                            mRefresh.finishLoadMore();
                            mAdapter.loadMoreData(entity.data);
                        }
                        // The page counter moves only when rows remain after filtering, so the
                        // next load-more asks for the following page.
                        if(entity.data.size()>0){
                            mCurrPage++;
                            mTvEmplety.setVisibility(View.GONE);
                            mRefresh.setNoMoreData(false);
                        }else{
                            // The empty-state text appears only on a refresh. An empty load-more
                            // just turns off further loading.
                            if(isRefresh){
                                mTvEmplety.setVisibility(View.VISIBLE);
                                mTvEmplety.setText(mContext.getString(R.string.user_ticket_no_data));//暂无门票
                            }
                            mRefresh.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Mode 1 stops a refresh and mode 2 stops a load-more.
                        RcvUtils.setLoadingError(isRefresh ? 1 : 2, mRefresh);
                        super.onError(e);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        RcvUtils.setLoadingError(isRefresh ? 1 : 2, mRefresh);
                    }
                });
    }
}
