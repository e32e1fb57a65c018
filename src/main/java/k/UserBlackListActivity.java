/*
 * Lists the users the current user has blocked and lets them unblock one entry at a time. onCreate
 * builds the RecyclerView and adapter, wires pull-to-refresh and the adapter's remove callback,
 * and then loads the list; each refresh repeats the same load. An unblock sends a delete request
 * and, on success, removes that entry from the adapter's list in place instead of reloading.
 */
package k;

import a.LoadStatusView;
import a.CommonTitleView;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBlackBaseBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBlackBean;
import com.ixritec.getdoll.modular.user.adapter.UserBlackListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

public class UserBlackListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private UserBlackListAdapter listAdapter;
    private LoadStatusView statusLayout;
    private SmartRefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_black_list);
        initView();
        initListener();
        getListData();
    }

    private void initView() {
        ((CommonTitleView) findViewById(R.id.title)).setOnCommonTitleClick(this);
        refresh_layout = findViewById(R.id.refresh_layout);
        statusLayout = findViewById(R.id.statusLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter = new UserBlackListAdapter();
        recyclerView.setAdapter(listAdapter);
        // The empty view stays up until a successful response replaces it, so a failed first load
        // still shows the empty state.
        statusLayout.showEmpty();

    }

    private void initListener() {
        // Paging is off because getListData always asks for page 1 with a page size of 300.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData();
            }
        });
        listAdapter.setReMoveListener(new UserBlackListAdapter.OnReMoveListener() {
            @Override
            public void onRemoveBlack(View v, int position) {
                // The bean is fetched before the request so that the same object can be taken out
                // of the list once the delete succeeds.
                UserBlackBean data = listAdapter.getPositionData(position);
                removeBlackList(data);
            }
        });
    }

    /**
     * 获取黑名单列表
     */
    private void getListData() {
        TreeMap<String, String> map = ApiConfig.getCommParamMap(this.mContext);
        // Only this single page of up to 300 entries is requested.
        map.put("pageSize", "300");
        map.put("pageNum", "1");
        // setCommParamAuth runs after all request keys are in the map, and its returned map
        // replaces the original.
        map = ApiConfig.setCommParamAuth(map);

        HttpFactory.getHttpApi().neteaseBlackList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String res) {
                        // finishRefresh is called in both onDone and onFailed, so the pull
                        // indicator stops either way.
                        refresh_layout.finishRefresh();
                        UserBlackBaseBean bean = CommonResponse.fromJson(res, UserBlackBaseBean.class).getData();
                        // When the bean is null or count is zero, the adapter is cleared and the
                        // empty view is shown.
                        if (bean != null && bean.count > 0) {
                            statusLayout.showContent();
                            List<UserBlackBean> datas = bean.fansListModels;
                            listAdapter.setData(datas, true);
                        } else {
                            listAdapter.getData().clear();
                            listAdapter.notifyDataSetChanged();
                            statusLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onFailed(String res) {
                        refresh_layout.finishRefresh();
                    }
                });


    }

    /**
     * 移除黑名单
     */
    private void removeBlackList(UserBlackBean blackBean) {
        showProgressDialog();
        TreeMap<String, String> map = ApiConfig.getCommParamMap(this.mContext);
        // The empty-string concatenation turns userId into the string value the parameter map
        // needs.
        map.put("friendUserId", "" + blackBean.userId);
        map = ApiConfig.setCommParamAuth(map);
        HttpFactory.getHttpApi().userBlackDelete(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String res) {
                        // Both callbacks skip their UI work once the activity is finishing.
                        if (!mContext.isFinishing()) {
                            hideProgressDialog();
                            // The size is checked before the removal, so a size of 1 means the
                            // list is about to become empty. Example: one entry left, showEmpty
                            // runs, and the removal leaves zero.
                            if (listAdapter.getData().size() == 1) {
                                statusLayout.showEmpty();
                            }
                            // Removes by object, not by position, so it targets the entry that was
                            // tapped even if the list has changed since.
                            listAdapter.getData().remove(blackBean);
                            listAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFailed(String res) {
                        if (!mContext.isFinishing()) {
                            // On failure only the progress dialog is hidden; the entry stays in
                            // the list.
                            hideProgressDialog();
                        }
                    }
                });
    }
}
