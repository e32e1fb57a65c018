/*
 * One egg-draw history record: item type, description, a money amount kept as text, and a creation
 * timestamp.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class EggShakeDetailBean implements Serializable {

    public int recordId; //记录id
    public int type; //获得道具类别
    public String useDescribe; //道具描述
    public String money; //人民币
    public long createTime; //时间戳
}
