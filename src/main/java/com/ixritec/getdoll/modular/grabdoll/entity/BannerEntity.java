/*
 * Response model for home-page promotional content. It holds four lists: banners, floating
 * windows, guide entries and room guide entries. Each item gives a picture, a title or name, a
 * link type and a link URL.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class BannerEntity {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public List<BannerRedisModelsBean> bannerRedisModels;
        public List<FloatingWindowBean> floatingWindow;
        public List<GuideConfigModelsBean> guideConfigModels;
        /**
         * The room guide list reuses GuideConfigModelsBean, so both guide lists share the same
         * item shape and can be handled by the same code.
         */
        public List<GuideConfigModelsBean> guideRoomConfigModels;

        public static class BannerRedisModelsBean {
            public int bannerId;
            public String params;
            public String bannerPic;
            public int filterType;
            public int bannerLinkType;
            public String bannerLinkUrl;
            public String bannerTitle;
        }

        /**
         * FloatingWindowBean has the same fields as BannerRedisModelsBean except params, so a
         * floating window carries no extra parameter string.
         */
        public static class FloatingWindowBean {

            public int bannerId;
            public int bannerLinkType;
            public String bannerPic;
            public String bannerTitle;
            public int filterType;
            public String bannerLinkUrl;
        }

        public static class GuideConfigModelsBean {

            public int configId;
            public int configLinkType;
            /**
             * configSort is an int ordering value. The list is not sorted by it here, so any
             * ordering by it must be done by the consumer.
             */
            public int configSort;
            public String configLinkUrl;
            public String configPic;
            public String configName;
        }
    }
}
