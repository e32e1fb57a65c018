/*
 * Serializable profile returned from WeChat login: location, tokens, union and open ids, avatar
 * URL, gender code and nickname.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 微信返回数据
 */

public class WeChatBean implements Serializable {

    public String province;
    public String city;
    public String refreshToken;
    public String unionId;
    public String iconUrl;
    public String gender;//1 为男性，2 为女性
    public String accessToken;
    public String openId;
    public String country;
    public String nickName;


}
