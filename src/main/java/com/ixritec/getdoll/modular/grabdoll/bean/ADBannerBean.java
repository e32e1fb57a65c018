/*
 * Carries one carousel banner for the client: id, a link-type code that picks how the link opens,
 * link URL, picture, title and a JSON parameter string.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class ADBannerBean implements Serializable {

    public int bannerId;//轮播图ID
    public int bannerLinkType;  //跳转类型 1.原生 2.内置webview 3.外部webview
    public String bannerLinkUrl;//跳转地址  参数如果有:需清客户端解析
    public String bannerPic;//轮播图图标地址
    public String bannerTitle;//轮播图标题
    public String params;//参数 json串

    @Override
    public String toString() {
        // Null string fields print inside quotes, so a null title shows as bannerTitle='null'.
        return "ADBannerBean{" +
                "bannerId=" + bannerId +
                ", bannerLinkType=" + bannerLinkType +
                ", bannerLinkUrl='" + bannerLinkUrl + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
