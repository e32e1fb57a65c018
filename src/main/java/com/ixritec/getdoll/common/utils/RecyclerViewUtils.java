/*
 * Smoothly scrolls a RecyclerView to a position; a target already on screen is lifted to the top
 * by scrolling by its child's top offset. A target below the visible items takes two steps:
 * smoothMoveToPosition records it with a pending flag, and the listener from
 * addOnScrollPauseGlideLoadListener, registered on the same instance, repeats the move once
 * scrolling goes idle.
 */
package com.ixritec.getdoll.common.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * Set only for a target past the last visible item; the listener clears it before repeating
     * the move, so the repeat runs once.
     */
    private boolean mShouldScroll;

    private int mToPosition;

    /**
     * 添加滚动状态变化时生效的滚动监听器
     *
     * @param recyclerView rcv
     */
    public void addOnScrollPauseGlideLoadListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    //第二次调用精确移动
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
    }

    /**
     * 平滑移动到指定下标
     *
     * @param recyclerView rcv
     * @param position index
     */
    public void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // With items 10 to 20 visible, target 5 scrolls directly and target 15 scrolls by the top
        // of child 5. Target 40 scrolls until it is shown, then the idle callback repeats the call
        // and the middle branch lifts it to the top.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且已经显示在当前屏幕
            // 找到要跳转的位置在屏幕中的位置，从其Top位置开始滑动，使其显示在屏幕最上方
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition
            // 再通过滚动监听去滚动到指定位置
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

}
