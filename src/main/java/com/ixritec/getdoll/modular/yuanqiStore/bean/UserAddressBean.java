/*
 * A top-level area carrying country codes and its subArea list of second-level areas.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.util.List;

public class UserAddressBean extends BaseAreaBean {
    public String countryCode;
    public int teleCode;
    public List<SubAreaBean> subArea;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserAddressBean.
     */
    public class SubAreaBean extends BaseAreaBean {
        public int regionId;
    }
}
