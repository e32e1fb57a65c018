/*
 * Fills a TextView with a moment's share text and puts the activity name first when it is
 * non-empty.
 */
package com.ixritec.getdoll.common.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

/**
 * 分享帮助类
 */
public class ShareUtils {

    /**
     * 填充分享时的文本内容
     *
     * @param tv   显示分享内容的控件
     * @param data MomentListEntity.DataBean
     */
    public static void fillShareContext(TextView tv, MomentListEntity.DataBean data) {
        if (!TextUtils.isEmpty(data.actName)) {
            // The name is wrapped in # signs and colored by an HTML font tag. The content is
            // appended inside the same HTML string, so it is parsed as HTML too.
            tv.setText(Html.fromHtml("<font color='#00aaff'>#" + data.actName + "# </font>" + data.content));
        } else {
            tv.setText(data.content);
        }
    }
}
