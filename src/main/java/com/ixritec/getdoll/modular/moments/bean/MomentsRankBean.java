/*
 * Serializable ranking entry for one user, with level, online state and category type.
 */
package com.ixritec.getdoll.modular.moments.bean;

import java.io.Serializable;

public class MomentsRankBean implements Serializable {
    public String userId;
    public String nickName;
    public String portrait;
    public int level;
    public int effectClosed; //是否在线
    public int type;//1抓取达人 2收获达人 3兑换达人
}
