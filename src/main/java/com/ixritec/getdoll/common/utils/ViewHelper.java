/*
 * Static helpers for views: stroked rounded drawables, rounded bitmap corners, clipboard copy with
 * a toast, Glide image loading, typefaces, price formatting and password masking. Most Glide
 * loaders share one option recipe: the placeholder doubles as the error image, the disk cache
 * keeps source and transformed data, and animation is disabled unless the source is a String
 * ending in ".gif". Two loaders skip work when the Activity is finishing or destroyed, since Glide
 * rejects loads for a destroyed Activity.
 */
package com.ixritec.getdoll.common.utils;

import a.GlideCircleTransform;
import a.ToastUtils;
import a.GlideRoundTransform;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixritec.getdoll.common.fonts.FontsUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;

import java.text.DecimalFormat;

/**
 * View 视图帮助类
 */
public class ViewHelper {
    private static final String TAG = "ViewHelper";

    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * methods.
     */
    private ViewHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * strokeColor is parsed only for a nonzero stroke, so it may be null when stroke is 0; an
     * empty color passes 0, fully transparent, as the fill. Color.parseColor throws
     * IllegalArgumentException on unparseable text, and nothing here catches it. Example: stroke
     * 2, "#FF0000", "#FFFFFF", corner 8 gives a 2px red border, 8px corners and fill 0xFFFFFFFF.
     */
    public static GradientDrawable buildGradientDrawable(int stroke, String strokeColor, String color, int corner) {
        int stroke_color=0;
        if(stroke!=0) {
            stroke_color = Color.parseColor(strokeColor);
        }
        int str_color=0;
        if(!TextUtils.isEmpty(color)) {
            str_color= Color.parseColor(color);
        }
        GradientDrawable drawableThis = new GradientDrawable();
        ComDlgUtils.setGradientDrawableColor(drawableThis, str_color);
        //矩形框圆角半径
        drawableThis.setCornerRadius(corner);
        //矩形框线宽及其颜色
        drawableThis.setStroke(stroke, stroke_color);
        return drawableThis;
    }

    /**
     * 把图片变成圆角
     *
     * @param bitmap 需要修改的图片
     * @param cornerpx 圆角半径
     * @return 圆角图片
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap,int cornerpx) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Paint paint = new Paint();
        Bitmap roundConcern = null;
        try {
            //创建一个bitmap
             roundConcern = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //创建一个有像素的画布让我们对它随意绘画

            final Canvas canvas = new Canvas(roundConcern);
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);
            final float roundpx = cornerpx;
            //去锯齿

            paint.setAntiAlias(true);
            // The mask must be drawn before the Xfermode is set: SRC_IN then keeps bitmap pixels
            // only where this opaque rounded shape lies, which cuts off the corners.
            canvas.drawRoundRect(rectF, roundpx, roundpx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            //在（0，0）处绘制与此bitmap大小一样的图片
            canvas.drawBitmap(bitmap, null, rect, paint);
        }catch (Exception  e){
            e.printStackTrace();
        }
        // If createBitmap threw, roundConcern is still null and the caller gets the original
        // square bitmap back.
        return roundConcern!=null?roundConcern:bitmap;
    }
    public interface ImageCallBack {
        void callImageBack(Drawable drawable);
    }

    /**
     * 复制文本到剪切板
     *
     * @param context 上下文
     * @param text    被复制的值
     * @param title   剪切板被复制的title
     */
    public static void copyTextClipboard(Context context, String text, String title) {
        // Copies through setText on android.content.ClipboardManager, then toasts a fixed string
        // resource.
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        ToastUtils.toast(context.getString(com.ixritec.getdoll.R.string.user_copy_tip));
    }

    /**
     * 使用glide进行图片加载
     *
     * @param obj         加载的路径或者图片
     * @param iv          ImageView
     * @param placeholder 占位符
     */
    public static void display(Object obj, ImageView iv, Integer placeholder) {
        // Width and height of 0 mean no size override, so Glide sizes the image to the ImageView.
        display(obj, iv, placeholder, 0, 0);
    }

