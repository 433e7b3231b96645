/*
 * Builds the picture section: a ViewPager of three child fragments (newest images, IP topics, user
 * topics) under a tab bar, plus one horizontal strip of rank choices shared by all three. Each
 * child fragment is used as a RankDataSource. The strip shows the current page's rank list and
 * selection, is reloaded on each page change, and asks the current page whether a clicked rank may
 * be chosen. Tab styling, analytics events and the search and upload buttons are also wired here.
 */
package com.prisavia.haoduo.mvp.main;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.RankAdapter;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.TypeData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.FormatUtils;
import com.prisavia.haoduo.mvp.images.NewImagesFragment;
import com.prisavia.haoduo.mvp.topics.IpTopicsFragment;
import com.prisavia.haoduo.mvp.topics.UserTopicsFragment;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.library.viewpager.indicator.PageIndicator;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 美图页面
 */
public class PicTabsFragment extends BaseFragment {

    ViewPager viewPager;
    PageIndicator tabHelper;
    ViewGroup tabsLayout;
    FragmentAdapter pagerAdapter;

    private int selectedColor;
    private int unselectedColor;

    private RecyclerView rankRecycler;
    private RankAdapter rankAdapter;

    /**
     * Kept so that getTabFragment can map pager positions to them.
     */
    private NewImagesFragment newTimeTab; //最新
    private IpTopicsFragment ipTab;  //漫画IP
    private UserTopicsFragment niceTab; //唯美清新

    @Override
    public void initView(View rootView) {

        // On KitKat and later, the title area is padded by the status bar height so the status bar
        // does not cover the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup titleLayout = rootView.findViewById(R.id.fl_bg_title);
            titleLayout.setPadding(0, FormatUtils.getStatusBarHeight(getContext()), 0, 0);
        }

