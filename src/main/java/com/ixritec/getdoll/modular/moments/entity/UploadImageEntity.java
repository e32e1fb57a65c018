/*
 * Response wrapper for an image upload; data lists the returned picture URLs.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

public class UploadImageEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public List<String> pics;
    }
}
