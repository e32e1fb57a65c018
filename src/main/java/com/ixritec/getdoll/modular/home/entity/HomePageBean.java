/*
 * Holds the home page data: active user avatars, banner, floating window and guide room lists, two
 * card flags and a content block with an activity link. Field names match the keys in the sample
 * comment, and every field is public with no logic, so whatever fills them sets them directly.
 */
package com.ixritec.getdoll.modular.home.entity;

import com.ixritec.getdoll.modular.grabdoll.entity.BannerEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页实体
 */

public class HomePageBean implements Serializable {

    /**
     * activeUserModels : []
     * redisV2Model : {"bannerRedisModels":[],"floatingWindow":[],"guideRoomConfigModels":[]}
     * hasGashaponCard : 0
     * hasPushCard : 0
     */
    public List<ActiveUserModelBean> activeUserModels;
    public RedisV2ModelBean redisV2Model;
    public int hasGashaponCard;
    public int hasPushCard;
    public ContentModelBean contentModel;

    public static class ActiveUserModelBean {
        public int roomId;
        public int userId;
        public String portrait;
    }

    public static class RedisV2ModelBean {
        public List<BannerEntity.DataBean.BannerRedisModelsBean> bannerRedisModels;
        public List<BannerEntity.DataBean.FloatingWindowBean> floatingWindow;
        public List<BannerEntity.DataBean.GuideConfigModelsBean> guideRoomConfigModels;
    }

    /**
     * Text content with a game type, an activity link type and a link URL; the code here gives no
     * meaning to the numeric values.
     */
    public static class ContentModelBean {
        /**
         * content
         */
        public String content;
        /**
         * gameType
         */
        public int gameType;
        /**
         *  activityLinkType
         */
        public int activityLinkType;
        /**
         * activityLinkUrl
         */
        public String activityLinkUrl;
    }
}
