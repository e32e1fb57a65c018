/*
 * A notice bar with a scrolling text view (BV) and an icon that closes the bar, set up for one of
 * several screen types. Close state is kept per type in a static array shared by every instance.
 * fillText uses the view tag as the last rendered content and skips redrawing when nothing
 * relevant changed. It compares the stored must-show setting, the per-type show preference and the
 * close flag with the current visibility.
 */
package a;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

/**
 * 系统通知控件
 */

public class SystemNoticeView extends LinearLayout {
    public static final int TYPE_MAIN = 0;//首页跑马灯
    public static final int TYPE_RECHARGE = 1;//充值界面跑马灯
    public static final int TYPE_MY_DOLL = 2;//我的娃娃界面
    public static final int TYPE_ROOM = 3;//房间内界面
    /**
     * Marks a bar that is not tied to any entry of the close-flag array. Code guards indexing with
     * a check against this value.
     */
    public static final int TYPE_CANCEL = -1;

    private BV mTextView;
    private ImageView mImg;
    private Context mContext;
    private boolean mMust;
    private int mType; //0 home-broadcast 1 recharge broadcast 2 mydoll broadcast 3 in room broadcast
    /**
     * One flag per type 0 to 3, true once the user closed that type's bar. Being static, the flag
     * also hides other instances of the same type until new content or resetCloseSystemNoticeFlag
     * clears it.
     */
    private static Boolean[] sCloseFlag;
    private OnSystemNoticeVisibleChangeListener mOnSystemNoticeVisibleChangeListener;

    public SystemNoticeView(Context context) {
        this(context, null);
    }

    public SystemNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getType() {
        return mType;
    }

