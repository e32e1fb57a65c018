package com.ixritec.getdoll.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import i.CF;

import java.util.ArrayList;
import java.util.List;

/**
 * Content rows come from mList and footer views follow them, so positions 0 to mList.size() - 1
 * are content and every position after that is a footer.
 */
public abstract class BaseRecycleViewHolderAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected Context mApplication;
    protected ArrayList<T> mList = new ArrayList<>();
    private BaseOnItemClickListener sOnItemClickListener;//点击接口
    /**
     * Footer view types are TYPE_FOOT plus the footer's index. A content type from
     * getChildViewType that equals one of those keys would be created as that footer.
     */
    protected static final int TYPE_FOOT = 20000;
    protected static final int TYPE_CONTENT = 0;
    //底部布局
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();


    public BaseRecycleViewHolderAdapter() {
        mApplication = CF.getInstance();
    }

    /**
     * Called when RecyclerView needs a new {@link //RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link //#onBindViewHolder(ViewHolder, int, List). Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see //#getItemViewType(int)
     * @see //#onBindViewHolder(ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content holders always inflate getLayout(), whatever the viewType. Extra child view
        // types only separate recycling pools; they do not select a layout.
        if (mFooterViews.size() > 0 && mFooterViews.get(viewType) != null) {
            // Footers also get a BaseViewHolder, so their clicks go through the same listener and
            // are filtered by needClickFoot().
            return new BaseViewHolder(mFooterViews.get(viewType));
        } else {
            return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false));
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside this
     * method and should not keep a copy of it. If you need the position of an item later on
     * (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link //#onBindViewHolder(ViewHolder, int, List) instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //底部不能添加数据,
        if (isFooterViewPos(position)) {
            // Footers hold no item, so nothing is bound.
            return;
        }
        //id -1 为添加的数据
        int id = getRealPosition(position);
        // Positions that getRealPosition maps at or past the end of mList are skipped rather than
        // read.
        if(id<mList.size()){
            bindViewHolder(position, (K) holder, mList.get(id));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterViewPos(position)) {
            // The footer index is the offset past the content. For example, with 5 items and 2
            // footers, position 6 gives index 1, which is key 20001.
            return mFooterViews.keyAt(position - mList.size());
        } else {
            return getChildViewType(position);
        }
    }

    /**
     * 只作为处理点击,绑定事件使用,不做数据绑定,否则无效
     *
     * @param holder   ViewHolder
     * @param position 下标
     * @param t        数据
     */
    protected abstract void bindViewHolder(int position, K holder, T t);

    /**
     * 创建holder
     *
     * @param view view
     * @return base
     */
    protected abstract K createViewHolder(View view);

    /**
     * 获取布局id
     *
     * @return id
     */
    protected abstract int getLayout();


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            // This sets the adapter's mContext, so it holds the context of the most recently
            // created holder.
            mContext = itemView.getContext();
            if (needItemClick()) {
                itemView.setOnClickListener(v -> {
                    if (sOnItemClickListener != null) {
                        // The position is converted before it is checked. Clicks on footers are
                        // reported only when needClickFoot() is true, because only then does
                        // getItemCount() become the limit.
                        int id = getRealPosition(getAdapterPosition());
                        if (id != RecyclerView.NO_POSITION && id < (needClickFoot() ? getItemCount() : getRealCount())) {
                            sOnItemClickListener.onItemClick(id);
                        }
                    }
                });
            }
        }

        /**
         * 是否需要item点击事件
         *
         * @return
         */
        protected boolean needItemClick() {
            return true;
        }
    }

    /**
     * 如果ViewType有多种 指定viewType ,默认为 TYPE_CONTENT = 0
     *
     * @return int
     */
    public int getChildViewType(int position) {
        return TYPE_CONTENT;
    }

    /**
     * 转换真实的id
     *
     * @param position 绑定脚布局的id
     * @return 实际内容的下标
     */
    public int getRealPosition(int position) {
        return position;
    }

    public interface BaseOnItemClickListener {
        /**
         * 点击事件
         *
         * @param itemPosition 下标
         */
        void onItemClick(int itemPosition);
    }

    /**
     * 点击事件
     *
     * @param baseOnItemClickListener 点击接口
     */
    public void setBaseOnItemClickListener(BaseOnItemClickListener baseOnItemClickListener) {
        // The click handler reads this field when a click happens, so a new listener, or null,
        // applies to holders that already exist.
        sOnItemClickListener = baseOnItemClickListener;
    }


    /**
     * 设置全部数据
     */
    public void setData(final List<T> List) {
        // The list is cleared before copying, so passing the list returned by getData() leaves it
        // empty. A null argument throws in addAll.
        mList.clear();
        mList.addAll(List);
        notifyDataSetChanged();
    }

    /**
     * 添加单个数据
     */
    public void addData(T t) {
        mList.add(t);
        // The first item added to an empty list refreshes the whole view.
        if (mList.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void addData(int position, T t) {
        // The position must be between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        mList.add(position, t);
        notifyItemInserted(position);
    }

    public void addData(List<T> t) {
        int size = mList.size();
        mList.addAll(t);
        // Without footers only the appended range is announced; for example, 10 items plus 5 more
        // gives start 10 and count 5. When footers exist, the whole list is refreshed.
        if (mFooterViews.size() == 0) {
            notifyItemRangeInserted(size, mList.size() - size);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 删除指定数据
     *
     * @param t 需要删除的对象
     */
    public void removeData(T t) {
        for (int i = 0; i < mList.size(); i++) {
            // Items are matched by reference, not equals(). Only the first match is removed. If
            // nothing matches, the list is unchanged and nothing is notified.
            if (mList.get(i) == t) {
                mList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * 获取全部数据
     *
     * @return List
     */
    public List<T> getData() {
        // This is the backing list itself, and changes made through it do not notify the adapter.
        return mList;
    }

    public int getRealCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        return mList.size() + getFootersCount();
    }

    public T getItem(int position) {
        // Returns null for -1 and for positions at or past the end of the content.
        if(position == -1){
            return null;
        }
        if (position < mList.size() && position != -1) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    public boolean needClickFoot() {
        return false;
    }
    /*-------------------------------------------------加底布局-----------------------------------------*/

    public void addFooterView(View viewFoot) {
        // Keys are TYPE_FOOT plus the current footer count, so the first footer is 20000 and the
        // second is 20001.
        mFooterViews.put(mFooterViews.size() + TYPE_FOOT, viewFoot);
        //刷新最后一条
        notifyItemInserted(getItemCount() - 1);
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    private boolean isFooterViewPos(int position) {
        // With no footers, no position counts as a footer, even past the end.
        if (getFootersCount() == 0) {
            return false;
        }
        return position >= mList.size() ? true : false;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
