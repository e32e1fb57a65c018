/*
 * Holds the system message reply: total and unread counts, one unread moments message, and a list
 * of system messages.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.ixritec.getdoll.modular.moments.entity.MomentsMsgEntity;

import java.util.List;

public class SystemMsgEntity {

    public String errorInfo;

    public DataBean data;
    public boolean success;
    public String errorCode;


    public static class DataBean {

        public int messageCount;
        public int unReadMessage;
        public MomentsMsgEntity.DataBean unReadMessageContent;
        public List<DataBeanList> systemMessageModels;
    }

    /**
     * DataBeanList is a top-level sibling of DataBean rather than nested in it.
     * systemMessageModels is the only field here that refers to it.
     */
    public static class DataBeanList {

        public String messageContent;
        public String messageUrl;
        public int messageType;
        public String param;
        public int status;
        public long createTime;
    }


}
