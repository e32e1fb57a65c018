/*
 * Reports a click on an item with its data, view and position.
 */
package com.ixritec.getdoll.common.listener;

import android.view.View;

/**
 * 列表/网格的项目子项的单击监听器，此处暂时不做防快速...
 */
public interface OnItemClickListener<T> {
    void onItemClick(T t, View v, int position);
}
