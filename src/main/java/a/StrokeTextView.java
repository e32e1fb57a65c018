/*
 * Draws outlined text by pairing this view with a second TextView built from the same attributes,
 * whose paint strokes instead of fills. The copy is never added to the view tree, so this view
 * pushes its text, measure and layout into it. onDraw then paints the stroked copy first and this
 * view's filled text on top.
 */
package a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    public StrokeTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    //描边画笔
    private Paint mStrokeTextPaint;
    //描边字体
    private TextView mStrokeTextView = null;
    //描边颜色
    private int mStrokeColor = Color.parseColor("#333333");
    //描边宽度
    private float mStrokeWidth = 4f;

    /**
     * Field initializers run after the super constructor and before this body, so the default
     * color and width are set even though they are declared after the constructors. Gravity is
     * copied only here, so later gravity changes are not passed to the copy.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (mStrokeTextView == null){
            mStrokeTextView = new TextView(context,attrs,defStyleAttr);
        }
        mStrokeTextPaint = mStrokeTextView.getPaint();
        //设置描边样式
        mStrokeTextPaint.setStyle(Paint.Style.STROKE);
        mStrokeTextView.setGravity(this.getGravity());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tObject = mStrokeTextView.getText();
        // The copy's text is refreshed only during measure, and only when it differs from this
        // view's text.
        if (null==tObject || !tObject.equals(getText())){
            mStrokeTextView.setText(getText());
            postInvalidate();  //刷新视图
        }

        mStrokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mStrokeTextView.layout(left,top,right,bottom);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mStrokeTextView.setLayoutParams(params);
    }

    /**
     * The stroke is drawn before the fill, so the fill covers the inner half of each stroke and
     * only the outer part shows as an outline.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mStrokeTextPaint.setStrokeWidth(mStrokeWidth);
        mStrokeTextView.setTextColor(mStrokeColor);
        mStrokeTextView.draw(canvas);
        super.onDraw(canvas);
    }
    /**
     * 外部调用进行描边
     * @param strokeColor 描边颜色
     * @param strokeWidth 描边宽度
     */
    public void setStrokeText(String strokeColor,int strokeWidth){
        mStrokeColor = Color.parseColor(strokeColor);
        mStrokeWidth = strokeWidth;
        invalidate();
    }
}
