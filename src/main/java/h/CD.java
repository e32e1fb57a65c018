/*
 * Bottom control bar for the same EC room: it inflates the operate layout, routes five clickable
 * views through one single-click listener, and turns taps into numbered option messages sent
 * through CoreOptionUtil when its client is enabled. setPlayState and setAddCoinEnable restyle the
 * buttons from playState and the activity's isSelfGaming flag, and the click handler reads
 * playState to pick which option byte to send. It is also the PayUtils recharge listener:
 * rechargeSuccess posts a delayed message to the activity handler, and onRechargeRealSuc later
 * chooses which success dialog to show. Coin gains are shown by two chained animations that add
 * temporary views to this layout and remove them afterwards.
 */
package h;

import a.A;
import a.CommonDialog;
import a.ToastUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.OSSUploadPicUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.magicBall.utils.MagicBallDlgUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import java.util.List;

import l.CT;

import w.EC;

/**
 * 底部操作栏
 */
public class CD extends FrameLayout implements PayUtils.RechargeListener {
    /**
     * Cast from the constructor context, so the bar must be inflated inside an EC; room fields
     * such as macId, mRoomId, roomAmount and myHandler are all read from it.
     */
    private EC mContext;

    // 0可开始 1游戏中 2他人游戏中
    private int playState = 0;
    private TextView tv_play, tv_price, tv_count_down, tv_user_amount;
    private View iv_rule, ll_play, ll_recharge, iv_deplane;
    private ImageView iv_speak;
    /**
     * Held from inflation so setPlayState can change the speak button's left margin in place.
     */
    private ViewGroup.MarginLayoutParams speakParams;

