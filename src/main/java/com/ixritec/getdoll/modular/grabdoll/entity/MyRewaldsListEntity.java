package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class MyRewaldsListEntity {

    /**
     * success : true
     * errorCode : ok
     * errorInfo :
     * data : {"count":0,"list":[]}
     */

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        /**
         * count : 0
         * list : []
         */

        public int count;
        /**
         * In the sample, count 0 comes with an empty list; count is sent separately from the list
         * size.
         */
        public List<ListBean> list;

        public static class ListBean {
            /**
             * giftName : 雪天鹅礼盒
             * createTime : 1570517109
             * submitTime : 0
             * status : 6
             */

            public String giftName;
            public String giftPic;
            public String giveNickName;
            /**
             * The sample value 1570517109 has ten digits, the scale of epoch seconds; submitTime
             * is 0 in that sample.
             */
            public long createTime;
            public long submitTime;
            public int status;
            public String consigneeName;  //收件人
            public String consigneeAddress; //地址
            public String consigneePhone;  //手机号
            /**
             * isChecked and resetTime are local state held next to the server data, as in
             * GrabRecordModelListBean.
             */
            public boolean isChecked;
            public boolean resetTime;
            public String orderNumber;//订单号
            public String submitTimeStr;
            public String createTimeStr;
            public long versionTimeUp;  /*过了这个时间点 就是新发货 //审核通过时候 判断都大于这个 所以 不在这个时间 就要排除日期 固定传2000000000*/
            public int exchangeType;//1按钮3按钮是否可以点

            public String trackingNumber;//快递单号
            public String trackingName;//快递名称
            public String activityName;
            /**
             * stayCreateTimeStr has no long counterpart here, unlike createTime and submitTime.
             */
            public String stayCreateTimeStr;            // 留仓前创建时间
            public long days;//时间
            public int day;//时间
        }
    }
}
