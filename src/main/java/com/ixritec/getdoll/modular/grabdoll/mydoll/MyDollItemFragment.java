/*
 * Shows one tab of the user's doll list for the state passed to newInstance; which tab is set by
 * where that state sits in CK.DOLL_STATE. Index 0 uses MyDollAdapter with multi-select, a
 * select-all header and a footer spacer, and asks for up to 500 records per request. Other indexes
 * use MyDollDispatchAdapter and load 10 at a time through load-more. Every response goes through
 * initDollData, which updates the adapter, mCurrPage, the empty text and the no-more-data flag.
 * For index 0 it also sends the selected weight and coin totals to the CK instance, and a
 * NotifyRefreshMyDollEvent reloads that tab.
 */
package com.ixritec.getdoll.modular.grabdoll.mydoll;

import a.CommonDialog;
import a.ToastUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseLazyMVPFragment;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.MyDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.api.UserDollApi;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.GrabDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.TipDialogBuilder;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.DollDialogUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import i.CH;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import l.CK;
import l.CW;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDollItemFragment extends BaseLazyMVPFragment<IBaseView, WrapMvpBasePresenter<IBaseView>> {

    private final static String BUNDLE_DOLL_STATE = "bundle_doll_state";
    /**
     * Page size for index 0 only, so the selectable list normally arrives in one request; other
     * tabs use mPageSize.
     */
    private static final int MY_DOLL_QUERY_NUM = 500;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEmplety;
    /**
     * 1-based page number for the next request; it is reset to 1 on refresh and goes up only when
     * a page comes back non-empty.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10;
    /**
     * Raw state value read from the arguments. It is compared with 9 and 4 below and looked up in
     * CK.DOLL_STATE to get mCurrentIndex.
     */
    private int mDollState;
    /**
     * Last parsed response. dispatchDoll reads cost and configId from it, so a load must have
     * succeeded before dispatch.
     */
    private MyDollListEntity mDollListEntity;
    private TextView mTxtSelectCount;
    private View mViewSelectAll;
    private ViewGroup mViewGroupTop;
    private MyDollAdapter mDollAdapter;

    private MyDollDispatchAdapter mMyDollDispatchAdapter;
    /**
     * Set once a state-9 page returns records; initFirstIn needs it before showing the save-days
     * dialog.
     */
    private boolean mHasDoll;
    /**
     * Reused across exchanges; exchangeSuccess overwrites its scene, amount and type fields each
     * time.
     */
    private DialogSceneBean mSceneBean = new DialogSceneBean();
    private int mCurrentIndex;
    /**
     * Makes index 0 load only on its first resume; after that it reloads only through events or
     * exchanges, while other tabs reload on every resume.
     */
    private boolean mFirst = true;
    private CK mMyDollActivity;

    /**
     * Stores the state in the arguments, which initView reads back, so the fragment must be built
     * this way or getArguments() returns null there.
     */
    public static MyDollItemFragment newInstance(int state) {
        Bundle bundle = new Bundle();
        MyDollItemFragment fragment = new MyDollItemFragment();
        bundle.putInt(BUNDLE_DOLL_STATE, state);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        mRecyclerView = view.findViewById(R.id.rcv);
        mViewGroupTop = view.findViewById(R.id.cyt_top);
        mViewSelectAll = view.findViewById(R.id.img_select_all);
        mTxtSelectCount = view.findViewById(R.id.txt_select_all_input);
        // Sets the label before any data arrives; a count of 0 uses the singular string.
        fillSelectCount(0);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mTvEmplety = view.findViewById(R.id.tv_emplety);
        // Pull-to-refresh is off. Only load-more is used, and refreshes are started in code with
        // initDollData(true).
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //下一页
                initDollData(false);
                // finishLoadMore runs right after the request is sent, not when it returns, so the
                // indicator stops before the next page arrives.
                mRefreshLayout.finishLoadMore();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        RcvUtils.closeItemChangeAnimations(mRecyclerView);

        // mDollState must be set before getCurrentIndex, which looks it up.
        mDollState = getArguments().getInt(BUNDLE_DOLL_STATE);
        mCurrentIndex = getCurrentIndex();
        // The CK instance comes from AppManager; isShowDispatch, dispatchDoll and exchangeSuccess
        // call it without a null check.
        mMyDollActivity = (CK) AppManager.getActivity(CK.class);
        // Index 0 gets the selectable adapter and every other index gets the dispatch adapter. On
        // those other tabs mDollAdapter stays null, which exchangeCoin, dispatchDoll and
        // getSelectCount check for.
        if (getCurrentIndex() == 0) {
            initUnSendAdapter();
        } else {
            initOtherAdapter();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        mViewGroupTop.setOnClickListener(mOnSingleClickListener);
        mViewSelectAll.setOnClickListener(mOnSingleClickListener);
    }



    @Override
    protected int onCreateViewResId() {
        return R.layout.fragment_item_my_doll;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Example: on index 2 every resume refreshes; on index 0 only the first resume does.
        if (mCurrentIndex != 0 || mFirst) {
            mFirst = false;
            initDollData(true);
        }
    }

    /**
     * Requests page mCurrPage. isRefresh true restarts at page 1 and replaces the adapter data;
     * false appends to it.
     */
    private void initDollData(boolean isRefresh) {
        if (isRefresh) {
            mCurrPage = 1;
        }

        UserDollApi.getDollData(mContext, mCurrPage, mCurrentIndex == 0 ? MY_DOLL_QUERY_NUM : mPageSize, mDollState, new UserDollApi.UserDollCallback2() {
            @Override
            public void onSuccess(String json) {
                // Hides any progress dialog shown by onNotifyRefreshMyDollEvent; onFailed does the
                // same.
                hideProgressDialogSelf();
                mDollListEntity = new Gson().fromJson(json, MyDollListEntity.class);
                if (mCurrentIndex == 0) {
                    if (isRefresh) {
                        mDollAdapter.setData(mDollListEntity.data.grabRecordModelList);
                        // The select-all header is hidden when the refreshed list is empty.
                        if (mDollAdapter.getRealCount() == 0) {
                            mViewGroupTop.setVisibility(View.GONE);
                        } else {
                            mViewGroupTop.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mDollAdapter.addData(mDollListEntity.data.grabRecordModelList);
                    }
                    // A non-empty page moves mCurrPage on and re-enables load-more. An empty page
                    // marks no more data and shows the empty text only on refresh. Example: page 1
                    // with 3 records sets mCurrPage to 2; an empty page 2 then stops load-more.
                    if (mDollListEntity.data.grabRecordModelList.size() > 0) {
                        mTvEmplety.setVisibility(View.GONE);
                        mCurrPage++;
                        // For state 9, a non-empty page may trigger the one-time save-days dialog.
                        if (mDollState == 9) {
                            mHasDoll = true;
                            initFirstIn();
                        }
                        mRefreshLayout.setNoMoreData(false);
                    } else {
                        if (isRefresh) {
                            mTvEmplety.setText(mContext.getString(R.string.doll_no_wawa_tip));
                            mTvEmplety.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.setNoMoreData(true);
                    }
                    // Recomputes the totals and the select-all state after the data changes.
                    isShowDispatch();
                    checkSelectAllChange();
                } else {
                    List<MyDollListEntity.DispatchBean> dispatchList;
                    // State 4 reads its list from graspListOrderModels; every other state reads
                    // graspListDeliveryModels.
                    if (mDollState == 4) {
                        dispatchList = mDollListEntity.data.graspListOrderModels;
                    } else {
                        dispatchList = mDollListEntity.data.graspListDeliveryModels;
                    }

                    if (isRefresh) {
                        mMyDollDispatchAdapter.setData(dispatchList);
                    } else {
                        mMyDollDispatchAdapter.addData(dispatchList);
                    }
                    if (dispatchList.size() > 0) {
                        mTvEmplety.setVisibility(View.GONE);
                        mCurrPage++;
                        mRefreshLayout.setNoMoreData(false);
                    } else {
                        if (isRefresh) {
                            mTvEmplety.setText(mContext.getString(R.string.doll_no_wawa_tip));
                            mTvEmplety.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure nothing else changes: mCurrPage, the adapter data and the
                // no-more-data flag keep their values.
                hideProgressDialogSelf();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public WrapMvpBasePresenter<IBaseView> createPresenter() {
        return new WrapMvpBasePresenter<>();
    }

    /**
     * Opens the CW screen with request code 106. It passes the selected records, their summed
     * weight, cost and configId from mDollListEntity, and postal IDs from the CK instance.
     */
    public void dispatchDoll() {
        if (mDollAdapter == null) {
            return;
        }

        if (mDollAdapter.getSelectList().size() > 0) {
            int goodsWeight = 0;
            // If any selected record has goodsWeight 0, the method returns without opening a
            // screen or showing a toast. Example: for weights 200 and 0 it returns on the second
            // item.
            for (MyDollListEntity.DataBean.GrabRecordModelListBean recordModelListBean : mDollAdapter.getSelectList()) {
                goodsWeight += recordModelListBean.goodsWeight;
                if (recordModelListBean.goodsWeight == 0) {
                    return;
                }
            }
            BuriedPointUtils.addBuriedPointCount("Delivery_application");
            Intent intent = new Intent(mContext, CW.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cost", mDollListEntity.data.cost);
            bundle.putInt("bundle_goods_weight", goodsWeight);
            bundle.putInt("bundle_cost_configId", mDollListEntity.data.configId);
            bundle.putStringArrayList("postalIds", mMyDollActivity.getPostalIds());
            // Cast to Serializable, so the runtime type of the selected list must implement it or
            // the cast throws.
            bundle.putSerializable("chooseDollList", (Serializable) mDollAdapter.getSelectList());
            intent.putExtras(bundle);
            mContext.startActivityForResult(intent, 106);
        } else {
            ToastUtils.toast(mContext.getString(R.string.doll_not_choose_tip));
        }
    }

    /**
     * Sends the exchange for the given records; on success, exchangeSuccess shows the result
     * dialog and reloads.
     */
    private void confirmExchange(List<MyDollListEntity.DataBean.GrabRecordModelListBean> entity, int convertMoney, int convertType) {
        BuriedPointUtils.exchange_mydoll();
        UserDollApi.confirmExchange(mContext, convertMoney, convertType, entity, new UserDollApi.UserDollCallback() {
            @Override
            public void onSuccess(String json) {
                exchangeSuccess(entity, convertMoney, convertType);
            }
        });
    }

    private void exchangeSuccess(List<MyDollListEntity.DataBean.GrabRecordModelListBean> entity, int convertMoney, int type) {
        // Scene 4, with the amount and type filled in, is passed to the common scene dialog; its
        // positive button opens CH with value 1.
        mSceneBean.sceneEnum = 4;
        mSceneBean.convertAmount = convertMoney;
        mSceneBean.convertType = type;
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void positive(boolean isClose) {
                skipAct(CH.class, 1);
            }

            @Override
            public void negative() {
            }

            @Override
            public void close() {
            }
        });
        // Right after the dialog is shown, this refreshes the user info, the CK catch count and
        // the list (from page 1).
        UserServerAPI.getUserInfo(mContext, null);
        mMyDollActivity.initCatchDollCount();
        initDollData(true);
    }

    /**
     * Sums goodsWeight and convertMoney over the checked items and sends them, with the total and
     * selected counts, to the CK instance.
     */
    private void isShowDispatch() {
        boolean isKg = false;
        int goodsWeight = 0;
        int convertCoins = 0;
        if (mDollAdapter.getData().size() > 0) {
            int size = mDollAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                MyDollListEntity.DataBean.GrabRecordModelListBean grabRecordModelListBean = mDollAdapter.getData().get(i);
                if (grabRecordModelListBean.isChecked) {
                    goodsWeight += grabRecordModelListBean.goodsWeight;
                    convertCoins += grabRecordModelListBean.convertMoney;
                    // isKg becomes true at the first checked item with goodsWeight 0 and then
                    // stays true. Example: checked weights 150, 0 and 300 give goodsWeight 450 and
                    // isKg true.
                    if (!isKg) {
                        if (grabRecordModelListBean.goodsWeight == 0) {
                            isKg = true;
                        } else {
                            isKg = false;
                        }
                    }
                }
            }
        }
        mMyDollActivity.isShowDispatch(isKg, goodsWeight, convertCoins, mDollAdapter.getData().size(), mDollAdapter.getSelectList().size());
    }

    private void initFirstIn() {
        // The dialog shows only when UserUtils reports a first visit and a state-9 page has
        // returned records.
        if (UserUtils.isFirstDollIn(mContext) && mHasDoll) {
            DollDialogUtils.showDollSaveDaysDialog(mContext);
        }
    }

    private void initOtherAdapter() {
        mMyDollDispatchAdapter = new MyDollDispatchAdapter(mDollState);
        //查看物流
        mMyDollDispatchAdapter.setOnClickViewLogisticsListener(this::showDispatchDialog);
        // Row clicks and the logistics button both go to showDispatchDialog.
        mMyDollDispatchAdapter.setBaseOnItemClickListener(position -> showDispatchDialog(mMyDollDispatchAdapter.getItem(position)));
        mMyDollDispatchAdapter.setOnClickConfirmEZWAYListener(new MyDollDispatchAdapter.OnClickConfirmEZWAYListener() {
            @Override
            public void onClickConfirmEZWAYListener(MyDollListEntity.DispatchBean dispatchBean, int position) {
                TipDialogBuilder tipDialogBuilder = new TipDialogBuilder(mContext);
                tipDialogBuilder.setTitle(mContext.getString(R.string.common_tip))
                        .setContent(mContext.getString(R.string.doll_my_wawa_tw_dispatch_tip_dialog))
                        .setPositiveText(mContext.getString(R.string.doll_my_wawa_tw_dispatch_tip_dialog_pos))
                        .setNegativeText(mContext.getString(R.string.doll_my_wawa_tw_dispatch_tip_dialog_neg))
                        .setPositiveClickListener(new ComDlgUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeClickListener(new ComDlgUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // Only the negative button calls confirmEZWAY; the positive button
                                // just dismisses.
                                confirmEZWAY(dispatchBean,position);
                                dialog.dismiss();
                            }
                        })
                        .setTitleBold(true)
                        .setContentBold(false)
                        .setNegativeTextBold(false)
                        .setPositiveTextBold(false)
                        .builder();
            }
        });
        mRecyclerView.setAdapter(mMyDollDispatchAdapter);
    }

    /**
     * Posts the deliveryId along with the user ID params. On success it sets certification to 1 on
     * the dispatch's first record and redraws only that row, with no reload.
     */
    private void confirmEZWAY(MyDollListEntity.DispatchBean dispatchBean, int position) {
        Map<String, String> paramsMap = ParamsUtils.getUserIDParams();
        paramsMap.put("deliveryId", dispatchBean.deliveryId);
        addSubscribe(HttpFactory.getHttpApi().confirmEZWAY(ApiConfig.getParamMap(mContext, paramsMap))
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(mContext.processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // Assumes grabRecordModelList has at least one entry; an empty list throws
                        // here.
                        dispatchBean.grabRecordModelList.get(0).certification = 1;
                        mMyDollDispatchAdapter.notifyItemChanged(position);
                    }
                }));
    }

    private void showDispatchDialog(MyDollListEntity.DispatchBean dispatchBean) {
        // State 4 shows nothing. Other states show the consignee and tracking details from the
        // dispatch's first record.
        if (mDollState == 4) {
        } else {
            MyDollListEntity.DataBean.GrabRecordModelListBean bean = dispatchBean.grabRecordModelList.get(0);
            GrabDialogUtils.showDollDispatchStatusDialog(mContext, true, bean.consigneeName, bean.consigneePhone, bean.consigneeAddress, bean.isSend, bean.trackingNumber, bean.orderNumber);
        }
    }

    /**
     * 待寄出布袋
     */
    private void initUnSendAdapter() {
        mDollAdapter = new MyDollAdapter();
        View footerView = new View(mContext);
        // Adds a blank footer after the data rows, as tall as my_doll_bottom_height.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.my_doll_bottom_height)));
        mDollAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mDollAdapter);
        mDollAdapter.setBaseOnItemClickListener(new BaseRecycleViewHolderAdapter.BaseOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rejects -1 and any position at or past getRealCount before reading the item.
                if (position == -1 || position >= mDollAdapter.getRealCount()) {
                    return;
                }

                MyDollListEntity.DataBean.GrabRecordModelListBean grabRecordModelListBean = mDollAdapter.getItem(position);
                if (grabRecordModelListBean == null) {
                    return;
                }

                // Toggles the item's check, then recomputes the totals and the select-all state.
                mDollAdapter.multiCheck(position);
                isShowDispatch();
                checkSelectAllChange();
            }
        });
    }


    /**
     * Shared by the header and the select-all icon, so tapping either toggles select-all.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.img_select_all || v.getId() == R.id.cyt_top) {
                mViewSelectAll.setSelected(!mViewSelectAll.isSelected());
                boolean selected = mViewSelectAll.isSelected();
                mDollAdapter.setSelectedAll(selected);
                // The count is set to all real items or zero, not read back from the selection
                // list.
                fillSelectCount(selected ? mDollAdapter.getRealCount() : 0);
                isShowDispatch();
            }
        }
    };

    private void checkSelectAllChange() {
        int selectCount = mDollAdapter.getSelectList().size();
        fillSelectCount(selectCount);
        // Example: 3 of 3 selected turns select-all on; 0 of 0 leaves it off, so an empty list
        // never shows select-all.
        mViewSelectAll.setSelected(selectCount != 0 && selectCount == mDollAdapter.getRealCount());
    }

    private void fillSelectCount(int count) {
        // The plural string is used only above 1; both 0 and 1 use the singular one.
        mTxtSelectCount.setText(mContext.getString(count > 1 ? R.string.doll_my_wawa_select_count_input : R.string.doll_my_wawa_select_count_input_one, count));
    }

    private int getCurrentIndex() {
        // Returns -1 when the state is not in CK.DOLL_STATE, and that case takes the
        // dispatch-adapter path.
        return CK.DOLL_STATE.indexOf(mDollState);
    }

    /**
     * Does nothing without an adapter, a context or a selection. When UserUtils reports a catch
     * count of 1 it shows its own confirm dialog; otherwise exchangeDoll shows one. Both confirm
     * with convert type 1.
     */
    public void exchangeCoin(int convertCoins) {
        if (mDollAdapter == null || mContext == null) {
            return;
        }
        if (mDollAdapter.getSelectList().size() == 0) {
            return;
        }
        if (UserUtils.getUserCatchedCount(mContext) == 1) {
            new CommonDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.doll_exchange_coin_content_dlg, convertCoins))
                    .setPositiveButton(mContext.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The adapter is checked again because it is read when the button is
                            // pressed, so the selection at confirm time is used.
                            if (mDollAdapter != null) {
                                confirmExchange(mDollAdapter.getSelectList(), convertCoins, 1);
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.common_cancel), null)
                    .create().show();
        } else {
            exchangeDoll(mDollAdapter.getSelectList(), 1, convertCoins);
        }
    }

    /**
     * Unlike the branch in exchangeCoin, the list is captured when the dialog opens.
     */
    private void exchangeDoll(List<MyDollListEntity.DataBean.GrabRecordModelListBean> entity, int convertType, int convertCoins) {
        new CommonDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.doll_exchange_coin_content_dlg, convertCoins))
                .setPositiveButton(mContext.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmExchange(entity, convertCoins, convertType);
                    }
                }).setNegativeButton(mContext.getString(R.string.common_cancel), null)
                .create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyRefreshMyDollEvent(NotifyRefreshMyDollEvent event) {
        // Only index 0 reacts. free true reloads at once; otherwise a progress dialog shows and
        // the reload runs after 3000 ms, unless by then the fragment is detached or the context
        // destroyed.
        if (mCurrentIndex == 0) {
            if (event.free) {
                initDollData(true);
            } else {
                showProgressDialogSelf(false);
                new Handler().postDelayed(() -> {
                    if (!isDetached() && !mContext.isDestroyed()) {
                        initDollData(true);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Returns 0 on tabs that have no MyDollAdapter.
     */
    public int getSelectCount() {
        if (mDollAdapter != null) {
            return mDollAdapter.getSelectList().size();
        }
        return 0;
    }
}
