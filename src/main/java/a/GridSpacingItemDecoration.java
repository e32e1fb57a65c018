/*
 * Gives each RecyclerView grid cell its offsets so that columns and rows have equal gaps. Outer
 * edges are optional, and position 0 can be a full-width header. The column is the adapter
 * position modulo spanCount, counted from position 1 when a header is set. Left and right offsets
 * are split so that neighbouring cells always add up to space.
 */
package a;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private boolean mHasHead;
    private int spaceBottom;
    private int space;
    private boolean includeEdge;

    public void setHasHead(boolean hasHead) {
        this.mHasHead = hasHead;
    }

    public GridSpacingItemDecoration(int spanCount, int space, boolean includeEdge) {
        this(spanCount, space, space, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int space, int spaceBottom, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = space;
        this.spaceBottom = spaceBottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        //先拿出条目位置，求出该位置是第几列
        boolean isFirst = false;//是否有悬浮头
        // When the header flag is set, position 0 gets all-zero offsets. Column and first-row
        // checks then count from position 1.
        if (mHasHead) {
            isFirst = true;
        }
        //添加头部时候
        if (isFirst) {
            // 头部条目不留间距
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                outRect.top = 0;
                return;
            }
            column = (position - 1) % spanCount;
        }
        if (includeEdge) {
            //边缘有间距
            outRect.left = space - column * space / spanCount;//边缘有空隙
            outRect.right = (column + 1) * space / spanCount;//边缘有空隙
            //添加头部时候
            if (position - (isFirst ? 1 : 0) < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            //没有边缘间距
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            //添加头部时候
            if (position - (isFirst ? 1 : 0) >= spanCount) {
                outRect.top = spaceBottom;
            }
        }
    }
}
