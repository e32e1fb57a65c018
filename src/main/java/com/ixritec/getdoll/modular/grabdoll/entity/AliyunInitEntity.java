/*
 * Response model for an initialization call. It wraps a status code, message and request id, a
 * userModelBean with the logged-in user's profile and token, and a list of vendor configuration
 * entries.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class AliyunInitEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public String code;
        public String message;
        public String requestId;
        public userModelBean userModel;
        public List<VendorConfigDTOsBean> vendorConfigDTOs;


        /**
         * The nested class name starts with a lowercase letter as written. Mapping goes by field
         * names, so the class name does not affect parsing.
         */
        public static class userModelBean {
            public String avatarPic;
            public String nickname;
            public String token;
            public String uid;
            public int userId;
            public int amount;
            public int isNew;
        }

        /**
         * Each entry pairs a vendor key and parameter with an access id and secret, all held as
         * strings.
         */
        public static class VendorConfigDTOsBean {
            public String vendorKey;
            public String keyParam;

            public String vendorAccessId;
            public String vendorAccessSecret;
        }
    }
}
