/*
 * Once attached to a RecyclerView, this listener claims every touch gesture. On ACTION_DOWN it
 * posts a smooth scroll to the stored position and then detaches itself. setRecyclerView must be
 * called first; without it nothing is scheduled, yet gestures are still claimed.
 */
package a;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToPositionTouchListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView mRecyclerView;
    private int mPosition;
    private int mAction;

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN && mRecyclerView != null) {
            mRecyclerView.post(() -> {
                mRecyclerView.smoothScrollToPosition(mPosition);
                mRecyclerView.removeOnItemTouchListener(this);
            });
        }
        // Returning true claims each gesture, so items get no touches while this listener is
        // attached.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
