/*
 * Holds one recharge dialog's config id, texts, type code, USD and local costs, and first-recharge
 * data.
 */
package com.ixritec.getdoll.modular.user.bean;

public class UserRechargeDialogBean {

    //type首冲类型  1:扭蛋首冲 2:主页首冲
    public static final int RECHARGE_TYPE_EGG = 1;
    public static final int RECHARGE_TYPE_HOME_FIRST = 2;

    public int configID;
    public String title;
    public String desc;
    public int rechargeType;
    public double costUSD;
    public double cost;
    public int isFirstRecharge;
    /**
     * Boxed Integer, so unlike the other numbers it can be null when unset.
     */
    public Integer feeRechargeMoney;


}
