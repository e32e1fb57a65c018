/*
 * Binds one dispatch group per row of the user's doll list. Each row holds a nested list, driven
 * by `MyDollDispatchItemAdapter`, of the group's grab records, together with a state area chosen
 * from the first record. All nested lists share one view pool. Each record is stamped with its
 * outer position, so a tap in a nested list can be traced back to its group. Logistics and confirm
 * taps go to listeners set by the owner, and the hint block appears only when `mDollState` is 0.
 */
package com.ixritec.getdoll.modular.grabdoll.mydoll;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

import i.CF;

public class MyDollDispatchAdapter extends BaseRecycleViewHolderAdapter<MyDollListEntity.DispatchBean, MyDollDispatchAdapter.ViewHolder> {

    /**
     * Set once by the constructor; only the value 0 allows the hint and confirm block.
     */
    private int mDollState;
    /**
     * One pool shared by all nested lists, so record views can move between groups instead of
     * being inflated per row.
     */
    private RecyclerView.RecycledViewPool mPoolDispatchList = new RecyclerView.RecycledViewPool();

    public MyDollDispatchAdapter(int dollState) {
        mDollState = dollState;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_mydoll_adapter_dispatch;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder holder, final MyDollListEntity.DispatchBean dispatchBean) {
        holder.mRecyclerView.setRecycledViewPool(mPoolDispatchList);
        RcvUtils.closeItemChangeAnimations(holder.mRecyclerView);
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // one.
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        // 给每组子 item 添加位置
        if (!ListUtils.isEmpty(dispatchBean.grabRecordModelList) && dispatchBean.grabRecordModelList.get(0).position == -1) {
            for (MyDollListEntity.DataBean.GrabRecordModelListBean bean : dispatchBean.grabRecordModelList) {
                bean.position = position;
            }
        }

        // 设置子列表
        if (holder.mRecyclerView.getAdapter() != null) {
            ((MyDollDispatchItemAdapter) holder.mRecyclerView.getAdapter()).setData(dispatchBean.grabRecordModelList);
        } else {
            final MyDollDispatchItemAdapter adapter = new MyDollDispatchItemAdapter();
            adapter.setBaseOnItemClickListener(new BaseOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (null != mOnClickViewLogisticsListener) {
                        MyDollListEntity.DataBean.GrabRecordModelListBean bean = adapter.getItem(position);
                        // The tapped record's stored outer position selects the group passed to
                        // the listener, so tapping any record acts like tapping that group's
                        // logistics link.
                        mOnClickViewLogisticsListener.onClickViewLogistics(getItem(bean.position));
                    }
                }
            });
            adapter.setData(dispatchBean.grabRecordModelList);
            holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            holder.mRecyclerView.setAdapter(adapter);
        }

        //派送状态
        switch (ListUtils.isEmpty(dispatchBean.grabRecordModelList) ? -1 : dispatchBean.grabRecordModelList.get(0).isSend){
            case 0: //未派送
                holder.mTxtViewLogistics.setVisibility(View.GONE);
                holder.mTvState.setVisibility(View.VISIBLE);
                holder.mTvState.setText(CF.getInstance().getString(R.string.doll_tip_send_goods));
                break;
            case 1://派送中
                holder.mTxtViewLogistics.setVisibility(View.VISIBLE);
                holder.mTvState.setVisibility(View.GONE);
                break;
            case 4://已兑换e币
                // A state of 4 shows the sum of `convertMoney` over every record in the group; for
                // example, 30 and 20 produce 50 in the formatted text.
                int convertMoneyCount = 0;
                for (MyDollListEntity.DataBean.GrabRecordModelListBean bean : dispatchBean.grabRecordModelList){
                    convertMoneyCount = convertMoneyCount + bean.convertMoney;
                }
                holder.mTxtViewLogistics.setVisibility(View.GONE);
                holder.mTvState.setVisibility(View.VISIBLE);
                holder.mTvState.setText(mContext.getString(R.string.doll_has_exchange_coin, convertMoneyCount));
                break;
            default:

        }
        // The bottom margin is written straight into this params object: 4dp when the hint shows
        // and 10dp otherwise.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.mTvState.getLayoutParams();

        //台湾配送提提示及台湾配送
        if (!TextUtils.isEmpty(dispatchBean.hint) && mDollState == 0) {
            holder.mLytTWTip.setVisibility(View.VISIBLE);
            holder.mTvTWTip.setText(dispatchBean.hint);
            lp.bottomMargin = DensityUtils.dp2px(4);

            // A first record with `certification` 0 needs confirmation. In that case the confirm
            // button shows and the state text is hidden, overriding what the switch set.
            boolean needConfirm = !ListUtils.isEmpty(dispatchBean.grabRecordModelList) && dispatchBean.grabRecordModelList.get(0).certification == 0;
            if (needConfirm) {
                holder.mTxtTWConfirm.setVisibility(View.VISIBLE);
                holder.mTvState.setVisibility(View.GONE);
            } else {
                holder.mTxtTWConfirm.setVisibility(View.GONE);
            }
        } else {
            holder.mLytTWTip.setVisibility(View.GONE);
            lp.bottomMargin = DensityUtils.dp2px(10);
        }

        // Listeners are set again on every bind, so they capture this row's `dispatchBean` and
        // position rather than those of a recycled row.
        holder.mTxtTWConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (null != mOnClickConfirmEZWAYListener) {
                    mOnClickConfirmEZWAYListener.onClickConfirmEZWAYListener(dispatchBean, position);
                }
            }
        });
        holder.mTxtViewLogistics.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (null != mOnClickViewLogisticsListener) {
                    mOnClickViewLogisticsListener.onClickViewLogistics(dispatchBean);
                }
            }
        });
        // Setting any click listener makes the view clickable, so taps on the bottom tip are taken
        // here and do nothing.
        holder.mViewBottomTip.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {

        TextView mTvTWTip;
        TextView mTvState;
        TextView mTxtViewLogistics;
        RecyclerView mRecyclerView;
        View mViewBottomTip;
        View mLytTWTip;
        View mTxtTWConfirm;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTWTip = itemView.findViewById(R.id.txt_tw_dispatch_tip);
            mLytTWTip = itemView.findViewById(R.id.lyt_tw_dispatch_tip);
            mTxtTWConfirm = itemView.findViewById(R.id.txt_tw_dispatch_confirm);
            mTvState = itemView.findViewById(R.id.txt_dispatch_state);
            mTxtViewLogistics = itemView.findViewById(R.id.txt_view_logistics);
            mRecyclerView = itemView.findViewById(R.id.rcv_all_dispatch);
            mViewBottomTip = itemView.findViewById(R.id.lyt_bottom_tip);
        }
    }

    /**
     * May be null; each tap checks it before calling.
     */
    private OnClickViewLogisticsListener mOnClickViewLogisticsListener;

    public void setOnClickViewLogisticsListener(OnClickViewLogisticsListener onClickViewLogisticsListener) {
        mOnClickViewLogisticsListener = onClickViewLogisticsListener;
    }

    public interface OnClickViewLogisticsListener {
        void onClickViewLogistics(MyDollListEntity.DispatchBean dispatchBean);
    }

    /**
     * May be null; the confirm tap checks it before calling.
     */
    private OnClickConfirmEZWAYListener mOnClickConfirmEZWAYListener;

    public void setOnClickConfirmEZWAYListener(OnClickConfirmEZWAYListener onClickConfirmEZWAYListener) {
        mOnClickConfirmEZWAYListener = onClickConfirmEZWAYListener;
    }

    public interface OnClickConfirmEZWAYListener {
        void onClickConfirmEZWAYListener(MyDollListEntity.DispatchBean dispatchBean, int position);
    }
}
