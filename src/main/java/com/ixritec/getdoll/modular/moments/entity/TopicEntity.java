/*
 * Response wrapper for the list of topics (activities) a post can join, each with an id, name,
 * default template text and hot status. The sample in the comment shows the expected response
 * shape.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

public class TopicEntity {


    /**
     * success : true
     * errorCode : null
     * errorInfo : 操作成功
     * data : [{"actId":1,"actName":"幕后发布会","defaultTemplate":"测试","hotStatus":"3"},{"actId":2,"actName":"我的猫粮还有吗？","defaultTemplate":"测试","hotStatus":"3"},{"actId":3,"actName":"我的抱枕还有吗？","defaultTemplate":"测试","hotStatus":"3"},{"actId":4,"actName":"我的女神好不好抓？","defaultTemplate":"测试","hotStatus":"3"},{"actId":5,"actName":"好玩就来扭一个！","defaultTemplate":"测试","hotStatus":"3"},{"actId":6,"actName":"为你那球不调量，我那球只可煮茶","defaultTemplate":"测试","hotStatus":"3"}]
     */

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Client-side selection flag that the sample response does not contain.
         */
        public boolean isCheck;
        /**
         * actId : 1
         * actName : 幕后发布会
         * defaultTemplate : 测试
         * hotStatus : 3
         */

        public int actId;
        public String actName;
        public String defaultTemplate;
        /**
         * Declared as an int, while the sample response sends hotStatus as a quoted string.
         */
        public int hotStatus;
    }
}
