/*
 * Public-field data holder for a user's profile: identity, follow flags, personal details, tags,
 * posts, album pictures and recent rooms. Each RoomBean gives a room id together with its goods
 * name and picture.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

import java.util.List;

public class PersonalInfoResultBean {

    /**
     * 最近房间列表
     */
    public List<RoomBean> userGameModels;

    /**
     * 用户id
     */
    public String uid;
    /**
     * 用户id
     */
    public String userId;

    public String nickName;

    public String portrait;

    /**
     * 是否已关注TA
     */
    public int userFansStatus;

    /**
     * 是否是对等好友关系
     */
    public int     friendUserFansStatus;
    /**
     * 是否允许关注房间 0 允许所有人关注
     */
    public int     roomFollowStatus;
    public int     effectClosed;
    public String  zodiac;
    /**
     * 标签文字列表
     */
    public List<String>     tagNameList;
    public String  birth;
    /**
     * 个性标签
     */
    public List<TagListBean> tagList;
    public int     sex;
    /**
     * 帖子列表
     */
    public List<MomentListEntity.DataBean> postListModels;
    public String  city;
    public String  province;
    public int     level;
    public String  role;
    public int     userStatus;
    public boolean nickNameUpdateStatus;
    public String  accId;
    public List<String> userAlbums;

    public static class RoomBean {
        /**
         * Compared in PersonalInfoRecentGameAdapter with the room id of the user's current game to
         * decide which row shows the playing animation.
         */
        public int    roomId;
        public String goodsName;
        public String goodsPic;
    }

    public static class TagListBean {
        /**
         * Boxed, so it stays null for tags built with the name-only constructor.
         */
        public Long tagId;
        public String name;
        public int selected;
        public String color;

        public TagListBean() {

        }

        /**
         * Sets only the name and leaves tagId null, selected 0 and color null.
         */
        public TagListBean(String name) {
            this.name = name;
        }


    }
}
