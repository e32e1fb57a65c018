/*
 * Caps this scroll view's measured height at 115dp, whatever height the parent allows.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.ixritec.getdoll.common.utils.DensityUtils;

public class FixedHeightScrollView extends NestedScrollView {

    public FixedHeightScrollView(Context context) {
        super(context);
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度最多115dp
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(115), MeasureSpec.AT_MOST));
    }
}
