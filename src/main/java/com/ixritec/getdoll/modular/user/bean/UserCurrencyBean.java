package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 用户货币模型
 */

public class UserCurrencyBean implements Serializable {

    /**
     * symbol : US$
     * currency : USD
     * userChoose : 0
     */

    public String symbol;
    public String currency;
    /**
     * userChoose is an int flag; the sample above shows 0.
     */
    public int userChoose;

}
