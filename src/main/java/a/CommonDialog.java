/*
 * Builds a centered alert-style dialog from a fixed layout that holds a title, a message, up to
 * two text buttons and a divider between them. Callers chain Builder setters to record text,
 * sizes, colors, bold flags, cancelability and dim level, then call create(). create() reads those
 * values once to style the inflated views, so setters called afterwards don't change a dialog
 * already created. Empty strings mean "absent": an empty title, message or button text hides that
 * view. Each button that is shown dismisses the dialog before it passes the click to its optional
 * listener.
 */
package a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;

/**
 * @Description 通用dialog
 */

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Only the builder uses this constructor, and it passes the CommonDialog style so the window's
     * look comes from that theme rather than the platform default.
     */
    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps settings in mutable fields and turns them into a dialog in create(). Each setter
     * returns this so calls can be chained. create() can be called more than once, and each call
     * makes a new dialog from the current field values.
     */
    public static class Builder {
        private Context context;
        /**
         * Title, message and both button texts default to empty, which create() treats as "hide
         * this view". A builder with no setters called therefore yields a dialog with no visible
         * title, message, buttons or divider.
         */
        private String titleStr = "";
        /**
         * Text sizes go to TextView.setTextSize(float), which reads them as scaled pixels (sp).
         */
        private float titleSize = 17;
        /**
         * Colors are packed ARGB ints. The String overloads call Color.parseColor, which throws
         * IllegalArgumentException for text it can't parse; this happens at the setter call, not
         * in create().
         */
        private int titleColor = Color.parseColor("#030303");
        private String message = "";
        private int messageColor = Color.parseColor("#030303");
        private float messageSize = 14;
        private String positiveText = "";
        private int positiveTextColor = Color.parseColor("#007aff");
        private String negativeText = "";
        private int negativeTextColor = Color.parseColor("#007aff");
        private DialogInterface.OnClickListener positiveClickListener;
        private DialogInterface.OnClickListener negativeClickListener;
        private boolean cancelAble = true;
        /**
         * A fraction from 0 (no dimming) to 1 (fully dark), written to the window's dimAmount in
         * create().
         */
        private float dimAmount = 0.5f;
        private View contentView;   //添加xml布局view
        private boolean positiveTextBold;
        private boolean negativeTextBold;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置标题
         * @param titleStr
         * @return
         */
        public Builder setTitle(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        /**
         * 设置标题字体大小
         * @param titleSize
         * @return
         */
        public Builder setTitleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置标题字体颜色
         * @param titleColor
         * @return
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            this.titleColor = Color.parseColor(titleColor);
            return this;
        }

        /**
         * 设置提示信息
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(@ColorInt int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 设置提示信息颜色
         * @param messageColor
         * @return
         */
        public Builder setMessageColor(String messageColor) {
            this.messageColor = Color.parseColor(messageColor);
            return this;
        }

        /**
         * 取消按钮 是否加粗
         * @param isBold
         * @return
         */
        public Builder setNegativeTextBold(boolean isBold){
            this.negativeTextBold = isBold;
            return this;
        }

        /**
         * 确定按钮 是否加粗
         * @param isBold
         * @return
         */
        public Builder setPositiveTextBold(boolean isBold){
            this.positiveTextBold = isBold;
            return this;
        }

        /**
         * 设置提示信息大小
         * @param messageSize
         * @return
         */
        public Builder setMessageSize(float messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        /**
         * 设置Dialog是否可取消
         * @param cancelAble
         * @return
         */
        public Builder setCancelAble(boolean cancelAble) {
            // Only feeds Dialog.setCancelable, which governs the back key. create() always turns
            // off cancel-on-outside-touch, whatever this flag says.
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * 设置背景遮罩层透明度
         * @param dimAmount
         * @return
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * 设置自定义布局view
         * @param view
         * @return
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }
        /**
         * 设置确定按钮
         *
         * @param positiveText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            // Empty text hides the positive button entirely. The listener may be null, in which
            // case a tap only dismisses the dialog.
            this.positiveText = positiveText;
            this.positiveClickListener = listener;
            return this;
        }

        /**
         * 设置确定按钮字体颜色
         * @param positiveTextColor
         * @return
         */
        public Builder setPositiveTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder setPositiveTextColor(String positiveTextColor) {
            this.positiveTextColor = Color.parseColor(positiveTextColor);
            return this;
        }

        /**
         * 设置取消按钮
         * @param negativeText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮字体颜色
         * @param negativeTextColor
         * @return
         */
        public Builder setNegativeTextColor(int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        public Builder setNegativeTextColor(String negativeTextColor) {
            this.negativeTextColor = Color.parseColor(negativeTextColor);
            return this;
        }

        /**
         * 创建Dialog
         * @return
         */
        @SuppressLint("InflateParams")
        public CommonDialog create() {
            // The inflater comes from the builder's context, so the layout resolves its resources
            // against that context.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialog);
            Window dialogWindow = dialog.getWindow();
            // Clearing the decor padding and setting width MATCH_PARENT and height WRAP_CONTENT
            // let the window span the full width and grow only as tall as its content.
            // setAttributes must come after these edits so the window picks them up.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = dimAmount;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            // Inflated without a parent because addContentView, on the next statement, supplies
            // the full-width, wrap-height layout params.
            View contentView = inflater.inflate(R.layout.dialog_common_layout,
                    null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            TextView tvMessage = contentView.findViewById(R.id.tv_message);
            TextView tvPositiveText = contentView.findViewById(R.id.tv_positive);
            TextView tvNegativeText = contentView.findViewById(R.id.tv_negative);
            ImageView ivLine = contentView.findViewById(R.id.iv_line);
            // Negative bold is applied only on request. The positive label is also made bold
            // further down whenever it has text, regardless of positiveTextBold.
            if(negativeTextBold){
                ViewHelper.setTextBold(tvNegativeText,true);
            }
            if(positiveTextBold){
                ViewHelper.setTextBold(tvPositiveText,true);
            }
            // With a title, the title is bolded and styled. Without one, the title collapses and
            // the message gets 20dp of padding on every side instead.
            if (!TextUtils.isEmpty(titleStr)) {
                ViewHelper.setTextBold(tvTitle,true);
                tvTitle.setText(titleStr);
                tvTitle.setTextSize(titleSize);
                tvTitle.setTextColor(titleColor);
            } else {
                int paddingTop = DensityUtils.dp2px(context, 20);
                tvMessage.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
                tvTitle.setVisibility(View.GONE);
            }
            // Mirror case for the message: if it is empty, the message collapses and the title
            // gets 15dp of padding all round. When both are empty, both views are GONE and only
            // the buttons can remain.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setTextColor(messageColor);
                tvMessage.setTextSize(messageSize);
            } else {
                int paddingTop = DensityUtils.dp2px(context, 15);
                tvTitle.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
                tvMessage.setVisibility(View.GONE);
            }

            // The color is set even when the button ends up hidden. Only non-empty text gets a
            // click handler, so a hidden button never reacts.
            tvPositiveText.setTextColor(positiveTextColor);
            if (!TextUtils.isEmpty(positiveText)) {
                tvPositiveText.setText(positiveText);
                ViewHelper.setTextBold(tvPositiveText,true);
                tvPositiveText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        // Dismiss is requested before the listener runs, so the listener gets the
                        // dialog together with BUTTON_POSITIVE (-1) after dismissal has begun.
                        dialog.dismiss();
                        if (positiveClickListener != null) {
                            positiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else tvPositiveText.setVisibility(View.GONE);


            tvNegativeText.setTextColor(negativeTextColor);
            if (!TextUtils.isEmpty(negativeText)) {
                tvNegativeText.setText(negativeText);
                tvNegativeText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Same order as the positive button: dismiss first, then the optional
                        // listener with BUTTON_NEGATIVE (-2).
                        dialog.dismiss();
                        if (negativeClickListener != null) {
                            negativeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                tvNegativeText.setVisibility(View.GONE);
            }
            // The divider between the buttons shows only when both have text. With a single button
            // it is hidden, so that button stands alone.
            if ((!TextUtils.isEmpty(positiveText)) && (!TextUtils.isEmpty(negativeText))) {
                ivLine.setVisibility(View.VISIBLE);
            } else {
                ivLine.setVisibility(View.GONE);
            }
            //设置主内容
            dialog.setContentView(contentView);
            // Back-key cancel follows the builder flag. Touches outside the window never cancel,
            // even when cancelAble is true.
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
