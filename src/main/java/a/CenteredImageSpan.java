/*
 * Draws the span's drawable shifted down from the line bottom by a term built from its height and
 * the paint's ascent and descent, while reporting the paint's own font metrics so the line keeps
 * the text's height. getSize and draw both fetch the drawable through a weak-reference cache.
 */
package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 处理imageSpan 的 居中
 */
public class CenteredImageSpan extends ImageSpan {
    /**
     * Holds the drawable weakly; getCachedDrawable refills it from getDrawable when it is empty or
     * has been collected.
     */
    private WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span width is the drawable bounds' right edge, so getDrawable must return a drawable
        // whose bounds are already set.
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is requested; otherwise the paint's ascent, descent, top
        // and bottom are copied in, so the image does not enlarge the line.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        int transY = b.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;
        // Ascent is negative, so adding it subtracts: bottom 100, bounds.bottom 40, intrinsic
        // height 40, ascent -30, descent 8 gives (40 - 8 - 30) / 2 = 1 and transY = 100 - 40 + 1 =
        // 61.
        transY = bottom - b.getBounds().bottom + (transY-fontDescent+fontAscent)/2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }
}
