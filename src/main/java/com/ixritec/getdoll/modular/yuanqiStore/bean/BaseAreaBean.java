/*
 * Holds the display name shared by both area levels of the area dialog.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.io.Serializable;

public class BaseAreaBean implements Serializable {
    public String name;
}
