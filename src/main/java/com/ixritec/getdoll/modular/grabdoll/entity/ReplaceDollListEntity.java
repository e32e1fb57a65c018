/*
 * Holds the goods list used when editing a lane. Each item carries its own isCheck flag, so the
 * selection travels with the list.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * 编辑货道获取礼物列表实体
 */
public class ReplaceDollListEntity {

    public String errorInfo;
    public boolean success;
    public String errorCode;
    public List<DataBean> data;

    public static class DataBean {

        public boolean isCheck;
        public int goodsId;
        public String goodsName;
        public String goodsPic;
    }
}
