/*
 * No-op listener: clicks do nothing and long clicks return false, so subclasses override only what
 * they need.
 */
package com.ixritec.getdoll.common.media.imagepicker;

import android.view.View;

/**
 * {@link OnItemClickListener}的空实现，子类只需覆盖需要的方法
 */
public class ItemClickListerAdapter<T> implements OnItemClickListener<T> {


    @Override
    public void onClick(View v, int pos, T data) {

    }

    @Override
    public boolean onLongClick(View v, int pos, T data) {
        return false;
    }
}
