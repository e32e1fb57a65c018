/*
 * Fills the pages of a banner pager with images from banner data. On a tap, each page logs two
 * analytics events and a tracking point, reports the banner id to the server, and then opens the
 * banner's target through IntentUtil.skipAction using a BannerBean built from the page's data.
 * setHome must be called before pages are bound for the corner rounding to apply.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.BannerPagerAdapter;
import a.RoundImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.BannerEntity;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

public class HomeAutoFlingAdapter extends BannerPagerAdapter<BannerEntity.DataBean.BannerRedisModelsBean> {

    /**
     * Read in bindView; set through setHome and false by default.
     */
    private boolean isHome;

    public HomeAutoFlingAdapter() {
        isHome = false;
    }
    @Override
    public View instantiateView(Context context) {
        // Inflated without a root, so the pager decides the layout parameters when it adds the
        // page.
        return LayoutInflater.from(context).inflate(R.layout.view_banner_item,null);
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    @Override
    public void bindView(final BannerEntity.DataBean.BannerRedisModelsBean dataBean, View view, final int position) {
        final RoundImageView ivBanner = view.findViewById(R.id.iv_banner);
        ViewHelper.display(dataBean.bannerPic,ivBanner,R.drawable.iv_banner_holder);
        // Rounding is applied only on the home screen; otherwise the view's own radius stays as it
        // is.
        if(isHome){
            ivBanner.setRadius(2);
        }
        ivBanner.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                UMStatisticsHelper.onEvent(view.getContext(), "banner_index");
                // The event name is 1-based, so the first page logs "1_banner".
                UMStatisticsHelper.onEvent(view.getContext(), (position+1)+"_banner");
                BuriedPointUtils.index_mall_banner();
                //记录点击
                SystemAPI.advertClick(view.getContext(), dataBean.bannerId);
                BannerBean bereanBean = new BannerBean();
                bereanBean.bannerLinkUrl = dataBean.bannerLinkUrl;
                bereanBean.bannerTitle = dataBean.bannerTitle;
                // The position is stored 1-based, to match the analytics event name.
                bereanBean.bannerPosition = position + 1;
                bereanBean.params = dataBean.params;
                IntentUtil.skipAction(v.getContext(), bereanBean, false);
            }
        });
    }

    @Override
    public String getTitle(int position) {
        // Pages have no titles: every position returns an empty string.
        return "";
    }
}
