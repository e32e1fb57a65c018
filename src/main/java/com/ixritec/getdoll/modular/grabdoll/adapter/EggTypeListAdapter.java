/*
 * Lists the goods of one egg type as numbered rows. Each row shows the goods name and a set of
 * images that are inflated one by one into a LinearLayout, with a placeholder shown while each
 * image loads.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggTypeDetailBean;

/**
 * 扭蛋详情页
 */

public class EggTypeListAdapter extends MBaseRecyclerAdapter<EggTypeListAdapter.EggTypeListHold, EggTypeDetailBean> {
    private int eggType;

    public EggTypeListAdapter(int eggType) {
        this.eggType = eggType;
    }

    @Override
    public EggTypeListHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=mInflater.inflate(R.layout.item_egg_type_detail,parent,false);
        return new EggTypeListHold(itemView);
    }

    @Override
    public void mOnBindViewHolder(EggTypeListHold holder, int position) {
        EggTypeDetailBean bean=getPositionData(position);
        // Numbering is 1-based: position 0 with goodsName "Bear" shows "1.Bear".
        holder.tv_name.setText((position+1)+"."+bean.goodsName);
        if (bean.images!=null){
            // Clears the images left from the row this recycled holder showed before; without
            // this, images from earlier binds would pile up in the same row.
            holder.ll_images.removeAllViews();
            for (int i = 0; i < bean.images.size(); i++) {
                // The view is inflated without a parent and is attached by the addView call below.
                View itemView=mInflater.inflate(R.layout.item_type_detail_egg,null);
                ImageView imageView=itemView.findViewById(R.id.iv_item);
                // iv_room_holder is shown until the image at this index has loaded.
                ViewHelper.display(bean.images.get(i),imageView,R.drawable.iv_room_holder);
                holder.ll_images.addView(itemView);
            }
        }
    }

    class EggTypeListHold extends RecyclerView.ViewHolder{
        TextView tv_name;
        LinearLayout ll_images;
        public EggTypeListHold(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            ll_images=itemView.findViewById(R.id.ll_images);
        }
    }


}
