package b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rocker (joystick) view of the devil castle controls (b.U): a round base with a knob that follows
 * the finger inside it. It reports the start of a drag, the direction the knob points to and the
 * release to an {@link OnShakeListener}.
 */
public class BL extends View {

    /** Directions reported to the listener; CENTER is the dead zone around the middle. */
    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    /** MOVE reports the direction on every move; STATE_CHANGE only when it changes. */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    /** Four directions whose sectors are turned by 45 degrees, so each one is centred on an axis. */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    /** Share of the base radius inside which no direction is reported. */
    private static final float DEAD_ZONE = 0.2f;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode;
    private OnShakeListener onShakeListener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX;
    private float knobY;

    public BL(Context context) {
        this(context, null);
    }

    public BL(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        knobPaint.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        directionMode = mode;
        onShakeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        knobX = w / 2f;
        knobY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, basePaint);
        canvas.drawCircle(knobX, knobY, radius / 3f, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (onShakeListener != null) {
                    onShakeListener.onStart();
                }
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = getWidth() / 2f;
                knobY = getHeight() / 2f;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (onShakeListener != null) {
                    onShakeListener.onFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the knob inside the base and reports the direction of the finger from the centre.
     */
    private void moveKnob(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = x - cx;
        float dy = y - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius && distance > 0) {
            knobX = (float) (cx + dx * radius / distance);
            knobY = (float) (cy + dy * radius / distance);
        } else {
            knobX = x;
            knobY = y;
        }
        invalidate();
        if (onShakeListener == null || directionMode == null) {
            return;
        }
        if (distance < radius * DEAD_ZONE) {
            if (lastDirection != Direction.DIRECTION_CENTER) {
                lastDirection = Direction.DIRECTION_CENTER;
                onShakeListener.direction(Direction.DIRECTION_CENTER);
            }
            return;
        }
        // Screen angle: 0 is right and 90 is down, since y grows downwards.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        Direction direction;
        if (angle >= 45 && angle < 135) {
            direction = Direction.DIRECTION_DOWN;
        } else if (angle >= 135 && angle < 225) {
            direction = Direction.DIRECTION_LEFT;
        } else if (angle >= 225 && angle < 315) {
            direction = Direction.DIRECTION_UP;
        } else {
            direction = Direction.DIRECTION_RIGHT;
        }
        if (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection) {
            lastDirection = direction;
            onShakeListener.direction(direction);
        }
    }
}
