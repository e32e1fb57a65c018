/*
 * Wraps the GSY standard player so its built-in controls never show and surface gestures do
 * nothing. Any request to show the start button, loading bar, bottom progress bar or top and
 * bottom bars becomes GONE. Drags, full-screen move logic and double taps go to empty overrides.
 * isPlaying reads the base player's current state.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {
    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty, so finger moves on the video surface stop here instead of reaching the base handling.
     */
    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == null) {
            return;
        }
        // These five controls are hidden whatever visibility is asked for; any other view gets the
        // requested value.
        if (view == mStartButton || view == mLoadingProgressBar || view == mBottomProgressBar || view == mTopContainer || view == mBottomContainer) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(visibility);
        }
    }

    /**
     * 禁用滑动改变声音大小
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {

    }

    /**
     * True only in the playing state; any other state, such as paused, gives false.
     */
    public boolean isPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING;
    }

    /**
     * 禁用双击暂停/播放
     */
    @Override
    protected void touchDoubleUp() {
    }
}
