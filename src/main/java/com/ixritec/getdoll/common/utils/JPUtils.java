/*
 * Maps a jp type code to a push reward drawable.
 */
package com.ixritec.getdoll.common.utils;

import com.ixritec.getdoll.R;

public class JPUtils {

    public static int getJPRes(int jpType) {
        // Types other than 1 to 4 return -1, which is no resource id, so callers must check it
        // before use.
        int jpRes = -1;
        if (jpType == 1) {
            jpRes = R.drawable.push_online_reward_jp1;
        } else if (jpType == 2) {
            jpRes = R.drawable.push_online_reward_jp2;
        } else if (jpType == 3) {
            jpRes = R.drawable.push_online_reward_jp3;
        } else if (jpType == 4) {
            jpRes = R.drawable.push_online_reward_all;
        }
        return jpRes;
    }
}
