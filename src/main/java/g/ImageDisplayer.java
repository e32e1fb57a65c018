/*
 * Empty base hook that subclasses override to show a T image.
 */
package g;

import android.content.Context;

public class ImageDisplayer<T> {
    protected void onDisplayImage(Context context, DisplayImageView config, T image) {
    }
}
