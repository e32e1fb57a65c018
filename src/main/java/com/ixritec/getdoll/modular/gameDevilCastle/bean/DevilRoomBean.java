/*
 * Room snapshot with bullet and amount counts, two int show fields, and two DevilFireBean option
 * lists.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.bean;

import java.io.Serializable;
import java.util.List;

public class DevilRoomBean implements Serializable {

    public int bullet;
    public int amount;
    public int showAutoFire;
    public int showFree;
    public List<DevilFireBean> arcadeConfigs;
    public List<DevilFireBean> autoFireConfigs;
}
