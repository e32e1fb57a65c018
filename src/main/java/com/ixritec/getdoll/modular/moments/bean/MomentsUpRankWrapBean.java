package com.ixritec.getdoll.modular.moments.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;

import java.util.List;

/**
 * Pairs a titled ranking list with an index used for ordering; rank is never set here.
 */
public class MomentsUpRankWrapBean implements Comparable<MomentsUpRankWrapBean> {
    public String title;
    public List<RankingListEntity.DataBean.RankingListModelListBean> datas;
    public int index;
    public int rank;

    public MomentsUpRankWrapBean(String title, int index, List<RankingListEntity.DataBean.RankingListModelListBean> datas) {
        this.title = title;
        this.datas = datas;
        this.index = index;
    }

    @Override
    public int compareTo(MomentsUpRankWrapBean bean) {
        // Orders ascending by index: index 2 against 5 gives -3, so index 2 sorts first.
        return this.index - bean.index;
    }
}
