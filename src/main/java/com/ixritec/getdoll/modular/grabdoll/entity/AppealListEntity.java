/*
 * Response model for a list of appeal types, each an int code paired with a type label.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class AppealListEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public int code;
        public String type;

    }
}
