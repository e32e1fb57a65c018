/*
 * One prize shown for an egg room; the constructor sets egg type, name and picture, leaving
 * roomTypeTry at 0 until assigned.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class EggGiftBean implements Serializable {

	public int roomTypeTry; //1:黑蛋 2:白蛋    3:金蛋
    public int eggType; //1:仿手机蛋   2:仿3 2 1号房
    public String goodsName;
    public String goodsPic;

    public EggGiftBean(int eggType, String goodsName, String goodsPic) {
        this.eggType = eggType;
        this.goodsName = goodsName;
        this.goodsPic = goodsPic;
    }
}
