/*
 * Serializable record of one Google Play purchase: product, purchase and order IDs plus a date
 * string, all set by the constructor; the fixed serialVersionUID keeps stored instances readable.
 */
package com.ixritec.getdoll.modular.pay.google;

import java.io.Serializable;

public class GooglePayOrderBean implements Serializable {

    private static final long serialVersionUID = 4952526796424411183L;

    public String productID;
    public String purchaseID;
    public String orderID;
    public String date;


    public GooglePayOrderBean(String productID, String purchaseID, String orderID, String date) {
        this.productID = productID;
        this.purchaseID = purchaseID;
        this.orderID = orderID;
        this.date = date;
    }
}
