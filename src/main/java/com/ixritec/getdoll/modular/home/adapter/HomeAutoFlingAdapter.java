/*
 * Banner carousel pages for the home screen: instantiateView inflates one page layout, and
 * bindView loads the banner picture and wires a single-click handler. The click records statistics
 * chosen by the type set through setType. It then reports the advert click with the banner id and
 * hands a BannerBean to IntentUtil.skipAction for navigation.
 */
package com.ixritec.getdoll.modular.home.adapter;

import a.RoundImageView;
import a.BannerPagerAdapter;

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

import i.CF;

/**
 * 首页banner轮播图适配器
 */
public class HomeAutoFlingAdapter extends BannerPagerAdapter<BannerEntity.DataBean.BannerRedisModelsBean> {
    /**
     * Selects which banner counters a click records: 3, 5 and 6 each have their own. Any other
     * value, including the default 0, records none but still reports the click and navigates.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View instantiateView(Context container) {
        return LayoutInflater.from(container).inflate(R.layout.view_home_banner_item, null);
    }

    @Override
    public void bindView(final BannerEntity.DataBean.BannerRedisModelsBean model, final View view, final int position) {
        RoundImageView imageView = view.findViewById(R.id.iv_banner);
        ViewHelper.display(model.bannerPic, imageView, R.drawable.iv_banner_holder);
        imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (type == 3) {
                    // 娃娃机Banner点击
                    BuriedPointUtils.addClickIndexDollBanner();
                    // The event name carries the zero-based position, so the first banner logs
                    // index_doll_banner_0.
                    UMStatisticsHelper.onEvent(CF.getInstance(), "index_doll_banner_" + position);
                } else if (type == 5) {
                    // 推币机Banner点击
                    BuriedPointUtils.addClickIndexPushCoinBanner();
                    UMStatisticsHelper.onEvent(CF.getInstance(), "index_pushcoins_banner_" + position);
                } else if (type == 6) {
                    // 扭蛋机Banner点击
                    BuriedPointUtils.addClickIndexGashaponBanner();
                    UMStatisticsHelper.onEvent(CF.getInstance(), "index_gashapon_banner_" + position);
                }
                SystemAPI.advertClick(view.getContext(), model.bannerId);
                BannerBean bean = new BannerBean();
                bean.bannerLinkUrl = model.bannerLinkUrl;
                bean.bannerTitle = model.bannerTitle;
                // Shifted to one-based, unlike the position in the statistics events above: the
                // first banner is sent as 1.
                bean.bannerPosition = position + 1;
                bean.params = model.params;
                IntentUtil.skipAction(v.getContext(), bean, false);
            }
        });
    }

    @Override
    public String getTitle(int position) {
        return "";
    }
}
