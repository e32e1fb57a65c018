/*
 * Configures ItemTouchHelper so RecyclerView items can be dragged to reorder them and, in list
 * layouts, swiped right, passing the positions to an OnItemTouchListener. An optional
 * CheckDragListener can lock an item so it cannot move and so nothing can be dropped onto it. Grid
 * and staggered layouts allow dragging in four directions and no swipe; other layouts allow
 * vertical drags and right swipes. setOnItemTouchListener must be called before the first move or
 * swipe, because both callbacks use the listener without a null check.
 */
package a;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 功能描述：RecyclerView的触摸回调
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "drag";
    private OnItemTouchListener onItemTouchListener;
    private CheckDragListener mCheckDragListener;

    public DragItemTouchCallback(CheckDragListener checkDragListener) {
        mCheckDragListener = checkDragListener;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A locked item gets no drag or swipe flags; the check receives the adapter position,
        // which can be -1 while the item is being changed.
        if (mCheckDragListener != null && !mCheckDragListener.isCanDrag(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0); //既不能拖动也不能左右滑动
        }

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //GRID(网格)，瀑布流型布局，支持上下左右移动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            //列表型布局，支持上下移动和向右侧滑
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (mCheckDragListener != null) {
            // Checking both the source and the target keeps a movable item from being dropped onto
            // a locked one.
            if (!mCheckDragListener.isCanDrag(viewHolder.getAdapterPosition()))  //不能拖动的item，直接返回
                return false;
            if (!mCheckDragListener.isCanDrag(target.getAdapterPosition()))  //不能拖动的item，直接返回
                return false;
        }
        int fromPosition = viewHolder.getAdapterPosition(); //拖动item的position
        int toPosition = target.getAdapterPosition();  //目标item的position
        // Returning true makes ItemTouchHelper treat the move as done.
        onItemTouchListener.onMove(fromPosition, toPosition);  //回调方法
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only RIGHT swipes are ever enabled, so the direction is not needed.
        final int position = viewHolder.getAdapterPosition();
        onItemTouchListener.onSwiped(position);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    public interface OnItemTouchListener {
        void onMove(int pos, int target);

        void onSwiped(int pos);
    }

    public interface CheckDragListener {
        boolean isCanDrag(int pos);

    }
}
