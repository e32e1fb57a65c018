/*
 * Shows a player's grabbed dolls as thumbnails with rounded corners. updateListItems replaces the
 * adapter's list and uses DiffUtil to notify only the rows that changed. Rows are matched by
 * grabId and compared by thumb.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

import java.util.List;

/**
 * 玩家娃娃机列表
 */
public class UserInfoDollAdapter extends BaseRecycleAdapter<MyDollListEntity.DataBean.GrabRecordModelListBean> {
    @Override
    protected int getLayout() {
        return R.layout.item_user_info_doll;
    }

    @Override
    protected void bindView(int pos, View view, MyDollListEntity.DataBean.GrabRecordModelListBean data) {
        ImageView imageView = view.findViewById(R.id.iv_doll);
        ViewHelper.display(data.thumb, imageView, R.drawable.iv_room_holder, 6);
    }

    /**
     * The diff must be calculated before the list is cleared, because the callback keeps a
     * reference to the same list object as currentList. Clearing first would make the "old" list
     * read back the new contents.
     */
    public void updateListItems(List<MyDollListEntity.DataBean.GrabRecordModelListBean> targetList) {
        List<MyDollListEntity.DataBean.GrabRecordModelListBean> currentList = getData();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new GrabRecordBeanCallBack(currentList, targetList));

        currentList.clear();
        currentList.addAll(targetList);
        // Dispatched after the backing list holds the new items, so the rows rebound by the
        // notifications read the updated data.
        result.dispatchUpdatesTo(this);
    }

    private class GrabRecordBeanCallBack extends DiffUtil.Callback {

        private final List<MyDollListEntity.DataBean.GrabRecordModelListBean> mNewEmployeeList;
        private final List<MyDollListEntity.DataBean.GrabRecordModelListBean> mOldEmployeeList;

        public GrabRecordBeanCallBack(List<MyDollListEntity.DataBean.GrabRecordModelListBean> oldEmployeeList,
                                List<MyDollListEntity.DataBean.GrabRecordModelListBean> newEmployeeList) {
            this.mOldEmployeeList = oldEmployeeList;
            this.mNewEmployeeList = newEmployeeList;
        }

        @Override
        public int getOldListSize() {
            return mOldEmployeeList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewEmployeeList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two entries count as the same row only when their grabId values match; any other
            // difference means a removal plus an insertion.
            return mOldEmployeeList.get(oldItemPosition).grabId == mNewEmployeeList.get(newItemPosition).grabId;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MyDollListEntity.DataBean.GrabRecordModelListBean oldEmployee = mOldEmployeeList.get(oldItemPosition);
            MyDollListEntity.DataBean.GrabRecordModelListBean newEmployee = mNewEmployeeList.get(newItemPosition);

            // thumb is the only field bound to the view, so equal thumbs mean the row does not
            // need redrawing.
            return TextUtils.equals(oldEmployee.thumb, newEmployee.thumb);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Returns the default payload, so a changed row is fully rebound rather than partially
            // updated.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
