/*
 * One bullet-comment message, with its text, sender id and a type string that selects its colours
 * when shown.
 */
package com.ixritec.getdoll.common.danmu;

public class Danmu {
    /**
     * 弹幕内容
     */
    public String content;
    /**
     * 用户头像
     */
    public int avatarUrl;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 0 = 系统消息 1 = 普通消息 2 = 抓取 12= 上庄
     */
    public String type;
    /**
     * 弹幕id
     */
    public long id;

    public Danmu() {
    }


    public Danmu(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
