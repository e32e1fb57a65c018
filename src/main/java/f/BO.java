/*
 * Renders a daily sign-in panel, driving it through two phases: needInitView inflates the layout
 * and binds the views, and setSignInfo fills them in. setSignInfo runs again on each refresh and
 * restarts a one-second countdown on a Handler. In that panel, a row of up to seven reward days is
 * drawn as checked or unchecked, and a title and a button are chosen from the user level and the
 * sign status. Tapping the button either calls the sign-in API or, when the level is too low,
 * opens the CT screen. On a successful sign-in, the next unsigned day is marked in place, the
 * countdown area is shown and a reward dialog appears.
 */
package f;

import a.A;
import a.ToastUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.CommonResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.event.UserTaskDotEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import i.CF;

import java.util.List;

import k.UserTaskActivity;

import l.CT;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：用户签到view
 */

public class BO extends FrameLayout {

    private static final String TAG = BO.class.getSimpleName();

    private static final int MSG_TYPE_TIME_COUNT = 1;
    /**
     * Upper bound on drawn reward days; entries beyond the seventh in the reward list are ignored.
     */
    public static final int USER_SIGN_DAY_COUNT = 7;

    public static final int SIGN_STATE_SIGN = 0;//可签到
    private static final int SIGN_STATE_HAS_SIGN = 1;//已签到
    private static final int SIGN_STATE_LEVEL_LESS = 2;//等级不足

    /**
     * Remaining seconds until the next sign-in, shared between setSignInfo, which sets it, and
     * TimeSignHandler, which decrements it once per tick.
     */
    private long nextCheckTime;
    private int nextSignAmount;
    private TimeSignHandler signHandler;
    private Context context;
    private TextView tv_sing_title;
    private LinearLayout ll_sign_days;
    private A stv_sign;
    private View view_sign_dot;
    private View ll_sign_time;
    private View iv_sign_time;
    private TextView tv_sign_time;
    private View stv_sign_time_bg;
    /**
     * Position in the reward list of the first unsigned day, or -1 when every listed day is signed
     * or the list is empty.
     */
    private int nextSignIndex = -1;
    private TextView mTxtSignEnd;
    private TextView mTxtSignStart;

