/*
 * Builds one RankListItemFragment per title in mArrays, using the title's index in rankLst as the
 * ranking type and the title itself as the tab label. Example: rankLst [A, B, C] with titles [C,
 * A] gives types 2 and 0, and a title missing from rankLst gives -1.
 */
package com.ixritec.getdoll.modular.rank;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankListItemViewPagerAdapter extends FragmentPagerAdapter {

    private String[] mArrays;
    private List<String> mTypeAll;

    public RankListItemViewPagerAdapter(FragmentManager fm, String[] mArrays, List<String> rankLst) {
        super(fm);
        this.mArrays = mArrays;
        this.mTypeAll = rankLst;
    }

    @Override
    public Fragment getItem(int position) {
        String key = mArrays[position];
        return RankListItemFragment.newInstance(mTypeAll.indexOf(key));
    }

    @Override
    public int getCount() {
        return mArrays.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mArrays[position];
    }

}