    public static void display(Object obj, ImageView iv, Integer placeholder, int w, int h) {
        RequestOptions opts = new RequestOptions();
        opts.placeholder(placeholder);
        opts.error(placeholder);
        opts.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存原始数据和转换后的数据

        // The check is case-sensitive: "a.gif" keeps animation, while "a.GIF", a resource id or a
        // Uri gets dontAnimate and shows no animation.
        if (obj instanceof String) {
            if (!((String) obj).endsWith(".gif")) {
                opts.dontAnimate();
            }
        } else {
            opts.dontAnimate();
        }
        // Both sides must be nonzero: a call with w 100 and h 0 still loads at the size of the
        // view.
        if (w != 0 && h != 0) {
            opts.override(w, h);
        }
        if (iv == null) {
            return;
        }
        Context context = iv.getContext();
        // A context that is not an Activity goes to Glide without this lifecycle check.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if(activity.isDestroyed() || activity.isFinishing()){
                return;
            }
        }
        Glide.with(iv.getContext()).load(obj).apply(opts).into(iv);
    }



    /**
     * Sets no loading placeholder, only the error image; the same .gif rule decides animation.
     */
    public static void displaySplashImg(Object obj, ImageView iv, Integer placeholder) {
        RequestOptions opts = new RequestOptions();
        opts.error(placeholder);
        opts.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存原始数据和转换后的数据

        if (obj instanceof String) {
            if (!((String) obj).endsWith(".gif")) {
                opts.dontAnimate();
            }
        } else {
            opts.dontAnimate();
        }
        Glide.with(iv.getContext()).load(obj).apply(opts).into(iv);
    }

    /**
     * Uses default options, so dontAnimate is never applied and an animated GIF resource plays.
     */
    public static void displayLocalGif(int resId,ImageView iv) {
        RequestOptions opts = new RequestOptions();
        Glide.with(iv.getContext()).load(resId).apply(opts).into(iv);
    }

    /**
     * The request is bound to the activity's lifecycle and goes to a SimpleTarget, not a view.
     * Only onResourceReady is overridden, so callback receives a drawable only when loading
     * succeeds.
     */
    public static void displayCallBack(Activity activity, Object obj, Integer placeholder, ViewHelper.ImageCallBack callback) {
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed()) {
            RequestOptions opts = new RequestOptions();
            opts.placeholder(placeholder);
            opts.error(placeholder);
            opts.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(obj).apply(opts).into(new SimpleTarget<Drawable>() {
                public void onResourceReady(Drawable bitmap, Transition<? super Drawable> transition) {
                    if (callback != null) {
                        callback.callImageBack(bitmap);
                    }
                }
            });
        }
    }

    public static void display(Object obj, ImageView iv, Integer placeholder, int corner) {
        // The shape transformation is applied in its own call ahead of opts, and both are merged
        // into one request.
        RequestOptions opts = new RequestOptions();
        opts.placeholder(placeholder);
        opts.error(placeholder);
        opts.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (obj instanceof String) {
            if (!((String) obj).endsWith(".gif")) {
                opts.dontAnimate();
            }
        } else {
            opts.dontAnimate();
        }
        // A corner of 0 or less applies GlideCircleTransform; a positive corner applies GlideRoundTransform with that radius. A
        // bitmap transformation is always applied here.
        Glide.with(iv.getContext()).load(obj).apply(RequestOptions.bitmapTransform(corner<=0?new GlideCircleTransform(iv.getContext()):new GlideRoundTransform(iv.getContext(), corner))).apply(opts).into(iv);
    }

    public static void display(Object obj, ImageView iv, Integer placeholder, int corner,RequestListener<Drawable> listener) {
        RequestOptions opts = new RequestOptions();
        opts.placeholder(placeholder);
        opts.error(placeholder);
        opts.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (obj instanceof String) {
            if (!((String) obj).endsWith(".gif")) {
                opts.dontAnimate();
            }
        } else {
            opts.dontAnimate();
        }
        // The results of apply and listener are not kept, so each step relies on these calls
        // changing this builder.
        RequestBuilder<Drawable> builder =Glide.with(iv.getContext()).load(obj);
        // A corner of exactly -1 skips the bitmap transformation entirely, unlike the
        // four-argument overload. Other values pick GlideCircleTransform or GlideRoundTransform as above.
        if(corner!=-1){
            // Example: a corner of 0 or -5 gives GlideCircleTransform, and 12 gives
            // GlideRoundTransform with radius 12.
            builder.apply(RequestOptions.bitmapTransform(corner<=0?new GlideCircleTransform(iv.getContext()):new GlideRoundTransform(iv.getContext(), corner)));
        }
        builder.apply(opts);
        // The listener sees success and failure before the ImageView is updated and can stop that
        // update by returning true.
        if(listener!=null) {
            builder.listener(listener);
        }
        builder.into(iv);
    }


    /**
     * 设置文字字体
     *
     * @param textView
     */
    public static void setTextTypefaceBaloo(TextView textView) {
        // This method and setTextTypefaceMianHuaTang both pass index 0 to FontsUtils, so they
        // apply the same selection; a null TextView is ignored.
        if (textView != null) {
            FontsUtils.getInstance(textView.getContext()).setTextViewTypeface(textView, 0);
        }
    }

    public static void setTextTypefaceMianHuaTang(TextView textView) {
        if (textView != null) {
            FontsUtils.getInstance(textView.getContext()).setTextViewTypeface(textView, 0);
        }
    }

    /**
     * 设置 luoluo 字体的文字
     *
     * @param textView
     */
    public static void setTextTypefaceLuoluo(TextView textView) {
        // Loads assets/fonts/luoluo_simp.ttf; a missing file leaves the current typeface in place.
        setTextViewTypeface(textView, "luoluo_simp.ttf");
    }

    /**
     * 设置文本是否加粗
     *
     * @param textView
     * @param isBold
     */
    public static void setTextBold(TextView textView, boolean isBold) {
        if (textView != null) {
            // Fake bold thickens the strokes on the paint, so it works with typefaces that have no
            // bold style.
            textView.getPaint().setFakeBoldText(isBold);
        }
    }

    public static void setTextViewTypeface(TextView textView, String assetName) {
        Typeface typeface = null;
        // Each call creates a new Typeface from assets. A missing asset, or a null textView
        // failing inside the try, is caught and logged, and typeface stays null, so nothing is
        // set.
        try {
            typeface = Typeface.createFromAsset(
                    textView.getContext().getAssets(), "fonts/" + assetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * 处理商品价格整数处理
     *
     * @param price
     * @return
     */
    public static String getIntegerPrice(double price) {
        // String.valueOf gives 12.0 as "12.0": its fraction "0" matches 0+ and is cut to "12",
        // while 12.5 stays "12.5". Large values take exponent form, so 1.0E7 keeps the fraction
        // "0E7" and returns "1.0E7".
        String priceStr = String.valueOf(price);
        int pos = priceStr.indexOf(".");
        String fraction = priceStr.substring(pos + 1, priceStr.length());
        if (fraction.matches("0+")) {
            priceStr = priceStr.substring(0, pos);
        }
        return priceStr;
    }

    public static String double2String(double value) {
        // Always two decimals and at least one integer digit: 3 gives "3.00" and 0.5 gives "0.50".
        // The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value);
    }

    /**
     * 设置输入框可见
     *
     * @param pwdText */
    public static void setPwdVisible(EditText pwdText,  boolean holder) {
        // true shows the characters through HideReturnsTransformationMethod, which hides only line
        // breaks; false masks them as a password.
        if (holder) {
            pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 在 android p 上将视图设置成软件绘制
     * @param views
     */
    public static void setLayerTypeSoftWithAndroidP(View... views) {
        // Only API 28 exactly is affected; on other versions the views keep their layer type, and
        // null entries are skipped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            for (View v : views) {
                if (v != null) {
                    v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
    }


}
