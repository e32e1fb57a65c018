/*
 * Server response envelope: a success flag, error code and info, and data holding a total count
 * with a list of fan user entries.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class SendDollBean implements Serializable {

    public boolean success;
    public String errorCode;
    public String errorInfo;


    public FansInfoModels data;

    public static class FansInfoModels implements Serializable {

        /**
         * The total is a String, so it must be parsed before any arithmetic.
         */
        public String numberTotal;

        public List<DataBean> userFansInfoModels;

    }

    /**
     * Fan entry: level and effectClosed are ints, while sex and location fields are strings.
     */
    public static class DataBean implements Serializable {


        public String userId;
        public String nickName;
        public String sex;
        public String zodiac;
        public String city;
        public String province;
        public String country;
        public String portrait;
        public String perfectStatus;
        public int level;
        public int effectClosed;
    }

}
