/*
 * Response wrapper for banner items, each with a title, picture, link target, params, sort order
 * and a local flag.
 */
package com.ixritec.getdoll.modular.moments.entity;

import java.io.Serializable;
import java.util.List;

/**
 * banner
 */
public class MomentsBannerEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * The only constructor requires the local flag. When it is true, the adapter shows the
         * bundled default image instead of bannerPic.
         */
        public DataBean(boolean local) {
            this.local = local;
        }

        public String params;
        public int bannerId;
        public String bannerTitle;
        public String bannerPic;
        public int bannerLinkType;
        public String bannerLinkUrl;
        public int filterType;
        public int sort;
        public boolean local;
    }
}
