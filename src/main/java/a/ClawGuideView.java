/*
 * Full-screen guide overlay that inflates its layout and swallows every touch, so the screen below
 * can't be used while it shows. A tap on the detail anchor runs the caller's detail listener and
 * then dismisses the overlay. Dismissal hides the view, calls the dismiss listener and removes the
 * view from its parent.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ActivityUtils;

/**
 * 抓娃娃引导view
 */
public class ClawGuideView extends FrameLayout {

    private Context mContext;

    private View mImgDetailAnchor;
    private View.OnClickListener mOnDetailClickListener;
    private OnDismissListener mOnDismissListener;

    public ClawGuideView(@NonNull Context context) {
        this(context, null);
    }

    public ClawGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClawGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still receive the event, but returning true reports every touch as handled, so
        // nothing under the overlay sees it.
        super.dispatchTouchEvent(event);
        return true;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.weight_grab_doll_guide_shadow, this);
        mImgDetailAnchor = findViewById(R.id.fyt_detail_anchor);
        mImgDetailAnchor.setOnClickListener(v -> {
            if (mOnDetailClickListener != null) {
                mOnDetailClickListener.onClick(v);
            }
            // The overlay closes after every anchor tap, whether or not a detail listener is set.
            hideShadow();
        });
    }

    private void hideShadow() {
        setVisibility(GONE);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ActivityUtils.safeRemoveViewInAnim(this, (ViewGroup) getParent());
        }
    }

    public void setMarginBottom(int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImgDetailAnchor.getLayoutParams();
        // The params object is changed in place, so the new margin appears on the next layout
        // pass.
        layoutParams.bottomMargin = bottom;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnDetailClickListener(View.OnClickListener onDetailClickListener) {
        mOnDetailClickListener = onDetailClickListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
