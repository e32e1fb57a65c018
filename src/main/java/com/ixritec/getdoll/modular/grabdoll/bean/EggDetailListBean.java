/*
 * Detail data for one egg room: image URL lists per egg colour, drawable card types joined by
 * commas in one string, a notice given as text or link, and a comment switch.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class EggDetailListBean implements Serializable {
    public int roomId;
    public List<String> blackGoods;//黑蛋商品图片url
    public List<String> whiteGoods;//白蛋商品图片url
    public List<String> goldGoods;//金蛋商品图片url
    public String experienceCardIds;//可抽到推荐卡类型 , 分割
    public String noticeLinkType;//公告种类(0:纯文本，1:网址链接)
    public String noticeText;//公告描述
    public String noticeUrl;//公告跳转链接
    public boolean gameCommentSwitch;//是否显示蛋房评价
}
