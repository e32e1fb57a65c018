/*
 * Holds the sign-in reply: status flags, a total, the next check time and a reward list with one
 * RewardListBean per day. Every level implements Serializable.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

public class SignInfoEntity implements Serializable {

    /**
     * errorInfo :.
     * data : {"signStatus":false,"totalAmount":0,"isSignStatus":1,"rewardList":[{"signIndex":0,"day":1,"amount":1,"status":0,"nextIndex":1},{"signIndex":1,"day":2,"amount":2,"status":0,"nextIndex":1},{"signIndex":2,"day":3,"amount":3,"status":0,"nextIndex":1},{"signIndex":3,"day":4,"amount":4,"status":0,"nextIndex":1},{"signIndex":4,"day":5,"amount":5,"status":0,"nextIndex":1},{"signIndex":5,"day":6,"amount":6,"status":0,"nextIndex":1},{"signIndex":6,"day":7,"amount":7,"status":0,"nextIndex":1}],"nextCheckTime":1535991786000}
     * success : true
     * errorCode : 0
     */

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean implements Serializable {
        /**
         * signStatus : false
         * totalAmount : 0
         * isSignStatus : 1
         * rewardList : [{"signIndex":0,"day":1,"amount":1,"status":0,"nextIndex":1},{"signIndex":1,"day":2,"amount":2,"status":0,"nextIndex":1},{"signIndex":2,"day":3,"amount":3,"status":0,"nextIndex":1},{"signIndex":3,"day":4,"amount":4,"status":0,"nextIndex":1},{"signIndex":4,"day":5,"amount":5,"status":0,"nextIndex":1},{"signIndex":5,"day":6,"amount":6,"status":0,"nextIndex":1},{"signIndex":6,"day":7,"amount":7,"status":0,"nextIndex":1}]
         * nextCheckTime : 1535991786000
         */

        public boolean signStatus;
        /**
         * signStatus is a boolean while isSignStatus is an int. They are separate fields filled
         * from separate keys.
         */
        public int totalAmount;
        public int isSignStatus;
        /**
         * nextCheckTime is a long because the sample value has 13 digits, far above the int
         * maximum of 2147483647.
         */
        public long nextCheckTime;
        public List<RewardListBean> rewardList;

        public static class RewardListBean implements Serializable {
            /**
             * signIndex : 0
             * day : 1
             * amount : 1
             * status : 0
             * nextIndex : 1
             */

            public int signIndex;
            /**
             * Nothing here enforces the sample's pattern, where day is signIndex plus 1 and amount
             * equals day. Read each value from the reply.
             */
            public int day;
            public int amount;
            public int status;
            public int nextIndex;
        }
    }
}
