/*
 * Paints page dots over a RecyclerView after its children are drawn: one normal-colored dot per
 * item, then one selected-colored dot at the first visible position. The dot count is taken from
 * getItemCountActual when the adapter offers it. Dots sit near the parent's bottom edge, and
 * setGravity chooses between horizontal centering and a fixed left margin. The layout manager has
 * to be a LinearLayoutManager.
 */
package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.common.utils.DensityUtils;

public class PageIndicatorDecoration
        extends RecyclerView.ItemDecoration {

    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private int mColorNormal;
    private int mColorSelected;
    private int mRadius;
    private int mIndicatorItemPadding;
    private Paint mPaint;
    private float indicatorTotalWidth;
    private int mGravity = Gravity.CENTER;
    private int mMarginStart;
    private int mMarginBottom;


    public PageIndicatorDecoration(Context context,
                                   @ColorRes int colorNormal,
                                   @ColorRes int colorSelected,
                                   float radius) {
        mColorNormal = ContextCompat.getColor(context, colorNormal);
        mColorSelected = ContextCompat.getColor(context, colorSelected);
        // Radius is kept in pixels; the gap between dots and the default bottom margin are both
        // derived from it.
        mRadius = DensityUtils.dp2px(context, radius);
        init(context);
    }

    private void init(final Context context) {
        mIndicatorItemPadding = DensityUtils.dp2px(context, mRadius);

        // Default bottom margin is four radii; setGravity replaces it.
        mMarginBottom = (mRadius) * 4;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * Value is in pixels and applies from the next draw.
     */
    public void setIndicatorItemPadding(int indicatorItemPadding) {
        mIndicatorItemPadding = indicatorItemPadding;
    }

    @Override
    public void onDrawOver(Canvas c,
                           RecyclerView parent,
                           RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        int itemCount1 = adapter instanceof AdapterItemCount.RequestItemCountActual ? ((AdapterItemCount.RequestItemCountActual) adapter).getItemCountActual() : itemCount;

        // When the adapter implements AdapterItemCount.RequestItemCountActual, getItemCountActual replaces
        // getItemCount as the dot count.
        itemCount = parent.getAdapter() instanceof AdapterItemCount.RequestItemCountActual ? ((AdapterItemCount.RequestItemCountActual) parent.getAdapter()).getItemCountActual() : itemCount1;

        // Example: radius 8px, gap 16px and 5 dots give 80 + 64 = 144px, so on a 1080px parent the
        // row starts at 468px. With zero items the width is 0.
        indicatorTotalWidth = (2 * mRadius * itemCount) + (Math.max(0, itemCount - 1) * mIndicatorItemPadding);

        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;
        //从底部开始画
        float indicatorPosY = parent.getHeight() - (mMarginBottom + mRadius);

        float indicatorPos = mGravity == Gravity.CENTER ? indicatorStartX :
                mMarginStart;

        // Inactive dots are drawn first so the highlight paints over one of them.
        drawInactiveIndicators(c, indicatorPos, indicatorPosY, itemCount);

        // Any other layout manager type makes this cast throw ClassCastException.
        final LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) parent.getLayoutManager();

        final int activePosition =
                mLayoutManager.findFirstVisibleItemPosition();
        // With no visible item only the inactive dots are shown.
        if (activePosition == RecyclerView.NO_POSITION) {

            return;
        }

        final View activeChild = mLayoutManager.findViewByPosition(activePosition);

        final int width = activeChild.getWidth();
        final int left = activeChild.getLeft();

        // The modulo maps positions past the dot count back onto the row, e.g. position 7 with 5
        // dots lights dot 2. Progress is passed as 0, so the highlight sits exactly on its dot.
        drawHighlights(c, indicatorPos, indicatorPosY, activePosition % itemCount, itemCount, 0);
    }

    /**
     * No space is reserved, so the dots overlay item content.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    private void drawInactiveIndicators(Canvas c,
                                        float indicatorStartX,
                                        float indicatorPosY,
                                        int itemCount) {
        mPaint.setColor(mColorNormal);
        // Each step covers one diameter plus one gap, and each circle's center is one radius past
        // its step start.
        final float itemWidth = 2 * mRadius + mIndicatorItemPadding;
        float start = indicatorStartX;

        for (int i = 0; i < itemCount; i++) {

            c.drawCircle(start + mRadius,
                    indicatorPosY + mRadius,
                    mRadius,
                    mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c,
                                float indicatorStartX,
                                float indicatorPosY,
                                int highlightPosition,
                                int itemCount,
                                float progress) {
        mPaint.setColor(mColorSelected);

        final float itemWidth = 2 * mRadius + mIndicatorItemPadding;
        float highlightStart = indicatorStartX + itemWidth * highlightPosition;
        float offset = 0;
        // For the last dot the highlight slides out to the right for the first half of progress
        // and back in from the left of the first dot for the second half. Example with itemWidth
        // 32: progress 0.25 gives highlightStart + 16, and 0.75 gives indicatorStartX - 16.
        if (highlightPosition == itemCount - 1) {
            if (progress < 0.5f) {
                offset = 2 * progress * itemWidth + highlightStart;
            } else {
                offset = indicatorStartX - 2 * (1 - progress) * itemWidth;
            }
        } else {
            offset = highlightStart + itemWidth * progress;
        }

        c.drawCircle(offset + mRadius,
                indicatorPosY + mRadius,
                mRadius,
                mPaint);
    }

    /**
     * left is used only when gravity is not Gravity.CENTER; bottom overrides the default margin of
     * four radii.
     */
    public void setGravity(int gravity, int left, int bottom) {
        mGravity = gravity;
        mMarginStart = left;
        mMarginBottom = bottom;
    }


}
