/*
 * CapitalServerAPI parses pay responses into this; it reads payPalModel, googleProductId and
 * rechargeNumber.
 */
package com.ixritec.getdoll.modular.capital.bean;

public class PayModelWrap {

    public PayPalModel payPalModel;
    public int type;
    public String googleProductId;
    public String rechargeNumber;
}
