package com.ixritec.getdoll.modular.user.bean;

/**
 * 公共数据模型
 */
public class CommSimpleBean {

    /**
     * An unset status stays 0, which is none of the listed states.
     */
    public String accId;
    //状态（1、空闲 2、游戏中 4、维护 6、等位）
    public int status;
    public String hardwareIp;
}
