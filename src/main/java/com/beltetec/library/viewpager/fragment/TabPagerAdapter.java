package com.beltetec.library.viewpager.fragment;

import android.support.v4.app.FragmentManager;

/**
 * The same pager as FragmentAdapter, under the name the tab screens use.
 */
public class TabPagerAdapter extends FragmentAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