    public CD(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (EC) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.operate_magic_ball_layout, this);
        ll_play = findViewById(R.id.ll_play);
        tv_play = findViewById(R.id.tv_play);
        tv_price = findViewById(R.id.tv_price);
        tv_count_down = findViewById(R.id.tv_count_down);
        tv_user_amount = findViewById(R.id.tv_user_amount);
        iv_rule = findViewById(R.id.iv_rule);
        iv_speak = findViewById(R.id.iv_speak);
        ll_recharge = findViewById(R.id.ll_recharge);
        iv_deplane = findViewById(R.id.iv_deplane);
        // Assumes the layout gives iv_speak margin-capable layout params; any other params type
        // fails this cast during construction.
        speakParams = (ViewGroup.MarginLayoutParams) iv_speak.getLayoutParams();
        ViewHelper.setTextTypefaceBaloo(tv_count_down);
        ViewHelper.setTextBold(tv_play, true);
        ViewHelper.setLayerTypeSoftWithAndroidP(ll_play);
        initListener();
    }

    private void initListener() {
        ll_play.setOnClickListener(clickListener);
        iv_rule.setOnClickListener(clickListener);
        iv_speak.setOnClickListener(clickListener);
        ll_recharge.setOnClickListener(clickListener);
        iv_deplane.setOnClickListener(clickListener);
    }

    /**
     * As a field initializer it is assigned after super returns and before the constructor body,
     * so initListener, called from the constructor, already finds it set.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            // Play button: in own game (state 1) it sends option 1, while another player plays
            // (state 2) it only toasts, and in state 0 it logs the start event and sends option 3.
            if (id == R.id.ll_play) {
                if (playState == 1) {
                    magicBallOptionMessage((byte) 1);
                } else if (playState == 2) {
                    ToastUtils.toast(mContext.getString(R.string.grab_play_tip_other_playing_click));
                } else {
                    BuriedPointUtils.magic_start();
                    magicBallOptionMessage((byte) 3);
                }
            } else if (id == R.id.iv_rule) {
                MagicBallDlgUtils.showRuleDlg(mContext, mContext.ruleUrl);
            } else if (id == R.id.iv_speak) {
                // Speak button sends option 2 in state 1; in any other state it opens the chat
                // dialog unless commentSwitch equals 1, in which case nothing happens.
                if (playState == 1) {
                    magicBallOptionMessage((byte) 2);
                } else if (CommUtils.commentSwitch != 1) {
                    mContext.danmuLayout.showChatContentDialog();
                }
            } else if (id == R.id.ll_recharge) {
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency",
                        "Recharge_Source_MagicRoomBalance", UserUtils.getUserLevel(mContext));
                // The static recharge source is set to 8 before the recharge screen opens, so that
                // screen sees this entry point's value.
                PayParamsBean.rechargeSource = 8;
                mContext.skipAct(CT.class);
            } else if (id == R.id.iv_deplane) {
                BuriedPointUtils.magic_button_xj();
                onUserDeplane();
            }
        }
    };


    public void videoComplete() {
        // Refreshes the price label from roomAmount, so it reflects whatever value the activity
        // holds at the moment of the call.
        tv_price.setText(mContext.getString(R.string.doll_play_amount_num, mContext.roomAmount));
    }

    public void magicBallOptionMessage(byte option) {
        // When the core client is not enabled the option is dropped and only a toast is shown;
        // nothing is queued for later.
        if (CoreOptionUtil.getInstance(mContext).isClientEnable()) {
            CoreOptionUtil.getInstance(mContext).magicBallOptionMessage(option, mContext.macId, mContext.mRoomId, "");
        } else {
            ToastUtils.toast(mContext.getString(R.string.net_server_broken));
        }
    }

    // 充值弹窗的档位数据
    private List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> rechargeAmountModels;

    public void setRechargeAmountModels(List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> models) {
        this.rechargeAmountModels = models;
    }

    private Dialog rechargeDlg;

    public void showRechargeDlg(int time) {
        // Any visible recharge dialog is dismissed first, so at most one from this bar is on
        // screen; with null or empty tiers the method returns after that dismissal and shows
        // nothing.
        if (rechargeDlg != null && rechargeDlg.isShowing()) {
            rechargeDlg.dismiss();
        }
        if (rechargeAmountModels == null || rechargeAmountModels.isEmpty()) {
            return;
        }
        // The countdown variant needs both own-game state and a positive time, and it also stores
        // time in playCountTime; example: time 10 while self gaming shows the countdown dialog,
        // time 0 falls back to the plain dialog.
        if (mContext.isSelfGaming && time > 0) {
            mContext.playCountTime = time;
            UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Magic_Ball",
                    "Recharge_Source_MagicRoomGamingPop", UserUtils.getUserLevel(mContext));
            rechargeDlg = CountdownDlgUtils.showMagicBallRechargeDlg(mContext, rechargeAmountModels, time, this);
        } else {
            UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Magic_Ball",
                    "Recharge_Source_MagicRoomPop", UserUtils.getUserLevel(mContext));
            rechargeDlg = MagicBallDlgUtils.showRechargeDlg(mContext, rechargeAmountModels, this);

        }
    }


    public void updateUserAmount(int remain) {
        // The remaining balance passes through CoinUtils.getMaxShowCoinAdd before being formatted
        // into the balance string.
        tv_user_amount.setText(mContext.getString(R.string.user_doll_balance, CoinUtils.getMaxShowCoinAdd(remain)));
    }

    public void setCountDownTime(int time) {
        // Non-positive times hide the label and clear its text, so both 0 and -1 hide it.
        if (time > 0) {
            tv_count_down.setVisibility(VISIBLE);
            tv_count_down.setText(String.valueOf(time));
        } else {
            tv_count_down.setVisibility(GONE);
            tv_count_down.setText("");
        }
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        // Own-game styling needs both isSelfGaming and state 1; state 1 without isSelfGaming falls
        // into the else branch, where only state 2 is tested, and gets the start-button styling.
        if (mContext.isSelfGaming && playState == 1) {
            iv_deplane.setVisibility(VISIBLE);
            tv_play.setText(mContext.getString(R.string.magic_ball_coin));
            tv_play.setTextColor(Color.parseColor("#844700"));
            tv_price.setTextColor(Color.parseColor("#603400"));
            ll_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_magic_ball_add_coin));
            iv_speak.setVisibility(VISIBLE);
            iv_speak.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_magic_ball_score));
            // The margin is written into the params object held from inflation rather than into a
            // new one.
            speakParams.leftMargin = DensityUtils.dp2px(45);
        } else {
            iv_deplane.setVisibility(GONE);
            iv_speak.setVisibility(GONE);
            if (playState == 2) {
                tv_play.setText(mContext.getString(R.string.grab_play_tip_other_playing));
                tv_play.setTextColor(Color.parseColor("#733DB5"));
                tv_price.setTextColor(Color.parseColor("#733DB5"));
                ll_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.magic_ball_add_coin_un));
            } else {

                tv_play.setText(mContext.getString(R.string.doll_start));
                tv_play.setTextColor(Color.parseColor("#09624E"));
                tv_price.setTextColor(Color.parseColor("#004B3A"));
                ll_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_magic_ball_start_game));
            }
        }
    }


    public void setAddCoinEnable(boolean enable) {
        // Option 0 makes the speak and deplane buttons follow enable exactly.
        setAddCoinEnable(enable, (byte) 0);
    }

    public void setAddCoinEnable(boolean enable, byte option) {
        // Option 1 keeps speak and deplane enabled even while the play button is disabled;
        // example: enable false with option 1 leaves both enabled but ll_play disabled and tinted
        // with the disabled colours.
        boolean speakDe = enable || option == 1;
        iv_speak.setEnabled(speakDe);
        iv_deplane.setEnabled(speakDe);
        ll_play.setEnabled(enable);
        tv_play.setTextColor(Color.parseColor(enable ? "#844700" : "#733DB5"));
        tv_price.setTextColor(Color.parseColor(enable ? "#603400" : "#733DB5"));
    }

    private Dialog userDeplaneDlg;

    public void onUserDeplane() {
        // Built lazily and reused like the exit dialog; confirm sends option 4 and calls
        // upLoadDevilImg with "mb-" plus the room id, while the negative button only closes it.
        if (userDeplaneDlg == null) {
            String title = mContext.getString(R.string.magic_ball_sure_deplane_title);
            userDeplaneDlg = new CommonDialog.Builder(mContext)
                    .setTitle(title)
                    .setPositiveButton(mContext.getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            magicBallOptionMessage((byte) 4);
                            OSSUploadPicUtils.getInstance(mContext).upLoadDevilImg("mb-" + mContext.mRoomId);
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.continue_play), null)
                    .create();
            userDeplaneDlg.show();
        } else {
            if (!userDeplaneDlg.isShowing()) {
                userDeplaneDlg.show();
            }
        }
    }

    public void onUserOverTimeDeplane() {
        // Timeout path: closes any open confirm dialog, hides the countdown, then does the same
        // send and upload as the confirm button without asking the user.
        if (userDeplaneDlg != null && userDeplaneDlg.isShowing()) {
            userDeplaneDlg.dismiss();
        }
        setCountDownTime(0);
        magicBallOptionMessage((byte) 4);
        OSSUploadPicUtils.getInstance(mContext).upLoadDevilImg("mb-" + mContext.mRoomId);
    }


    /**
     * Kept from rechargeSuccess until onRechargeRealSuc passes it to a success dialog.
     */
    private int rewardCoin;

    @Override
    public void rechargeSuccess(int rewardCoin) {
        this.rewardCoin = rewardCoin;
        // Sets chargeCheckCount to 5, shows a progress dialog and posts message 8 to the activity
        // handler after 3000 ms; what message 8 does is decided by that handler.
        mContext.chargeCheckCount = 5;
        mContext.showProgressDialog();
        mContext.myHandler.sendEmptyMessageDelayed(8, 3000);
    }

    @Override
    public void rechargeFail() {
    }

    public void onRechargeRealSuc() {
        // A positive static countTime means the countdown dialog was used: its time is read, the
        // static state reset, and the countdown success dialog shown with that time. Otherwise the
        // plain success dialog appears only if this bar's recharge dialog is still showing.
        if (CountdownDlgUtils.countTime > 0) {
            int countTime = CountdownDlgUtils.countTime;
            CountdownDlgUtils.reset();
            CountdownDlgUtils.showMagicBallRechargeSucDlg(mContext, countTime, rewardCoin, null, null);
        } else {
            if (rechargeDlg != null && rechargeDlg.isShowing()) {
                rechargeDlg.dismiss();
                MagicBallDlgUtils.showMagicBallRechargeSucDlg(mContext, rewardCoin, null);
            }
        }
    }

    /**
     * Adds a coin view near the bottom-right, moves it 45dp right and 110dp down over 500 ms, then
     * removes it; only index 1 chains balanceAnim, so several calls with different indexes give a
     * single balance popup.
     */
    public void addCoinAnim(int index, int balance) {
        A stvCoinView = new A(mContext);
        stvCoinView.setText(" ");
        stvCoinView.setDrawable(0, R.drawable.ic_coin_home, 26, 26);
        stvCoinView.setTextSize(22);
        stvCoinView.setTextColor(ContextCompat.getColor(mContext, R.color.color_42FEFF));
        stvCoinView.setFillColor("#00000000");
        ViewHelper.setTextTypefaceBaloo(stvCoinView);
        // -2 is WRAP_CONTENT for both width and height.
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dp2px(156);
        params.rightMargin = DensityUtils.dp2px(60);
        addView(stvCoinView, params);
        // 位移动画
        int x = DensityUtils.dp2px(45);
        int y = DensityUtils.dp2px(110);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(stvCoinView, TRANSLATION_X, 0, x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(stvCoinView, TRANSLATION_Y, 0, y);

        AnimatorSet animatorSet = new AnimatorSet();
        //设置同时执行
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ActivityUtils.safeRemoveViewInAnim(stvCoinView, CD.this);
                if (index == 1) {
                    balanceAnim(balance);
                }
            }
        });
        animatorSet.start();
    }

    private void balanceAnim(int balance) {
        // Shows "+balance" (balance 20 gives "+20") rising 35dp while alpha and both scales grow
        // from 0 to 1 over 1000 ms.
        TextView stvCoinView = new TextView(mContext);
        ViewHelper.setTextTypefaceBaloo(stvCoinView);
        stvCoinView.setText("+" + balance);
        stvCoinView.setTextSize(22);
        stvCoinView.setTextColor(ContextCompat.getColor(mContext, R.color.color_42FEFF));
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dp2px(40);
        params.rightMargin = DensityUtils.dp2px(10);
        addView(stvCoinView, params);
        // 位移动画
        int y = -DensityUtils.dp2px(35);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(stvCoinView, TRANSLATION_Y, 0, y);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(stvCoinView, ALPHA, 0f, 1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(stvCoinView, SCALE_X, 0f, 1f);
        ObjectAnimator animatorScale = ObjectAnimator.ofFloat(stvCoinView, SCALE_Y, 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        //设置同时执行
        animatorSet.playTogether(animatorAlpha, animatorY, animatorX, animatorScale);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only when ActivityUtils.checkNoFinish passes is the label removed 1000 ms later
                // and message 6 sent to the activity handler right away; otherwise neither happens
                // and the label stays in this layout.
                if (ActivityUtils.checkNoFinish(mContext)) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtils.safeRemoveViewInAnim(stvCoinView, CD.this);
                        }
                    }, 1000);
                    mContext.myHandler.sendEmptyMessage(6);
                }
            }
        });
        animatorSet.start();
    }
}
