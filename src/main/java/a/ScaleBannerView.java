/*
 * Hosts a ViewPager of caller-supplied views with a GalleryIndicator, and shrinks pages with
 * padding as they scroll away. setData hands the views to the pager adapter and sizes the
 * indicator. The page-change listener pads the current page in proportion to the scroll offset and
 * the next page by the remainder. It also moves the indicator when a page is selected.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;

import java.util.List;

public class ScaleBannerView extends LinearLayout {

    private ViewListPagerAdapter mAdapter;

    private GalleryIndicator mIndicator;

    private ViewPager mViewPager;

    private List<View> mImgList;

    /**
     * Static, so every instance shares these values, and each init rewrites them with 25dp
     * converted to pixels for its own context.
     */
    public static int mWidthPadding;
    public static int mHeightPadding;


    public ScaleBannerView(Context context) {
        super(context);
        init(context);
    }

    public ScaleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWidthPadding = DensityUtils.dp2px(context, 25);
        mHeightPadding = DensityUtils.dp2px(context, 25);
        mAdapter = new ViewListPagerAdapter();

        LayoutInflater.from(context).inflate(R.layout.view_scale_banner, this, true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (GalleryIndicator) findViewById(R.id.indicator);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(createOnPageChangeListener());
    }

    /**
     * Must be called before the user can swipe, because the scroll listener reads mImgList. The
     * indicator appears only for two or more views.
     */
    public void setData(List<View> viewlist) {
        mImgList = viewlist;
        mAdapter.setData(viewlist);
        if (viewlist.size() > 1) {
            mIndicator.setVisibility(VISIBLE);
            mIndicator.setCount(viewlist.size());
        } else {
            mIndicator.setVisibility(GONE);
        }

    }

    private ViewPager.OnPageChangeListener createOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page being left gets padding that grows with the offset, and the arriving
                // page gets padding that shrinks by the rest. Example: with 50 px padding and an
                // offset of 0.4, the current page gets 20 px and the next page 30 px. At offset 0
                // the current page has no padding and the next page has the full 50 px.
                if (mImgList.size() > 0 && position < mImgList.size()) {
                    int heightOffSet = (int) (mHeightPadding * positionOffset);
                    int widthOffSet = (int) (mWidthPadding * positionOffset);
                    mImgList.get(position).setPadding(widthOffSet, heightOffSet, widthOffSet, heightOffSet);

                    if (position < mImgList.size() - 1) {
                        int heightOffSet_opo = (int) (mHeightPadding * (1- positionOffset));
                        int widthOffSet_opo = (int) (mWidthPadding * (1 -  positionOffset));
                        mImgList.get(position + 1).setPadding(widthOffSet_opo, heightOffSet_opo, widthOffSet_opo, heightOffSet_opo);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setSeletion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

}
