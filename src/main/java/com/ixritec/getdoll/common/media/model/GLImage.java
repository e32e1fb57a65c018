package com.ixritec.getdoll.common.media.model;

import java.io.Serializable;

/**
 * One picked media file: its local path and MIME type. Serializable, so a list of them travels in
 * the picker's result intent ("extra_result_items") and the preview intent.
 */
public class GLImage implements Serializable {

    private String path;
    private String mimeType;

    public GLImage(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * True for a "video/..." MIME type.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
