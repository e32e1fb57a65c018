package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * Response model for a message list. Each message gives an id, title, content, type, URL, creation
 * time and status.
 */
public class MsgListEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public int messageId;
        public String messageTitle;
        public String messageContent;
        public int messageType;
        public String messageUrl;
        /**
         * createTime is a long, and the other message models in this package also use a long for
         * it.
         */
        public long createTime;
        public int status;
    }
}
