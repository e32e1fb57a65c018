/*
 * Pairs a home tab's display name with an int value, both set in the constructor.
 */
package com.ixritec.getdoll.modular.home.entity;

import java.io.Serializable;

/**
 * 首页推荐分类
 */

public class HomeTabBean implements Serializable {

    public String name;
    public int value;

    public HomeTabBean(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
