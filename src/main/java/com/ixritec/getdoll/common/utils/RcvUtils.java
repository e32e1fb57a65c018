/*
 * Helpers that end a SmartRefreshLayout load and switch a LoadStatusView, where refreshCategory 1
 * is handled as a pull-to-refresh and any other value as a load-more, plus RecyclerView animator
 * setup.
 */
package com.ixritec.getdoll.common.utils;

import a.LoadStatusView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Rcv工具
 */

public class RcvUtils {

    /**
     * 关闭item动画，防止刷新时闪屏
     *
     * @param recyclerView RecyclerView
     */
    public static void closeItemChangeAnimations(RecyclerView recyclerView) {
        // A null animator passes the cast and is skipped; an animator that is not a
        // SimpleItemAnimator makes the cast throw.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (null != itemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * 目前不添加预加载器
     * @param recyclerView rcv
     */
    public static void addPreloadProvider(RecyclerView recyclerView) {
        recyclerView.getContext().getResources();
    }

    /**
     * 刷新/加载失败时结束刷新状态
     * @param refreshCategory 刷新类型
     * @param refreshLayout 刷新
     */
    public static void setLoadingError(int refreshCategory, SmartRefreshLayout refreshLayout) {
        if (refreshCategory == 1) {
            // false ends the refresh or load-more as failed.
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 刷新空视图显示情况
     *
     * @param refreshCategory 刷新类型
     * @param dataSize 数据条数
     * @param statusLayout 加载情况
     */
    public static void setEmptyView(int refreshCategory, int dataSize, LoadStatusView statusLayout) {
        // Only a refresh with zero items shows the empty view; a load-more shows content whatever
        // dataSize is.
        if (refreshCategory == 1) {
            if (dataSize == 0) {
                statusLayout.showEmpty();
            } else {
                statusLayout.showContent();
            }
        } else {
            statusLayout.showContent();
        }
    }

}
