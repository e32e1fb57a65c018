/*
 * Integer app-type codes held as static final ints rather than a Java enum, so they fit plain int
 * fields.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class AppTypeEnum {
    public static final int PANGMAO_ZHUAWAWA = 3;// 胖猫抓抓乐App
    public static final int HUAZHUANGPIN_WAWAJI = 4;// 化妆品娃娃机app
    public static final int BIYESHENG_ZHUAWAWA = 5;// 毕业生抓娃娃app
    public static final int HUAZHUANGPIN_ZHUAWAWA = 6;// 化妆品抓娃娃app
    public static final int YIYUAN_ZHUAWAWA = 17;
}
