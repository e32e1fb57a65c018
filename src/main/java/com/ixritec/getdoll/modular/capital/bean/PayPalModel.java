/*
 * Order details inside PayModelWrap; the recharge flows read orderId with custom, amount or url.
 */
package com.ixritec.getdoll.modular.capital.bean;

public class PayPalModel {

    public String orderId;
    public String custom;
    public double amount;
    public String url;
}
