/*
 * Shows the results for one search term in two tabs, picture groups and single pictures, each a
 * fragment built from that term. The term comes from saved state when the activity is recreated,
 * otherwise from the launching intent, under the key "ACTIVITY_SEARCH_CONTENT". saveState writes
 * it back under the same key. checkParams reports false when the term is missing or empty.
 */
package com.prisavia.haoduo.mvp.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;

import lon.ei.acncb.R;

/**
 * 搜索结果页面
 */

public class ActivitySearchResult extends BaseMainActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;

    /*定义标签标题～～*/
    private String[] tabTitles = {"图集", "图片"};

    /*记录搜索的内容～*/
    private String searchContent = "";

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_search_result;
    }

    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state takes priority, so a recreated page keeps its term even if the intent
            // were different.
            searchContent = savedInstanceState.getString("ACTIVITY_SEARCH_CONTENT");
        } else {
            searchContent = getIntent().getStringExtra("ACTIVITY_SEARCH_CONTENT");
        }
        return !TextUtils.isEmpty(searchContent);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString("ACTIVITY_SEARCH_CONTENT", searchContent);
    }

    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.tv_title)).setText(searchContent + " 搜索结果");
        tabLayout = findViewById(R.id.tabs_result);
        viewPager = findViewById(R.id.vp_result);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Fragment order sets tab order: index 0 holds the group results and index 1 the picture
        // results.
        pagerAdapter.addFragment(SearchTopicFragment.newInstance(searchContent));
        pagerAdapter.addFragment(SearchPicFragment.newInstance(searchContent));
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter, so titles can only be set after
        // this call. getTabAt returns null for an index past the tab count.
        tabLayout.setupWithViewPager(viewPager);

        //设置标签
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }

}
