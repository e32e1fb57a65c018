/*
 * Response wrapper for a recommendation request. Its single data object describes one activity,
 * with its name, title, text, creation time, post count and image URLs.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.util.List;

/**
 * 聚合页-推荐页面接口数据
 */
public class AggregationEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {

        public int actId;
        public String actName;
        public String actTitle;
        public String actContent;
        public long createTime;
        public int postNum;
        public List<String> imgList;
    }
}
