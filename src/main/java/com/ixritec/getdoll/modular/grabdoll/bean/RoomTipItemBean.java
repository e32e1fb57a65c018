/*
 * Wraps a single room tip text so it can be serialized.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class RoomTipItemBean implements Serializable {

    public String roomCopy;
}
