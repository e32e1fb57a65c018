/*
 * A two-stage button image that sends claw move commands through OnTouchBackOption. From
 * STATE_RIGHT, a press sends RIGHT and the release sends LEFT, then a toggle runnable 1 s later
 * sends byte 101 and moves to STATE_UP. From STATE_UP, a press sends BACK and the release sends
 * FRONT. Both releases leave STATE_NORMAL, where presses send nothing. The image depends on both
 * state and angle. angle follows TurnAngleEvent from EventBus once setBackOption has registered
 * the view, and onDetachedFromWindow unregisters it and clears all pending runnables.
 */
package d;

import a.BG;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.event.TurnAngleEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.OptionEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BQ extends AppCompatImageView {

    public static final int STATE_RIGHT = 0;
    public static final int STATE_UP = 1;
    public static final int STATE_NORMAL = -1;
    private OnTouchBackOption backOption;
    /**
     * True once the press command has run, or once a release counts as a press; the release branch
     * acts only when this is true.
     */
    private boolean mInOpt;
    private Handler mHandlerLongClick;
    private Handler mHandlerToggle;
    private Runnable mRunnableLongClick;
    private Runnable mRunnableToggle;
    /**
     * Keeps the 500 ms sound loop re-posting itself; release clears it.
     */
    private boolean shouldPlaySound;
    private Handler mSoundHandler;
    private Runnable mRunnableSound;
    private int state = STATE_RIGHT;
    private BG.Angle angle = BG.Angle.FIRST;
    private long mCurrentDownTimer;

    /**
     * With 0 the press runnable runs on the next message loop turn, and the elapsed-time check on
     * release always holds unless the clock moves backward.
     */
    private static final long LONG_CLICK_DURATION = 0;

    public BQ(Context context) {
        this(context, null);
    }

    public BQ(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHandlerLongClick = new Handler();
        mRunnableLongClick = new Runnable() {
            @Override
            public void run() {
                mInOpt = true;
                if (backOption != null) {
                    if (state == STATE_RIGHT) {
                        backOption.touchBackOption(OptionEnum.OPTION_RIGHT.cmd);
                    } else if (state == STATE_UP) {
                        backOption.touchBackOption(OptionEnum.OPTION_BACK.cmd);
                    }
                    // The sound loop starts only in an active state, so a press in STATE_NORMAL is
                    // silent.
                    if (state != STATE_NORMAL) {
                        shouldPlaySound = true;
                        // Removing first ensures only one sound chain runs even after repeated
                        // presses.
                        mSoundHandler.removeCallbacks(mRunnableSound);
                        mSoundHandler.post(mRunnableSound);
                    }
                }
            }
        };

        mHandlerToggle = new Handler();
        mRunnableToggle = new Runnable() {
            @Override
            public void run() {
                // Runs 1 s after the first-stage release and arms the second stage. It is only
                // posted from inside a backOption != null check.
                backOption.touchBackOption((byte) 101);
                state = STATE_UP;
                if (angle == BG.Angle.FIRST) {
                    setImageResource(R.drawable.catch_two_up_n);
                } else {
                    setImageResource(R.drawable.catch_two_right_n_2);
                }
            }
        };

        mSoundHandler = new Handler();
        mRunnableSound = new Runnable() {
            @Override
            public void run() {
                MediaController.getInstance().playActionMusic(getContext(), R.raw.move_short);
                // The clip plays once more on the run after release clears the flag, and then the
                // chain ends.
                if(shouldPlaySound) {
                    mSoundHandler.postDelayed(mRunnableSound, 500);
                }
            }
        };
    }

    public void setBackOption(OnTouchBackOption backOption) {
        this.backOption = backOption;
        // EventBus throws if the same subscriber is registered twice, so repeated setBackOption
        // calls check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only updates state and image; no command is sent.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_RIGHT) {
            setImageResource(angle == BG.Angle.FIRST ? R.drawable.catch_two_right_n : R.drawable.catch_two_down_n);
        } else if (state == STATE_UP) {
            setImageResource(angle == BG.Angle.FIRST ? R.drawable.catch_two_up_n : R.drawable.catch_two_right_n_2);
        } else {
            setImageResource(angle == BG.Angle.FIRST ? R.drawable.catch_two_up_un : R.drawable.catch_two_right_un);
        }
    }

    public int getState() {
        return state;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TurnAngleEvent event) {
        angle = event.angle;
        if (angle == BG.Angle.FIRST) {
            if (state == STATE_RIGHT) {
                setImageResource(R.drawable.catch_two_right_n);
            } else if (state == STATE_UP) {
                setImageResource(R.drawable.catch_two_up_n);
            } else {
                setImageResource(R.drawable.catch_two_up_un);
            }
        } else {
            if (state == STATE_RIGHT) {
                setImageResource(R.drawable.catch_two_down_n);
            } else if (state == STATE_UP) {
                setImageResource(R.drawable.catch_two_right_n_2);
            } else {
                setImageResource(R.drawable.catch_two_right_un);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mInOpt = false;
                mCurrentDownTimer = System.currentTimeMillis();
                mHandlerLongClick.removeCallbacks(mRunnableLongClick);
                // Removing any earlier pending runnable keeps one press command per press.
                mHandlerLongClick.postDelayed(mRunnableLongClick, LONG_CLICK_DURATION);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                shouldPlaySound = false;
                setPressed(false);
                if (backOption != null) {
                    if (!mInOpt) {
                        mHandlerLongClick.removeCallbacks(mRunnableLongClick);
                        // If the press runnable had not run yet, it is cancelled here and the
                        // release still counts, since the elapsed time is always at least 0.
                        mInOpt = System.currentTimeMillis() - mCurrentDownTimer >= LONG_CLICK_DURATION;
                    }
                    if (mInOpt) {
                        if (state == STATE_RIGHT) {
                            backOption.touchBackOption(OptionEnum.OPTION_LEFT.cmd);
                            state = STATE_NORMAL;
                            if (angle == BG.Angle.FIRST) {
                                setImageResource(R.drawable.catch_two_right_un);
                            } else {
                                setImageResource(R.drawable.catch_two_down_un);
                            }

                            // Removing first keeps a single pending toggle, so the second stage
                            // starts 1 s after the latest release.
                            mHandlerToggle.removeCallbacks(mRunnableToggle);
                            mHandlerToggle.postDelayed(mRunnableToggle, 1000);
                        } else if (state == STATE_UP) {
                            state = STATE_NORMAL;
                            if (angle == BG.Angle.FIRST) {
                                setImageResource(R.drawable.catch_two_up_un);
                            } else {
                                setImageResource(R.drawable.catch_two_right_un);
                            }

                            backOption.touchBackOption(OptionEnum.OPTION_FRONT.cmd);
                            // Stops any queued sound run at once, on top of clearing
                            // shouldPlaySound above.
                            mSoundHandler.removeCallbacks(mRunnableSound);
                        }
                    }
                }
                break;
        }
        // Consumes every event so the press sequence always reaches this view.
        return true;
    }

    public interface OnTouchBackOption {
        void touchBackOption(byte cmd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Pending runnables are dropped, so no toggle command, state change or sound fires after
        // the view leaves the window.
        mHandlerLongClick.removeCallbacks(mRunnableLongClick);
        mHandlerToggle.removeCallbacks(mRunnableToggle);
        mSoundHandler.removeCallbacks(mRunnableSound);
    }
}
