/*
 * Two login platforms; WEXIN has ordinal 0 and QQ has ordinal 1.
 */
package com.ixritec.getdoll.modular.user.bean;

/**
 * 登录平台
 */

public enum LoginPlatform {
    WEXIN,//微信
    QQ
}
