/*
 * Shows one ranking tab whose type, 0, 1 or 2, comes from the fragment arguments and picks the
 * endpoint: the dashen list, the push-coin list or the lucky list. On first visibility and on each
 * pull-to-refresh, refreshTypeData relabels the title row, reweights its visible columns and
 * starts a request. fillList parses the JSON reply, fills the adapter and the current user's
 * header row, and posts a RankingListEntitySwitchEvent. The last event is kept and reposted on
 * resume so listeners see the data of the tab now in view. Tapping a row opens DD, for admins
 * only.
 */
package com.ixritec.getdoll.modular.rank;

import a.FrameRefreshHeader;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseLazyMVPFragment;
import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.adapter.RankListAdapter;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.DD;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RankListItemFragment extends BaseLazyMVPFragment<IBaseView, WrapMvpBasePresenter<IBaseView>> implements IBaseView {
    private static final String BUNDLE_TYPE = "bundle_type";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;

    private RankListAdapter listAdapter;


    private ImageView iv_user_icon;
    private TextView tv_user_name;
    private TextView tv_catch_num;
    private TextView tv_catch_state;
    private TextView tv_recycle_thr;
    private TextView tv_reward;
    private TextView mTxtUserTip;
    private LinearLayout mLytTip;

    private int mType;

    /**
     * The type goes into the arguments bundle rather than a field so it survives the system
     * recreating the fragment; initView reads it back with getArguments(), so the fragment must be
     * built through this method.
     */
    public static RankListItemFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        RankListItemFragment fragment = new RankListItemFragment();
        bundle.putInt(BUNDLE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Column weights for the title row and the list rows: four entries for the layout where
     * tv_reward is visible, three for the layout where it is hidden. refreshTypeData picks one by
     * how many title children are visible.
     */
    private int[] mWeight4List = {4, 10, 6, 6};
    private int[] mWeight3List = {5, 18, 8};

    @Override
    protected int onCreateViewResId() {
        return R.layout.fragment_rank_list_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        mType = getArguments().getInt(BUNDLE_TYPE);
        recyclerView = view.findViewById(R.id.recyclerView);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        mLytTip = view.findViewById(R.id.ll_recycle_title);
        iv_user_icon = view.findViewById(R.id.iv_user_icon);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_catch_num = view.findViewById(R.id.tv_catch_num);
        tv_catch_state = view.findViewById(R.id.tv_catch_state);
        tv_recycle_thr = view.findViewById(R.id.tv_recycle_thr);
        tv_reward = view.findViewById(R.id.tv_reward);
        mTxtUserTip = view.findViewById(R.id.txt_user_tip);

        ViewHelper.setTextBold(tv_catch_state, true);

        // The creator object is only used to build a header immediately for this layout, with its
        // primary color taken from the line color resource.
        refresh_layout.setRefreshHeader(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                FrameRefreshHeader header = new FrameRefreshHeader(context);
                header.setPrimaryColors(ContextCompat.getColor(mContext, R.color.color_home_wawa_line));
                return header;
            }
        }.createRefreshHeader(mContext, refresh_layout));
        initAdapter();
    }

    @Override
    public void initEvent() {
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header is closed straight away rather than when the reply arrives;
                // refreshTypeData then reloads the list for the same type.
                refresh_layout.finishRefresh();
                refreshTypeData();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Data loads lazily on first visibility rather than in initData, so a tab makes no request
        // until it is shown.
        refreshTypeData();
        if (mType == 0) {
            SystemAPI.getDaShenNotice(mContext, 1);
        }
    }

    /**
     * Last event posted by fillList; it stays null until a reply has been parsed, so a resume
     * before that posts nothing.
     */
    private RankingListEntitySwitchEvent mRankingListEntitySwitchEvent;

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reposting on resume lets listeners switch back to this tab's data after another tab's
        // fragment has posted its own event.
        if (mRankingListEntitySwitchEvent != null) {
            EventBus.getDefault().post(mRankingListEntitySwitchEvent);
        }
    }

    @Override
    public WrapMvpBasePresenter<IBaseView> createPresenter() {
        return new WrapMvpBasePresenter<>();
    }

    private void initAdapter() {
        listAdapter = new RankListAdapter();
        listAdapter.setFromRanAct(true);
        listAdapter.setCurType(mType);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickWithPositionListener(new RankListAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClick(int position) {
                // getPositionData may return null, in which case the tap is ignored; the user ID
                // is passed on as a string.
                RankingListEntity.DataBean.RankingListModelListBean resultData = listAdapter.getPositionData(position);
                if (resultData != null) {
                    forbidem(resultData.userId + "");
                }
            }
        });
    }

    private void fillList(Observable<ResponseBody> observable) {
        observable.compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String result) {
                try {
                    // The list scrolls back to the first row before the new data goes in, so a
                    // reload always starts at the top.
                    recyclerView.scrollToPosition(0);
                    RankingListEntity entity = new Gson().fromJson(result, RankingListEntity.class);
                    mRankingListEntitySwitchEvent = new RankingListEntitySwitchEvent(entity, mType);
                    EventBus.getDefault().post(mRankingListEntitySwitchEvent);
                    // A null entity or null data throws here, after the event has already been
                    // posted; the catch then empties the list, while the header views keep their
                    // earlier values.
                    listAdapter.setData(entity.data.rankingListModelList, true);
                    ViewHelper.display(entity.data.portrait, iv_user_icon, R.drawable.default_image);
                    tv_user_name.setText(NumberUtils.getStartStr(entity.data.nickName, 16, "…"));
                    // A positive rank is shown directly; otherwise each type below shows how far
                    // the user is from entering the list.
                    if (entity.data.rank > 0) {
                        tv_catch_state.setText(getString(R.string.rank_rank_input, entity.data.rank));
                    }
                    // An empty or null differenceNum becomes "0" so the type-specific texts below
                    // always have a value to format.
                    if (TextUtils.isEmpty(entity.data.differenceNum)) {
                        entity.data.differenceNum = "0";
                    }
                    if (mType == 0) {
                        tv_catch_num.setText(Html.fromHtml(getString(R.string.rank_week_catch_count, entity.data.number)));
                        if (entity.data.rank <= 0) {
                            tv_catch_state.setText(getString(R.string.rank_can_show_in_rank_unit, entity.data.differenceNum));
                        }

                    } else if (mType == 2) {
                        // Only the lucky type runs amount and differenceNum through
                        // NumberUtils.getScaleValueAndMoveLast0 with scale 2; type 0 shows number
                        // and type 1 shows amount as received.
                        tv_catch_num.setText(Html.fromHtml(getString(R.string.rank_week_ouqi_count, NumberUtils.getScaleValueAndMoveLast0(entity.data.amount, 2))));
                        if (entity.data.rank <= 0) {
                            tv_catch_state.setText(getString(R.string.rank_in_rank_ouqi_input, NumberUtils.getScaleValueAndMoveLast0(entity.data.differenceNum, 2)));
                        }
                    } else if (mType == 1) {
                        tv_catch_num.setText(Html.fromHtml(getString(R.string.rank_today_push_coin, entity.data.amount)));
                        if (entity.data.rank <= 0) {
                            tv_catch_state.setText(getString(R.string.rank_can_show_in_rank, entity.data.differenceNum));
                        }
                    }
                } catch (Exception e) {
                    // 返回为Null
                    listAdapter.setData(new ArrayList<>(), true);
                }
            }
        });
    }

    private void forbidem(String userId) {
        // Only admins get a reaction; for other users the tap does nothing. The user ID reaches DD
        // in the bundle under "userId".
        if (UserUtils.isAdmin(mContext)) {
            Bundle b = new Bundle();
            b.putString("userId", userId);
            skipAct(DD.class, b);
        }
    }

    /**
     * Loads type 0. The three load methods differ only in the API call: they send the same
     * parameters and share fillList.
     */
    public void initDashenData() {
        Map<String, String> paramMap = getParams();
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().dashenList(paramMap);
        fillList(observable);
    }

    /**
     * 热力值
     */
    private void initPushCoinData() {
        Map<String, String> paramMap = getParams();
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().getRankPushCoinList(paramMap);
        fillList(observable);
    }


    /**
     * 欧气值
     */
    private void initLuckyData() {
        Map<String, String> paramMap = getParams();
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().getRankLuckyList(paramMap);
        fillList(observable);
    }

    private Map<String, String> getParams() {
        // LinkedHashMap keeps the userId entry in insertion order before ApiConfig.getParamMap
        // builds the final request map from it.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("userId", UserUtils.getUserId(mContext));
        return ApiConfig.getParamMap(mContext, param);
    }

    private void refreshTypeData() {
        // Each branch sets the title label and tv_reward visibility before the weighting below,
        // because the weights depend on which title children are visible. A type outside 0 to 2
        // sends no request and changes no labels.
        if (mType == 2) {
            initLuckyData();
            tv_recycle_thr.setText(R.string.rank_list_tab_lucky_value);
            tv_reward.setVisibility(View.GONE);
        } else if (mType == 1) {
            initPushCoinData();
            tv_recycle_thr.setText(R.string.rank_list_tab_push_coin_value);
            tv_reward.setVisibility(View.GONE);
        } else if (mType == 0) {
            tv_recycle_thr.setText(getString(R.string.doll_catch));
            tv_reward.setVisibility(View.VISIBLE);
            initDashenData();
        }
        List<View> showChilds = new ArrayList<>();
        int childCount = mLytTip.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mLytTip.getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                showChilds.add(childAt);
            }
        }
        // Example: types 1 and 2 hide tv_reward; if that leaves three visible children they get
        // weights 5, 18 and 8, and any other count uses the four-entry list, which only covers up
        // to four visible children. The adapter receives the same array so its rows line up with
        // the title.
        int[] weightLst = showChilds.size() == 3 ? mWeight3List : mWeight4List;
        listAdapter.setWeight(weightLst);
        int size = showChilds.size();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) showChilds.get(i).getLayoutParams();
            params.weight = weightLst[i];
        }
        // Without the reward column the user tip is vertically centered with a 50 dp left padding;
        // with it, the tip is fully centered with no padding.
        if (tv_reward.getVisibility() == View.GONE) {
            mTxtUserTip.setGravity(Gravity.CENTER_VERTICAL);
            mTxtUserTip.setPadding(DensityUtils.dp2px(50), 0, 0, 0);
        } else {
            mTxtUserTip.setGravity(Gravity.CENTER);
            mTxtUserTip.setPadding(0, 0, 0, 0);
        }
    }

}
