/*
 * Common result fields for responses: a success flag, an error message and code.
 */
package com.ixritec.getdoll.common.baseBean;

import java.io.Serializable;

public class CommonResponseBase implements Serializable {
    public boolean success;
    /**
     * 错误信息提示,仅用于提示
     */
    public String errorInfo;

    /**
     * errorCode 用于标记成功页面
     */
    public String errorCode;



}
