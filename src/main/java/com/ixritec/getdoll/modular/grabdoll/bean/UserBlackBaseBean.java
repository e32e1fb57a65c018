/*
 * A count plus a list of UserBlackBean entries, the list stored in fansListModels.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class UserBlackBaseBean implements Serializable {
    public int count;
    public List<UserBlackBean> fansListModels;

}
