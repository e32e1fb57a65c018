/*
 * Home banner carousel variant that binds each banner picture into its page. On a single click it
 * either starts CL with the arguments 1 and 2 when the banner has no link, or builds a BannerBean
 * and passes it to IntentUtil.skipAction. Unlike HomeAutoFlingAdapter it reports no advert click,
 * and it records a statistics event only in the linkless case.
 */
package com.ixritec.getdoll.modular.home.adapter;

import a.RoundImageView;
import a.BannerPagerAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.BannerEntity;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import k.CL;

public class HomeAutoFlingPushAdapter extends BannerPagerAdapter<BannerEntity.DataBean.BannerRedisModelsBean> {

    @Override
    public View instantiateView(Context container) {
        // Uses its own page layout, whose image id is riv_header rather than iv_banner.
        return LayoutInflater.from(container).inflate(R.layout.view_home_banner_item_push, null);
    }

    @Override
    public void bindView(final BannerEntity.DataBean.BannerRedisModelsBean model, final View view, final int position) {
        RoundImageView imageView = view.findViewById(R.id.riv_header);
        ViewHelper.display(model.bannerPic, imageView, R.drawable.iv_banner_holder);
        imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                BannerBean bean = new BannerBean();
                // 没有跳转链接时打开推币机引导视频
                if (TextUtils.isEmpty(model.bannerLinkUrl)) {
                    // Taken from the image view the listener captured; that is the same view
                    // passed in as v.
                    Context context = imageView.getContext();
                    UMStatisticsHelper.onEvent(context, "pushcoins_guide_video");
                    CL.start(context, 1, 2);
                } else {
                    bean.bannerLinkUrl = model.bannerLinkUrl;
                    bean.bannerTitle = model.bannerTitle;
                    // One-based: the first banner is sent as bannerPosition 1.
                    bean.bannerPosition = position + 1;
                    bean.params = model.params;
                    IntentUtil.skipAction(v.getContext(), bean, false);
                }
            }
        });
    }

    @Override
    public String getTitle(int position) {
        return "";
    }
}
