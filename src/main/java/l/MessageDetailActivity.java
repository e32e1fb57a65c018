/*
 * Lists the messages of one category in a RecyclerView. initViews builds the adapter, which fills
 * each row with title, content and a formatted time, and then starts initData with the intent's
 * category. initData posts the request on IO schedulers, and its reply comes back to onDone. That
 * handler checks the screen can still be filled, then either refreshes the adapter and shows the
 * content or shows the empty state.
 */
package l;

import a.CommonTitleView;
import a.LoadStatusView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Messages of one category, opened from {@link SystemMsgActivity}. The category is the
 * bundle_flags extra (2, 3, or 0 when absent); it is sent as "type" to api/message/list and each
 * returned message is shown with its title, content and time.
 */
public class MessageDetailActivity extends BaseActivity {
    /**
     * Set in initViews; only the reply in initData switches it to content or empty.
     */
    private LoadStatusView mLoadStatusLayout;
    /**
     * Created in initViews before the request starts, so a reply always finds it set.
     */
    private BaseRecycleAdapter<MessageBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up title, loading_status and recyclerview, so this layout must hold
        // those ids.
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        CommonTitleView title = findViewById(R.id.title);
        title.setOnCommonTitleClick(this);
        mLoadStatusLayout = findViewById(R.id.loading_status);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Each MessageBean fills one item_message_detail row, and createTime is formatted through
        // DateUtils.getCountryDateTime.
        mAdapter = new BaseRecycleAdapter<MessageBean>() {
            @Override
            protected int getLayout() {
                return R.layout.item_message_detail;
            }

            @Override
            protected void bindView(int position, View inflate, MessageBean bean) {
                ((TextView) inflate.findViewById(R.id.tv_title)).setText(bean.title);
                ((TextView) inflate.findViewById(R.id.tv_content)).setText(bean.content);
                ((TextView) inflate.findViewById(R.id.tv_time)).setText(DateUtils.getCountryDateTime(bean.createTime));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached; a missing extra asks for type 0.
        initData(getIntent().getIntExtra(BUNDLE_FLAGS, 0));
    }

    private void initData(int type) {
        // A LinkedHashMap keeps insertion order, userId then type, in the map handed to
        // ApiConfig.getParamMap.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        // The category is sent as text; for example, 3 becomes "3".
        map.put("type", "" + type);
        // The request carries the map returned by getParamMap, not map itself.
        Map<String, String> UrlMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().messageList(UrlMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // Gives up before parsing when the screen can no longer be filled.
                        if (checkCanNotFillUI()) {
                            return;
                        }
                        CommonResponse4List<MessageBean> response = CommonResponse4List.fromJson(json, MessageBean.class);
                        // A null list and an empty list both count as nothing to show: showEmpty
                        // runs, and the adapter keeps whatever rows it already had.
                        if (response.data != null && response.data.size() > 0) {
                            mAdapter.reFreshData(response.data);
                            mLoadStatusLayout.showContent();
                        } else {
                            mLoadStatusLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * One row of api/message/list.
     */
    public static class MessageBean {
        public String title;
        public String content;
        public long createTime;
    }
}
