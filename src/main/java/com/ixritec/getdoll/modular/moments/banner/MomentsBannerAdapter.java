/*
 * Supplies the pages of the moments banner. instantiateView inflates one item layout, and bindView
 * fills it. Items flagged local show a bundled default drawable, while the others load their
 * remote bannerPic. A click calls BuriedPointUtils.prizeforum_banner and then passes a BannerBean
 * built from the item's link fields to IntentUtil.skipAction. Every page title is empty.
 */
package com.ixritec.getdoll.modular.moments.banner;

import a.BannerPagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.moments.entity.MomentsBannerEntity;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;

public class MomentsBannerAdapter extends BannerPagerAdapter<MomentsBannerEntity.DataBean> {
    /**
     * Context given at construction, used only for navigation when a banner is tapped.
     */
    private Context mContext;

    public MomentsBannerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View instantiateView(Context context) {
        // Inflated with a null root, so the layout's root layout params are not applied at
        // inflation time.
        return LayoutInflater.from(context).inflate(R.layout.view_banner_moments_item, null);
    }

    @Override
    public void bindView(final MomentsBannerEntity.DataBean dataBean, View view, int position) {
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        ivBanner.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                BuriedPointUtils.prizeforum_banner();
                // Only the link URL, title and params are copied across, so other BannerBean
                // fields keep their defaults when skipAction reads them.
                BannerBean bean = new BannerBean();
                bean.bannerLinkUrl = dataBean.bannerLinkUrl;
                bean.bannerTitle = dataBean.bannerTitle;
                bean.params = dataBean.params;
                IntentUtil.skipAction(mContext, bean, false);
            }
        });
        // Local items show the bundled default image and ignore bannerPic, so a placeholder banner
        // needs no network picture.
        if (dataBean.local) {
            ViewHelper.display(R.drawable.moments_banner_default, ivBanner, R.drawable.iv_banner_holder);
        } else {
            ViewHelper.display(dataBean.bannerPic, ivBanner, R.drawable.iv_banner_holder);
        }
    }

    @Override
    public String getTitle(int position) {
        return "";
    }
}
