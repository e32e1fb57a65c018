/*
 * init does nothing and getCid always returns an empty string.
 */
package com.ixritec.getdoll.thirdPart;

import android.content.Context;

public class GTHelper {


    public static void init(Context context){
    }
    public static String getCid(Context context){
        return "";
    }

}
