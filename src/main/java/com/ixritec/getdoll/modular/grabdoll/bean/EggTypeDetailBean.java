/*
 * A goods entry for an egg type: id, name and its image list.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class EggTypeDetailBean implements Serializable {

    public List<String> images;
    public int goodsId;
    public String goodsName;
}
