/*
 * Makes a RecyclerView measure its height under an AT_MOST limit, so it wraps its content but
 * never grows past the cap.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.common.utils.DensityUtils;

/**
 * RecyclerView whose height is limited to at most 72dp.
 */
public class FixedHeightRecyclerView extends RecyclerView {

    public FixedHeightRecyclerView(Context context) {
        super(context);
    }

    public FixedHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The caller's height spec is discarded, so an exact or match_parent height is also
        // limited.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(72.0F),
                MeasureSpec.AT_MOST));
    }
}
