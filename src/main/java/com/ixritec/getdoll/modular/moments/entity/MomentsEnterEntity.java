/*
 * Response wrapper for the user profile loaded when the moments section opens: identity, birth and
 * location, vip level, when the nickname was last changed, tags and album images.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

/**
 * 进入时用户部分信息
 */
public class MomentsEnterEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String nickName;
        public String portrait;
        public int sex;
        public String birth;
        public String zodiac;
        public String city;
        public String province;
        public int vip; //0: 都不是 2: vip 11: 机梯常驻 21: 达人认证
        public long nickNameUpdateTime; //上次昵称修改时间
        public List<TagListBean> tagList; //标签
        public List<String> userAlbums; //转发的头像数组

        public static class TagListBean {
            /**
             * color : #805cfe
             * name : 设置标签10
             * selected : 1
             * tagId : 10
             */
            public String color;
            public String name;
            /**
             * The value separates tags that are only available to choose (0) from tags the user
             * has set (1).
             */
            public int selected; // 0标签列表 1个人标签
            /**
             * A boxed Long, so it can be null when the response omits it; unboxing it without a
             * check would throw.
             */
            public Long tagId;
        }
    }
}
