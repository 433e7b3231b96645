package com.beltetec.library.viewpager.fragment;

import android.support.v4.app.FragmentManager;

/**
 * The same pager as FragmentAdapter, under the name the tab screens use.
 */
public class FragmentsAdapter extends FragmentAdapter {

    public FragmentsAdapter(FragmentManager fm) {
        super(fm);
    }
}
