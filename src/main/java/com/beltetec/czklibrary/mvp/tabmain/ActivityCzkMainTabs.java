/*
 * Main tabbed screen that holds three fragment pages in a ViewPager: the collection page, the
 * catalog tabs and the personal center, with a PageIndicator driving the tab bar. Selecting a tab
 * passes a per-position event to ShareHelper and recolors the tabs, so the selected tab takes the
 * app theme color and the others take normalColor. doBusiness checks for an app update and hands
 * any result to UpdateDispatcher. Back must be pressed twice within one second to finish.
 * uiDestroy clears the shared CatalogCache, and activity results also go to ShareManager.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.jaeger.library.StatusBarUtil;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.mvp.collect.CollectFragment;
import com.beltetec.czklibrary.mvp.cache.CatalogCache;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.check.UpdateCheckTask;
import com.beltetec.czklibrary.update.check.UpdateDispatcher;
import com.beltetec.library.viewpager.fragment.TabPagerAdapter;
import com.beltetec.library.viewpager.indicator.PageIndicator;
import com.beltetec.third.ShareManager;

public class ActivityCzkMainTabs extends BaseMainActivity {

    ViewPager viewPager;
    PageIndicator tabIndicator;
    ViewGroup tabContainer;
    TabPagerAdapter pagerAdapter;
    /**
     * Color for unselected tabs, read in initTheme; updateTabColors applies it to every tab except
     * the current one.
     */
    int normalColor;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * one.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_main_tabs;
    }

    @Override
    protected void findViews() {
        // Swipe-back is turned off on this screen.
        setSwipeBackEnable(false);
        viewPager = findViewById(R.id.vp_main);
        tabContainer = findViewById(R.id.ll_tabs);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(CollectFragment.newInstance(new CollectFragment.RetryListener() {
            @Override
            public void onRetry() {
                // The collection page's retry jumps with animation to page 1, the catalog tabs.
                viewPager.setCurrentItem(1, true);
            }
        }));
        //目录页
        pagerAdapter.addFragment(new CatalogFragment());
        // 个人信息页
        pagerAdapter.addFragment(new com.beltetec.czklibrary.mvp.person.PersonCenterFragment());

        // A limit of 2 keeps all three pages alive, since from any page the other two are within
        // two positions.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);


        tabIndicator = new PageIndicator(viewPager, tabContainer);
        tabIndicator.setListener(new PageIndicator.IndicatorListener() {
            @Override
            public void onSelected(View tabItem, int position) {
                // Picks the event name by position; the adapter holds three pages, so positions 0
                // to 2 arrive here.
                switch (position) {
                    case 0:
                        ShareHelper.share(activity,
                                "click_page_recommend", "超展开推荐页");
                        break;
                    case 1:
                        ShareHelper.share(activity,
                                "click_page_classification", "超展开分类页");
                        break;
                    case 2:
                        ShareHelper.share(activity,
                                "click_page_male", "超展开男性页");
                        break;
                    case 3:
                        ShareHelper.share(activity,
                                "click_page_female", "超展开女性页");
                        break;
                }
                // Recolors on every selection with the current theme color.
                updateTabColors(position, AppContext.getInstance().getThemeColor(), normalColor);
            }

            @Override
            public void onUnselected(View tabItem, int position) {
            }
        });
        //设置默认页面
        viewPager.setCurrentItem(1, false);
    }

    @Override
    public void initTheme() {

        // Read here so updateTabColors has the unselected color before any tab is selected.
        normalColor = getResources().getColor(R.color.czk_333333);
        //设置状态栏为透明
        StatusBarUtil
                .setTranslucentForImageView(activity, 0, null);
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the given color and re-tints the tabs with the theme color for the current page,
        // so a theme change reaches the tab bar.
        updateTabColors(viewPager.getCurrentItem(), AppContext.getInstance().getThemeColor(), normalColor);
    }

    /**
     * Each tab child must be a ViewGroup with the icon at child 0 and a TextView at child 1.
     * SRC_IN tints only the opaque shape of the icon's background. Any exception, such as a failed
     * cast or a null background, is printed and stops the loop.
     */
    private void updateTabColors(int index, int colorCur, int color) {
        try {
            if (tabContainer != null) {
                ViewGroup itemGroup;

                View itemImg;
                TextView itemText;
                Drawable drawable;

                int size = tabContainer.getChildCount();
                for (int i = 0; i < size; i++) {
                    itemGroup = (ViewGroup) tabContainer.getChildAt(i);
                    itemImg = itemGroup.getChildAt(0);
                    itemText = (TextView) itemGroup.getChildAt(1);
                    drawable = itemImg.getBackground();

                    if (i == index) {
                        drawable.setColorFilter(colorCur, PorterDuff.Mode.SRC_IN);
                        itemText.setTextColor(colorCur);
                    } else {
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        itemText.setTextColor(color);
                    }
                    // Sets the tinted drawable back as the icon's background.
                    itemImg.setBackgroundDrawable(drawable);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initComponents() {
    }

    @Override
    protected void doBusiness() {
        // The update check starts once the screen's business logic runs.
        checkUpdate();
    }

    private void checkUpdate() {
        // Results are delivered on the main thread and passed to UpdateDispatcher together with
        // this activity; the empty error handler ignores failures.
        UpdateCheckTask.checkUpdate()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbUpdateData>() {

                    @Override
                    public void accept(CbUpdateData updateData) {
                        UpdateDispatcher.dispatchUpdate(updateData, ActivityCzkMainTabs.this, false);

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }


    @Override
    protected void uiDestroy() {
        // The catalog cache is cleared together with this screen.
        CatalogCache.getInstance().clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to ShareManager after the normal handling.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        long pressTime = System.currentTimeMillis();
        // Example: a press at 5000 ms records the time and shows the toast. A press at 5600 ms is
        // 600 ms later, under 1000, so the activity finishes. A press at 6200 ms instead would be
        // 1200 ms later, so it shows the toast again and becomes the new reference time.
        if (pressTime - lastBackPressTime < 1000) {
            finish();
        } else {
            lastBackPressTime = pressTime;
            //友好提示
            showToastRes(R.string.czk_exit_app_again);
        }
    }
}
