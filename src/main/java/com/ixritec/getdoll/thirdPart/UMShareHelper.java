/*
 * All three share methods have empty bodies, so calling them with any activity or content bean has
 * no effect.
 */
package com.ixritec.getdoll.thirdPart;

import android.app.Activity;

import com.ixritec.getdoll.modular.grabdoll.bean.ShareContentBean;

public class UMShareHelper {

    //单个分享
    public static void shareSingle(Activity activity, ShareContentBean shareContentBean) {
    }

    //分享图片
    public static void shareImagePlatform(Activity activity, ShareContentBean shareContentBean) {
    }

    public static void share(Activity activity, ShareContentBean shareContentBean){
    }



}
