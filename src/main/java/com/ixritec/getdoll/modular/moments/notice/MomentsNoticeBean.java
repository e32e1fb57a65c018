/*
 * Serializable data holder for one notice row: nickname, level, goods name and jp type, all public
 * and mutable.
 */
package com.ixritec.getdoll.modular.moments.notice;

import java.io.Serializable;

/**
 * 动态中模拟大家都在娃的bean
 */
public class MomentsNoticeBean implements Serializable {

    public int level;
    public String nickName;
    public String goodsName;
    public int jpType;

    public MomentsNoticeBean(String nickName, int level, String goodsName, int jpType) {
        this.nickName = nickName;
        this.level = level;
        this.goodsName = goodsName;
        this.jpType = jpType;
    }

}
