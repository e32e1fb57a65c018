/*
 * Builds pay-method row views from one layout, one builder for the highlighted row and one for the
 * plain row. Each row shows the method's name, an optional recommendation label and an icon. Every
 * row gets its own new rounded GradientDrawable, so coloring one row never alters another. The
 * selected builder picks its colors by method id, while the normal builder uses a single solid
 * color. Both end by passing the row to PayMethodBean.fillPayPalImage.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.force;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;

public class ForceMachineDialogUtils {


    /**
     * Returns a view inflated without a parent, ready for the caller to attach.
     */
    public static View fillForceMachinePayTypeSelectedItem(Context context, final PayMethodBean payMethodBean){
        View parentLayout = LayoutInflater.from(context).inflate(R.layout.item_pay_type_shage_force_machine, null);
        ImageView img = parentLayout.findViewById(R.id.img_pay_type);
        TextView txt = parentLayout.findViewById(R.id.txt_pay_type);
        txt.setText(payMethodBean.getPayTypeName());
        TextView tv_recommend = parentLayout.findViewById(R.id.txt_pay_type_recommend);
        // The label is hidden when copywriting is null or empty, as TextUtils.isEmpty decides, and
        // shown otherwise.
        tv_recommend.setVisibility(TextUtils.isEmpty(payMethodBean.copywriting) ? View.GONE : View.VISIBLE);
        tv_recommend.setText(payMethodBean.copywriting);
        final GradientDrawable selectedDrawable = getForceMachinePayTypeBG(context);
        int methodId = payMethodBean.methodId;
        // selected colors depend on the pay method id
        switch (methodId){
            // Ids 3 and 10 share one background and text color pair, so id 10 gets exactly the
            // same look as id 3.
            case 3:
            case 10:
                ComDlgUtils.setGradientDrawableColor(selectedDrawable, ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_alipay_bg));
                txt.setTextColor(ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_alipay_txt));
                parentLayout.setBackground(selectedDrawable);
                img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(true));
                break;
            // Ids 1, 8 and 9 share a second pair. For example, id 8 falls through to the code
            // under case 9.
            case 1:
            case 8:
            case 9:
                ComDlgUtils.setGradientDrawableColor(selectedDrawable, ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_wechat_bg));
                txt.setTextColor(ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_wechat_txt));
                parentLayout.setBackground(selectedDrawable);
                img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(true));
                break;
            case 7:
                ComDlgUtils.setGradientDrawableColor(selectedDrawable, ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_unionpay_bg));
                txt.setTextColor(ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_unionpay_txt));
                parentLayout.setBackground(selectedDrawable);
                img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(true));
                break;
            // Id 14 passes only a background color. The text keeps the color from the layout.
            case 14:
                ComDlgUtils.setGradientDrawableColor(selectedDrawable, ContextCompat.getColor(context, R.color.force_machine_pay_type_color_selected_paypal_bg));
                parentLayout.setBackground(selectedDrawable);
                img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(true));
                break;
            // Any other id passes no color to the drawable and no text color, so only the rounded
            // shape is applied.
            default:
                parentLayout.setBackground(selectedDrawable);
                img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(true));
                break;
        }

        // This runs after the background, text and icon are already set, with true marking the
        // selected state.
        PayMethodBean.fillPayPalImage(payMethodBean, parentLayout, txt, true);
        return parentLayout;
    }

    /**
     * Uses the same layout and text as the selected row, but sets the solid normal background and
     * passes false for both the icon lookup and fillPayPalImage.
     */
    public static View fillForceMachinePayTypeNormalItem(Context context, final PayMethodBean payMethodBean){

        View parentLayout = LayoutInflater.from(context).inflate(R.layout.item_pay_type_shage_force_machine, null);
        ImageView img = parentLayout.findViewById(R.id.img_pay_type);
        TextView txt = parentLayout.findViewById(R.id.txt_pay_type);
        txt.setText(payMethodBean.getPayTypeName());
        parentLayout.setBackground(getForceMachinePayTypeBGNormal(context));
        TextView tv_recommend = parentLayout.findViewById(R.id.txt_pay_type_recommend);
        tv_recommend.setVisibility(TextUtils.isEmpty(payMethodBean.copywriting) ? View.GONE : View.VISIBLE);
        tv_recommend.setText(payMethodBean.copywriting);
        img.setImageResource(payMethodBean.getPayTypeResRechargePayTypeForceMachine(false));
        PayMethodBean.fillPayPalImage(payMethodBean, parentLayout, txt, false);
        return parentLayout;
    }

    /**
     * Starts from a new rounded drawable and fills it with the normal solid color, so the shape
     * matches the selected background.
     */
    private static GradientDrawable getForceMachinePayTypeBGNormal(Context context) {
        GradientDrawable normalDrawable = getForceMachinePayTypeBG(context);
        normalDrawable.setColor(ContextCompat.getColor(context, R.color.force_machine_pay_type_color_solid));
        return normalDrawable;
    }

    /**
     * A new instance on each call is what lets callers set colors without affecting other rows.
     * The 12 dp radius is converted to pixels for the device density.
     */
    private static GradientDrawable getForceMachinePayTypeBG(Context context) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(DensityUtils.dp2px(context, 12));
        return normalDrawable;
    }
}
