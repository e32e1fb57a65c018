/*
 * A four-way joystick view: one image inside a relative layout that turns a held touch into
 * repeated machine move commands. On each press or move, at most once every 50 ms, onTouchEvent
 * measures the touch angle around a fixed center point, callBack stores the quadrant in curDirect
 * and swaps the image, and MHandler is restarted. MHandler maps curDirect and the context's
 * mCurrentAngle to an OptionEnum command, sends it through optionMachine and re-queues itself
 * every 50 ms until release or cancel removes its messages. The context passed in must be a CM.
 */
package d;

import a.BG;
import a.ToastUtils;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.OptionEnum;

import l.CM;

/**
 * 方向摇杆
 */
public class BP extends RelativeLayout {

    private static final String TAG = "BP";
    /**
     * What of the single message that drives the repeating command loop; release removes it to end
     * the loop.
     */
    private static final int MSG_OPTION_MACHINE = 100;

    private static final int STATE_DOWN = 1;
    private static final int STATE_UP = 2;

    /**
     * Quadrant bounds in degrees, with 0 pointing right and angles growing clockwise on screen;
     * curDirect always holds the lower bound of the chosen quadrant.
     */
    private static final int ANGLE_45 = 45;
    private static final int ANGLE_135 = 135;
    private static final int ANGLE_225 = 225;
    private static final int ANGLE_315 = 315;
    /**
     * Fixed joystick center in pixels, in this view's own coordinates, so it can be compared with
     * MotionEvent.getX/getY directly.
     */
    private Point mCenterPoint;
    private MHandler mHandler;
    private ImageView showImg;
    private CM mContext;

    /**
     * Time of the last handled press or move; 0 means no gesture is active, which lets the first
     * event through the throttle and starts the long move sound.
     */
    private long checkTime;
    /**
     * Until the first move this is 45, so the handler would send the same command as the down
     * quadrant.
     */
    private int curDirect = 45;

    public BP(Context context) {
        this(context, null);
    }

    public BP(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException for any other context type; optionMachine and
        // MHandler read room and angle fields from it.
        mContext = (CM) context;
        initView();
    }


    /**
     * While true, presses and moves are consumed with no command, image or sound change.
     */
    private boolean isCatching;

    public void setCatching(boolean catching) {
        isCatching = catching;
    }

