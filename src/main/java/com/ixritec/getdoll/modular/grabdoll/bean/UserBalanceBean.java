/*
 * User balances and energy, all kept as strings, so each must be parsed before any arithmetic or
 * comparison.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class UserBalanceBean implements Serializable {


    public String userId;
    // 总余额
    public String balanceReal;
    // 金币游戏余额
    public String balance;
    // 抓抓币 --- 已不使用（因为在新版本中，金币和抓抓币的定义合并了）
    public String gashaponBalance;
    // 电力
    public String vitality;

}
