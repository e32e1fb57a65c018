/*
 * Builds three pieces of grab-doll UI. The first is a popup under an anchor view announcing a
 * user's catch. The second is a dialog with the doll exchange rules and a link to the membership
 * page. The third is a dialog with a doll's shipping contact, delivery status and order number,
 * whose numbers can be copied. Each inflates a layout, fills its views and wires its taps before
 * showing. The two dialogs share one window setup: centred, full width and without decor padding.
 * The popup and the status dialog skip showing when the Activity is finishing.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog;

import a.A;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CZ;

public class GrabDialogUtils {

    /**
     * 抓到娃娃提示气泡
     */
    public static PopupWindow showCatchedUserNoticePopWindow(Context context, View anchor, String name, String imgUrl, int range) {
        // Inflated without a parent; the popup's size comes from the WRAP_CONTENT values given to
        // the PopupWindow.
        View view = LayoutInflater.from(context).inflate(R.layout.user_catched_notice_layout, null);
        ImageView ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        // With an empty URL the icon keeps whatever the layout shows; the same holds for an empty
        // name.
        if (!TextUtils.isEmpty(imgUrl)) {
            ViewHelper.display(imgUrl, ivUserIcon, R.drawable.default_image);
        }
        if (!TextUtils.isEmpty(name)) {
            tvUserName.setText(context.getString(R.string.doll_catch_suc_num_pop, UserUtils.getShowUserName(name)));
        }
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so the popup takes no focus from the screen
        // under it.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setAnimationStyle(R.style.animation_left_in_left_out);
        // A non-Activity context makes this cast throw; the exception is printed and the popup is
        // still shown.
        try {
            if (((Activity) context).isFinishing()) {
                // The unshown popup is still returned, so the caller always gets an instance.
                return popWindow;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed 20 pixels right of the anchor's left edge and range pixels below its bottom.
        popWindow.showAsDropDown(anchor, 20, range);
        return popWindow;
    }

    /**
     * 娃娃兑换规则
     */
    public static void showExchangeRuleDialog(Context context) {
        final Dialog dlg = new Dialog(context, R.style.dialog_base_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_doll_exchange_rule, null);

        TextView tvVipLevel = layout.findViewById(R.id.tv_vip_level);
        A tvKnown = layout.findViewById(R.id.tv_known);
        // setFlags replaces the whole flag set, so anti-aliasing is switched back on in the next
        // line.
        tvVipLevel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvVipLevel.getPaint().setAntiAlias(true);

        tvVipLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the URL is checked, so with no stored URL the tap only
                // closes it.
                dlg.dismiss();
                String membershipUrl = SPUtil.getString(context, "SP_USER_MEMBERSHIP_URL");
                if (!StringUtil.isEmpty(membershipUrl)) {
                    CZ.start(context, context.getString(R.string.user_membership), membershipUrl);
                }
            }
        });

        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dlg.setContentView(layout);
        // Back closes the dialog, but a touch outside it does not.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * 娃娃实体化状态(物流)
     */
    public static void showDollDispatchStatusDialog(Context context, boolean isSfPostal, String contact, String phone, String address, int status, String expressNum, String orderNumber) {
        final Dialog dlg = new Dialog(context, R.style.dialog_base_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_doll_dispatch_status, null);
        TextView tvContact = layout.findViewById(R.id.tv_contact);
        TextView tvAddress = layout.findViewById(R.id.tv_address);
        TextView mTvStatus = layout.findViewById(R.id.tv_status);
        TextView tvStatusTip = layout.findViewById(R.id.tv_status_tip);
        TextView tvOrderNum = layout.findViewById(R.id.tv_order_num);
        TextView tvIknow = layout.findViewById(R.id.tv_iknow);
        View txtSfExpressTip = layout.findViewById(R.id.txt_sf_express_tip);

        // Contact and phone share one line, joined by a single space.
        String contactPhone = contact + " " + phone;
        tvContact.setText(contactPhone);
        tvAddress.setText(address);
        // Status 0 shows the pending-delivery text and hides the express tip. Any other status
        // shows expressNum in blue and copies it on tap.
        if (status == 0) {
            //待派送状态
            tvStatusTip.setText(R.string.user_dispatch_state);
            mTvStatus.setText(R.string.logistics_to_be_delivered_state);
            txtSfExpressTip.setVisibility(View.GONE);
        } else {
            //已派送状态
            tvStatusTip.setText(R.string.user_dispatch_sf_express_num);
            mTvStatus.setText(expressNum);
            mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.blue_007AFF));
            txtSfExpressTip.setVisibility(View.VISIBLE);
            mTvStatus.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Copies the text currently shown, which is expressNum in this branch, along
                    // with the tip text resource.
                    ViewHelper.copyTextClipboard(context, mTvStatus.getText().toString(), context.getString(R.string.user_dispatch_sf_express_num_tip));
                }
            });
        }
        tvOrderNum.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Copies the raw order number with an empty tip string.
                ViewHelper.copyTextClipboard(context, orderNumber, "");
            }
        });
        tvOrderNum.setVisibility(View.VISIBLE);
        String text = context.getString(R.string.doll_dispatch_order_num_dlg, orderNumber);
        tvOrderNum.setText(text);
        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dlg.setContentView(layout);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        // Same guard as the popup: a finishing Activity gets no dialog, and a non-Activity context
        // still shows it.
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlg.show();
    }
}
