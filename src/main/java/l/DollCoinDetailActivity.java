/*
 * Lists the user's doll-coin detail records in a pull-to-refresh list, 15 rows per request.
 * initViews sets up the refresh layout, the adapter and the empty-text view, then calls
 * autoRefresh to start the first fetch. Refresh resets mCurrentPage to 1 before fetching, and
 * load-more fetches whatever page mCurrentPage holds. A response with rows advances that counter.
 * Page 1 replaces the adapter's data and toggles the empty message, later pages are appended, and
 * an empty response marks the list as having no more data.
 */
package l;

import a.CommonTitleView;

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
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.DollCoinDetailAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.DollCoinDetailListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class DollCoinDetailActivity extends BaseActivity {
    private static final String TAG = "DollCoinDetailActivity";
    private CommonTitleView mTitle;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page to request next; it starts at 1 and advances only after a response that contains rows.
     */
    private int mCurrentPage = 1;
    /**
     * Rows per request, sent as the pageSize parameter.
     */
    private int pageSize = 15;
    private TextView mTvEmplety;

    private DollCoinDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doll_coin_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mTvEmplety = findViewById(R.id.tv_emplety);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        // Both gestures go through initData; only refresh rewinds the page first, so load-more
        // continues from wherever the last successful page left off.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(mCurrentPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                initData(mCurrentPage);
            }
        });
        // The adapter must exist before autoRefresh starts a request, because the response handler
        // writes into mAdapter.
        initAdapter();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sends userId, pageNum and pageSize, extended by ApiConfig.getParamMap, to the coin-detail
     * endpoint. pageNum is captured as final so the handler knows which page answered: for
     * example, page 1 replaces the list and page 3 appends to it.
     */
    private void initData(final int pageNum) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);

        Map<String, String> UrlMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().dollCoinDetailList(UrlMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // Both spinners are stopped whichever gesture started this request, so the
                        // handler doesn't need to track which one is active.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        // A response without a data list would make the size checks below throw.
                        DollCoinDetailListEntity entity = new Gson().fromJson(json, DollCoinDetailListEntity.class);
                        if (pageNum == 1) {
                            mAdapter.setData(entity.data);
                            if (entity.data.size() > 0) {
                                mTvEmplety.setVisibility(View.GONE);
                            } else {
                                mTvEmplety.setText(getString(R.string.user_no_coin_detail));
                                mTvEmplety.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAdapter.addData(entity.data);
                        }
                        // Example: a refresh returns 15 rows, so the page becomes 2 and load-more
                        // stays on. The next call returns 0 rows, so the page stays 2 and
                        // no-more-data is set. A short page of 7 rows still advances the counter,
                        // so the end is only detected by an empty response.
                        if (entity.data.size() > 0) {
                            mCurrentPage++;
                            mRefreshLayout.setNoMoreData(false);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the spinners stop; the page counter and list are
                        // unchanged, so the next pull asks for the same page again.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new DollCoinDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }
}
