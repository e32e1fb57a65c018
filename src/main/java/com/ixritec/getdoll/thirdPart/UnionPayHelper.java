/*
 * unionPay has an empty body, so calling it has no effect.
 */
package com.ixritec.getdoll.thirdPart;

import android.app.Activity;

public class UnionPayHelper {

    public static void unionPay(Activity context, String tn) {
    }


}
