/*
 * A custom message as a state code plus text; the TYPE_MSG constants give the state values 0 to 2.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class CustomMsgBean implements Serializable {
    public static final int TYPE_MSG_CANCEL = 0;  //红包支付取消
    public static final int TYPE_MSG_SUCCESS = 1; //支付完成弹窗
    public static final int TYPE_MSG_REJECTED = 2;//换货、回收拒绝弹窗

    public int state;
    public String text;
}
