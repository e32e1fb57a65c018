/*
 * Serves a fixed list of page views to a ViewPager, using each view itself as its page key,
 * compared by identity. Showing a page refills the view through setItemViewData and adds it to the
 * container, and destroying a page removes it again.
 */
package a;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Page adapter over a fixed list of page views; a subclass fills a page each time it is shown.
 */
public abstract class BaseViewPagerAdapter<T extends View> extends PagerAdapter {

    private final List<T> mViewList;

    public BaseViewPagerAdapter(List<T> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = mViewList.get(position);
        // addView throws while the view still has a parent, so the view is detached first.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        setItemViewData(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public abstract void setItemViewData(T view, int index);
}
