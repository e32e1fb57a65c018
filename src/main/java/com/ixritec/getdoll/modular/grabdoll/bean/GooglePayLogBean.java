/*
 * Log record of a payment attempt: a message, a 1/0 success flag, and the response, SKU, token,
 * payload, signature, product and order fields; the constructor sets only the message.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class GooglePayLogBean {
    public String customerMessage;
    public int isSuccess;  //1为成功   0为失败

    public int mResponse;
    public String mMessage;
    public String mSku;
    public String mToken;
    public String mDeveloperPayload;


    public String dataSignature;
    public String productID;
    public String purchaseData;
    public String orderNo;


    public GooglePayLogBean(String customerMessage) {
        this.customerMessage = customerMessage;
    }
}
