package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class EggDetailListItemBean implements Serializable {
    public int roomId;
    /**
     * The index is 0-based: white 0, black 1, gold 2. A list shorter than three has no cover for
     * the later types.
     */
    public List<String> eggImages;//{type和layout确定后：1.type = 白色蛋:images获取第一个--图片链接作为初试封面
    // 2.type = 黑色蛋:images获取第二个--图片链接作为初试封面
    // 3.type = 金色蛋:images获取第三个--图片链接作为初试封面
    public String name;
    public int typeEgg;//1.仿手机蛋房   2. 仿3 2 1号房
    /**
     * 0 until set, which is not a valid Android resource id.
     */
    public int drawableId;//蛋默认图id
}
