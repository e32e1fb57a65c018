package com.ixritec.getdoll.modular.shakeEgg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so GoodsBean must stay Serializable too for goods to serialize with the box.
 */
public class EggBoxItem implements Serializable {

    /**
     * Value of obtained meaning the item is owned. Adapters hide the shadow only on this exact
     * value.
     */
    public static final int COLLECT_YES = 1;

    /**
     * goods : list of goods in the box (imageSmall, goodsId, goodsName, imageBig, obtained)
     * totalCount : 6
     * obtainedCount : 1
     */

    public int totalCount;
    public int obtainedCount;
    public List<GoodsBean> goods;

    public static class GoodsBean implements Serializable {
        /**
         * imageSmall : small image URL
         * goodsName : 商品1
         * imageBig : big image URL
         * obtained : 0
         */

        public String imageSmall;
        public int goodsId;
        public String goodsName;
        public String imageBig;
        public int obtained; //0:未获得，1：已获得
    }
}
