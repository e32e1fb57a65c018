/*
 * Lists a user's recent rooms, each with its goods name and picture. At construction the adapter
 * looks up, through GameStatusUtils, the room that user is currently playing. The row for that
 * room shows a playing animation when rooms may be followed by anyone or when the viewer is a
 * friend, and only such a row forwards clicks. setNewGameID looks up the game status again and
 * rebinds only when it has changed.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.utils.GameStatusUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PersonalInfoRecentGameAdapter extends RecyclerView.Adapter<PersonalInfoRecentGameAdapter.ViewHolder> {

    /**
     * Owned copy of the rooms. setRoomList and setData both clear it and refill it from the given
     * list.
     */
    private List<PersonalInfoResultBean.RoomBean> mRoomList   = new ArrayList<>();
    private String                                mUserID;
    /**
     * Status of the user's current game, read through getGamingID. It may be null, in which case
     * no row shows the animation.
     */
    private GameStatusUtils.GameStatusBean        mRoomID;
    private boolean         mIsFriend;
    private OnItemClickListener mOnClickListener;
    private int mRoomFollowStatus;

    public PersonalInfoRecentGameAdapter(List<PersonalInfoResultBean.RoomBean> dataList, String uid,
            int roomFollowStatus, boolean isFriend) {
        // Copies the rooms before the other fields are set. A null list throws at addAll.
        setRoomList(dataList);
        mUserID = uid;
        mIsFriend = isFriend;
        mRoomFollowStatus = roomFollowStatus;
        // Read once here. Later changes are picked up only when setNewGameID is called.
        mRoomID = GameStatusUtils.getGamingID(uid);
    }

    public void setFriend(boolean isFriend) {
        this.mIsFriend = isFriend;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setRoomList(List<PersonalInfoResultBean.RoomBean> dataList) {
        mRoomList.clear();
        mRoomList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_personal_info_recent_game, viewGroup, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final PersonalInfoResultBean.RoomBean roomBean = mRoomList.get(i);
        viewHolder.mTxtRoom.setText(roomBean.goodsName);
        ViewHelper.display(roomBean.goodsPic, viewHolder.mImageRoom, R.drawable.iv_room_holder);


        // Assumes the img_playing view already holds a GifDrawable. Any other drawable fails the
        // cast, and a missing drawable fails at start or pause.
        GifDrawable gifDrawable = (GifDrawable) viewHolder.mGifImageView.getDrawable();
        // roomFollowStatus 0: room may be followed by everyone
        if (mRoomID != null && roomBean.roomId == mRoomID.roomID &&
                (mRoomFollowStatus == 0 || mIsFriend)) {
            viewHolder.mGifImageView.setVisibility(View.VISIBLE);
            viewHolder.mGifImageView.setImageResource(GameStatusUtils.getGamePlayingTypeGif(mRoomID.roomType));
            gifDrawable.start();
        } else {
            gifDrawable.pause();
            viewHolder.mGifImageView.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(v -> {
            // The check uses visibility at click time, so only the live, followable room reports
            // its roomId to the listener.
            if (mOnClickListener != null && viewHolder.mGifImageView.getVisibility() == View.VISIBLE) {
                mOnClickListener.onItemClick(roomBean.roomId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView    mImageRoom;
        GifImageView mGifImageView;
        TextView     mTxtRoom;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageRoom = itemView.findViewById(R.id.img);
            mGifImageView = itemView.findViewById(R.id.img_playing);
            mTxtRoom = itemView.findViewById(R.id.txt_room_name);
        }
    }

    public void setData(List<PersonalInfoResultBean.RoomBean> dataList) {
        mRoomList.clear();
        mRoomList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setNewGameID(){
        GameStatusUtils.GameStatusBean  roomID = GameStatusUtils.getGamingID(mUserID);
        // Skips the full rebind when checkGameStatusChange reports no difference between the old
        // and new status.
        if (GameStatusUtils.checkGameStatusChange(this.mRoomID,roomID)) {
            mRoomID = roomID;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int roomId);
    }
}
