/*
 * One user entry with profile fields; userId and sex are ints here, while other beans hold user
 * ids as strings.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class UserBlackBean implements Serializable {
    public int userId;
    public String nickName;
    public String portrait;
    public String birth;
    public int level;
    public String province;
    public String city;
    public int sex;//1 男 ，2 女
    public int effectClosed;

}
