/*
 * Image span that draws its drawable vertically centred on the text line rather than on the
 * baseline.
 */
package com.ixritec.getdoll.common.danmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }


    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text midpoint is the average of baseline+descent and baseline+ascent, minus half the
        // image height. For example, y=100, ascent -30, descent 10 and bounds bottom 40 give
        // (110+70)/2 - 20 = 70, so the image spans 70 to 110 around the midpoint 90.
        int transY = (y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2;//计算y方向的位移  
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离   
        b.draw(canvas);
        canvas.restore();
    }
}
