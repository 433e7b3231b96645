/*
 * Hosts the main screen as a swipeable pager of four pages: two web pages whose addresses come
 * from the loaded config's web settings (recommend, then category), a personal center page, and a
 * native recommendation list. The theme color is saved during theme setup. initView finds the
 * pager, and initViewListener builds the adapter and attaches it, so initViewListener relies on
 * viewPager already being assigned.
 */
package com.beltetec.library.comic.mvp.main;

import android.view.View;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.person.PersonCenterFragment;
import com.beltetec.library.comic.mvp.web.ComicWebFragment;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.viewpager.ScrollControlViewPager;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.librarytheme.ThemeColor;
import com.beltetec.librarytheme.ThemeManager;

import comic.qingman.request.manager.ConfigManager;

public class ActivityComicMainTabs extends BaseComicActivity {

    ScrollControlViewPager viewPager;
    FragmentAdapter pagerAdapter;

    @Override
    protected void initTheme() {
        super.initTheme();
        // Saves the comic_main color as the theme color under the label shown, after the base
        // theme setup has run.
        ThemeManager.getInstance().saveColors(activity,
                new ThemeColor(getResources().getColor(R.color.comic_main), "主题色"));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_main_tabs;
    }

    @Override
    public void initView(View view) {
        viewPager = findViewById(R.id.vp_main);
        viewPager.setScrollEnable(true);
    }

    @Override
    public void initViewListener(View view) {
        // Pages take pager indexes in the order they are added: 0 recommend web, 1 category web, 2
        // personal center, 3 native recommend list. Reordering these calls changes which page sits
        // at each index.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());

        // Reads the web addresses from the config at this point, so the config must already be
        // loaded when the screen is set up.
        pagerAdapter.addFragment(
                ComicWebFragment.newInstance(ConfigManager.getInstance().getConfig().getWeb_config().getRecommend_web()));
        pagerAdapter.addFragment(
                ComicWebFragment.newInstance(ConfigManager.getInstance().getConfig().getWeb_config().getCategory_web()));
        pagerAdapter.addFragment(new PersonCenterFragment());

        pagerAdapter.addFragment(new MainRecommendFragment());

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onViewClick(View view, int viewId) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void uiDestroy() {

    }
}
