/*
 * Serializable model of one recharge option: its price and texts, a default flag, gift,
 * first-recharge gift and conversion amounts, a first-recharge status and a popularity flag.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

public class ChargeDiscountBean implements Serializable {

    public int configId;
    public String rechargeContent;
    public double rechargeMoney;
    public String rechargeDescribe;
    public int defaultFlag;
    public int giftAmount;
    public int firstRechargeGift;
    public int convertAmount;
    public boolean firstRechargeStatus;
    //本地标识 是否人气最高
    public boolean mostPopular;

}
