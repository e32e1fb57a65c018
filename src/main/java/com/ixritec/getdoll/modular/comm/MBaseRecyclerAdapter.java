package com.ixritec.getdoll.modular.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: a list of T between optional header and footer views. Subclasses
 * create and bind their content holders (type VH) in {@link #mOnCreateViewHolder} and
 * {@link #mOnBindViewHolder}; every position handed to subclasses and to the item click listener
 * is an index into the data list, without the headers. mContext and mInflater come from the
 * RecyclerView and are set before the first holder is created.
 */
public abstract class MBaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers are these bases plus the view's index.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();
    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        /**
         * @param position index of the clicked item in the data list
         */
        void onItemClick(View view, int position);
    }

    public abstract VH mOnCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void mOnBindViewHolder(VH holder, int position);

    /**
     * View type of the item at the given data position; 0 unless overridden.
     */
    public int getChildViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
        }
        View fixedView = mHeaderViews.get(viewType);
        if (fixedView == null) {
            fixedView = mFooterViews.get(viewType);
        }
        if (fixedView != null) {
            // A view can only have one parent; a recycled header or footer is detached first.
            if (fixedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixedView.getParent()).removeView(fixedView);
            }
            return new FixedViewHolder(fixedView);
        }
        final VH holder = mOnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeadersCount();
                if (mOnItemClick != null && position >= 0 && position < mData.size()) {
                    mOnItemClick.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        mOnBindViewHolder((VH) holder, position - getHeadersCount());
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        if (position < headers) {
            return mHeaderViews.keyAt(position);
        }
        int dataPosition = position - headers;
        if (dataPosition >= mData.size()) {
            return mFooterViews.keyAt(dataPosition - mData.size());
        }
        return getChildViewType(dataPosition);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mData.size() + getFootersCount();
    }

    /**
     * In a grid, headers and footers take the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderViews.get(viewType) != null || mFooterViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    /**
     * The item at the given data position, or null outside the list.
     */
    public T getPositionData(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * The backing list; changing it does not notify the adapter.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the items when isRefresh is true, otherwise appends them. A null list adds nothing.
     */
    public void setData(List<T> data, boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the current ones.
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = getHeadersCount() + mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void addHeaderView(View view) {
        mHeaderViews.put(TYPE_HEADER + mHeaderViews.size(), view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public void clearHeadView() {
        if (mHeaderViews.size() > 0) {
            mHeaderViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a footer; without layout params of its own it gets the full width and its own height.
     */
    public void addFooterView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterViews.put(TYPE_FOOTER + mFooterViews.size(), view);
        notifyDataSetChanged();
    }

    /**
     * Adds a footer of the full width and the given height in pixels.
     */
    public void addFooterView(View view, int height) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mFooterViews.put(TYPE_FOOTER + mFooterViews.size(), view);
        notifyDataSetChanged();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    public void clearFooterView() {
        if (mFooterViews.size() > 0) {
            mFooterViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holder of a header or footer view; nothing is bound to it.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
