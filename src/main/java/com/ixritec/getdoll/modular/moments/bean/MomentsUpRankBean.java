/*
 * Groups six ranking lists that share the RankingListModelListBean element type, one list per
 * category that its field name gives. Any of them may be null if the response leaves it out.
 */
package com.ixritec.getdoll.modular.moments.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;

import java.util.List;

public class MomentsUpRankBean {

    public List<RankingListEntity.DataBean.RankingListModelListBean> giveRankModels;
    public List<RankingListEntity.DataBean.RankingListModelListBean> receiveGiftRankModels;

    public List<RankingListEntity.DataBean.RankingListModelListBean> grabRankModels;

    public List<RankingListEntity.DataBean.RankingListModelListBean> pushCoinRankModels;
    public List<RankingListEntity.DataBean.RankingListModelListBean> rechargeRankModels;
    public List<RankingListEntity.DataBean.RankingListModelListBean> gashaponRankModels;
}
