/*
 * Shows a list of T in a RecyclerView: the delegate picks each item's view type and creates its
 * holder, the holder binds the item, and the adapter routes clicks to an optional listener. The
 * adapter stores the caller's list reference itself, so callers change that list in place and then
 * notify the adapter.
 */
package com.ixritec.getdoll.common.media.imagepicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of T whose view types and holders come from a
 * {@link BaseDelegate}. Item clicks and long clicks go to the {@link OnItemClickListener}, and
 * every full data change is reported to the delegate's onDataSetChanged.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> data;
    private final BaseDelegate<T> delegate;
    private OnItemClickListener<T> listener;

    public BaseAdapter(List<T> data, BaseDelegate<T> delegate) {
        this.data = data;
        this.delegate = delegate;
        // onChanged fires for notifyDataSetChanged but not for item-range notifications, so the
        // delegate hears only full refreshes.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                BaseAdapter.this.delegate.onDataSetChanged();
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(this, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The holder is used as a raw type, which is why this method suppresses unchecked
        // warnings.
        holder.bindViewHolder(getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // items may have moved since binding; NO_POSITION, while the holder is being
                // removed or relaid, is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onClick(v, pos, getItem(pos));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // The long click counts as consumed only when a listener exists and returns true.
                return listener != null && pos != RecyclerView.NO_POSITION
                        && listener.onLongClick(v, pos, getItem(pos));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
}
