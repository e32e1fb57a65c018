/*
 * Serializable response model for the user's address list. The data field holds one DataBean per
 * saved address, carrying the consignee's name parts, contact details and region and country
 * values, plus two int flags and creation and modification timestamps.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity implements Serializable {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized address entries readable after fields are
         * added, as long as the changes stay compatible. The outer class declares none, so its UID
         * is computed from its shape.
         */
        private static final long serialVersionUID = 8906231432874736101L;
        /**
         * addressId is a long, while userId is also a long here, unlike the int userIds in other
         * models.
         */
        public long addressId;
        public String consigneeFirstName;
        public String consigneeLastName;
        public String regionName;
        public String countryName;
        public String consigneePhone;
        public String consigneeAddress;
        public String consigneeZipCode;
        public String regionId;
        public String countryCode;
        public String consigneeTeleCode;
        public String consigneeEmail;
        public String consigneeCardId;
        public String bubble;
        public int exemptionNew; //是否免除gst
        public int levelTerm;//是否要关闭积分流水
        public long userId;
        public long createTime;
        public long lastModifyTime;
    }
}
