package com.ixritec.getdoll.thirdPart;

import android.content.Context;

/**
 * WeChat log-in helper. The build has no WeChat SDK, so the app holds no WeChat authorization of
 * its own and there is nothing to revoke.
 */
public class WeChatHelper {

    /**
     * Would drop the WeChat authorization on log-out; without the SDK no authorization is
     * stored, so this returns at once.
     */
    public static void deleteOauth(Context context) {
    }
}
