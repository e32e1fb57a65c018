/*
 * Carries a parsed ranking reply and the tab type it came from; RankListItemFragment posts it
 * through EventBus when data loads and again on resume.
 */
package com.ixritec.getdoll.modular.rank;

import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;

public class RankingListEntitySwitchEvent {
    public RankingListEntity mRankingListEntity;
    public int mType;

    public RankingListEntitySwitchEvent(RankingListEntity rankingListEntity, int type) {
        this.mRankingListEntity = rankingListEntity;
        this.mType = type;
    }
}
