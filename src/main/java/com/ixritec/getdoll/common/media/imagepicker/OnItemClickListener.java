/*
 * Item callbacks for click and long click, each with the view, position and data.
 */
package com.ixritec.getdoll.common.media.imagepicker;

import android.view.View;

public interface OnItemClickListener<T> {
    void onClick(View v, int position, T data);

    boolean onLongClick(View v, int position, T data);
}
