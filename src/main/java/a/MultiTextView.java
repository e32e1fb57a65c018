/*
 * Shows a string as a vertical stack of small text views, one for each piece between separators.
 * Each piece is parsed as HTML, and every piece after the first sits 8 dp below the one before it.
 */
package a;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.StringUtil;

public class MultiTextView extends LinearLayout {
    private int lineExtra = DensityUtils.dp2px(3f);
    private int splitExtra = DensityUtils.dp2px(8f);
    private int textColor = R.color.text_888;

    public MultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMultiText(String txt) {
        this.setMultiText(txt, "@#");
    }

    /**
     * spt is a regular expression passed to String.split. For example, "a@#b@#c" with the default
     * "@#" gives three text views. When StringUtil.isEmpty(txt) is true, the method returns before
     * removeAllViews, so the old children stay.
     */
    public void setMultiText(String txt, String spt) {

        if (StringUtil.isEmpty(txt)) {
            return;
        }

        removeAllViews();
        // This one params object is shared by every child after the first, so they all carry the
        // same top margin.
        LayoutParams parmas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        String[] content = txt
                .split(spt);

        for (int i = 0; i < content.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(12);
            tv.setTextColor(ContextCompat.getColor(getContext(), textColor));
            tv.setLineSpacing(lineExtra, 1f);
            tv.setText(Html.fromHtml(content[i]));

            if (i != 0) {
                parmas.topMargin = splitExtra;
                addView(tv, parmas);
            } else {
                addView(tv, new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
