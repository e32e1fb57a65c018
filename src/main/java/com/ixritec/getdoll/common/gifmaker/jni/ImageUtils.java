/*
 * Loads native image-lib on class init and exposes its native Bitmap pixel-bytes call.
 */
package com.ixritec.getdoll.common.gifmaker.jni;

import android.graphics.Bitmap;

public class ImageUtils {
    static {
        System.loadLibrary("image-lib");
    }

    public native static byte[] getImagePixels(Bitmap image);
}
