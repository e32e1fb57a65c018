/*
 * Activity info for a coin-pusher room: rule text, prize name, and pool money figures held as
 * strings.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class PushCoinActivityBean {
    public String rule;  //活动规则。
    public String giftName;  //获取用户中奖礼物名称
    public String amount;  //用户获取总奖池金额
    public String totalCost;  //今日奖池访问总费用

}
