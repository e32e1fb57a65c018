/*
 * Response model for invitation rewards. It gives the reward amount, counts of invitations and
 * invited users, a rebate rate and the amounts derived from them, and a list of tiered invitation
 * tasks, each with its own money value and receive status.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class InvitationEntity {

    /**
     * success : true
     * errorCode : ok
     * errorInfo :
     * data : {"amount":100,"count":0,"countUser":2,"invitationList":[{"taskId":11,"number":2,"money":0,"receiveStatus":1},{"taskId":12,"number":2,"money":45,"receiveStatus":1},{"taskId":13,"number":2,"money":135,"receiveStatus":1},{"taskId":14,"number":2,"money":315,"receiveStatus":1},{"taskId":15,"number":2,"money":742,"receiveStatus":1},{"taskId":16,"number":2,"money":2175,"receiveStatus":1},{"taskId":17,"number":2,"money":5075,"receiveStatus":1},{"taskId":18,"number":2,"money":7601,"receiveStatus":1},{"taskId":19,"number":2,"money":8826,"receiveStatus":2}]}
     */

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        /**
         * amount : 100
         * count : 0
         * countUser : 2
         * invitationList : [{"taskId":11,"number":2,"money":0,"receiveStatus":1},{"taskId":12,"number":2,"money":45,"receiveStatus":1},{"taskId":13,"number":2,"money":135,"receiveStatus":1},{"taskId":14,"number":2,"money":315,"receiveStatus":1},{"taskId":15,"number":2,"money":742,"receiveStatus":1},{"taskId":16,"number":2,"money":2175,"receiveStatus":1},{"taskId":17,"number":2,"money":5075,"receiveStatus":1},{"taskId":18,"number":2,"money":7601,"receiveStatus":1},{"taskId":19,"number":2,"money":8826,"receiveStatus":2}]
         */

        public int amount;
        public int count;
        public int countUser;
        /**
         * rebate is the only double in this model. The other amounts are ints, so multiplying by
         * it gives a fractional result that must be rounded.
         */
        public double rebate;
        /**
         * countAmount and amountByCount do not appear in the sample payload, so a payload like
         * that leaves them at 0.
         */
        public int countAmount;
        public int amountByCount;
        /**
         * Tiers keep the order received. In the sample, money rises from 0 at taskId 11 to 8826 at
         * taskId 19, and the list is not re-sorted here.
         */
        public List<InvitationListBean> invitationList;

        public static class InvitationListBean {
            /**
             * taskId : 11
             * number : 2
             * money : 0
             * receiveStatus : 1
             */

            public int taskId;
            public int number;
            public int money;
            /**
             * In the sample, tasks 11 to 18 have receiveStatus 1 and only task 19 has 2, so this
             * value changes from tier to tier within one response.
             */
            public int receiveStatus;
        }
    }
}
