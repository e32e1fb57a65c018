/*
 * Binds each collectible good of an egg box to a row that shows its small image, dimming the ones
 * not yet obtained with a shadow overlay. Item views come from item_egg_collect, and the base
 * adapter supplies the inflater, the context and the data for each position.
 */
package com.ixritec.getdoll.modular.shakeEgg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;

public class EggCollectAdapter extends MBaseRecyclerAdapter<EggCollectAdapter.EggCollectHold, EggBoxItem.GoodsBean> {

    @Override
    public EggCollectHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EggCollectHold(mInflater.inflate(R.layout.item_egg_collect, parent, false));
    }

    @Override
    public void mOnBindViewHolder(EggCollectHold holder, final int position) {
        EggBoxItem.GoodsBean bean = this.getPositionData(position);

        // The params object is edited in place. Recycled holders carry over the previous margin,
        // so both branches must set it: position 0 gets a 70 dp left margin and every other row is
        // reset to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_content.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 70);
        } else {
            layoutParams.leftMargin = 0;
        }

        // When obtained equals COLLECT_YES (1) the shadow is hidden; any other value, such as 0,
        // shows it.
        holder.stv_shadow.setVisibility(bean.obtained == EggBoxItem.COLLECT_YES ? View.GONE : View.VISIBLE);

        ViewHelper.display(bean.imageSmall
                , holder.iv_item, R.drawable.iv_room_holder);
    }

    class EggCollectHold extends RecyclerView.ViewHolder {

        ImageView iv_item;
        View rl_content;
        View stv_shadow;

        public EggCollectHold(View view) {
            super(view);

            iv_item = view.findViewById(R.id.iv_item);
            rl_content = view.findViewById(R.id.rl_content);
            stv_shadow = view.findViewById(R.id.stv_shadow);
        }
    }
}
