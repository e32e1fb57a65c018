/*
 * Holds the praise-message list response: a success flag, an error code and text, and a list of
 * DataBean entries that PraiseMsgAdapter binds one per row.
 */
package com.ixritec.getdoll.modular.message.bean;

import java.util.List;

/**
 * 消息列表
 */
public class PraiseMsgEntity {


    /**
     * errorCode : 0
     * errorInfo : null
     * success : true
     */

    public String errorCode;
    public String errorInfo;
    public boolean success;
    public List<DataBean> data;

    /**
     * One message row; the adapter draws it from status, title, content, portrait, createTime,
     * level and effectClosed, and reports a tap with postId and postType.
     */
    public static class DataBean {
        /**
         * status : 1
         * createTime : 1648868067731
         * postId : 67
         * replyId : 1331
         * commentId : 861
         * postType : follow
         * messageType : 3
         * effectClosed : 0
         * userId : 1
         * level : 1
         */

        public int status;//1已  0未
        public long createTime;
        public String content;
        public String portrait;
        public String title;
        public int postId;
        public int replyId;
        public int commentId;
        public String postType;
        public int messageType;
        public String nickName;
        public int effectClosed;
        public int userId;
        public int level;
    }

}
