/*
 * Shows a code one character per cell, each in its own centred TextView laid out in a row. Styling
 * (cell size, text size, colour, gap, background) is read once from XML attributes at
 * construction. Each call to setText discards the old cells and builds new ones from the trimmed
 * text.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;

/**
 * 邀请码逐字展示控件
 */

public class InvitationCodeView extends LinearLayout {
    private Drawable mTextDrawable;
    private String textContent = "";
    private int mTextLenth;
    private int mTextColor,mTextHeight,mTextWidth,mTextMargin,mTextSize;
    public InvitationCodeView(Context context) {
        super(context);
        init(context, null);
    }

    public InvitationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InvitationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Pixel defaults apply when an attribute is missing: 20 for cell height and width, 13 for text
     * size, 4 for the gap. The background drawable stays null when none is given. The TypedArray
     * is recycled once all values are copied into fields.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InvitationCodeView);
        mTextHeight = typedArray.getDimensionPixelSize(R.styleable.InvitationCodeView_textHeight,20);
        mTextWidth = typedArray.getDimensionPixelSize(R.styleable.InvitationCodeView_textWidth,20);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.InvitationCodeView_textSize,13);
        mTextMargin = typedArray.getDimensionPixelSize(R.styleable.InvitationCodeView_textMargin,4);
        mTextColor = typedArray.getColor(R.styleable.InvitationCodeView_textColor, Color.parseColor("#ff80a8"));
        mTextDrawable = typedArray.getDrawable(R.styleable.InvitationCodeView_textDrawable);
        typedArray.recycle();
    }



    private void initTextViews() {
        for (int i = 0; i < mTextLenth; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(textContent.charAt(i)));
            // mTextSize holds pixels but setTextSize expects sp by default, so it is converted
            // back to sp here.
            textView.setTextSize(DensityUtils.px2sp(getContext(), mTextSize));
            textView.setTextColor(mTextColor);
            textView.setWidth(mTextWidth);
            textView.setHeight(mTextHeight);
            textView.setBackgroundDrawable(mTextDrawable);
            textView.setGravity(Gravity.CENTER);

            // Only cells before the last get a right margin, so gaps appear only between
            // characters. "AB12" yields three gaps, and the last cell keeps the default params
            // that addView assigns.
            if(i!=mTextLenth-1) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, mTextMargin, 0);
                textView.setLayoutParams(params);
            }
            addView(textView);
        }
    }

    /**
     * Length is taken from the trimmed text so it matches textContent for the charAt loop. A null
     * argument throws on trim(). Old cells are removed first so repeated calls replace rather than
     * append.
     */
    public void setText(String text) {
        textContent = text.trim();
        mTextLenth = text.trim().length();
        removeAllViews();
        initTextViews();
    }
}
