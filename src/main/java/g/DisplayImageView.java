package g;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that an {@link ImageDisplayer} shows an image in.
 */
public class DisplayImageView extends AppCompatImageView {

    public DisplayImageView(Context context) {
        super(context);
    }

    public DisplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
