/*
 * Holds a ranking reply. DataBean gives the period, the caller's own rank, amount and difference,
 * and a list of per-user entries.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankingListEntity {

    public DataBean data;
    public boolean success;
    public String errorInfo;
    public String errorCode;

    public static class DataBean {

        public String startTime;
        public String endTime;
        public String nickName;
        public String portrait;
        public String differenceNum;
        public String startTimestamp;
        public String endTimestamp;
        /**
         * amount is a String here and in each entry, so parse it before summing or sorting.
         */
        public String amount;
        public int rank;
        public int number;
        /**
         * Gson reads this list from either rankListModelList or rankingListModelList but writes it
         * under rankListModelList. If a reply holds both keys, the one read last wins.
         */
        @SerializedName(value = "rankListModelList", alternate = "rankingListModelList")
        public List<RankingListModelListBean> rankingListModelList;

        public static class RankingListModelListBean {

            public int rank;
            public int userId;
            public String thumb;
            public String nickName;
            public String amount;
            public int number;
            public int level;
            public int effectClosed;
            public int sort;
            public String startTime;
            public String endTime;
            public String portrait;
        }
    }
}
