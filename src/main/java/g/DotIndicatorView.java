/*
 * A horizontal row of same-size indicator dots in which one dot shows the selected image and the
 * rest show the normal image.
 */
package g;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixritec.getdoll.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DotIndicatorView extends LinearLayout {

    private final List<ImageView> dotList = new ArrayList<>();
    /**
     * In pixels, this is 8dp, used as dot width, dot height, the gap after each dot and the row's
     * left padding.
     */
    private final int size;

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        size = DensityUtils.dp2px(context, 8);

        setPadding(size,0,0,0 );

    }

    /**
     * Here size is the dot count and hides the field. A count of 0 or 1 builds no dots, and select
     * then returns at once. An index equal to the count, or a negative index, leaves every dot
     * unselected. All dots share one LayoutParams instance.
     */
    public void reset(int size, int index, int dotNormal, int dotSelect){
        if (size < 0) size = 0;
        if (index > size) index = size;
        dotList.clear();
        removeAllViewsInLayout();
        if(size > 1) {
            LayoutParams ll = new LayoutParams(this.size, this.size);
            ll.setMargins(0, 0, this.size, 0);
            for (int i = 0; i < size; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setLayoutParams(ll);
                dot.setImageResource(i == index?dotSelect:dotNormal);
                dotList.add(dot);
                addView(dot);
            }
        }
    }

    public void select(int position, int dotNormal, int dotSelect) {
        if (dotList.size() == 0) return;
        // The position wraps by modulo, so position 7 with 3 dots selects dot 1. A negative
        // position gives a negative index, and then no dot is selected.
        int index = position % dotList.size();
        for(int i=0; i<dotList.size(); i++) {
            ImageView dot = dotList.get(i);
            dot.setImageResource(i == index?dotSelect:dotNormal);
        }
    }

}