    public BO(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 首次初始化View
     *
     * @param signInfo
     */
    public void needInitView(SignInfoEntity.DataBean signInfo) {
        // A null argument inflates nothing and leaves every view field and signHandler null, so
        // needRefreshView only works after a non-null needInitView call.
        if (signInfo != null) {
            LayoutInflater.from(context).inflate(R.layout.user_view_sign_layout, this);
            tv_sing_title = ((TextView) findViewById(R.id.tv_sing_title));
            ll_sign_days = ((LinearLayout) findViewById(R.id.ll_sign_days));
            stv_sign = ((A) findViewById(R.id.stv_sign));
            view_sign_dot = findViewById(R.id.view_sign_dot);
            ll_sign_time = findViewById(R.id.ll_sign_time);
            iv_sign_time = findViewById(R.id.iv_sign_time);
            tv_sign_time = ((TextView) findViewById(R.id.tv_sign_time));
            stv_sign_time_bg = findViewById(R.id.stv_sign_time_bg);
            mTxtSignStart = findViewById(R.id.txt_sign_start);
            mTxtSignEnd = findViewById(R.id.txt_sign_end);

            // The start label is shown, and the end label is replaced with task_day_restart, only
            // for Chinese; other languages keep the layout's defaults.
            if (LanguageUtils.isChinese()) {
                mTxtSignStart.setVisibility(VISIBLE);
                mTxtSignEnd.setText(R.string.task_day_restart);
            }

            ViewHelper.setTextTypefaceMianHuaTang(tv_sign_time);
            // 绑定点击事件
            stv_sign.setOnClickListener(singleClickListener);
            ll_sign_time.setOnClickListener(singleClickListener);
            // 绑定倒计时Handler
            signHandler = new TimeSignHandler();
            // The handler must exist before this call, because setSignInfo posts to it when a
            // countdown is due.
            setSignInfo(signInfo);
        }
    }

    /**
     * 刷新签到信息
     *
     * @param signInfo
     */
    public void needRefreshView(SignInfoEntity.DataBean signInfo) {
        if (signInfo != null) {
            setSignInfo(signInfo);
        }
    }

    /**
     * Only the first min(size, 7) entries are drawn, and day views for missing entries keep
     * whatever they showed before.
     */
    private void initSignDayView(List<SignInfoEntity.DataBean.RewardListBean> signList) {
        nextSignIndex = -1;
        if (signList != null && !signList.isEmpty()) {
            int size = signList.size();
            for (int index = 0; index < USER_SIGN_DAY_COUNT; index++) {
                if (size > index) {
                    SignInfoEntity.DataBean.RewardListBean signBean = signList.get(index);
                    // Day views sit at the even child positions of ll_sign_days, so reward index 3
                    // maps to child 6, with a separator child between each pair.
                    setDaySignView(index * 2, signBean.status, signBean.amount);
                    // Assigned only while still negative, so the first entry not marked signed
                    // (status != 1) in the latest list is kept. Its amount is what the
                    // sign-in success path marks and shows.
                    if (nextSignIndex < 0 && signBean.status != 1) {
                        nextSignIndex = index;
                        nextSignAmount = signBean.amount;
                    }
                }
            }
        }
    }

    /**
     * 设置每日签到Item
     *
     * @param index
     * @param state
     */
    private void setDaySignView(int index, int state, final int amount) {
        // ViewGroup.getChildAt returns null for an index outside the child range, so a position
        // with no child is skipped.
        final RelativeLayout v = (RelativeLayout) ll_sign_days.getChildAt(index);
        if (v != null) {
            A stv_day_number = (A) v.getChildAt(0);
            ViewHelper.setTextTypefaceMianHuaTang(stv_day_number);
            View iv_sign_check = v.getChildAt(1);
            View line1 = v.getChildAt(2);
            if (state == SIGN_STATE_HAS_SIGN) {//已签到
                stv_day_number.setVisibility(GONE);
                iv_sign_check.setVisibility(VISIBLE);
                line1.setVisibility(VISIBLE);
                // The child just before the day view (index - 1) is recolored: color_3ECDAD when
                // signed, color_eeeeee otherwise. For day child 4 this is child 3, and the first
                // day (index 0) has none.
                if (index > 0) {
                    View v1 = ll_sign_days.getChildAt(index - 1);
                    if (v1 != null) {
                        v1.setBackgroundResource(R.color.color_3ECDAD);
                    }
                }
            } else {//未签到
                stv_day_number.setVisibility(VISIBLE);
                iv_sign_check.setVisibility(GONE);
                line1.setVisibility(GONE);
                if (index > 0) {
                    View v1 = ll_sign_days.getChildAt(index - 1);
                    if (v1 != null) {
                        v1.setBackgroundResource(R.color.color_eeeeee);
                    }
                }
                // Unsigned days show their reward amount in place of the check mark.
                stv_day_number.setText(String.valueOf(amount));
            }
        }
    }

    /**
     * 设置签到信息
     *
     * @param signInfo
     */
    private void setSignInfo(SignInfoEntity.DataBean signInfo) {
        List<SignInfoEntity.DataBean.RewardListBean> signList = signInfo.rewardList;
        initSignDayView(signList);
        // Levels 0, 1 and 2 each pick between two title strings depending on whether the status is
        // level-too-low, and level 3 or above uses one fixed tip.
        int user_level = UserUtils.getUserLevel(context);
        int isSignStatus = signInfo.isSignStatus;
        CF mApplication = CF.getInstance();
        String tip = "";
        if (user_level == 0) {
            tip = mApplication.getString(isSignStatus == SIGN_STATE_LEVEL_LESS ? R.string.sign_in_continue_check_in_7_days_up : R.string.sign_in_continue_check_in_7_days);
        } else if (user_level == 1) {
            tip = mApplication.getString(isSignStatus == SIGN_STATE_LEVEL_LESS ? R.string.sign_in_continue_check_in_14_days_up : R.string.sign_in_continue_check_in_14_days);
        } else if (user_level == 2) {
            tip = mApplication.getString(isSignStatus == SIGN_STATE_LEVEL_LESS ? R.string.sign_in_continue_check_in_30_days_up : R.string.sign_in_continue_check_in_30_days);
        } else if (user_level >= 3) {
            tip = mApplication.getString(R.string.sign_in_continue_check_in_tip);
        }
        tv_sing_title.setText(tip);

        // Status 1 hides the sign button and shows the countdown area.
        if (isSignStatus == SIGN_STATE_HAS_SIGN) {//已签到
            stv_sign.setVisibility(GONE);
            ll_sign_time.setVisibility(VISIBLE);
            iv_sign_time.setVisibility(VISIBLE);
            stv_sign_time_bg.setVisibility(VISIBLE);
            view_sign_dot.setVisibility(GONE);
        } else if (isSignStatus == SIGN_STATE_LEVEL_LESS) {//等级不足
            if (user_level == 0) {
                stv_sign.setText(mApplication.getString(R.string.sign_in_continue_check_in));
            } else {
                stv_sign.setText(mApplication.getString(R.string.sign_in_continue_check_in_high));
            }
            stv_sign.setDrawable(2, R.drawable.iv_arrow_right_black);
            stv_sign.setTag("level_less");
            view_sign_dot.setVisibility(GONE);

        } else if (isSignStatus == SIGN_STATE_SIGN) {//可签到
            stv_sign.setText(mApplication.getString(R.string.new_user_task_sign));
            stv_sign.setTag(null);
            stv_sign.setVisibility(VISIBLE);
            ll_sign_time.setVisibility(GONE);
            iv_sign_time.setVisibility(GONE);
            stv_sign_time_bg.setVisibility(GONE);
            view_sign_dot.setVisibility(VISIBLE);
            stv_sign.setDrawable(2, 0);
        }
        //设置倒计时
        if (isSignStatus != SIGN_STATE_LEVEL_LESS) {
            // The server value is divided by 1000 for a per-second countdown, so 3,600,000 becomes
            // 3600 and ticks down to 0 over an hour.
            nextCheckTime = signInfo.nextCheckTime / 1000;
            if (nextCheckTime > 0) {
                // Removing pending ticks first keeps one countdown chain running when setSignInfo
                // is called again on refresh.
                signHandler.removeMessages(MSG_TYPE_TIME_COUNT);
                signHandler.sendEmptyMessage(MSG_TYPE_TIME_COUNT);
            }
        }
    }

    OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            // The context is cast to BaseActivity here and in the handler, so this view must be
            // hosted by a BaseActivity.
            switch (view.getId()) {
                case R.id.stv_sign:
                    Object tag = view.getTag();
                    // The tag is non-null only after the level-too-low branch of setSignInfo.
                    if (tag != null) {
                        PayParamsBean.rechargeSource = 1;
                        ((BaseActivity) context).skipAct(CT.class);
                        return;
                    }
                    userSign((BaseActivity) context);
                    break;
                case R.id.ll_sign_time:
                    ToastUtils.toast(R.string.sign_in_signed_tomorrow_continue_user);
                    break;
            }
        }
    };

    public class TimeSignHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, the message is dropped without reposting, which ends
            // the countdown chain.
            if (context != null && !((BaseActivity) context).isFinishing()) {
                switch (msg.what) {
                    case MSG_TYPE_TIME_COUNT:
                        // Each tick shows the current value, subtracts one and schedules the next
                        // tick one second later; with 2 left it shows 2, then 1, and on the third
                        // tick, at 0, the host list refreshes if the host is a UserTaskActivity.
                        if (nextCheckTime > 0) {
                            String leTimeStr = DateUtils.convertSecToHHmmss(nextCheckTime);
                            tv_sign_time.setText(leTimeStr);
                            nextCheckTime -= 1;
                            signHandler.sendEmptyMessageDelayed(MSG_TYPE_TIME_COUNT, 1000);
                        } else if (context instanceof UserTaskActivity) {
                            ((UserTaskActivity) context).reFreshCurrentList();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 获取每日签到奖励
     *
     * @param baseActivity
     */
    private void userSign(final BaseActivity baseActivity) {
        // The progress dialog is hidden in onDone and in onFailed, unless the activity is gone by
        // then.
        baseActivity.showProgressDialog();
        UserServerAPI.userSign(context, new BaseSubscriber() {
            @Override
            protected void onDone(String object) {
                // The statistics event is sent before the finishing check, so it is recorded even
                // when the UI is no longer updated.
                UMStatisticsHelper.onEvent(context, "sign");
                if (baseActivity == null || baseActivity.isFinishing()) {
                    return;
                }
                baseActivity.hideProgressDialog();
                CommonResultEntity resultEntity = new Gson().fromJson(object, CommonResultEntity.class);
                UMStatisticsHelper.bonus(resultEntity.data, 6);
                // The day view to mark comes from the last setSignInfo call; the reward amount
                // shown in the dialog is nextSignAmount, not a field of the response.
                setDaySignView(nextSignIndex * 2, SIGN_STATE_HAS_SIGN, nextSignAmount);
                stv_sign.setVisibility(GONE);
                ll_sign_time.setVisibility(VISIBLE);
                iv_sign_time.setVisibility(VISIBLE);
                stv_sign_time_bg.setVisibility(VISIBLE);
                view_sign_dot.setVisibility(GONE);
                EventBus.getDefault().post(new UserTaskDotEvent(3, true));
                String showTip = context.getString(R.string.user_get_task_suc_coin, nextSignAmount);
                CountdownDlgUtils.showUserSignScuDlg(context, showTip, true);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure, only the progress dialog is hidden, and the sign button stays as it
                // was.
                super.onFailed(errorMsg);
                if (baseActivity == null || baseActivity.isFinishing()) {
                    return;
                }
                baseActivity.hideProgressDialog();
            }
        });
    }
}
