/*
 * Builds a two-button tip dialog from fields set through chained setters, then inflates the
 * layout, shows the dialog and returns it in builder(). Each text field decides whether its view
 * is visible: an empty or null string hides the view. Click listeners and bold flags are read from
 * the builder when builder() runs. The bold flags are boxed Booleans so that an unset flag keeps
 * the defaults that builder() applies. The setters can be called in any order, but only values set
 * before builder() affect that dialog.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;

/**
 * 通用提示弹窗
 *
 */
public class TipDialogBuilder {
    /**
     * Context used to create the dialog, inflate its layout and resolve colors; it is held until
     * builder() runs.
     */
    private Context context;
    private String title;
    private String content;
    private String positiveText;
    private String negativeText;
    private ComDlgUtils.OnDialogButtonClickListener positiveClickListener;
    private ComDlgUtils.OnDialogButtonClickListener negativeClickListener;
    /**
     * Boxed so null means unset: builder() then keeps the view's default or its own default, and
     * only a non-null value overrides it.
     */
    private Boolean titleBold;
    private Boolean contentBold;
    private Boolean positiveTextBold;
    private Boolean negativeTextBold;

    public TipDialogBuilder(Context context) {
        this.context = context;
    }


    public String getTitle() {
        return title;
    }

    /**
     * 标题
     */
    public TipDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * 内容
     */
    public TipDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPositiveText() {
        return positiveText;
    }

    /**
     * 确定按钮文案
     */
    public TipDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }

    /**
     * 取消按钮文案
     */
    public TipDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ComDlgUtils.OnDialogButtonClickListener getPositiveClickListener() {
        return positiveClickListener;
    }

    public TipDialogBuilder setPositiveClickListener(ComDlgUtils.OnDialogButtonClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public ComDlgUtils.OnDialogButtonClickListener getNegativeClickListener() {
        return negativeClickListener;
    }

    public TipDialogBuilder setNegativeClickListener(ComDlgUtils.OnDialogButtonClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    /**
     * 设置title字体加粗
     */
    public TipDialogBuilder setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public boolean isContentBold() {
        return contentBold;
    }

    public TipDialogBuilder setContentBold(boolean contentBold) {
        this.contentBold = contentBold;
        return this;
    }

    public boolean isPositiveTextBold() {
        return positiveTextBold;
    }

    public TipDialogBuilder setPositiveTextBold(boolean positiveTextBold) {
        this.positiveTextBold = positiveTextBold;
        return this;
    }

    public boolean isNegativeTextBold() {
        return negativeTextBold;
    }

    public TipDialogBuilder setNegativeTextBold(boolean negativeTextBold) {
        this.negativeTextBold = negativeTextBold;
        return this;
    }

    /**
     * Each call creates and shows a new dialog from the current fields. A text view is shown only
     * when its string is non-empty.
     */
    public Dialog builder() {
        Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        ComDlgUtils.setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dialogView);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvPositive = (TextView) dialogView.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) dialogView.findViewById(R.id.tv_negative);
        View ivLine = dialogView.findViewById(R.id.iv_line);
        // An empty or null title hides the title view, so a dialog can show content alone.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            if (titleBold != null) {
                ViewHelper.setTextBold(tvTitle, titleBold);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            //不存在取消按钮
            if (TextUtils.isEmpty(negativeText)) {
                // With only a positive button, fixed sizes and the text_03 color are applied. When
                // a negative button also exists, the layout's own sizes and colors stay.
                tvPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_03));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_03));
            }
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(positiveText);
            // With no positive listener the button just dismisses. With a listener set, the
            // listener receives the dialog and must dismiss it itself, since nothing here does.
            tvPositive.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (TipDialogBuilder.this.positiveClickListener == null) {
                        dialog.dismiss();
                    } else {
                        TipDialogBuilder.this.positiveClickListener.onClick(dialog);
                    }
                }
            });
        } else {
            tvPositive.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(negativeText);
            // Same rule as the positive button: a null negativeClickListener dismisses the dialog,
            // and a set one receives it instead.
            tvNegative.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (TipDialogBuilder.this.negativeClickListener == null) {
                        dialog.dismiss();
                    } else {
                        TipDialogBuilder.this.negativeClickListener.onClick(dialog);
                    }
                }
            });
        } else {
            tvNegative.setVisibility(View.GONE);
        }


        // The divider shows only when both buttons are visible. For example, positive text "OK"
        // with an empty negative text gives one button and no line.
        if (tvNegative.getVisibility() == View.VISIBLE && tvPositive.getVisibility() == View.VISIBLE) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }

        // Content text is set after the size and color changes above, which stay on the view, so
        // they apply to this text too.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        /**
         * 存在取消按钮时，内容和确定按钮都加粗
         */
        if (!TextUtils.isEmpty(negativeText)) {
            ViewHelper.setTextBold(tvContent, true);
            ViewHelper.setTextBold(tvPositive, true);
        }

        // The explicit flags are applied last, so they override the defaults above. With a
        // negative button and contentBold set to false, the content ends up not bold. Title bold
        // is applied here a second time with the same value.
        if (titleBold != null) {
            ViewHelper.setTextBold(tvTitle, titleBold);
        }
        if (contentBold != null) {
            ViewHelper.setTextBold(tvContent, contentBold);
        }
        if (positiveTextBold != null) {
            ViewHelper.setTextBold(tvPositive, positiveTextBold);
        }
        // Unlike the other views, the negative button defaults to bold when negativeTextBold is
        // unset.
        if (negativeTextBold != null) {
            ViewHelper.setTextBold(tvNegative, negativeTextBold);
        } else {
            ViewHelper.setTextBold(tvNegative, true);
        }

        // The dialog is already showing when it is returned, so callers need not call show()
        // again.
        dialog.show();
        return dialog;
    }


}
