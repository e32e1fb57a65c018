/*
 * Creates BadgeView instances with one shared look: a white stroke of width 1, text size 10, no
 * shadow, and the message_unread_count_out_bound string for counts out of bounds. The background
 * color comes from the caller, or defaults to R.color.bg_message_unread.
 */
package com.ixritec.getdoll.common.utils;

import a.BadgeView;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;

public class QBadgeViewUtils {

    public static BadgeView generateQBadgeView(Context context) {
        return generateQBadgeView(context, ContextCompat.getColor(context, R.color.bg_message_unread));
    }

    public static BadgeView generateQBadgeView(Context context, int color) {
        BadgeView badge = new BadgeView(context);
        badge.stroke(Color.WHITE, 1, true)
                .setBadgeTextSize(10, true).setShowShadow(false)
                .setBadgeBackgroundColor(color)
                .setBadgeOutBoundsText(context.getString(com.ixritec.getdoll.R.string.message_unread_count_out_bound));

        return badge;
    }
}
