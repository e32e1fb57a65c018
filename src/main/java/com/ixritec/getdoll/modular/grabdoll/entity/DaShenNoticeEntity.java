/*
 * Response model for a ranking notice, giving the rank type, the rank and its amount.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class DaShenNoticeEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int rankAmount;
        public int rank;
        public int ranktType;
    }
}
