package g;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that an {@link ImageDisplayer} shows an image in.
 */
public class HH extends AppCompatImageView {

    public HH(Context context) {
        super(context);
    }

    public HH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
