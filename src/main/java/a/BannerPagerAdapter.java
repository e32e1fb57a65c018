package a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Page adapter base of the banner {@link C}: one page per data item. A subclass creates the page
 * view and binds an item to it; setData redraws every page.
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    private List<T> mData = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = instantiateView(container.getContext());
        bindView(mData.get(position), view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt after setData, so changed items are bound again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public abstract View instantiateView(Context context);

    public abstract void bindView(T data, View view, int position);

    public abstract String getTitle(int position);
}
