/*
 * Response wrapper for the moments home feed. Its data carries the banners, the unread message
 * count, a draft flag, broadcast notices, the post list, the current user's rank entry and the
 * notice count.
 */
package com.ixritec.getdoll.modular.moments.entity;

import com.ixritec.getdoll.modular.moments.bean.MomentsRankBean;
import com.ixritec.getdoll.modular.moments.notice.MomentsNoticeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 说说
 */
public class MomentListV3Entity implements Serializable {

    private static final long serialVersionUID = 3640716897592006118L;

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public MomentsResultBean data;

    public static class MomentsResultBean implements Serializable {

        /**
         * Items built from this list are non-local, so the adapter loads each bannerPic.
         */
        public List<MomentsBannerEntity.DataBean> appBannerRedisModelList;
        public int unReadMessage;
        public int insertPostStatus; //是否保存过草稿, 0否，1是
        public List<MomentsNoticeBean> groupBroadcastModelList;

        /**
         * Uses the MomentListEntity post type, so posts from both responses render the same way.
         */
        public List<MomentListEntity.DataBean> groupPostListV2ModelList;

        //排位信息
        public MomentsRankBean rankModel;
        public long noticeNum; //公告条数

    }
}
