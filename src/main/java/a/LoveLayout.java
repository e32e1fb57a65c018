/*
 * Floats small images up the layout, one per addLove call. Each image gets one of five drawables
 * at random and starts at the bottom centre. It runs a 500 ms scale-and-fade-in together with a
 * 3000 ms cubic Bezier path to a random x at the top, under one randomly chosen interpolator. The
 * path reads mWidth and mHeight cached in onMeasure, so addLove needs a measured layout with
 * positive size. Random.nextInt rejects a bound of zero. Each image is removed from the layout
 * when its animation ends.
 */
package a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixritec.getdoll.R;

import java.util.Random;

public class LoveLayout extends RelativeLayout {

    private Drawable[] mDrawables;
    private Context mContext;
    private int drawWidth;
    private int drawHeight;
    private int mWidth;
    private int mHeight;
    private RelativeLayout.LayoutParams params;
    private Interpolator line = new LinearInterpolator();// 动画匀速效
    private Interpolator accelerate = new AccelerateInterpolator();// 加速
    private Interpolator decelerate = new DecelerateInterpolator();// 减速
    private Interpolator accdec = new AccelerateDecelerateInterpolator();// 先加速后减速
    private Interpolator[] mInterpolators;
    private Random random = new Random();

    public LoveLayout(Context context) {
        super(context);
        init(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mDrawables = new Drawable[5];
        Drawable d1 = getResources().getDrawable(R.drawable.iv_catched_anima_1);
        Drawable d2 = getResources().getDrawable(R.drawable.iv_catched_anima_2);
        Drawable d3 = getResources().getDrawable(R.drawable.iv_catched_anima_3);
        Drawable d4 = getResources().getDrawable(R.drawable.iv_catched_anima_4);
        Drawable d5 = getResources().getDrawable(R.drawable.iv_catched_anima_5);
        mDrawables[0] = d1;
        mDrawables[1] = d2;
        mDrawables[2] = d3;
        mDrawables[3] = d4;
        mDrawables[4] = d5;

        // Every image is sized from the first drawable's intrinsic size. The start point below
        // subtracts this same size.
        drawHeight = d1.getIntrinsicHeight();
        drawWidth = mDrawables[0].getIntrinsicWidth();
        // One LayoutParams instance is shared by every added ImageView. It places each image
        // bottom-centred before the path animation starts moving it.
        params = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);// 至底部显示

        // Index 0, linear, is also used by the enter animation. getObjectAnimatorSet picks any of
        // the four for the whole set.
        mInterpolators = new Interpolator[4];
        mInterpolators[0] = line;
        mInterpolators[1] = accelerate;
        mInterpolators[2] = decelerate;
        mInterpolators[3] = accdec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes are cached for the path start, end and control points.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * 添加一个赞
     */
    public void addLove() {
        ImageView loveImg = new ImageView(mContext);
        // nextInt(5) yields 0 to 4, matching the five drawables.
        loveImg.setImageDrawable(mDrawables[random.nextInt(5)]);
        loveImg.setLayoutParams(params);
        LoveLayout.this.addView(loveImg);

        AnimatorSet mAnimatorSet = getObjectAnimatorSet(loveImg);
        // Removing the view at the end keeps finished images from piling up as children.
        // AnimatorSet also calls onAnimationEnd after a cancel.
        mAnimatorSet.addListener(new AnimEndListener(loveImg));
        mAnimatorSet.start();
    }

    /**
     * 动画集合
     */
    public AnimatorSet getObjectAnimatorSet(ImageView imageView) {
        AnimatorSet enterAnimatorSet = getEnterAnimator(imageView);
        ValueAnimator bezierAnimator = getBezierAnimator(imageView);
        AnimatorSet finalSet = new AnimatorSet();

        finalSet.playTogether(bezierAnimator, enterAnimatorSet);// 同时执行2个动画
        finalSet.setInterpolator(mInterpolators[random.nextInt(4)]);
        finalSet.setTarget(imageView);

        return finalSet;
    }

    /**
     * 动画进场显示
     */
    private AnimatorSet getEnterAnimator(ImageView show) {
        // Scale and alpha grow from 0.2 to 1 over 500 ms, while the 3000 ms path continues.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(show, "scaleX", 0.2f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(show, "scaleY", 0.2f, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(show, "alpha", 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setInterpolator(mInterpolators[0]);
        set.setDuration(500);// 0.5s 的动画完成度
        set.setTarget(show);
        return set;
    }

    /**
     * 贝塞尔曲线动画
     */
    private ValueAnimator getBezierAnimator(ImageView view) {
        PointF start = new PointF();
        // This centres the image horizontally, with its bottom on the layout's bottom. Example:
        // width 1080 and image width 80 give x 500.
        start.x = (mWidth - drawWidth) / 2;
        start.y = mHeight - drawHeight;
        PointF end = new PointF();
        // The end point has a random x in [0, mWidth) and y 0, the top edge.
        end.x = random.nextInt(mWidth);
        end.y = 0;

        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new LoveValueEvaluator(getTogglePoint(1), getTogglePoint(2)), start, end);// 获取值如何计算的算法类（LoveValueEvaluator）
        valueAnimator.addUpdateListener(new BezierListner(view));// 监听动画距离执ab值
        valueAnimator.setDuration(3000);
        valueAnimator.setTarget(view);
        return valueAnimator;
    }

    /**
     * 获取动画中的贝塞尔曲线转折点 ，使长尾线呈波浪状
     */
    private PointF getTogglePoint(int i) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt(mWidth);// 横坐标为原点往右的长度
        // Control point 1 may lie anywhere vertically. Point 2 is limited to the upper half, so
        // the curve bends toward the top late in the path. Any other i leaves y at 0.
        if (1 == i) {
            pointF.y = random.nextInt(mHeight);//纵坐标为原点往上的长度
        } else if (2 == i) {
            pointF.y = random.nextInt(mHeight) / 2;//纵坐标为原点往上的长度 /2转折点靠前
        }
        return pointF;
    }

    /**
     * 贝赛尔曲线计算类
     */
    private class LoveValueEvaluator implements TypeEvaluator<PointF> {

        private PointF mPoint_1;
        private PointF mPoint_2;

        public LoveValueEvaluator(PointF point_1, PointF point_2) {
            this.mPoint_1 = point_1;
            this.mPoint_2 = point_2;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            PointF newTipPoint = new PointF();

            // 三次贝塞尔公式
            newTipPoint.x = startValue.x * (1 - fraction) * (1 - fraction)
                    * (1 - fraction) + 3 * this.mPoint_1.x * (1 - fraction)
                    * (1 - fraction) * fraction + 3 * this.mPoint_2.x
                    * (1 - fraction) * fraction * fraction + endValue.x
                    * fraction * fraction * fraction;
            newTipPoint.y = startValue.y * (1 - fraction) * (1 - fraction)
                    * (1 - fraction) + 3 * this.mPoint_1.y * (1 - fraction)
                    * (1 - fraction) * fraction + 3 * this.mPoint_2.y
                    * (1 - fraction) * fraction * fraction + endValue.y
                    * fraction * fraction * fraction;
            // A new PointF is returned for every frame.
            return newTipPoint;
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            LoveLayout.this.removeView(target);
        }
    }

    private class BezierListner implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        BezierListner(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();// 动画距离，（贝塞尔曲线坐标）
            // setX and setY move the view's top-left corner to the curve point.
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha falls from 1 to 0 as the fraction advances; at fraction 0.5 it is 0.5.
            target.setAlpha(1 - animation.getAnimatedFraction());// 设置距离与渐变值对应关系
        }
    }
}
