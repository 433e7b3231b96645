/*
 * Supplies fragments to a FragmentPagerAdapter from a list in the order they were added. The page
 * count is the list size and getItem returns the fragment at that index.
 */
package com.beltetec.library.viewpager.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 功能描述:FragmentPageAdapter
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final java.util.ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A pager that is already attached sees the new count only after notifyDataSetChanged is
     * called.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);

    }
}
