/*
 * Response wrapper for the comment list of a post. Each DataBean extends the comment preview from
 * MomentListEntity with author profile details, a creation time, tags and a list of replies.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.io.Serializable;
import java.util.List;

public class CommentListEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    /**
     * Inherits commentId, author and content fields from the preview type, so a full comment can
     * be used wherever a preview is expected.
     */
    public static class DataBean extends MomentListEntity.DataBean.CommentListBean {

        public String portraitOrig;
        public String birth;
        public String zodiac;
        public String city;
        public String province;
        public long createTime;
        /**
         * Replies keep their own audit status and sensitive-word flag, separate from the parent
         * comment's.
         */
        public List<ReplyListBean> replyList;
        public List<TagListBean> tagList;
        /**
         * Client-side toggle for showing all replies instead of a shortened list; it is not part
         * of the comment data.
         */
        public boolean showAllReplay;
        public boolean hitSensitiveWordsAndShowInLocal; // 是否命中敏感词并要告诉自己看的到


        public static class TagListBean implements Serializable {


            /**
             * tagId : 1
             * name : 抓娃娃高手
             * color : #805cfe
             */

            public String name;
            public String color;
        }


        /**
         * Serializable, so a reply can be serialized on its own; AuditingApplyEntity reuses this
         * type for its data list.
         */
        public static class ReplyListBean implements Serializable {

            public int replyId;
            public int fromUserId;
            public String fromUserName;
            public int toUserId;
            public String toUserName;
            public String content;
            public int audiStatus;
            public long createTime;
            public String role;
            public long postId;
            public boolean hitSensitiveWordsAndShowInLocal; // 是否命中敏感词并要告诉自己看的到


        }
    }
}
