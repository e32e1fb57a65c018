// Stand-in helper shared by the Zego and Pano video stand-ins (stubs/sdk): it paints the plain frame
// that a "playing" stream shows. It decodes no video.
package standin.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A plain video frame: a solid colour chosen from the stream id, with the stream id written in the
 * middle. Used as the picture of a stand-in stream and as its snapshot.
 */
public class StreamFrameDrawable extends Drawable {
    /** Size of the stand-in video, in pixels (portrait, like a machine camera). */
    public static final int FRAME_WIDTH = 480;
    public static final int FRAME_HEIGHT = 640;

    private final String mStreamId;
    private final int mColor;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mMirror;

    public StreamFrameDrawable(String streamId) {
        mStreamId = streamId == null ? "" : streamId;
        // Each stream gets its own hue, so two camera angles look different.
        float hue = (mStreamId.hashCode() & 0x7fffffff) % 360;
        mColor = Color.HSVToColor(new float[]{hue, 0.45f, 0.55f});
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getStreamId() {
        return mStreamId;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.save();
        canvas.clipRect(b);
        canvas.drawColor(mColor);
        if (mMirror) {
            canvas.scale(-1, 1, b.exactCenterX(), b.exactCenterY());
        }
        mTextPaint.setTextSize(Math.max(12, Math.min(b.width(), b.height()) / 12f));
        canvas.drawText(mStreamId, b.exactCenterX(), b.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.restore();
    }

    /** A picture of the frame at the stand-in video size. */
    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Rect old = new Rect(getBounds());
        setBounds(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
        draw(new Canvas(bitmap));
        setBounds(old);
        return bitmap;
    }

    @Override
    public int getIntrinsicWidth() {
        return FRAME_WIDTH;
    }

    @Override
    public int getIntrinsicHeight() {
        return FRAME_HEIGHT;
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