    private void init(Context context) {
        this.mContext = context;
        checkInit();

        LayoutInflater.from(context).inflate(R.layout.weight_notice, this);

        mTextView = findViewById(R.id.tv_hor_marquee);
        mImg = findViewById(R.id.img_tip);

        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_system_notice));
        initEvent();
    }

    /**
     * isInit ends true only when a redraw can be skipped. Otherwise the tag, icon, text,
     * visibility and listener are all updated.
     */
    public void fillText(String content) {
        String tag = null;
        if (getTag() != null) {
            tag = (String) getTag();
        }
        boolean preMustShow = mMust;
        mMust = UserUtils.getSpMarqueeMustShow(mContext);
        // Re-delivering the same non-empty content restarts a paused scroll even if the rest of
        // the call is skipped.
        if (TextUtils.equals(content, tag) && !TextUtils.isEmpty(content) && mTextView.isPaused()) {
            mTextView.resumeScroll();
        }

        boolean isInit = false;
        // The content is a skip candidate if it is unchanged, or if this type was closed and
        // nothing has been rendered yet.
        if (TextUtils.equals(content, tag) || (mType != TYPE_CANCEL && sCloseFlag[mType] && TextUtils.isEmpty(tag))) {
            isInit = true;
        }
        // new content resets the close flag of this type
        boolean isChanged = !isInit;

        // A change in the must-show setting swaps the icon and may reveal a closed bar, so it
        // forces a redraw.
        if (isInit && mMust != preMustShow) {
            isInit = false;
        }

        // A redraw is also forced when visibility disagrees with the stored preference. Preferred
        // shown but hidden and not closed redraws. Preferred hidden but visible or closed redraws
        // too.
        if (isInit) {
            if (getShowWithIndex(mType)) {
                if (getVisibility() != View.VISIBLE && !sCloseFlag[mType]) {
                    isInit = false;
                }
            } else {
                if (getVisibility() == View.VISIBLE || sCloseFlag[mType]) {
                    isInit = false;
                }
            }
        }

        if (isInit) {
            // Nothing was ever rendered, so the bar stays hidden.
            if (TextUtils.isEmpty(tag)) {
                setVisibility(View.GONE);
            }
            return;
        }

        setTag(content);
        // When must-show is on, a horn icon replaces the cancel icon and clicks on it are ignored.
        mImg.setImageResource(mMust ? R.drawable.iv_horn_white : R.drawable.system_notice_cacel);
        if (!TextUtils.isEmpty(content)) {
            mTextView.setShowText(content);
            // New content clears this type's close flag, so a user-closed bar reappears for the
            // next notice.
            if (isChanged && mType != TYPE_CANCEL) {
                sCloseFlag[mType] = false;
            }
            if (mType != TYPE_CANCEL) {
                // Visibility here depends only on must-show and the close flag. With must-show
                // false and the flag just cleared, show is true.
                boolean show = mMust || !sCloseFlag[mType];
                setVisibility(show ? View.VISIBLE : View.GONE);
                mTextView.startScroll();
                if (mOnSystemNoticeVisibleChangeListener != null) {
                    mOnSystemNoticeVisibleChangeListener.onVisibleChange(show);
                }
            }
        } else {
            setVisibility(View.GONE);
            if (mOnSystemNoticeVisibleChangeListener != null) {
                mOnSystemNoticeVisibleChangeListener.onVisibleChange(false);
            }
        }
    }

    /**
     * Reads the stored per-type marquee preference through the context from CF.getInstance().
     * Types outside 0 to 3 yield false.
     */
    private boolean getShowWithIndex(int type) {
        boolean show = false;
        Context context = CF.getInstance();
        switch (type) {
            case TYPE_MAIN:
                show = UserUtils.getHomeMarquee(context);
                break;
            case TYPE_RECHARGE:
                show = UserUtils.getRechargeMarquee(context);
                break;
            case TYPE_MY_DOLL:
                show = UserUtils.getDollMarquee(context);
                break;
            case TYPE_ROOM:
                show = UserUtils.getRoomMarquee(context);
                break;
            default:
                break;
        }

        return show;
    }

    private void initEvent() {
        mImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Closing works only when must-show is off. It records the close in the shared
                // flag so later fillText calls with the same content keep the bar hidden.
                if (!mMust) {
                    setVisibility(GONE);
                    if (mOnSystemNoticeVisibleChangeListener != null) {
                        mOnSystemNoticeVisibleChangeListener.onVisibleChange(false);
                    }
                    if (mType != TYPE_CANCEL) {
                        sCloseFlag[mType] = true;
                    }
                }
            }
        });
    }

    /**
     * Dry run of fillText's skip logic that changes no state. It compares against the text BV
     * currently displays rather than the tag, and returns true when a redraw would be needed.
     */
    public boolean checkShowNotice(String content) {
        boolean isInit = false;
        String currContent = mTextView.getText().toString();
        boolean preMustShow = mMust;

        boolean currMustShow = UserUtils.getSpMarqueeMustShow(mContext);

        if (TextUtils.equals(content, currContent)) {
            isInit = true;
        }

        if (isInit && preMustShow != currMustShow) {
            isInit = false;
        }

        if (isInit) {
            if (getShowWithIndex(mType)) {
                if (getVisibility() != View.VISIBLE && !sCloseFlag[mType]) {
                    isInit = false;
                }
            } else {
                if (getVisibility() == View.VISIBLE || sCloseFlag[mType]) {
                    isInit = false;
                }
            }
        }
        return !isInit;
    }

    /**
     * Called from each constructor, so the array exists before any instance indexes it.
     */
    public static void checkInit() {
        if (sCloseFlag == null) {
            sCloseFlag = new Boolean[]{false, false, false, false};
        }
    }

    /**
     * Clears every type's close flag so each bar may show again on its next fillText.
     */
    public static void resetCloseSystemNoticeFlag() {
        checkInit();
        int len = sCloseFlag.length;
        for (int i = 0; i < len; i++) {
            sCloseFlag[i] = false;
        }
    }

    public void stop() {
        mTextView.stopScroll();
    }

    public void pause() {
        mTextView.pauseScroll();
    }

    public void resume() {
        mTextView.resumeScroll();
    }

    /**
     * Swaps the flat background colour for a rounded drawable. It gives the icon 4dp margins on
     * both sides by editing its existing layout params.
     */
    public void setRoomStyle() {
        setBackgroundResource(R.drawable.round_bg_system_notice);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImg.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 4);
        layoutParams.rightMargin = DensityUtils.dp2px(mContext, 4);
    }

    public interface OnSystemNoticeVisibleChangeListener {
        void onVisibleChange(boolean visible);
    }

    public OnSystemNoticeVisibleChangeListener getOnSystemNoticeVisibleChangeListener() {
        return mOnSystemNoticeVisibleChangeListener;
    }

    public void setOnSystemNoticeVisibleChangeListener(OnSystemNoticeVisibleChangeListener onSystemNoticeVisibleChangeListener) {
        this.mOnSystemNoticeVisibleChangeListener = onSystemNoticeVisibleChangeListener;
    }

    /**
     * Should be set before fillText, since the type selects both the close flag and the show
     * preference used there.
     */
    public void setType(int type) {
        this.mType = type;
    }
}
