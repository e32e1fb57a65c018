/*
 * Header bar for a room hosted by an EC activity: it inflates its layout, wires a close button,
 * and decides on each tap whether leaving needs confirmation. initView casts baseActivity to EC,
 * so the base class must have set baseActivity to an EC before initView runs. Every later method
 * reads isSelfGaming, tipDeplane, mRoomId or exitRoom through that cast field. When the user is in
 * their own game and tipDeplane is false, a close tap goes through the onUserExit dialog;
 * otherwise the activity exits straight away.
 */
package h;

import a.CommonDialog;
import a.BaseRoomHeadView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.OSSUploadPicUtils;

import w.EC;

/**
 * 顶部信息栏
 */
public class CC extends BaseRoomHeadView {

    private EC mContext;
    private View tv_close;

    public CC(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void initView() {
        // Must come before initHeadView and initListener, because the click listener and
        // getSelfGaming both dereference mContext.
        mContext = (EC) baseActivity;
        LayoutInflater.from(baseActivity).inflate(R.layout.view_header_magic_ball_layout, this);
        tv_close = findViewById(R.id.tv_close);
        initHeadView();
        initListener();
    }

    private void initListener() {
        tv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                BuriedPointUtils.magic_button_tc();
                // Example: isSelfGaming true and tipDeplane false opens the confirm dialog;
                // isSelfGaming true with tipDeplane true, or isSelfGaming false, calls exitRoom
                // directly.
                if (mContext.isSelfGaming && !mContext.tipDeplane) {
                    onUserExit();
                } else {
                    mContext.exitRoom();
                }
            }
        });
    }

    @Override
    public void startPlayingStatus() {
        super.startPlayingStatus();
    }

    @Override
    public boolean getSelfGaming() {
        return mContext.isSelfGaming;
    }

    public void resetNetTipCount() {
        // The counter is zeroed first, then the base check is re-run with the current net state
        // and true, so a low-network tip can count up again from zero.
        mNetLowTipCount = 0;
        checkNetStateShowTip(mCurrentNetState, true);
    }

    /**
     * Built lazily on the first exit request and reused afterwards, so its strings and listeners
     * are fixed at that first build.
     */
    private Dialog userExitDlg;

    public void onUserExit() {
        if (userExitDlg == null) {
            String title = mContext.getString(R.string.magic_ball_sure_exit_title);
            String tip = mContext.getString(R.string.magic_ball_sure_exit_message);
            userExitDlg = new CommonDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(tip)
                    .setPositiveButton(mContext.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving the room is deferred into the upload callback, so exitRoom
                            // runs only when the helper invokes handleMessage, while
                            // checkUserDeplane runs as soon as the upload call returns.
                            OSSUploadPicUtils.getInstance(mContext).upLoadDevilImg("mb-" + mContext.mRoomId, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    mContext.exitRoom();
                                    return false;
                                }
                            });
                            mContext.checkUserDeplane();
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.continue_play), null)
                    .create();
            userExitDlg.show();
        } else {
            // Re-shows only a hidden dialog, so repeated taps do not call show on one already
            // visible.
            if (!userExitDlg.isShowing()) {
                userExitDlg.show();
            }
        }
    }
}
