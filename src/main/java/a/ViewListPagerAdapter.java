/*
 * Pager adapter over prebuilt Views, where each page object is the View itself and pages stay in
 * the container after they leave the pager's window.
 */
package a;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> mViewList = new ArrayList<>();

    @Override
    public int getCount() {
        return mViewList.size();
    }

    public void setData(List<View> viewList) {
        // The caller's list is kept as is, so later changes to it change the pages.
        mViewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        ViewParent parent = view.getParent();
        // A view still held by another parent is detached first, because addView throws for a
        // child that already has a parent.
        if(parent != null){
            ((ViewGroup)parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
