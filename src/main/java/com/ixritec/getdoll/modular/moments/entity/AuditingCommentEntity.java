/*
 * Response wrapper that holds a list of comments with their audit results. Each DataBean joins the
 * comment id, text and audit status to the post it belongs to (postId, first image) and to the
 * author's profile (userId, nickname, portrait, level, sex).
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

public class AuditingCommentEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;

    /**
     * Can be null or empty when the request fails; check success and errorInfo first.
     */
    public List<DataBean> data;

    public static class DataBean {

        /**
         * commentId
         */
        public int commentId;
        /**
         * 审核结果
         * 1 通过  2 不通过 3 待审核 4 用户删除 5 机器审核
         */
        public int audiStatus;
        /**
         * content
         */
        public String content;
        /**
         * 时间
         */
        public long createTime;
        /**
         * imgFirst
         */
        public String imgFirst;
        /**
         * 等级
         */
        public int level;
        /**
         * 昵称
         */
        public String nickName;
        /**
         * 头像
         */
        public String portrait;
        /**
         * postId
         */
        public long postId;
        public int sex;
        /**
         * userId
         */
        public String userId;

    }


}
