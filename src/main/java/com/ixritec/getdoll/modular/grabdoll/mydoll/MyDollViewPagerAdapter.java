package com.ixritec.getdoll.modular.grabdoll.mydoll;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the my-dolls screen (l.CK): one MyDollItemFragment per doll state, in the order of
 * the states list. Page 0 (dolls in the depot) is kept, so that getItem(0) returns the fragment
 * on screen and CK can read its selection.
 */
public class MyDollViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Integer> mStates;
    private MyDollItemFragment mFirstFragment;

    public MyDollViewPagerAdapter(FragmentManager fm, List<Integer> states) {
        super(fm);
        this.mStates = states;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (mFirstFragment == null) {
                mFirstFragment = MyDollItemFragment.newInstance(mStates.get(0));
            }
            return mFirstFragment;
        }
        return MyDollItemFragment.newInstance(mStates.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            mFirstFragment = (MyDollItemFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return mStates.size();
    }
}
