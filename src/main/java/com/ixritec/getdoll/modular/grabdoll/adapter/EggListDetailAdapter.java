/*
 * Shows the egg groups of an egg detail screen as rows, each with an icon, a name, a count and an
 * inner grid of that group's egg images. getChildViewType picks the row kind, mOnCreateViewHolder
 * builds the matching holder, and mOnBindViewHolder fills the shared header through setBaseData
 * before setting up the inner grid. A first row with typeEgg 1 gets a 2-column grid; every other
 * row gets a 4-column grid. Taps on the count text and on any inner image go through the one
 * OnBlackEggClickListener, which receives the outer row position.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.GridSpacingItemDecoration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggDetailListItemBean;
import com.ixritec.getdoll.modular.shakeEgg.adapter.EggNormalAdapter;

/**
 * 扭蛋详情列表适配器
 *
 */

public class EggListDetailAdapter extends MBaseRecyclerAdapter<EggListDetailAdapter.BaseHold, EggDetailListItemBean> {
    /**
     * Row kinds: the highlighted first group and every other group.
     */
    private static final int TYPE_BLACK_EGG = 0x10;
    private static final int TYPE_BLACK_NORMAL = 0x11;

    private OnBlackEggClickListener blackEggClickListener;

    @Override
    public int getChildViewType(int position) {
        // Only position 0 can take the black kind, and only when its typeEgg is 1; a typeEgg of 1
        // at any later position still gets the normal kind.
        if (position == 0 && getPositionData(position).typeEgg == 1) {
            return TYPE_BLACK_EGG;
        } else {
            return TYPE_BLACK_NORMAL;
        }
    }

    @Override
    public BaseHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same row layout, so only the holder class differs, and that
        // class decides in binding whether the inner grid gets 2 or 4 columns.
        if (viewType == TYPE_BLACK_EGG) {
            View itemView = mInflater.inflate(R.layout.item_egg_type_black, parent, false);
            return new EggListBlackHold(itemView);
        } else {
            View itemView = mInflater.inflate(R.layout.item_egg_type_black, parent, false);
            return new EggListDetailHold(itemView);
        }
    }

    @Override
    public void mOnBindViewHolder(BaseHold holder, final int position) {
        EggDetailListItemBean bean = getPositionData(position);
        // The header is filled the same way for both row kinds before the type-specific grid is
        // set up.
        setBaseData(holder, bean, position);

        if (holder instanceof EggListBlackHold) {
            EggListBlackHold blackHold = (EggListBlackHold) holder;
            blackHold.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            // Holders are recycled, so the spacing decoration is added only on a holder's first
            // bind; adding it on every bind would stack the gaps.
            if (blackHold.recyclerView.getItemDecorationCount() == 0) {
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 3), false);
                blackHold.recyclerView.addItemDecoration(decoration);
            }
            // A fresh inner adapter is made on every bind, so no image state carries over from the
            // row this holder showed before.
            EggBlackAdapter itemAdapter = new EggBlackAdapter();
            // Nested scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            blackHold.recyclerView.setNestedScrollingEnabled(false);
            blackHold.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new OnItemClick() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (blackEggClickListener != null) {
                        // Reports the outer row position captured from mOnBindViewHolder, not the
                        // tapped image's pos, so the listener learns which group was tapped.
                        blackEggClickListener.onItemClick(view, position);
                    }
                }
            });
            itemAdapter.setData(bean.eggImages, true);
        } else if (holder instanceof EggListDetailHold) {
            EggListDetailHold detailHold = (EggListDetailHold) holder;
            detailHold.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Same one-time decoration guard as above, here with 4 columns and 2dp spacing.
            if (detailHold.recyclerView.getItemDecorationCount() == 0) {
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, DensityUtils.dp2px(mContext, 2), false);
                detailHold.recyclerView.addItemDecoration(decoration);
            }
            EggNormalAdapter itemAdapter = new EggNormalAdapter();
            detailHold.recyclerView.setNestedScrollingEnabled(false);
            detailHold.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new OnItemClick() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (blackEggClickListener != null) {
                        // Like the black grid, a tap on any image reports the outer row position.
                        blackEggClickListener.onItemClick(view, position);
                    }
                }
            });
            itemAdapter.setData(bean.eggImages, true);
        }
    }

    class EggListBlackHold extends BaseHold {
        RecyclerView recyclerView;

        public EggListBlackHold(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    class EggListDetailHold extends BaseHold {
        RecyclerView recyclerView;

        public EggListDetailHold(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds the icon, name and count views that setBaseData fills for both row kinds.
     */
    class BaseHold extends RecyclerView.ViewHolder {
        ImageView iv_type_egg;
        TextView tv_name, tv_type_num;

        public BaseHold(View itemView) {
            super(itemView);
            iv_type_egg = (ImageView) itemView.findViewById(R.id.iv_type_egg);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type_num = (TextView) itemView.findViewById(R.id.tv_type_num);
        }
    }

    /**
     * bean.eggImages must be non-null because its size feeds the count text; for example, 6 images
     * format egg_type_num with 6.
     */
    public void setBaseData(BaseHold holder, EggDetailListItemBean bean, final int pos) {
        holder.iv_type_egg.setImageResource(bean.drawableId);
        holder.tv_name.setText(bean.name);
        holder.tv_type_num.setText(mContext.getString(R.string.egg_type_num, bean.eggImages.size()));
        // Tapping the count sends the same row position to the listener as a tap in the inner grid
        // does.
        holder.tv_type_num.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (blackEggClickListener != null) {
                    blackEggClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    /**
     * Each click handler reads this field when it fires, so the listener can be set or replaced at
     * any time; while it is null, taps do nothing.
     */
    public void setBlackEggClickListener(OnBlackEggClickListener blackEggClickListener) {
        this.blackEggClickListener = blackEggClickListener;
    }

    public interface OnBlackEggClickListener {
        void onItemClick(View view, int position);
    }

}
