/*
 * A CheckBox that plays the standard click sound on clicks that no OnClickListener handles.
 */
package e;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SoundCheckBox extends AppCompatCheckBox {

    public SoundCheckBox(Context context) {
        super(context);
    }

    public SoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // super toggles the check state and returns true only when an OnClickListener ran, and in
        // that case it has already played the sound itself. The result is returned unchanged.
        boolean handled = super.performClick();
        if (!handled) {
            //对点击事件没有处理，播放默认的点击音效通知用户点击成功
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }
}
