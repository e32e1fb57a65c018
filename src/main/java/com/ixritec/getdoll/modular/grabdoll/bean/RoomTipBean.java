/*
 * Serializable tip text lists for each room kind (wawa, push, egg) plus an ids value, all set
 * through the constructor.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class RoomTipBean implements Serializable {


    public RoomTipBean(List<String> roomWawa, List<String> roomPush, List<String> roomEgg, long ids) {
        this.roomWawa = roomWawa;
        this.roomPush = roomPush;
        this.roomEgg = roomEgg;
        this.ids = ids;
    }

    public long ids;
    public List<String> roomWawa;
    public List<String> roomPush;
    public List<String> roomEgg;
    /**
     * A fixed serialVersionUID keeps stored instances readable across compatible class changes;
     * altering it breaks reading old data.
     */
    private static final long serialVersionUID = -7687554311058656574L;
}
