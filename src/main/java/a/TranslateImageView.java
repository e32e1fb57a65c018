/*
 * Image view that slides 20px right and back on a repeating 900ms cycle. The animation starts when
 * the view is attached to a window and is cancelled when it is detached.
 */
package a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TranslateImageView extends AppCompatImageView {

    private ObjectAnimator mAnimator;

    public TranslateImageView(Context context) {
        super(context);
        init(context);
    }

    public TranslateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TranslateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 沿X轴水平往返移动：0 -> 20 -> 0，无限循环
        mAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, 20, 0);
        // The repeat mode stays RESTART, and that is seamless only because each cycle ends at 0,
        // where the next one begins.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(900);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts the animator again from the start of its cycle.
        if (mAnimator != null)
            mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps the animator from running while the view is off-screen.
        if (mAnimator != null)
            mAnimator.cancel();
    }
}
