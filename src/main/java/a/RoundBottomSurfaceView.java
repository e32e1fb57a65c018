/*
 * Clips the bottom two corners of this SurfaceView to a rounded shape on each draw, using its
 * current size.
 */
package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 底部两角裁剪为圆角的SurfaceView
 */
public class RoundBottomSurfaceView extends SurfaceView {
    public RoundBottomSurfaceView(Context context) {
        super(context);
    }

    public RoundBottomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBottomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the bottom corners get a 40 px radius.
        clipPath.addRoundRect(rectF, new float[]{0, 0, 0, 0, 40, 40, 40, 40},
                Path.Direction.CCW);
        // The clip is set before super.draw, so everything the view draws is clipped.
        canvas.clipPath(clipPath);

        super.draw(canvas);
    }
}
