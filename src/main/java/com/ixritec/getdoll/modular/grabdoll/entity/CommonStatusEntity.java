/*
 * Generic response whose data payload holds only an int status.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class CommonStatusEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int status;
    }
}
