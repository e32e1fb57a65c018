/*
 * Loads two bundled TrueType fonts from the app's assets on first use and caches them in static
 * fields. It then applies them to a whole TextView, or to chosen substrings with a given size. One
 * shared instance holds the application context used to open the assets. The static substring
 * helper gets that instance from the view's own context, so callers need no setup. If a font fails
 * to load, the error is printed and the view keeps its current typeface.
 */
package com.ixritec.getdoll.common.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.StringUtil;

public class FontsUtils {

    public static final int FONTS_TYPE_MIANHUATANG = 0;
    public static final int FONTS_TYPE_BEANMOJINGYUAN = 1;

    private static FontsUtils fontsUtils;

    /**
     * The first call creates the instance; later calls ignore their context and return that same
     * object.
     */
    public static FontsUtils getInstance(Context context) {
        if (fontsUtils == null) {
            // Keeps the application context rather than the caller's context, so the long-lived
            // instance does not hold on to a screen.
            fontsUtils = new FontsUtils(context.getApplicationContext());
        }

        return fontsUtils;
    }

    /**
     * These stay null after a failed load, so the next request tries to load the font again.
     */
    private static Typeface typefaceMianHuaTang;
    private static Typeface typefaceBenMoJingYuan;

    private Context context;

    private FontsUtils(Context context) {
        this.context = context;
    }

    /**
     * 设置TextView字体
     */
    public void setTextViewTypeface(TextView textView, int type) {
        // Any type other than the two constants leaves the view unchanged.
        if (type == FONTS_TYPE_MIANHUATANG) {
            if (typefaceMianHuaTang == null) {
                try {
                    typefaceMianHuaTang = Typeface.createFromAsset(context.getAssets(), "fonts/font_mianhuatang.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (typefaceMianHuaTang != null) {
                textView.setTypeface(typefaceMianHuaTang);
            }
        } else if (type == FONTS_TYPE_BEANMOJINGYUAN) {
            if (typefaceBenMoJingYuan == null) {
                try {
                    typefaceBenMoJingYuan = Typeface.createFromAsset(context.getAssets(), "fonts/font_benmojingyuan.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (typefaceBenMoJingYuan != null) {
                textView.setTypeface(typefaceBenMoJingYuan);
            }
        }
    }

    /**
     * 获取MianHuaTang字体
     */
    public Typeface getTypefaceMianHuaTang() {
        // This shares the same cache as setTextViewTypeface, so whichever runs first loads the
        // font.
        if (typefaceMianHuaTang == null) {
            try {
                typefaceMianHuaTang = Typeface.createFromAsset(context.getAssets(), "fonts/font_mianhuatang.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return typefaceMianHuaTang;
    }

    /**
     * 设置TextView 部分字体
     */
    public static void setTextViewTypeface(TextView textView, String text, String firstStr, String lastStr, int size) {
        // An empty lastStr does not stop the method; it only skips the second span.
        if (textView == null || StringUtil.isEmpty(text) || StringUtil.isEmpty(firstStr)) {
            return;
        }

        Context context = textView.getContext();
        Typeface typeface = FontsUtils.getInstance(context).getTypefaceMianHuaTang();

        if (typeface != null) {
            MyTypefaceSpan typefaceSpan = new MyTypefaceSpan(typeface);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Only the first occurrence is styled. For text "Win 5 coins" and firstStr "5", start
            // is 4 and end is 5. If firstStr is absent, start is -1, no span is set, and the text
            // is still shown.
            int start = text.indexOf(firstStr);
            int end = start + firstStr.length();
            if (start >= 0) spannableStringBuilder.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan takes pixels, so size is given in sp and converted with sp2px.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(context, size));
            if (start >= 0) spannableStringBuilder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!StringUtil.isEmpty(lastStr) && text.lastIndexOf(lastStr) >= 0) {
                // New span objects are needed here, because setting the same span instance again
                // would move it off the first range.
                MyTypefaceSpan typefaceSpan1 = new MyTypefaceSpan(typeface);
                start = text.lastIndexOf(lastStr);
                end = start + lastStr.length();
                spannableStringBuilder.setSpan(typefaceSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DensityUtils.sp2px(context, size));
                spannableStringBuilder.setSpan(sizeSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableStringBuilder);
        } else {
            // Without the font, the plain text is shown with no size change.
            textView.setText(text);
        }
    }

}
