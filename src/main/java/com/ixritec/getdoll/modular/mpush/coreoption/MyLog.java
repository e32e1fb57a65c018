/*
 * Implements the push library's Logger by passing each call, with the same tag and arguments, to
 * an MPushLog created at construction.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

import android.app.Activity;
import android.widget.EditText;

import com.ixritec.getdoll.modular.mpush.android.MPushLog;
import com.ixritec.getdoll.modular.mpush.api.Logger;

/**
 * 将MPush的日志输出转交给MPushLog
 */

public class MyLog implements Logger{

    private EditText logView;
    private Activity activity;
    private MPushLog mPushLog;

    public MyLog(Activity activity,EditText logView){
        this.activity = activity;

        this.logView = logView;

        mPushLog = new MPushLog();
    }
    /**
     * Both constructors create mPushLog, so the logging methods can call it without a null check.
     */
    public MyLog() {
        mPushLog = new MPushLog();
    }

    @Override
    public void enable(boolean isEnable) {
        // Enabling is forwarded too, so whether output appears is decided inside MPushLog.
        mPushLog.enable(isEnable);
    }

    @Override
    public void d(String tag, Object... msg) {
        mPushLog.d(tag,  msg);
    }

    @Override
    public void i(String tag, Object... msg) {
        mPushLog.i(tag,  msg);
    }

    @Override
    public void w(String tag, Object... msg) {
        mPushLog.w(tag,  msg);
    }

    @Override
    public void e(Throwable e, String tag, Object... msg) {
        mPushLog.e(e,tag,  msg);
    }
}
