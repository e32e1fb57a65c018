/*
 * Shows a paged list of game records for one tab, whose number is also sent as the room type, 15
 * records per request. Pull-to-refresh restarts at page 1 and replaces the list, while load-more
 * appends the next page. Tapping a record opens AppealActivity with that record: on tab 0 only for
 * statuses 0, 1 and 3, and on tabs 3 and 8 for any record. Only tab 0 subscribes to
 * UserAppealStateEvent, which marks the record last opened from that tab as appealed.
 */
package com.ixritec.getdoll.modular.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.GameRecordAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.GameRecordListEntity;
import com.ixritec.getdoll.modular.user.event.UserAppealStateEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedHashMap;
import java.util.Map;

import l.AppealActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserGameItemFrag extends MBaseFragment {
    private TextView mTvEmplety;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;

    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and advances only after a
     * non-empty page.
     */
    private int mCurrPage = 1;

    private GameRecordAdapter mAdapter;
    /**
     * Position of the record last opened from tab 0. onEvent writes the appeal result to the item
     * at this position.
     */
    private int currClickPos;
    private int currTab;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_comm_refresh_pager_listitem;
    }

    @Override
    public void lazyLoad() {
        // Runs only once initView has built the adapter and found the refresh layout. autoRefresh
        // triggers onRefresh, which calls initData(true).
        if (mAdapter != null && mRefresh != null) {
            mRefresh.autoRefresh();
        }
    }

    @Override
    protected void initView(View view) {
        // The "currTab" argument is required. It picks the room type sent to the server, the click
        // behaviour and whether EventBus is used.
        currTab = getArguments().getInt("currTab");
        mRefresh = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTvEmplety = view.findViewById(R.id.tv_emplety);

        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableOverScrollDrag(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });

        initAdapter();

        // The isRegistered check keeps a second initView on the same fragment from registering it
        // twice.
        if (currTab == 0 && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapter() {
        mAdapter = new GameRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setBaseOnItemClickListener(new BaseRecycleViewHolderAdapter.BaseOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                final GameRecordListEntity.DataBean gameRecordEntity = mAdapter.getItem(pos);
                if (gameRecordEntity == null) {
                    return;
                }

                // 跳转详情 游戏中页面的详情跳转有限制
                if (currTab == 0) {
                    // On tab 0, records with any other status do nothing when tapped, and
                    // currClickPos is left unchanged.
                    if (gameRecordEntity.status == 0 || gameRecordEntity.status == 1 || gameRecordEntity.status == 3) {
                        currClickPos = pos;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gameRecordEntity", gameRecordEntity);
                        skipAct(AppealActivity.class, bundle);
                    }
                }
                else if (currTab == 3
                        || currTab == 8) {
                    // These tabs do not record currClickPos, which onEvent relies on. That is
                    // consistent with only tab 0 subscribing to events.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gameRecordEntity", gameRecordEntity);
                    skipAct(AppealActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (currTab == 0) {
            // Matches the tab-0-only registration in initView.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAppealStateEvent event) {
        // The bounds check covers a list that was refreshed to fewer items after the appeal screen
        // opened. The item's fields are changed in place.
        if (currClickPos < mAdapter.getItemCount()) {
            GameRecordListEntity.DataBean item = mAdapter.getItem(currClickPos);
            if (item == null) {
                return;
            }
            item.isAppeal = 1;
            item.appealInfo = event.remarkTxt;
            item.appealType = event.appealType;
        }
    }

    private void initData(final boolean isRefresh) {
        if (isRefresh) {
            mCurrPage = 1;
        }

        // The page number and size are sent as strings. ApiConfig.getParamMap turns this map into
        // the request parameters.
        Map map = new LinkedHashMap();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("roomType", "" + currTab);
        // Example: after two non-empty pages, mCurrPage is 3, so the next load-more asks for
        // pageNum 3.
        map.put("pageNum", "" + mCurrPage);
        map.put("pageSize", "15");

        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().gamesRecordList(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String respStr) {
                        GameRecordListEntity result = new Gson().fromJson(respStr, GameRecordListEntity.class);

                        // Each branch ends the gesture that started the request: a refresh
                        // replaces the data and a load-more appends to it.
                        if (isRefresh) {
                            mRefresh.finishRefresh();
                            mAdapter.setData(result.data);
                        } else {
                            mRefresh.finishLoadMore();
                            mAdapter.addData(result.data);
                        }

                        // A partial page, such as 7 of 15 records, still counts as non-empty, so
                        // the next load-more is still tried. Only an empty page sets no-more-data.
                        // The empty text appears only after an empty refresh, so an empty
                        // load-more keeps the rows already shown.
                        if (result.data.size() > 0) {
                            mCurrPage++;
                            mTvEmplety.setVisibility(View.GONE);
                            mRefresh.setNoMoreData(false);
                        } else {
                            if (isRefresh) {
                                mTvEmplety.setVisibility(View.VISIBLE);
                                mTvEmplety.setText(mContext.getString(R.string.user_game_record_no_data));
                            }
                            mRefresh.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ending with false marks the refresh or load-more as failed and leaves
                        // the current rows and page number unchanged.
                        if (isRefresh) {
                            mRefresh.finishRefresh(false);
                        } else {
                            mRefresh.finishLoadMore(false);
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Same handling as onError but without calling the base class. The page
                        // number is not advanced, so a retry asks for the same page.
                        if (isRefresh) {
                            mRefresh.finishRefresh(false);
                        } else {
                            mRefresh.finishLoadMore(false);
                        }
                    }
                });
    }
}
