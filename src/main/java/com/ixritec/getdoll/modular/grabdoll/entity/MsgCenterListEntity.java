package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class MsgCenterListEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {

        /**
         * The system and like messages are single objects, while the dynamic messages are a list.
         */
        public SysMsgBean sysMsg;
        public List<PostMsgListBean> postMsgList;
        public LikeMsgBean likeMsg;
        public int concernMsgUnreadCount;//关注消息未读数
        public int postMsgUnreadCount;//动态未读数
        public int sysMsgUnreadCount;//系统消息未读数
        public int likeMsgUnreadCount;//赞消息未读数
        /**
         * A total, not an unread count; it is separate from likeMsgUnreadCount.
         */
        public int likeMsgTotalCount;//赞消息总条数

        //动态
        public static class PostMsgListBean {
            /**
             * postId : 71
             * messageType : 4
             * content : 山之高
             * commentId : 31
             * replyId : 35
             * portrait :
             * createTime : 1591087675
             * status : 0
             */

            public int postId;
            public int messageType;//"messageType": 4,//1-赞item 2-赞评论 3:申请人成功，4-产品回复评论，5-文章
            public int userId;
            public String content;
            public int commentId;
            public int replyId;
            public String nickName;
            public String portrait;
            /**
             * Samples such as 1591087675 have ten digits, the scale of epoch seconds rather than
             * milliseconds.
             */
            public long createTime;
            public int status;//  "status": 0,//0-未读 1-已读
            public String title;//"title": "卷娃娃-全网新鲜事",
            /**
             * level and effectClosed exist only here; LikeMsgBean shares the other fields but
             * lacks these two.
             */
            public int level;//"level": 0,//0-一级是评论 1-二级是回复
            public int effectClosed;//“effectClosed": 0,//0-有效 1-关闭
        }

        //赞
        public static class LikeMsgBean {

            /**
             * postId : 60
             * messageType : 1
             * content : 无效
             * commentId : 0
             * replyId : 0
             * portrait :
             * createTime : 0
             * status : 0
             */

            public int postId;
            /**
             * The code list here matches PostMsgListBean's, yet the types are separate and changes
             * must be made in both.
             */
            public int messageType;//messageType": 1,//1-赞item 2-赞评论 3-申请活动成功 4-产品回复评论 5-文章
            public int userId;
            public String content; //content": "这是问题",
            public int commentId;//"commentId": 32,
            public int replyId;//"replyId": 47,
            public String nickName;
            public String portrait;
            public long createTime;
            public int status;//"status": 0,//0-未读 1-已读
            public String title;//"title": "卷娃娃-全网新鲜事",
        }

        //系统通知
        public static class SysMsgBean {

            /**
             * messageType : 0
             * messageContent : 卷娃娃 APP 的乐趣在于收集可爱娃娃,您在这过程中要学会以轻松的心态和技巧来完成收集,千万不要急功近利,重点是抓取过程中收获的乐趣和美好体验
             * messageUrl :
             * createTime : 1591134410
             * status : 0
             */

            public int messageType;//"messageType": 6 //0文本消息/1图片消息/2视频消息/3链接跳转/4娃娃回收或上架通知/5苹果支付通知/6app启动后的第一个消息默认置顶/11元气值变动通知
            public String messageContent;//: "文章标题",
            public String messageUrl; //":""
            public long createTime;
            /**
             * Same 0/1 read-state convention as status in the other two message types.
             */
            public int status;//"status": 0,//0未查看/1已查看
        }
    }
}
