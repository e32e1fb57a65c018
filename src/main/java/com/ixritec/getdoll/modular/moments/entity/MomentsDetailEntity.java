/*
 * Response wrapper for the detail of a single post. It repeats the post fields of the moment list
 * item but has its own tag type and an untyped commentList. isDelete reports the result of a
 * delete request.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.io.Serializable;
import java.util.List;

public class MomentsDetailEntity implements Serializable {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean implements Serializable {

        public int audiStatus;//审核中传5，将content以灰色字显示

        public int postId;
        public String userId;
        public String nickName;
        public String portrait;
        public String portraitOrig;
        public int level;
        public int sex;
        public String birth;
        public String zodiac;
        public String city;
        public String province;
        public long createTime;
        public String content;
        public String posterUrl;
        public String posterWidth;
        /**
         * Width and height come as strings, so they must be parsed before being used as sizes.
         */
        public String posterHeight;
        public String videoUrl;
        public int commentCount;
        public int likeCount;
        public int likeStatus; //点赞状态；1：点赞过；2：未点赞过
        public int recommendStatus; //是否在热门页展示；1：处于热门；2：从热门里撤出；3：未设置
        /**
         * Typed as Object, so callers must check or convert its runtime shape before use.
         */
        public Object commentList;
        public List<String> imgList;
        public List<String> imgOrgList;
        public List<String> imgLikeList;
        public List<TagListBean> tagList;

        /**
         * Separate from the list item's tag type even though the fields match, so the two types
         * cannot be assigned to each other.
         */
        public static class TagListBean implements Serializable {


            /**
             * tagId : 1
             * name : 抓娃娃高手
             * color : #805cfe
             */
            public String name;
            public String color;
        }
        public String postType; //	帖子类型： text:文字； img:图文； video:视频
        public int effectClosed; //1在线 3下线
        public int commentSize;
        public int actId;
        public String actName;
        /**
         * 是否删除成功
         */
        public boolean isDelete;
    }
}
