/*
 * Places one drawable beside the text, on the side chosen by an XML attribute, with a pixel size
 * taken from two more attributes. Construction reads the attributes and places the drawable once.
 * setDrawable later swaps the drawable but keeps the side read from XML.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * These are the values of the drawableLocation attribute; LEFT is used when the attribute is
     * absent.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;
    private static final int BOTTOM = 4;

    private int mWidth;
    private int mHeight;
    private Drawable mDrawable;
    private int mLocation;

    public DrawableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        mDrawable = ta.getDrawable(R.styleable.DrawableTextView_drawableSrc);
        // A value outside 1 to 4 matches no case in drawDrawable, so no drawable is set.
        mLocation = ta.getInt(R.styleable.DrawableTextView_drawableLocation, LEFT);
        ta.recycle();
        drawDrawable(mDrawable, mWidth, mHeight, mLocation);

    }

    /**
     * setCompoundDrawables draws with the bounds a drawable already has, which is why bounds are
     * set here. When width or height is 0, for example when drawableWidth is omitted, the drawable
     * keeps its current bounds.
     */
    private void drawDrawable(Drawable drawable, int width, int height, int location) {

        // A null drawable leaves whatever compound drawables the view already shows.
        if (drawable != null) {
            if (width != 0 && height != 0) {
                drawable.setBounds(0, 0, width, height);
            }
            switch (location) {
                case LEFT:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case RIGHT:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    /**
     * width and height are pixels and apply only to this call; the mWidth, mHeight and mDrawable
     * fields keep their XML values.
     */
    public void setDrawable(int width, int height, int drawableID) {

        drawDrawable(ContextCompat.getDrawable(getContext(), drawableID), width, height, mLocation);

    }

}
