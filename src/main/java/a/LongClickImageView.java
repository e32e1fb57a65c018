/*
 * Makes an image button that keeps firing a repeat callback while it is held after a long press,
 * with optional press dimming and sounds. On a long press, a background loop ticks while the view
 * stays pressed and posts a message on every fifth tick, and MyHandler turns each message into
 * repeatAction. On release or cancel, onTouchEvent resets the alpha, fires the cancel callback
 * only if a long press was active and stops the sound. The event always goes on to the superclass,
 * so click and long-click detection keep working.
 */
package a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;

import java.lang.ref.WeakReference;

/**
 * 说明：继承ImageView，长按期间按时间间隔重复回调
 * 设计思路：handler + runnable
 */
public class LongClickImageView extends AppCompatImageView {

    /**
     * Created in init, so repeatAction runs on the thread that built the view.
     */
    private MyHandler handler;
    private LongClickRepeatListener repeatListener;
    // 时间间隔
    private long intervalTime;
    /**
     * Set by onLongClick and cleared by checkResetLongClick, so the cancel callback fires only
     * after a long press.
     */
    private boolean mInLongClick;
    private boolean playSound = true;
    private OnLongClickCancelListener mOnLongClickCancelListener;
    /**
     * When true, the view dims to 70% alpha while it is touched.
     */
    private boolean clickViewState = false;
    private ShortClickListener mShortClickListener;

    public void setShortClickListener(ShortClickListener shortClickListener) {
        mShortClickListener = shortClickListener;
    }

    public LongClickImageView(Context context) {
        super(context);
        init();
    }

    public LongClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the view be collected while messages are still queued. Once it
         * is gone, messages are dropped.
         */
        private WeakReference<LongClickImageView> ref;

        MyHandler(LongClickImageView bk) {
            ref = new WeakReference<>(bk);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickImageView bk = ref.get();
            if (bk != null) {
                if (bk.repeatListener != null) {
                    bk.repeatListener.repeatAction(bk);
                }
            }
        }
    }

    private void init() {
        // 初始化一个Handler
        handler = new MyHandler(this);
        // 设置长按点击事件
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
    			// 开启线程
                mInLongClick = true;
                // The loop thread checks isPressed, so it runs until the user lets go. Returning
                // true marks the long press as handled, so the short-click listener is not called
                // on that release.
                new Thread(new LongClickThread()).start();
                if(playSound){
                    MediaController.getInstance().startLong(v.getContext(),R.raw.move_long);
                }
                return true;
            }
        });
        
        /**
         * 短按回调
         */
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShortClickListener!=null){
                    mShortClickListener.onClick(v);
                }
                if(playSound){
                    MediaController.getInstance().playActionMusic(v.getContext(),R.raw.move_short);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                if(clickViewState){
                    setAlpha(0.7f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(clickViewState){
                    setAlpha(1f);
                }
                // Runs before super.onTouchEvent, so the cancel callback comes before the view's
                // own release handling.
                checkResetLongClick();
                if(playSound){
                    // When sound is on, every release stops the sound that is playing, long or
                    // short.
                    MediaController.getInstance().stop();
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    private void checkResetLongClick() {
        if(mInLongClick){
            mInLongClick = false;
            if(mOnLongClickCancelListener!=null){
                mOnLongClickCancelListener.onLongClickCancel();
            }
        }
    }

    /**
     * 设置音频
     * @param playSound 播放还是静止
     */
    public void setPlaySound(boolean playSound){
        this.playSound = playSound;
    }

    public void setClickViewState(boolean click){
        clickViewState = click;
    }

    // Handler发送消息的线程
    private class LongClickThread implements Runnable {
        // 计数器
        private int num;

        /**
         * Sleeps intervalTime / 5 ms per tick and posts on every fifth tick, so repeatAction runs
         * about once per intervalTime ms. Example: the default of 10 gives a 2 ms sleep and a
         * message about every 10 ms.
         */
        public void run() {
                // 按钮仍被按压时循环
            while (isPressed()) {
                num++;
                // 每计数5次发送一次消息
                if (num % 5 == 0) {
                    handler.sendEmptyMessage(1);;
                }
                // 时间间隔
                SystemClock.sleep(intervalTime / 5);
            }
        }
    }

    /**
     * 设置长按回调
     */
    public void setLongClickRepeatListener(LongClickRepeatListener repeatListener, long intervalTime) {
        this.repeatListener = repeatListener;
        this.intervalTime = intervalTime;
    }

    public void setLongClickRepeatListener(LongClickRepeatListener repeatListener) {
        // Uses a default interval of 10 ms.
        setLongClickRepeatListener(repeatListener, 10);
    }

    /**
     * 长按回调接口
     */
    public interface LongClickRepeatListener {
        void repeatAction(View view);
    }

    /**
     * 设置长按取消回调
     */
    public void setOnLongClickCancelListener(OnLongClickCancelListener listener){
        mOnLongClickCancelListener = listener;
    }

    /**
     * 长按取消回调接口
     */
    public interface OnLongClickCancelListener {
        /**
         * 调用点
         * 1.up
         * 2.cancel
         */
        void onLongClickCancel();
    }

    /**
     * 短按监听器
     */
    public interface ShortClickListener{
        void onClick(View view);
    }
}
