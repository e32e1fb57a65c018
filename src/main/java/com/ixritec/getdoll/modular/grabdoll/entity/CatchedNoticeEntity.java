/*
 * Response model for a catch notice, giving the catcher's nickname and portrait.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class CatchedNoticeEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public String nickName;
        public String portrait;
    }
}
