/*
 * Lists replacement goods for the ids passed in the "goodsIds" extra, lets the user check one and
 * returns it to the caller. initViews binds the views, disables load-more, hooks pull-to-refresh
 * to initData, builds the adapter and then loads. An item tap runs the adapter's singleCheck, then
 * isShowChoose caches the checked item's fields and shows the confirm button. Confirm returns
 * goodsId, goodsPic and goodsName with RESULT_OK and closes the screen.
 */
package l;

import a.CommonTitleView;
import a.GridSpacingItemDecoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.grabdoll.adapter.ReplaceDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.ReplaceDollListEntity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 选择替换娃娃
 *
 */
public class DE extends BaseActivity {

    private static final String TAG = DE.class.getSimpleName();

    private CommonTitleView mTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReplaceDollAdapter mAdapter;
    private TextView mTvEmplety;
    private TextView mTvConfirm;

    /**
     * Filled by isShowChoose from the first checked item. These values keep their last contents
     * when nothing is checked, but confirm is hidden then.
     */
    private int mChoosedId;
    private String mChoosedPic, mChoosedName;
    /**
     * Sent unchanged as the only request parameter; it is null when the extra is absent.
     */
    private String goodsIds;

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                Intent intent = new Intent();
                // goodsId is put as an int, while the picture and name are strings; callers must
                // read the extras with matching types.
                intent.putExtra("goodsId", mChoosedId);
                intent.putExtra("goodsPic", mChoosedPic);
                intent.putExtra("goodsName", mChoosedName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_doll);
    }

    @Override
    protected void initViews() {
        super.initViews();

        try {
            goodsIds = getIntent().getStringExtra("goodsIds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvEmplety = findViewById(R.id.tv_emplety);
        mTvConfirm = findViewById(R.id.tv_confirm);
        // Hidden at start because nothing is checked yet; isShowChoose is the only code that shows
        // it.
        mTvConfirm.setVisibility(View.GONE);
        mTvConfirm.setOnClickListener(singleClickListener);

        // Only pull-to-refresh is offered, and each refresh replaces the whole list through
        // reFreshData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The adapter must exist before initData, because the response handler calls
        // mAdapter.reFreshData.
        initAdapter();


        initData();
    }

    private void initData() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("goodsIds", goodsIds);


        // This map goes to replaceDollList directly, without ApiConfig.getParamMap.
        HttpFactory.getHttpApi().replaceDollList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        // The refresh indicator is stopped before parsing, so it ends even if
                        // later steps fail.
                        mRefreshLayout.finishRefresh();
                        ReplaceDollListEntity entity = new Gson().fromJson(result, ReplaceDollListEntity.class);
                        mAdapter.reFreshData(entity.data);
                        // An empty list shows the doll_no_wawa_tip text in place of the grid's
                        // content.
                        if (entity.data.size() > 0) {
                            mTvEmplety.setVisibility(View.GONE);
                        } else {
                            mTvEmplety.setVisibility(View.VISIBLE);
                            mTvEmplety.setText(getString(R.string.doll_no_wawa_tip));

                        }
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new ReplaceDollAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Spacing of 13dp is converted to pixels for the current density and applied across the
        // two grid columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 13), true));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                // singleCheck runs before the rescan, so isShowChoose sees the new check state.
                mAdapter.singleCheck(position);
                isShowChoose();
            }
        });
    }

    /**
     * Scans from position 0 and stops at the first checked item. If position 3 is checked, its
     * goodsId, goodsPic and goodsName are cached and confirm is shown; if none is checked, confirm
     * is hidden.
     */
    private void isShowChoose() {

        boolean isShow = false;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).isCheck) {
                isShow = true;
                mChoosedId = mAdapter.getData().get(i).goodsId;
                mChoosedPic = mAdapter.getData().get(i).goodsPic;
                mChoosedName = mAdapter.getData().get(i).goodsName;
                break;
            }
        }

        mTvConfirm.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

}
