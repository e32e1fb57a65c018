/*
 * Pages through the current user's egg amount records, 20 per request, with pull-to-refresh and
 * load-more. initViews builds the list and an empty-state footer. initListener, called from
 * onCreate after setContentView, dereferences refresh_layout, which only initViews assigns, so
 * initViews must already have run. autoRefresh starts the first load. userEggAmountDetail fetches
 * pageNum = page, replaces the rows on page 1 or appends them otherwise, and steps page back
 * whenever a page comes back empty or fails.
 */
package l;

import a.CommonTitleView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.EggDetailListAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggShakeDetailBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class DH extends BaseActivity {

    /**
     * Launches the screen with no extras; the user id comes from UserUtils at request time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DH.class);
        context.startActivity(intent);
    }

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * A 1-based page counter. Load-more raises it before requesting; an empty or failed response
     * lowers it again, so the next load asks for the same page.
     */
    private int page = 1;
    private EggDetailListAdapter listAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_egg_detail);
        initListener();
    }

    @Override
    protected void initViews() {
        CommonTitleView mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        listAdapter = new EggDetailListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter);
        // Inflated once with no parent so it can later be attached as an adapter footer.
        emptyView =   LayoutInflater.from(mContext).inflate(R.layout.emplety_view, null);
        TextView mTvEmplety = emptyView.findViewById(R.id.tv_emplety);
        mTvEmplety.setVisibility(View.VISIBLE);
        mTvEmplety.setText(getString(R.string.common_no_data));
    }

    private void initListener() {
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, so the response replaces the list instead
                // of appending.
                page = 1;
                userEggAmountDetail();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, if page 3 comes back empty, onDone returns page to 2, and the next
                // load-more requests page 3 again.
                page++;
                userEggAmountDetail();
            }
        });
        // Starts the refresh animation, which triggers onRefresh, so the first load runs through
        // the same path as a manual pull.
        refresh_layout.autoRefresh();
    }


    public void userEggAmountDetail() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("pageNum", page + "");
        // The page size is fixed at 20 and matches no other check; an empty page alone marks the
        // end of the list.
        map.put("pageSize", "20");
        Map<String, String> param = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().userEggAmountDetail(param)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        // Both indicators are stopped whichever gesture started the request,
                        // because the handler cannot tell them apart.
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        CommonResponse4List<EggShakeDetailBean> commonResponse4List = CommonResponse4List.fromJson(result, EggShakeDetailBean.class);
                        List<EggShakeDetailBean> data = commonResponse4List.getData();
                        // A null list and an empty list are treated alike: no more data.
                        if (data == null || data.isEmpty()) {
                            if (page == 1) {
                                // On page 1 the old rows are cleared before the empty footer is
                                // added, and the footer is added only when none is present yet.
                                listAdapter.setData(new ArrayList<EggShakeDetailBean>(), true);
                            }
                            if (page == 1 && listAdapter.getFootersCount() <= 0) {
                                listAdapter.addFooterView(emptyView);
                            }
                            page--;
                            // Disables further load-more until a non-empty page resets it below.
                            refresh_layout.setNoMoreData(true);
                        } else {
                            refresh_layout.setNoMoreData(false);
                            // The empty-state footer is removed as soon as real rows arrive.
                            if (listAdapter.getFootersCount() > 0) {
                                listAdapter.clearFooterView();
                            }
                            // The second argument is true only for page 1, matching the clearing
                            // call above; later pages pass false.
                            listAdapter.setData(data, page == 1);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure is handled like an empty page: the empty footer appears on
                        // page 1 when no rows are shown, and page is stepped back so a retry asks
                        // for the same page.
                        if (page == 1 && listAdapter.getFootersCount() <= 0 && listAdapter.getItemCount() == 0) {
                            listAdapter.addFooterView(emptyView);
                        }
                        page--;
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                    }
                });
    }


}
