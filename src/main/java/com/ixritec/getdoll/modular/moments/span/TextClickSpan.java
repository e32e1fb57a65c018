/*
 * Clickable text span whose drawing follows a pressed flag: while set, its background is painted
 * light grey, otherwise cleared to 0, and underlining is always turned off. Constructors store a
 * context and optionally a user name, or an act id with a skip flag.
 */
package com.ixritec.getdoll.modular.moments.span;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击文字的span，按下时显示背景色
 */
public class TextClickSpan extends ClickableSpan {


    private String mUserName;
    private boolean mPressed;
    private Context mContext;
    //活动相关点击
    private int actId;
    private boolean mSkip;

    public TextClickSpan(Context context) {
        mContext = context;
    }

    public TextClickSpan(Context context, int actId, boolean skip) {
        mContext = context;
        this.actId = actId;
        mSkip = skip;
    }

    public TextClickSpan(Context context, String userName) {
        mContext = context;
        mUserName = userName;
    }

    /**
     * Only records the state; the background changes when the text is next redrawn.
     */
    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void onClick(View widget) {
    }


    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.bgColor = mPressed ? Color.parseColor("#eeeeee") : 0;
        ds.setUnderlineText(false);
    }
}
