/*
 * Lays out each egg box as one row of four fixed image slots, filling slot k from the box's k-th
 * good and leaving unused slots blank. Binding goes from mOnBindViewHolder to setImages, which
 * first hides every slot and then reveals only as many as the goods list covers, at most four. A
 * tap on a slot is reported through the single OnBoxItemClickListener field as a flat index of row
 * times four plus slot, so the receiver can map it back to a list laid out four goods per row.
 */
package com.ixritec.getdoll.modular.shakeEgg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;

import java.util.List;

public class EggCollectBoxAdapter extends MBaseRecyclerAdapter<EggCollectBoxAdapter.EggCollectHold, EggBoxItem> {

    /**
     * The listener is optional and is read when a slot is tapped rather than when it is bound. A
     * listener set after binding still receives clicks, and a null one simply drops them.
     */
    private OnBoxItemClickListener clickListener;

    @Override
    public EggCollectHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EggCollectHold(mInflater.inflate(R.layout.item_egg_collect_box, parent, false));
    }

    @Override
    public void mOnBindViewHolder(EggCollectHold holder, int position) {
        EggBoxItem box = getPositionData(position);
        setImages(holder, box.goods, position);
    }

    /**
     * position is captured as final so that each slot's click handler keeps the row it was bound
     * for.
     */
    public void setImages(final EggCollectHold holder, List<EggBoxItem.GoodsBean> goods, final int position) {

        // Every slot is hidden first because holders are recycled. Without this, a row with fewer
        // goods would keep images, overlays and bottom shadows from a longer box bound earlier.
        // INVISIBLE rather than GONE keeps the empty slots' space in the layout.
        holder.iv_item1.setVisibility(View.INVISIBLE);
        holder.iv_item2.setVisibility(View.INVISIBLE);
        holder.iv_item3.setVisibility(View.INVISIBLE);
        holder.iv_item4.setVisibility(View.INVISIBLE);
        holder.stv_shadow1.setVisibility(View.INVISIBLE);
        holder.stv_shadow2.setVisibility(View.INVISIBLE);
        holder.stv_shadow3.setVisibility(View.INVISIBLE);
        holder.stv_shadow4.setVisibility(View.INVISIBLE);

        holder.iv_bottom_shadow1.setVisibility(View.INVISIBLE);
        holder.iv_bottom_shadow2.setVisibility(View.INVISIBLE);
        holder.iv_bottom_shadow3.setVisibility(View.INVISIBLE);
        holder.iv_bottom_shadow4.setVisibility(View.INVISIBLE);

        // A null or empty list leaves all four slots hidden and binds nothing else.
        if (goods == null || goods.isEmpty()) {
            return;
        }

        int size = goods.size();

        // This is always true after the empty check. Slots 2 to 4 follow the same steps for goods
        // 1 to 3, and any goods past the fourth are never shown.
        if (size > 0) {
            holder.iv_item1.setVisibility(View.VISIBLE);
            holder.iv_bottom_shadow1.setVisibility(View.VISIBLE);

            EggBoxItem.GoodsBean bean1 = goods.get(0);
            ViewHelper.display(bean1.imageSmall
                    , holder.iv_item1, R.drawable.iv_room_holder);
            // The overlay shows for any good whose obtained value is not COLLECT_YES, such as 0,
            // and is hidden once it is 1.
            holder.stv_shadow1.setVisibility(bean1.obtained == EggBoxItem.COLLECT_YES ? View.GONE : View.VISIBLE);

            holder.iv_item1.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (clickListener != null) {
                        // The index is flat, so the first slot of row 2 reports 2 * 4 = 8.
                        clickListener.onItemClick(position * 4);
                    }
                }
            });
        }
        if (size > 1) {
            holder.iv_item2.setVisibility(View.VISIBLE);
            holder.iv_bottom_shadow2.setVisibility(View.VISIBLE);

            EggBoxItem.GoodsBean bean2 = goods.get(1);
            ViewHelper.display(bean2.imageSmall
                    , holder.iv_item2, R.drawable.iv_room_holder);
            holder.stv_shadow2.setVisibility(bean2.obtained == EggBoxItem.COLLECT_YES ? View.GONE : View.VISIBLE);
            holder.iv_item2.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position * 4 + 1);
                    }
                }
            });
        }
        if (size > 2) {
            holder.iv_item3.setVisibility(View.VISIBLE);
            holder.iv_bottom_shadow3.setVisibility(View.VISIBLE);

            EggBoxItem.GoodsBean bean3 = goods.get(2);
            ViewHelper.display(bean3.imageSmall
                    , holder.iv_item3, R.drawable.iv_room_holder);
            holder.stv_shadow3.setVisibility(bean3.obtained == EggBoxItem.COLLECT_YES ? View.GONE : View.VISIBLE);
            holder.iv_item3.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (clickListener != null) {
                        // The third slot of row 2 reports 2 * 4 + 2 = 10. If that row has only
                        // three goods, its fourth slot stays hidden.
                        clickListener.onItemClick(position * 4 + 2);
                    }
                }
            });
        }

        if (size > 3) {
            holder.iv_item4.setVisibility(View.VISIBLE);
            holder.iv_bottom_shadow4.setVisibility(View.VISIBLE);

            EggBoxItem.GoodsBean bean4 = goods.get(3);
            ViewHelper.display(bean4.imageSmall
                    , holder.iv_item4, R.drawable.iv_room_holder);
            holder.stv_shadow4.setVisibility(bean4.obtained == EggBoxItem.COLLECT_YES ? View.GONE : View.VISIBLE);
            holder.iv_item4.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position * 4 + 3);
                    }
                }
            });
        }

    }

    public void setClickListener(OnBoxItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * itemId receives the flat position * 4 + slot index, not the good's goodsId.
     */
    public interface OnBoxItemClickListener {
        void onItemClick(int itemId);
    }

    /**
     * Holds the four image slots with their matching overlays and bottom shadows, looked up once
     * per inflated item_egg_collect_box view.
     */
    class EggCollectHold extends RecyclerView.ViewHolder {
        ImageView iv_item1;
        ImageView iv_item2;
        ImageView iv_item3;
        ImageView iv_item4;
        View stv_shadow1;
        View stv_shadow2;
        View stv_shadow3;
        View stv_shadow4;
        View iv_bottom_shadow1;
        View iv_bottom_shadow2;
        View iv_bottom_shadow3;
        View iv_bottom_shadow4;

        public EggCollectHold(View view) {
            super(view);

            iv_item1 = view.findViewById(R.id.iv_item1);
            iv_item2 = view.findViewById(R.id.iv_item2);
            iv_item3 = view.findViewById(R.id.iv_item3);
            iv_item4 = view.findViewById(R.id.iv_item4);
            stv_shadow1 = view.findViewById(R.id.stv_shadow1);
            stv_shadow2 = view.findViewById(R.id.stv_shadow2);
            stv_shadow3 = view.findViewById(R.id.stv_shadow3);
            stv_shadow4 = view.findViewById(R.id.stv_shadow4);

            iv_bottom_shadow1 = view.findViewById(R.id.iv_bottom_shadow1);
            iv_bottom_shadow2 = view.findViewById(R.id.iv_bottom_shadow2);
            iv_bottom_shadow3 = view.findViewById(R.id.iv_bottom_shadow3);
            iv_bottom_shadow4 = view.findViewById(R.id.iv_bottom_shadow4);
        }
    }
}
