/*
 * Response model for ranking rules: a list of entries, each giving a number, an amount and a card
 * configuration.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class DaShenRuleEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public int number;
        public String cardConfigName;
        public int amount;
        /**
         * groupInterval is held as a String, so any range it describes has to be parsed by the
         * consumer.
         */
        public String groupInterval;
        public int cardConfigId;
        public String cardConfigDisCount;
    }
}
