/*
 * Serializable login info: three sensitive-word list URLs and a registered-today flag, where 1
 * means yes.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 用户登入信息
 */

public class UserLoadInfoBean implements Serializable {

    public String urlSensitiveWords;
    public int registerToday;//代表今日是否注册 0：否 1是
    public String urlSensitiveWordsAd;
    public String urlSensitiveWordsEnglish;
}
