/*
 * Plain data holder for an order number, a Google product id and an amount.
 */
package com.ixritec.getdoll.common.utils;

public class GooglePayBean {

    public String orderNum;
    public String googleProductId;
    public double amount;
}
