/*
 * Response model for a login response, giving the user's avatar, nickname, token, uid, userId,
 * coin amount, new-user flags and the language chosen at login.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class LoginEntity {

    public DataBean data;
    public String errorCode;
    public String errorInfo;
    public boolean success;

    public static class DataBean {

        public String avatarPic;
        /**
         * isNew and newPeople are separate int flags, and both are sent in the same payload.
         */
        public int isNew;
        public String nickname;
        public String token;
        public String uid;
        public int userId;
        public int amount; //元气币的数量 int 等同于用户大厅的'token': 'userModel.vitality',
        public int newPeople; //1为新人用户
        public String loginLanguage; //登录时选中的当前语言，如果空就是没有选择语言
    }
}
