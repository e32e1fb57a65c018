package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

/**
 * 消息
 */
public class MomentsMsgEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * postId is a long, while commentId is an int.
         */
        public long postId;
        public String userId;
        public String nickName;
        public String portrait;
        public int sex;
        public String title; //标题 评论/回复人
        public String content; //正文 评论/回复内容
        public long createTime;
        public String imgFirst; //第一张图 未上传图片为空
        public int commentId;
        /**
         * This list stops at 4, while AuditingCommentEntity also names 5.
         */
        public int audiStatus; //审核状态 1 通过  2 不通过 3 待审核 4 用户删除
        public int level;
        public int messageType; // 2回复 4点赞 5邀请函 7精选 8回复别人的评论 9系统/订阅/取消订阅/关注
    }
}