        rankRecycler = rootView.findViewById(R.id.rv_rank);
        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new RankAdapter(getContext());
        rankAdapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<RankData>() {
            @Override
            public void onItemClick(View v, RankData data, int position) {

                // A click on the rank that is already selected does nothing. Otherwise the current
                // page decides through canSelect, and only an accepted rank is selected and
                // reported.
                if (!rankAdapter.isSelected(data)) { //如果排行榜已经选中，不做处理

                    if (canSelectRank(data)) {
                        rankAdapter.setSelected(data);
                        trackTabClick(position);
                    }
                }
            }
        });
        rankRecycler.setAdapter(rankAdapter);

        viewPager = rootView.findViewById(R.id.vp_tab_fragment);
        tabsLayout = rootView.findViewById(R.id.ll_tabs);

        // pagerAdapter is assigned only inside this block, so the page listener and the three
        // child fragments are created once per fragment instance, even if initView runs again.
        if (pagerAdapter == null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change reloads the rank strip from the newly shown child fragment.
                    refreshCurrentTab();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The order in which these are added to the adapter must match getTabFragment: 0
            // newest, 1 IP topics, 2 user topics.
            newTimeTab = NewImagesFragment.newInstance(RankData.NEW_TIME, 2);
            ipTab = IpTopicsFragment.newInstance(TypeData.IP_GROUP, RankData.IP_HOT, 3);
            niceTab = UserTopicsFragment.newInstance(TypeData.NICE_GROUP, RankData.IP_HOT, 2);
            pagerAdapter = new FragmentAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(newTimeTab);
            pagerAdapter.addFragment(ipTab);
            pagerAdapter.addFragment(niceTab);
            viewPager.setAdapter(pagerAdapter);
        }

        selectedColor = Color.WHITE;
        unselectedColor = Color.parseColor("#98ffffff");
        tabHelper = new PageIndicator(viewPager, tabsLayout);
        tabHelper.setSmoothScroll(false);
        tabHelper.setListener(new PageIndicator.IndicatorListener() {
            @Override
            public void onSelected(View v, int position) {

                updateTabStyle(position, selectedColor, unselectedColor);
            }

            @Override
            public void onUnselected(View v, int position) {

            }
        });
        // Calling setCurrentItem(0) on a pager already at page 0 reports no page change, so the
        // strip is filled directly afterwards.
        viewPager.setCurrentItem(0);
        refreshCurrentTab();

    }

    /**
     * Maps a pager position to its child fragment. Any other position returns null, which callers
     * treat as nothing to show or select.
     */
    private RankDataSource getTabFragment(int position) {
        if (position == 0) {
            return newTimeTab;
        } else if (position == 1) {
            return ipTab;
        } else if (position == 2) {
            return niceTab;
        }
        return null;
    }

    /**
     * With no source for the current page, a rank can never be selected.
     */
    private boolean canSelectRank(RankData rankData) {
        RankDataSource rankDataSource = getTabFragment(viewPager.getCurrentItem());
         if(rankDataSource!=null){
             return rankDataSource.canSelect(rankData);
         }
        return false;
    }

    /**
     * Chooses the event from the current page and the clicked rank's position: position 1 gets one
     * event per page, and any other position gets another. For example, page 1 with rank position
     * 1 reports event9, while rank position 0 on the same page reports event8.
     */
    private void trackTabClick(int position) {
        int tag = viewPager.getCurrentItem();
        if (tag == 0) {
            //最新
            if (position == 1) {
                //高清
                BaiduHelper.reportEvent(getContext(), "event7", "选择美图-推荐-高清切页");
            } else {
                BaiduHelper.reportEvent(getContext(), "event6", "选择美图-推荐-最新切页");
            }
        } else if (tag == 1) {
            //IP原画
            if (position == 1) {
                BaiduHelper.reportEvent(getContext(), "event9", "选择美图-番库-人气切页");
            } else {
                BaiduHelper.reportEvent(getContext(), "event8", "选择美图-番库-最新切页");
            }
        } else if (tag == 2) {
            //唯美清新
            if (position == 1) {
                BaiduHelper.reportEvent(getContext(), "event11", "选择美图-图集-人气切页");
            } else {
                BaiduHelper.reportEvent(getContext(), "event10", "选择美图-图集-最新切页");
            }
        }
    }

    @Override
    public void initViewListener(View rootView) {
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_add).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.iv_search) {
            BaiduHelper.reportEvent(getContext(), "event12", "点击美图-搜索入口（左上）");
            ActivityNavigator.openCatelog(getActivity());
        } else if (id == R.id.iv_add) {
            BaiduHelper.reportEvent(getContext(), "event13", "点击美图-传图入口（右上）");
            ActivityNavigator.openUploadPics(getActivity(), null, false);
        }
    }

    /**
     * Gives the source's list to the adapter first and then marks its selected rank, so the
     * selection applies to the new items.
     */
    private void refreshCurrentTab() {
        RankDataSource rankDataSource = getTabFragment(viewPager.getCurrentItem());
        if (rankDataSource != null) {
            List<RankData> rankList = rankDataSource.getRankList();
            RankData selectedRank = rankDataSource.getSelectedRank();
            rankAdapter.setData(rankList, false);
            rankAdapter.setSelected(selectedRank);
        }
    }

    /**
     * Each tab child must be a ViewGroup holding the label TextView at index 0 and an underline
     * view at index 1. The selected tab gets bold text, the selected color and a visible
     * underline. INVISIBLE rather than GONE keeps the underline's space, so the tabs do not shift.
     * Layout mismatches are caught and printed.
     */
    private void updateTabStyle(int position, int selectedColor, int unselectedColor) {
        try {
            if (tabsLayout != null) {
                int tabCount = tabsLayout.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    ViewGroup tabLayout = (ViewGroup) tabsLayout.getChildAt(i);
                    TextView tabView = (TextView) tabLayout.getChildAt(0);
                    View linView = tabLayout.getChildAt(1);
                    if (i == position) {
                        tabView.getPaint().setFakeBoldText(true);
                        tabView.setTextColor(selectedColor);
                        linView.setVisibility(View.VISIBLE);
                    } else {
                        tabView.getPaint().setFakeBoldText(false);
                        tabView.setTextColor(unselectedColor);
                        linView.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hd_fragment_tabs_pic2;
    }

    /**
     * Tints the tab bar with the theme color on top of what the base class applies. tabsLayout is
     * set in initView, so this relies on the view already existing.
     */
    @Override
    protected void applyThemeColor(int color) {
        super.applyThemeColor(color);
        tabsLayout.setBackgroundColor(color);
    }

}
