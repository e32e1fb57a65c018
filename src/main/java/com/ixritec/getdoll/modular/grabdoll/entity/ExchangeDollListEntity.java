package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * Response model for a list of exchangeable goods, each giving id, picture, name and height.
 */
public class ExchangeDollListEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public int goodsId;
        public String goodsPic1;
        public String goodsName;
        public String height;
        /**
         * isChecked holds the selection state for an item in the list.
         */
        public boolean isChecked;
    }
}
