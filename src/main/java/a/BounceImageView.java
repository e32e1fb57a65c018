/*
 * Keeps an image bobbing up and down while the view is attached to a window. One animator is built
 * at construction, started on attach and cancelled on detach.
 */
package a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BounceImageView extends AppCompatImageView {

    private ObjectAnimator mAnimator;

    public BounceImageView(Context context) {
        super(context);
        init(context);
    }

    public BounceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BounceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Translation is in pixels. Each 900 ms cycle moves the view 20 px down and back to 0, so
        // each restart begins where the last cycle ended and there is no jump.
        mAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, 20f, 0f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(900);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

}
