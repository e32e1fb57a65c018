/*
 * Generic RecyclerView adapter that keeps its items in mDataList and leaves layout and binding to
 * subclasses through getLayout and bindView. reFreshData replaces the list and clears the
 * selection map, while loadMoreData appends; both notify with notifyDataSetChanged. On bind it
 * wires whole-item click and long-click handlers that pass the item and its bound position to the
 * registered listeners. A subclass that returns true from isNeedSetSonViewClick gets no item click
 * handler.
 */
package com.ixritec.getdoll.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类的Adapter
 */
public abstract class BaseRecycleAdapter<T>  extends RecyclerView.Adapter {
    /**
     * getData returns this list itself, so changes made outside the adapter need a notify call
     * before the view shows them.
     */
    protected ArrayList<T> mDataList = new ArrayList();
    protected Map<Integer, Boolean> mCheckMap = new HashMap<Integer, Boolean>();// 记录编辑删除中选中的list项
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * 初始化选择的Map，清空选中记录
     */
    public void initCheckMap(ArrayList<T> mDataList) {
        // Ignores its argument and only clears the map; subclasses can override it to fill in
        // entries for the new list.
        mCheckMap.clear();
    }

    /**
     * 清空数据，刷新
     *
     * @param mDataList
     */
    public void reFreshData(List<T> mDataList) {
        // A null list leaves the adapter empty and the check map untouched, but the adapter still
        // notifies so the view clears.
        this.mDataList.clear();
        if (mDataList != null) {
            this.mDataList.addAll(mDataList);
            initCheckMap(this.mDataList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 添加更多的数据
     *
     * @param mMoreDataList
     */
    public void loadMoreData(List<T> mMoreDataList) {
        // Null or empty input returns without notifying. The check map is not touched, so appended
        // items have no entries.
        if (mMoreDataList != null && mMoreDataList.size() > 0) {
            this.mDataList.addAll(mMoreDataList);
            this.notifyDataSetChanged();
        }

    }

    public Map<Integer, Boolean> getCheckMap() {
        return mCheckMap;
    }

    public List<T> getData() {
        return mDataList;
    }

    protected abstract int getLayout();

    protected abstract void bindView(int position, View convertView, T itemEntity);


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // null is ignored, so passing null does not remove a listener already set; the same holds
        // for the long-click setter.
        if (null != onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mLongClickListener){
        if (null != mLongClickListener) {
            this.longClickListener = mLongClickListener;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root LayoutParams are generated against the RecyclerView parent.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        return new BaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position is captured at bind time; if items move without a rebind, the listeners receive
        // the old position.
        final T itemEntity = mDataList.get(position);
        bindView(position, viewHolder.itemView, itemEntity);
        // When a subclass returns true, no whole-item click is wired and bindView must attach its
        // own child handlers.
        if (!isNeedSetSonViewClick()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemEntity, v, position);
                    }
                }
            });
        }
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null) {
                    longClickListener.onItemClick(itemEntity, v, position);
                }
                // Returns true even when no listener is set, so every long press is consumed and
                // no ordinary click follows it.
                return true;
            }
        });
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 是否单独设置子view的点击事件
     *
     * @return
     */
    protected boolean isNeedSetSonViewClick() {
        return false;
    }



    /**
     * Declared generic but stored as a raw type, so items reach onItemClick without a type check.
     */
    public interface OnItemLongClickListener<T>{
        void onItemClick(T t, View view, int position);
    }
}
