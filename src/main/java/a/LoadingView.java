/*
 * Full-screen loading overlay with a frame animation that starts as soon as the view is built. It
 * swallows touches on its root and offers a close button that leaves the host screen.
 * videoComplete stops the animation and hides the overlay. The host context must be a
 * BaseActivity, and the background is switched when the host is an EC.
 */
package a;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;

import l.CM;

import w.EC;

public class LoadingView extends FrameLayout {
    private ImageView mIvLoading;
    private RelativeLayout mRlLoadingRoot;
    private RelativeLayout mRlControlholder;
    private A mTvMsgHolder;
    private A mTvPlayHolder;
    private A mTvRechargeHolder;
    private View iv_close;
    private BaseActivity baseActivity;
    private AnimationDrawable mLoadingDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Casting the constructor's context throws a ClassCastException unless the view is
        // inflated with a BaseActivity context.
        baseActivity = (BaseActivity) context;
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        mIvLoading = findViewById(R.id.iv_loading);
        mRlLoadingRoot = findViewById(R.id.rl_loading_root);
        mRlControlholder = findViewById(R.id.rl_control_holder);
        mTvMsgHolder = findViewById(R.id.tv_msg_holder);
        mTvPlayHolder = findViewById(R.id.tv_play_holder);
        mTvRechargeHolder = findViewById(R.id.tv_recharge_holder);
        iv_close = findViewById(R.id.iv_close);

        // The iv_loading image must carry an AnimationDrawable, or this cast fails. Playback
        // begins during construction.
        mLoadingDrawable = ((AnimationDrawable) mIvLoading.getDrawable());
        mLoadingDrawable.start();
        // 拦截点击，避免穿透到下层
        mRlLoadingRoot.setOnClickListener((View v) -> {

        });
        // When the host is a CM, close calls its exitRoom. Any other host activity is simply
        // finished.
        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (baseActivity instanceof CM) {
                    CM roomActivity = (CM) baseActivity;
                    roomActivity.exitRoom();
                } else if (baseActivity != null) {
                    baseActivity.finish();
                }
            }
        });
        if (baseActivity instanceof EC) {
            mRlLoadingRoot.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.bg_magic_ball));
        }
    }

    /**
     * Stops the frame animation and hides the root. Nothing in this class shows the root again
     * afterwards.
     */
    public void videoComplete() {
        mLoadingDrawable.stop();
        mIvLoading.clearAnimation();
        mRlLoadingRoot.setVisibility(GONE);
    }

    public void onVideoLoading() {

    }

}
