/*
 * Serializable holder for a single connection status int.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class StateBean implements Serializable {


    public int status;//0:未连接 1：正在连接 2：链接成功


}
