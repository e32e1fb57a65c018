package com.ixritec.getdoll.common.media.imagepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder created by a {@link BaseDelegate}; {@link BaseAdapter} binds the item to it through
 * {@link #bindViewHolder(Object)}. adapter is the adapter that created it.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected BaseAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutId into parent's context without attaching it.
     */
    public BaseViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public abstract void bindViewHolder(T data);
}
