/*
 * Subclasses create view holders and choose view types; createViewHolder calls the subclass
 * factory and links the new holder to its adapter.
 */
package com.ixritec.getdoll.common.media.imagepicker;

import android.view.ViewGroup;

/**
 * 一种多类型视图的适配器代表
 */
public abstract class BaseDelegate<T> {
    /**
     * 生成一个新的{@link BaseViewHolder}
     */
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    /**
     * 返回 匹配的位置的项目的视图类型：
     */
    public abstract int getItemViewType(T item, int position);

    /**
     * No-op hook that subclasses may override.
     */
    public void onDataSetChanged() {
    }
//    注意，如果创建一个新的{BaseViewHolder}间接调用subclass中的{onCreateViewHolder}
    final BaseViewHolder createViewHolder(BaseAdapter<T> adapter, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = onCreateViewHolder(parent, viewType);
        // A null holder from the subclass is returned unlinked.
        if (null != viewHolder) {
            viewHolder.adapter = adapter;
        }
        return viewHolder;
    }
}