    private void initView() {
        int width = DensityUtils.dp2px(getContext(), 113);
        int height = DensityUtils.dp2px(getContext(), 113);

        LayoutParams lpImage = new LayoutParams(width, height);
        lpImage.leftMargin = DensityUtils.dp2px(getContext(), 43);
        lpImage.topMargin = DensityUtils.dp2px(getContext(), 20);

        showImg = new ImageView(getContext());
        showImg.setScaleType(ImageView.ScaleType.FIT_XY);
        showImg.setLayoutParams(lpImage);
        showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_n));

        addView(showImg);

        mHandler = new MHandler();

        // About the center of the 113dp image placed at (43dp, 20dp): 43 + 113/2 = 99.5dp and 20 +
        // 113/2 = 76.5dp.
        int centerWidth = DensityUtils.dp2px(getContext(), 99);
        int centerHeight = DensityUtils.dp2px(getContext(), 76);
        mCenterPoint = new Point(centerWidth, centerHeight);
    }


    public boolean onTouchEvent(MotionEvent event) {
        // While catching, down and move are swallowed, but up and cancel still pass so the command
        // loop stops and the idle image returns.
        if (isCatching && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        switch (event.getAction()) {
            // No break here: DOWN falls through into the MOVE case, so the first press sends a
            // command at once instead of waiting for movement.
            case MotionEvent.ACTION_DOWN: {
                Log.v(TAG, "ACTION_DOWN====");
                // Stops every ancestor from intercepting, so a scrolling parent cannot take over
                // the drag.
                requestDisallowInterceptTouchEvent(this, true);
            }
            case MotionEvent.ACTION_MOVE: {
                long now = System.currentTimeMillis();
                //50毫秒执行一次
                if (now - checkTime > 50) {
                    if (checkTime == 0) {
                        MediaController.getInstance().startLong(getContext(), R.raw.move_long);
                    }
                    // Removing before sending keeps a single 50 ms chain alive; without it each
                    // move event would start one more chain.
                    mHandler.removeMessages(MSG_OPTION_MACHINE);
                    // The message is only queued here and is handled after this method returns on
                    // the handler's thread, so it normally sees the curDirect set by the call
                    // below.
                    mHandler.sendEmptyMessage(MSG_OPTION_MACHINE);
                    checkTime = now;

                    float limitX = event.getX();
                    float limitY = event.getY();

                    Point limitPoint = new Point((int) limitX, (int)limitY);
                    getRockerPositionPoint(mCenterPoint, limitPoint);
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Log.v(TAG, "ACTION_UP====");
                requestDisallowInterceptTouchEvent(this, false);
                // Resetting to 0 lets the next press pass the throttle and start the long sound
                // again.
                checkTime = 0;
                // Removing the pending message breaks the 50 ms self-rescheduling in MHandler.
                mHandler.removeMessages(MSG_OPTION_MACHINE);
                showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_n));
                MediaController.getInstance().stop();
            }
            break;
        }

        return true;
    }

    /**
     * Walks up the whole parent chain, one ancestor per recursive call, until a parent is not a
     * ViewGroup.
     */
    private void requestDisallowInterceptTouchEvent(View view, boolean disallow) {
        ViewParent parent = view.getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) parent;
            v.requestDisallowInterceptTouchEvent(disallow);
            requestDisallowInterceptTouchEvent(v, disallow);
        }
    }

    /**
     * 获得摇杆的位置
     *
     * @param centrePoint 中心点
     */
    private void getRockerPositionPoint(Point centrePoint, Point touchPoint) {
        // 第一象限和第四象限  因为 安卓屏幕的Y轴是反著的，所以这里实际还是计算的是第一、二象限
        float tempRx = touchPoint.x - centrePoint.x;
        float tempRy = touchPoint.y - centrePoint.y;
        float radian = (float) Math.sqrt(tempRx * tempRx + tempRy * tempRy);

        // acos gives 0 to pi, and the sign is flipped when the touch is above the center. Example:
        // touch 10px right and 10px above gives acos(10/14.14) = pi/4, negated to -pi/4, which
        // becomes 315 degrees. A touch exactly on the center gives 0/0 = NaN; Math.round(NaN) is
        // 0, so it lands in the right quadrant.
        double cos = Math.acos(tempRx / radian) * (touchPoint.y < centrePoint.y ? -1 : 1);
        double angle = radian2Angle(cos);

        callBack(angle, (int)radian);
    }

    /**
     * 根据弧度获取角度
     */
    private double radian2Angle(double radian) {
        // Converts to whole degrees and wraps negatives into 0 to 359: -90 becomes 270, the up
        // quadrant.
        double tmp = Math.round(radian / Math.PI * 180);
        return tmp >= 0 ? tmp : (360 + tmp);
    }

    /**
     * 返回摇杆数据
     *
     * @param angle    角度
     * @param distance 摇杆达杆量
     */
    private void callBack(double angle, float distance) {
        // Since screen y grows downward, 45 to 135 is below the center, 135 to 225 left, 225 to
        // 315 above, and both 315 to 360 and 0 to 44 fall into the right branch. Example: 350 maps
        // to 315 and the right image.
        if (angle >= ANGLE_45 && angle < ANGLE_135) {
            curDirect = ANGLE_45;
            showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_down));
        } else if (angle >= ANGLE_135 && angle < ANGLE_225) {
            curDirect = ANGLE_135;
            showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_left));
        } else if (angle >= ANGLE_225 && angle < ANGLE_315) {
            curDirect = ANGLE_225;
            showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_up));
        } else {
            curDirect = ANGLE_315;
            showImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.doll_rocker_right));
        }
    }

    /**
     * 娃娃机操作接口
     */
    public void optionMachine(byte cmd) {
        // Sends only while the core connection reports started, and otherwise shows a toast. Room
        // type 0 uses the single-machine call and type 2 the multi call; any other type sends
        // nothing.
        if (CoreOptionUtil.getInstance(mContext).hasStarted()) {
            if (mContext.mRoomType == 0) {
                CoreOptionUtil.getInstance(mContext).optionDollMachine(cmd, mContext.mRoomId, (byte) 0, mContext.mMac);
            }else if (mContext.mRoomType == 2) {
                CoreOptionUtil.getInstance(mContext).multiOptionMachine(cmd, mContext.mRoomId, mContext.mMac,
                        Integer.valueOf(mContext.mGrabId), mContext.mMachineId, "", (byte) 0);
            }
        } else {
            ToastUtils.toast(mContext.getString(R.string.net_server_broken));
        }
    }

    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPTION_MACHINE: {
                    byte cmd;
                    // Each quadrant gives two possible commands, chosen by whether the context's
                    // mCurrentAngle is BG.Angle.FIRST; for example the up quadrant (225) sends
                    // BACK under FIRST and LEFT otherwise.
                    if (curDirect == ANGLE_225) {
                        boolean isFirstAngle = mContext.mCurrentAngle == BG.Angle.FIRST;
                        cmd = (isFirstAngle ? OptionEnum.OPTION_BACK : OptionEnum.OPTION_LEFT).cmd;
                    } else if (curDirect == ANGLE_45) {
                        boolean isFirstAngle = mContext.mCurrentAngle == BG.Angle.FIRST;
                        cmd = (isFirstAngle ? OptionEnum.OPTION_FRONT : OptionEnum.OPTION_RIGHT).cmd;
                    } else if (curDirect == ANGLE_135) {
                        boolean isFirstAngle = mContext.mCurrentAngle == BG.Angle.FIRST;
                        cmd = (isFirstAngle ? OptionEnum.OPTION_LEFT : OptionEnum.OPTION_FRONT).cmd;
                    } else {
                        boolean isFirstAngle = mContext.mCurrentAngle == BG.Angle.FIRST;
                        cmd = (isFirstAngle ? OptionEnum.OPTION_RIGHT : OptionEnum.OPTION_BACK).cmd;
                    }

                    // The listener fires at most once per 400 ms window: mInDelayed stays true
                    // until mDelayRunnable clears it. Before setOnOptionClickCountChangeListener
                    // is called, mDelayHandler is null and this block is skipped.
                    if(mDelayHandler != null && !mInDelayed) {
                        mInDelayed = true;
                        if(mOnOptionClickCountChangeListener != null) {
                            mOnOptionClickCountChangeListener.onOptionClickChange();
                        }
                        mDelayHandler.postDelayed(mDelayRunnable, 400);
                    }

                    optionMachine(cmd);
                    // Re-queues itself, so a command goes out about every 50 ms for as long as the
                    // finger is held.
                    mHandler.sendEmptyMessageDelayed(MSG_OPTION_MACHINE, 50);
                }
                break;
            }
        }
    }

    private OnOptionClickCountChangeListener mOnOptionClickCountChangeListener;
    private boolean mInDelayed = false;
    private android.os.Handler mDelayHandler;
    private Runnable mDelayRunnable;
    /**
     * Creates the delay handler and runnable along with the listener; calling it again replaces
     * them, and a runnable already queued on the old handler still clears mInDelayed when it runs.
     */
    public void setOnOptionClickCountChangeListener(OnOptionClickCountChangeListener listener) {
        mOnOptionClickCountChangeListener = listener;
        mDelayHandler = new android.os.Handler();
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                mInDelayed = false;
            }
        };
    }

    public interface OnOptionClickCountChangeListener {
        void onOptionClickChange();
    }
}
