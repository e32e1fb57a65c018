/*
 * Waits until a RecyclerView has been idle for one second, then picks one visible item and expands
 * its comment input area with a height animation. Scroll state changes drive a Handler: any
 * non-idle state removes the pending task, and idle schedules it again through startPlay. The task
 * first tries the fully visible items in order and takes the first one that accepts input; failing
 * that, it scans every visible item and picks the one whose check area shows the most pixels. The
 * chosen item's data entry gets showUserInput set, and the adapter rebinds that row when the
 * animation ends.
 */
package a;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.moments.adapter.MomentsAdapter;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

import java.lang.ref.SoftReference;
import java.util.List;

public class CommentInputScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The no-argument Handler posts to the Looper of the thread that constructs this listener.
     */
    private Handler mHandlerShow = new Handler();
    /**
     * The delayed task only works while this reference still returns the RecyclerView; once it is
     * cleared, the task does nothing.
     */
    private SoftReference<RecyclerView> mWeakReference;
    /**
     * Last posted show task, kept so cancelShow can remove it.
     */
    private Runnable mRunnableShow;
    /**
     * In this class it is only ever set to false, so headView stays 0 and layout positions are
     * used directly as data indexes.
     */
    private boolean mHasHead;

    private static final String TAG = "GB";
    /**
     * Positions from the latest run; the layout manager reports -1 when there are none.
     */
    private int firstVisibleItem, lastVisibleItem, firstCompleteVisibleItem, lastCompleteVisibleItem;
    private static final int ANIM_DURATION = 500;

    public CommentInputScrollListener(RecyclerView mDataView) {
        super();
        mWeakReference = new SoftReference<>(mDataView);
        mHasHead = false;
    }

    /**
     * Removing the previous task before posting leaves at most one show task pending, run 1000 ms
     * later.
     */
    public void startPlay() {
        cancelShow();
        mRunnableShow = () -> {
            RecyclerView mDataView = mWeakReference.get();
            if (mDataView != null) {
                showUserInputPlayVideo(mDataView);
            }
        };
        mHandlerShow.postDelayed(mRunnableShow, 1000);
    }

    private void cancelShow() {
        if (null != mRunnableShow) {
            mHandlerShow.removeCallbacks(mRunnableShow);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A drag or fling cancels the wait; only returning to idle restarts the one-second delay.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            cancelShow();
        } else {
            startPlay();
        }
    }

    private void showUserInputPlayVideo(RecyclerView recyclerView) {
        // The list must use a LinearLayoutManager or a subclass, since the cast throws otherwise;
        // a missing layout manager skips everything.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int headView = 0;
            if (mHasHead) {
                // With a header, layout position 1 would map to data index 0, which is why -1 is
                // added later.
                headView = -1;
            }
            firstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            lastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // -1 means no item fits entirely on screen, for example when a single item is taller
            // than the viewport.
            if (firstCompleteVisibleItem != -1 && lastCompleteVisibleItem != -1) {
                if (firstCompleteVisibleItem == lastCompleteVisibleItem) {
                    if (checkShowItem(recyclerView, layoutManager, headView, firstCompleteVisibleItem)) {
                        Log.e(TAG, "完全显示   " + firstCompleteVisibleItem);
                        return;
                    }
                } else {
                    // Goes from top to bottom, and the method returns as soon as one item shows
                    // its input.
                    for (int i = firstCompleteVisibleItem; i <= lastCompleteVisibleItem; i++) {
                        if (checkShowItem(recyclerView, layoutManager, headView, i)) {
                            Log.e(TAG, "完全显示   " + i);
                            return;
                        }
                    }
                }
            }
            // Fallback when no fully visible item qualified.
            if (firstVisibleItem != -1 && lastVisibleItem != -1) {
                // Returns -1 when no visible item qualifies, and checkShowItem rejects -1.
                int showPosition = getShowItemIndex(firstVisibleItem, lastVisibleItem, layoutManager);
                Log.e(TAG, "没有  完全显示   " + showPosition);
                checkShowItem(recyclerView, layoutManager, headView, showPosition);
            }
        }
    }

    /**
     * Among visible items whose input view exists but is hidden, returns the position whose
     * lyt_check_show_comment part is tallest on screen. Example: 120 px visible at position 3 and
     * 300 px at position 4 selects 4. On a tie the earlier position stays, because only a strictly
     * larger value replaces it.
     */
    private int getShowItemIndex(int firstVisibleItem, int lastVisibleItem, RecyclerView.LayoutManager layoutManager) {
        int maxHeight = 0;
        int maxIndex = -1;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                View tagView = view.findViewById(R.id.view_input_comment);
                View itemView = view.findViewById(R.id.lyt_check_show_comment);
                if (tagView != null && tagView.getVisibility() != View.VISIBLE && itemView != null) {
                    Rect rect = new Rect();
                    // getLocalVisibleRect fills rect with the on-screen part in the view's own
                    // coordinates, so its height is how much of the area is visible.
                    itemView.getLocalVisibleRect(rect);
                    int v = rect.bottom - rect.top;
                    if (v > maxHeight) {
                        maxHeight = v;
                        maxIndex = i;
                    }
                }
            }
        }
        return maxIndex;
    }

    /**
     * The last parameter is any layout position, not only the first fully visible one. Returns
     * true only if input was shown, which needs all of these: the item is laid out, its input view
     * exists but is hidden, its check area exists, and the adapter is a MomentsAdapter.
     */
    private boolean checkShowItem(RecyclerView recyclerView, LinearLayoutManager layoutManager, int headView, int firstCompleteVisibleItem) {
        if (firstCompleteVisibleItem == -1) {
            return false;
        }
        View view = layoutManager.findViewByPosition(firstCompleteVisibleItem);
        if (view != null) {
            View tagView = view.findViewById(R.id.view_input_comment);
            View itemView = view.findViewById(R.id.lyt_check_show_comment);
            if (tagView != null && tagView.getVisibility() != View.VISIBLE && itemView != null) {
                if (recyclerView.getAdapter() instanceof MomentsAdapter) {
                    MomentsAdapter adapter = (MomentsAdapter) recyclerView.getAdapter();
                    // Layout position plus headView gives the data index.
                    int position = firstCompleteVisibleItem + headView;
                    List<MomentListEntity.DataBean> data = adapter.getData();
                    // The flag is stored only when the index is within the data list, but the view
                    // is made visible regardless.
                    if (data.size() > position) {
                        data.get(position).showUserInput = true;
                    }
                    tagView.setVisibility(View.VISIBLE);
                    // Expands the input container to 50 dp converted to pixels, then rebinds the
                    // row at the data index.
                    animateHeightTo(view.findViewById(R.id.view_input_comment_parent), DensityUtils.dp2px(50), adapter, position);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the height from 0 to the target over ANIM_DURATION ms along an accelerating curve; with
     * a 150 px target, an interpolated time of 0.5 gives 75 px.
     */
    private void animateHeightTo(final View view, final int height, final MomentsAdapter adapter, final int position) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator(2);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Collapsing to zero first makes the expansion always start from nothing, even if the view
        // was open.
        layoutParams.height = 0;
        view.requestLayout();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                if (adapter != null) {
                    // The position passed in is the data index, which matches the layout position
                    // while headView is 0.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        animation.setDuration(ANIM_DURATION);
        view.startAnimation(animation);
    }
}
