/*
 * Serializable pair of a file name and a word, both set through the single constructor.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 中奖记录
 */

public class HitRecordBean implements Serializable {

    public String hitFileName;
    public String hitWord;

    public HitRecordBean(String hitFileName, String hitWord) {
        this.hitFileName = hitFileName;
        this.hitWord = hitWord;
    }
}
