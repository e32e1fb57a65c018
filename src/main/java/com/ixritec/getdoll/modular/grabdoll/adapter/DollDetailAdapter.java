/*
 * Shows doll details as one header row (name, height, weight, introduction) followed by one
 * picture row per image in the data. setData stores the entity and its image list, then refreshes.
 * getItemCount and getItemViewType derive the rows from that list, and onBindViewHolder shifts
 * picture positions down by one to index the images. Before setData there is only the header,
 * which binds nothing while mData is null.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class DollDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    private Context mContext;
    /**
     * Used only to count rows. setData replaces it with data.images, which may be null, and
     * getItemCount counts null as zero images.
     */
    private List<String> mImgs = new ArrayList<>();
    private LayoutInflater mInflator;
    private RoomDetailEntity.DataBean mData;

    public DollDetailAdapter(Context context) {
        this.mContext = context;
        this.mInflator = LayoutInflater.from(context);
    }

    /**
     * data itself must not be null, because data.images is read directly.
     */
    public void setData(RoomDetailEntity.DataBean data) {
        this.mData = data;
        this.mImgs = data.images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View view = mInflator.inflate(R.layout.item_doll_detail_top, parent, false);
            return new HeadHolder(view);
        } else {
            View view = mInflator.inflate(R.layout.item_doll_detail_bottom, parent, false);
            return new PictureHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            setDataToHeader((HeadHolder) holder);
        } else {
            // The header takes position 0, so position 1 maps to image index 0.
            int index = position - 1;
            setDataToPicture((PictureHolder) holder, index);
        }
    }

    private void setDataToHeader(HeadHolder holder) {
        // Guards the header bind before any setData call, when the adapter shows only this row.
        if (mData == null) {
            return;
        }
        holder.mTvDollName.setText(mData.name);
        holder.mTvDollSku.setText(ConvertUtil.NVL(mData.height, "0") + " cm");
        holder.tv_doll_weight.setText(ConvertUtil.NVL(mData.weight, "0") + " g");
        holder.mTvDollDes.setText(mData.introduction);
    }

    private void setDataToPicture(PictureHolder holder, int index) {
        if (mData == null || mData.images == null) {
            return;
        }
        // Reads mData.images, not mImgs. After setData these are the same list.
        ViewHelper.display(mData.images.get(index), holder.mIvPicture, R.drawable.iv_room_holder);
    }

    @Override
    public int getItemCount() {
        // Header row plus one row per image
        return (mImgs == null ? 0 : mImgs.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a picture.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    class PictureHolder extends RecyclerView.ViewHolder {

        private ImageView mIvPicture;

        PictureHolder(View itemView) {
            super(itemView);
            mIvPicture = itemView.findViewById(R.id.iv_picture);
        }
    }


    class HeadHolder extends RecyclerView.ViewHolder {

        private TextView mTvDollName;
        private TextView mTvDollSku;
        private TextView tv_doll_weight;
        private TextView mTvDollDes;

        HeadHolder(View itemView) {
            super(itemView);
            mTvDollName = itemView.findViewById(R.id.tv_doll_name);
            mTvDollSku = itemView.findViewById(R.id.tv_doll_sku);
            mTvDollDes = itemView.findViewById(R.id.tv_doll_des);
            tv_doll_weight = itemView.findViewById(R.id.tv_doll_weight);
        }
    }

}
