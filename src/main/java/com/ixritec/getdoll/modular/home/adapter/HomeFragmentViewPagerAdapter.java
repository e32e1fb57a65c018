/*
 * Backs a ViewPager with a replaceable list of fragments and matching tab titles; setFragments
 * swaps both and forces every page to be rebuilt.
 */
package com.ixritec.getdoll.modular.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager数据适配器
 */
public class HomeFragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public HomeFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The fragments are copied into a list owned by the adapter, while the titles list is kept
        // by reference.
        mFragments = new ArrayList<>();
        mFragments.addAll(fragments);
        mTitles = titles;
    }

    public void setFragments(List<Fragment> fragments, List<String> titles) {
        mFragments.clear();
        mFragments.addAll(fragments);
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have an entry for every fragment position, or this throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which
        // setFragments relies on so the new fragments replace the old ones.
        return POSITION_NONE;
    }
}
