/*
 * Response wrapper for a page of moment posts. Each DataBean post carries author profile fields,
 * media URLs and poster sizes, like and comment counters, audit and recommendation status, a list
 * of comment previews and display tags. Fields such as inPraise and showUserInput hold client view
 * state next to the server data. The outer class and the nested types it references implement
 * Serializable, so a post can be serialized together with its comment and tag lists. VideoInfo is
 * a separate holder for a video URL, thumbnail and size.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.io.Serializable;
import java.util.List;

public class MomentListEntity implements Serializable {

    private static final long serialVersionUID = 3640716897592006118L;

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    /**
     * Base type for MomentsBean and for the post list in MomentListV3Entity, so field changes here
     * reach both.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 5691621859913041840L;

        public String portraitOrig;
        public int userFansStatus; //1=已关注的，2=未关注的
        public int friendUserFansStatus; //1=已关注的，2=未关注的
        public int effectClosed; //1在线 3下线
        public int actId;
        public String actName;
        public String birth;
        public String zodiac;
        public String city;
        public String province;
        public long createTime;
        public String posterUrl;
        /**
         * Poster width and height are strings, unlike the int sizes in VideoInfo, so they must be
         * parsed before any size arithmetic.
         */
        public String posterWidth;
        public String posterHeight;
        public String videoUrl;
        public int commentCount;
        public int likeCount;
        public int likeStatus; //点赞状态；1：点赞过；2：未点赞过
        public int recommendStatus; //是否在热门页展示；1：处于热门；2：从热门里撤出；3：未设置
        public int audiStatus;//审核中传5，将content以灰色字显示
        // 是否正在赞动画中，刷新时直接显示成赞变为已赞状态
        public boolean inPraise;
        public boolean showUserInput; //是否展开回复输入框
        public List<String> imgList;
        /**
         * Preview type that CommentListEntity.DataBean extends with replies and profile details.
         */
        public List<CommentListBean> commentList;
        public List<String> imgOrgList;
        public List<String> imgLikeList;
        public boolean isDelete;
        public List<TagListBean> tagList;
        public long stickyPostTime;


        public int postId;
        public String userId;
        public String nickName;
        public String portrait;
        public int level;
        public int sex;
        public String postType;
        public String content;
        public String text; //内容
        public int commentSize;

        public static class CommentListBean implements Serializable {

            public int commentId;
            public int userId;
            public String nickName;
            public String portrait;
            public int sex;
            public int level;
            public int effectClosed; //1在线 3下线
            public String role;
            public String content;
            public int audiStatus;
            public boolean showSpliteLine; //显示添加的分割线

        }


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
         * No DataBean field references this type; its state is reached only through its getters
         * and setters.
         */
        public static class VideoInfo implements Serializable {

            private static final long serialVersionUID = 1595479376961938183L;

            private String url;
            private String thumbnail;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public VideoInfo(String url, String thumbnail, int width, int height) {
                this.url = url;
                this.thumbnail = thumbnail;
                this.width = width;
                this.height = height;
            }

            public VideoInfo() {
            }
        }


    }

}
