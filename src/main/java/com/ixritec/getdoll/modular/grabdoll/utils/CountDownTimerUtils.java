package com.ixritec.getdoll.modular.grabdoll.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixritec.getdoll.R;

import i.CF;

/**
 * 验证码倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer
{
    private TextView mTvCountDown;


    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param mTvCountDown      验证码按钮
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView mTvCountDown) {
        super(millisInFuture, countDownInterval);
        this.mTvCountDown = mTvCountDown;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick so a resend cannot start before onFinish.
        mTvCountDown.setClickable(false);
        // Integer division truncates: 59,999 ms left shows 59.
        mTvCountDown.setText(CF.getInstance().getString(R.string.doll_resend_time_num,millisUntilFinished / 1000));
        mTvCountDown.setTextColor(Color.parseColor("#cccccc"));

    }

    @Override
    public void onFinish() {
        // Only onFinish restores clicking; cancel() does not call onFinish, so a cancelled timer
        // leaves the view unclickable.
        mTvCountDown.setClickable(true);
        mTvCountDown.setText(CF.getInstance().getString(R.string.doll_resend));
        mTvCountDown.setTextColor(Color.parseColor("#ffca00"));
    }
}
