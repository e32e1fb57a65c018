/*
 * One purchasable option: config id, bullet count, coin amount and auto-fire seconds.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.bean;

import java.io.Serializable;

public class DevilFireBean implements Serializable {

    public int cfgId;
    public int bullet;
    public int amount;
    public int autoFireSeconds;
}
