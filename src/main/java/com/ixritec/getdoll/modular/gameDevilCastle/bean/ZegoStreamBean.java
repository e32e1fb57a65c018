/*
 * Holds a result code, a message and a list of host strings, as one Serializable value.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.bean;

import java.io.Serializable;
import java.util.List;

public class ZegoStreamBean implements Serializable {

    public int code;
    public String message;
    public List<String> hosts;
}
