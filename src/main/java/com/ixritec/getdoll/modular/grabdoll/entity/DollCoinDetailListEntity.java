package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * Response model for a coin detail list. Each entry gives a description, a creation time, an
 * amount, a record id and a type.
 */
public class DollCoinDetailListEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public String useDescribe;
        public long createTime;
        /**
         * money is a String rather than a number, so sums or comparisons need parsing first.
         */
        public String money;
        public int recordId;
        public int type;
    }
}
