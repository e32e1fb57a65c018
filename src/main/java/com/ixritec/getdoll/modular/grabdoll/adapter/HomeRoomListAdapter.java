/*
 * Feeds a grid RecyclerView with room and banner entries, optionally preceded by one full-width
 * header view. When a header is set, every adapter position is one ahead of its index in
 * mRoomList, so getItemCount, getItemViewType, getRealPosition and the payload bind all account
 * for that extra slot. A full bind fills a RoomHolder from the matching DataBean, while a partial
 * bind with the "socket" payload only repaints the status label. Each item view carries its list
 * index as a tag; the shared click listener reads that tag, looks up the entry and hands it to the
 * registered OnRoomClickListener, accepting at most one tap per three seconds.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.RoundImageView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeRoomListAdapter";
    /**
     * View types returned by getItemViewType; the header type is only produced when mHeaderView is
     * set and the position is 0.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    /**
     * graspType value that marks a protected-grab room; it shows the grasp label and triggers the
     * "grasp_room" event on click.
     */
    public static final int TYPE_GRASP_PROTECT = 1; //开启保护抓
    /**
     * Starts empty and is replaced by reference in setRoomList, so the caller's list is the one
     * read by binding and clicks.
     */
    private List<RoomListEntity.DataBean> mRoomList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnRoomClickListener onRoomClickListener;
    /**
     * Nullable; when set it occupies adapter position 0 and shifts every room by one.
     */
    private View mHeaderView; // RecycleView头布局
    /**
     * Time of the last accepted click in milliseconds, shared by all items; 0 until the first
     * click, so that click always passes.
     */
    private long lastClickTime;


    /**
     * Context is kept for string lookups, screen width and dp conversion during binding.
     */
    public HomeRoomListAdapter(Context context) {
        this.mRoomList = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must use a GridLayoutManager, otherwise this cast throws; the lookup
        // makes the header span the whole row while every other cell spans one column.
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 如果是布局是Header 则占满整行，否则占满一列
                if (mHeaderView == null) {
                    return 1;
                } else {
                    if (position == 0) {
                        return manager.getSpanCount();
                    } else {
                        return 1;
                    }
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single stored header view; every other type inflates a fresh
        // room item.
        if (mHeaderView != null && viewType == ITEM_TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }

        View rootView = mInflater.inflate(R.layout.item_home_roomlist, parent, false);
        return new RoomHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoomHolder) {
            RoomHolder roomHolder = (RoomHolder) holder;
            // Uses the holder's layout position minus the header slot, not the position argument,
            // to index mRoomList.
            setDataToRoomList(mRoomList, roomHolder, getRealPosition(roomHolder));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind; otherwise only a known payload is applied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Guards the index lookup below when no rooms have been loaded yet.
            if (mRoomList.isEmpty()) return;
            if (holder instanceof RoomHolder) {
                RoomHolder roomHolder = (RoomHolder) holder;

                // The first payload must be a String; "socket" refreshes only the status text and
                // color, with position shifted back by one when a header is present.
                if (((String) payloads.get(0)).equals("socket")) {
                    renderStatus(roomHolder, mRoomList.get(mHeaderView == null ? position : position - 1).status);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // RecycleView的count
        if (mHeaderView == null) {
            return mRoomList.size();
        } else {
            // Header的数量为1 + normal
            return mRoomList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 如果mHeaderView等于null 那就不是Header的holder，否则通过position来判断，如果position==0 就是headerHolder
        if (mHeaderView == null) {
            return ITEM_TYPE_NORMAL;
        } else {
            // With a header, only position 0 is the header, so for 5 rooms the count is 6 and
            // positions 1 to 5 are rooms.
            return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one grid cell, which is either a room card or a banner image depending on
     * the entry's type.
     */
    class RoomHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlRoom;
        private TextView mTvCoin;
        private TextView mTvDollName;
        private TextView mTvState;
        private RoundImageView mIvRoomAd;
        private RoundImageView mIvDollPic;
        private TextView tv_grasp_type;
        private LinearLayout ll_portraits;
        private View rl_push_boss;

        RoomHolder(View itemView) {
            super(itemView);
            mLlRoom = itemView.findViewById(R.id.ll_room);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvDollName = itemView.findViewById(R.id.tv_doll_name);
            mTvState = itemView.findViewById(R.id.tv_status);

            mIvRoomAd = itemView.findViewById(R.id.iv_room_ad);
            mIvDollPic = itemView.findViewById(R.id.iv_doll_pic);
            tv_grasp_type = itemView.findViewById(R.id.tv_grasp_type);
            ll_portraits = itemView.findViewById(R.id.ll_portraits);
            rl_push_boss = itemView.findViewById(R.id.rl_push_boss);
        }
    }


    /**
     * Converts an adapter position to a list index, e.g. layout position 3 with a header becomes
     * index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Calls no notify method, so item counts and types change only when the next data refresh
     * redraws the list.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * A null or empty list is ignored and the previous rooms stay on screen.
     */
    public void setRoomList(List<RoomListEntity.DataBean> dataBeanList) {
        if (dataBeanList != null && !dataBeanList.isEmpty()) {
            this.mRoomList = dataBeanList;
            notifyDataSetChanged();
        }
    }

    public List<RoomListEntity.DataBean> getRoomList() {
        return mRoomList;
    }

    /**
     * Binds one entry: type 1 shows only the banner image, any other type shows the room card; the
     * grasp label and portrait strip are handled for both.
     */
    private void setDataToRoomList(final List<RoomListEntity.DataBean> list, RoomHolder holder, int position) {
        int type = list.get(position).type;
        if (type == 1) {
            // banner
            holder.mLlRoom.setVisibility(View.GONE);
            holder.mIvRoomAd.setVisibility(View.VISIBLE);

            // The image URL is stored as a tag so a recycled holder that already shows the same
            // URL skips reloading it.
            if (!TextUtils.equals((String) holder.mIvRoomAd.getTag(R.id.iv_room_ad), list.get(position).bannerPic)) {
                ViewHelper.display(list.get(position).bannerPic, holder.mIvRoomAd, R.drawable.default_image);
                holder.mIvRoomAd.setTag(R.id.iv_room_ad, list.get(position).bannerPic);
            }
        } else {
            // room
            holder.mLlRoom.setVisibility(View.VISIBLE);
            holder.mIvRoomAd.setVisibility(View.GONE);

            // Makes the doll picture a square half of the screen width minus 30dp; e.g. a 1080px
            // screen with 30dp as 90px gives (1080 - 90) / 2 = 495px per side.
            int width = (SystemUtil.getScreenWidth(mContext) - DensityUtils.dp2px(30)) / 2;
            ViewGroup.LayoutParams layoutParams = holder.mIvDollPic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.mIvDollPic.setLayoutParams(layoutParams);

            // Same URL-tag check as the banner, so rebinding an unchanged room does not reload its
            // thumbnail.
            if (!TextUtils.equals((String) holder.mIvDollPic.getTag(R.id.iv_doll_pic), list.get(position).thumb)) {
                //娃娃图片
                ViewHelper.display(list.get(position).thumb, holder.mIvDollPic, R.drawable.iv_room_holder);
                holder.mIvDollPic.setTag(R.id.iv_doll_pic, list.get(position).thumb);
            }

            //娃娃名称

            if ((UserUtils.isAdmin(holder.itemView.getContext()) || UserUtils.isDepot(holder.itemView.getContext())) && !TextUtils.isEmpty(list.get(position).code) && !TextUtils.equals("null", list.get(position).code)) {
                String dollName = list.get(position).name;
                // For admin or depot users with a real code, rooms with useType "1" get the "CS/"
                // prefix, e.g. "CS/Bear"; others show the plain name.
                String subffix = "1".equals(list.get(position).useType) ? "CS" + "/" : "";
                holder.mTvDollName.setText(subffix + dollName);

            } else {
                holder.mTvDollName.setText(list.get(position).name);
            }

            if (!"2".equals(list.get(position).useType)) {
                String amount = list.get(position).amount;
            }

            // 房间状态
            renderStatus(holder, list.get(position).status);
        }

        // The list index stored here is what singleClickListener reads to find the clicked entry.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(singleClickListener);

        // Protected-grab label shows only for graspType 1 outside roomType 3 rooms, with the count
        // taken from graspValue.
        boolean isGraspProtect = list.get(position).graspType == TYPE_GRASP_PROTECT && list.get(position).roomType != 3;
        holder.tv_grasp_type.setVisibility(isGraspProtect ? View.VISIBLE : View.GONE);
        if (isGraspProtect) holder.tv_grasp_type.setText(mContext.getString(
                R.string.doll_dlg_protect_catch_tip_count_input,
                NumberUtils.getIntValue(list.get(position).graspValue)));

        JSONArray jsonArray = list.get(position).portraits;
        // roomType 3 rooms with a portraits array show a strip of round head images; all other
        // entries hide the strip.
        if (list.get(position).roomType == 3 && jsonArray != null) {

            holder.rl_push_boss.setVisibility(View.VISIBLE);
            // Clears portraits left from a previous binding of this recycled holder before adding
            // the current ones.
            holder.ll_portraits.removeAllViews();
            Object[] strs = jsonArray.toArray();
            if (strs != null) {

                // One params object, 24dp square with 5dp left and 2dp right margins, is applied
                // to every portrait image.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24));
                layoutParams.leftMargin = DensityUtils.dp2px(mContext,5);
                layoutParams.rightMargin = DensityUtils.dp2px(mContext,2);

                // Inflates one round-image view per array element and loads that element as its
                // image.
                for (int i = 0; i < strs.length; i++) {
                    View content_view = LayoutInflater.from(mContext).inflate(R.layout.view_roundimage, null);
                    ImageView iv_head = (ImageView) content_view.findViewById(R.id.iv_head);
                    iv_head.setLayoutParams(layoutParams);
                    ViewHelper.display(strs[i], iv_head, R.drawable.iv_room_holder);
                    holder.ll_portraits.addView(content_view);
                }

            }


        } else {
            holder.rl_push_boss.setVisibility(View.GONE);
        }


    }

    /**
     * 屏蔽3秒内只能点击一次
     */
    private boolean isFastDoubleClick() {
        // Rejects a click 0 to 3000 ms after the last accepted one; e.g. accepted at 1000,
        // rejected at 2500, accepted at 4100. A zero or negative gap is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 3000) {
            return true;
        }
        // Only accepted clicks move the window, so repeated rejected taps do not extend it.
        lastClickTime = time;
        return false;
    }

    /**
     * 渲染房间状态
     *
     * @param holder
     * @param status 房间状态 0 空闲 1游戏中 2蛋机投币
     */
    private void renderStatus(RoomHolder holder, String status) {
        // Status "0", "1" and "2" each set a label and color; any other value leaves the previous
        // text and color on the view.
        if ("0".equals(status)) {
            holder.mTvState.setText(mContext.getString(R.string.doll_free));
            holder.mTvState.setTextColor(Color.parseColor("#86d84e"));
        } else if ("1".equals(status)) {
            holder.mTvState.setText(mContext.getString(R.string.gaming));
            holder.mTvState.setTextColor(Color.parseColor("#ff6595"));
        } else if ("2".equals(status)) {
            holder.mTvState.setText(mContext.getString(R.string.egg_adding_play));
            holder.mTvState.setTextColor(Color.parseColor("#777777"));
        }
    }

    public void setRoomClickListener(OnRoomClickListener roomClickListener) {
        this.onRoomClickListener = roomClickListener;
    }

    /**
     * Skipped entirely while throttled; without a registered listener the click does nothing, not
     * even the statistics event.
     */
    private View.OnClickListener singleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击事件
            if (isFastDoubleClick()) return;
            if (onRoomClickListener != null) {
                // The tag is the list index set in setDataToRoomList, not the adapter position, so
                // no header adjustment is needed.
                int position = (int) v.getTag();

                RoomListEntity.DataBean dataBean = mRoomList.get(position);
                // Protected-grab rooms also report a "grasp_room" statistics event before the
                // callback runs.
                if (dataBean != null && dataBean.graspType == TYPE_GRASP_PROTECT) {
                    UMStatisticsHelper.onEvent(mContext, "grasp_room");

                }
                onRoomClickListener.onItemClick(dataBean);
            }
        }
    };

    /**
     * Receives the DataBean of the clicked room or banner.
     */
    public interface OnRoomClickListener {
        void onItemClick(RoomListEntity.DataBean paramsBean);
    }
}
