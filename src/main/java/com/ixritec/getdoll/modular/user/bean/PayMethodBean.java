/*
 * Describes one payment option, identified by methodId, and maps it to display text and drawable
 * resources for the recharge screens. The constructor derives the mutable selected flag from
 * defaultFlag. Each getter then switches on methodId, so an id outside its cases gets an empty
 * name, a 0 icon or the plain PayPal background. The static fillPayPalImage uses the background
 * getter to swap a text label for an image when the option is PayPal.
 */
package com.ixritec.getdoll.modular.user.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;

import i.CF;

import java.io.Serializable;

/**
 * 支付方式
 */

public class PayMethodBean implements Serializable {

    //-1为为定义的支付方式（不存在）
    public static final int PAY_NULL = -1;
    //微信
    public static final int PAY_METHOD_WX = 1;
    //PAYPAL
    public static final int PAY_METHOD_PAY_PAL = 14;
    //支付宝
    public static final int PAY_METHOD_ZFB = 3;
    //微信（小程序）
    public static final int PAY_METHOD_WECHAT_SMALL_APP = 8;
    //银联
    public static final int PAY_METHOD_UNION = 7;
    //银联 – 支付宝 ;
    public static final int PAY_METHOD_UNION_ALI = 10;
    //银联 – 微信;
    public static final int PAY_METHOD_UNION_WE_CHAT = 9;
    //谷歌
    public static final int PAY_METHOD_GOOGLE = 17;
    //PAYPAL H5
    public static final int PAY_METHOD_PAY_PAL_H5 = 16;


    /**
     * These have the same values as PAY_METHOD_UNION, PAY_METHOD_UNION_ALI and
     * PAY_METHOD_UNION_WE_CHAT, so either name matches the same methodId.
     */
    public static final int PAY_METHOD_UNION_TYPE_VALUE_NORAML = 7;
    public static final int PAY_METHOD_UNION_TYPE_VALUE_ALI = 10;
    public static final int PAY_METHOD_UNION_TYPE_VALUE_WECHAT = 9;


    public int methodId;
    public int defaultFlag;
    public String copywriting;

    public boolean selected;

    public PayMethodBean(int methodId, int defaultFlag) {
        this.methodId = methodId;
        this.defaultFlag = defaultFlag;
        // selected starts true only when defaultFlag is exactly 1; for example, 0 or 2 both leave
        // it false.
        selected = (this.defaultFlag == 1);
    }


    public String getPayTypeName() {
        String name;
        int nameResId = -1;

        switch (methodId) {
            case PayMethodBean.PAY_METHOD_WX:
            case PayMethodBean.PAY_METHOD_ZFB:
            case PayMethodBean.PAY_METHOD_WECHAT_SMALL_APP:
            case PayMethodBean.PAY_METHOD_PAY_PAL:
                nameResId = R.string.pay_pay_pal;
                break;
            case PayMethodBean.PAY_METHOD_GOOGLE:
                nameResId = R.string.login_other_platform_google;
                break;
            default:
                break;
        }
        // Only a resource id chosen by the switch is passed to CF; any other methodId yields an
        // empty string, never null.
        if (nameResId != -1) {
            name = CF.getInstance().getString(nameResId);
        } else {
            name = "";
        }
        return name;
    }

    public int getPayTypeResRechargePayTypeEgg(boolean normal) {
        // Every method outside the three WeChat ids returns 0, including the other union variants;
        // normal picks the unselected WeChat drawable.
        int resID = 0;
        switch (methodId) {
            case PayMethodBean.PAY_METHOD_WX:
            case PayMethodBean.PAY_METHOD_WECHAT_SMALL_APP:
            case PayMethodBean.PAY_METHOD_UNION_WE_CHAT:
                if (normal) {
                    resID = R.drawable.iv_wechat_small_egg_nromal;
                } else {
                    resID = R.drawable.iv_wechat_small_egg_selected;
                }
                break;
            default:
                break;
        }
        return resID;
    }

    //PayPal 的背景图片
    public int getPayTypeResRechargePayTypeEggBG(boolean isChecked) {
        // The unselected PayPal background is the default, so a non-PayPal method gets it whatever
        // isChecked is; only PAY_PAL switches to the selected image when checked.
        int bgRes = R.drawable.iv_paypal_small_content;
        switch (methodId) {
            case PayMethodBean.PAY_METHOD_PAY_PAL:
                if (isChecked) {
                    bgRes = R.drawable.iv_paypal_small_selected_content;
                } else {
                    bgRes = R.drawable.iv_paypal_small_content;
                }
                break;
            default:
                break;
        }
        return bgRes;
    }


    //功能信息 微信强开机
    public int getPayTypeResRechargePayTypeForceMachine(boolean isChecked) {
        // Uses the same WeChat grouping as the egg icon getter; other methods return 0, and
        // isChecked picks the selected force-machine drawable.
        int resID = 0;
        switch (methodId) {
            case PayMethodBean.PAY_METHOD_WX:
            case PayMethodBean.PAY_METHOD_WECHAT_SMALL_APP:
            case PayMethodBean.PAY_METHOD_UNION_WE_CHAT:
                if (isChecked) {
                    resID = R.drawable.iv_wechat_small_force_machine_selected;
                } else {
                    resID = R.drawable.iv_wechat_small_force_machine_normal;
                }
                break;
            default:
                break;
        }
        return resID;
    }

    public static void fillPayPalImage(PayMethodBean payInfo, View root, TextView txtTypeName, boolean checked) {
        // This acts only when the root contains img_pay_type_content and the method is PayPal,
        // hiding the text label and showing the image; otherwise the views are left as they were.
        ImageView imgContent = root.findViewById(R.id.img_pay_type_content);
        if (imgContent != null && payInfo.methodId == PayMethodBean.PAY_METHOD_PAY_PAL) {
            txtTypeName.setVisibility(View.GONE);
            imgContent.setVisibility(View.VISIBLE);
            imgContent.setImageResource(payInfo.getPayTypeResRechargePayTypeEggBG(checked));
        }

    }

}
