/*
 * Catalog tab page that nests its own ViewPager of four pages: recommend, a CatalogFragment2 page,
 * and a male and a female seminar page, each seminar page set up from a UiSeminarData name and
 * config name. A PageIndicator drives the tab strip, and updateTabs recolors the tabs and passes a
 * per-page event to ShareHelper. The title bar offers search and a create-story button. Creating
 * first asks the author repository whether the user is already a creator, then opens story
 * creation or the author info setup. Subclasses can change the title, the add button and the
 * status bar padding through protected hooks.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.config.UiSeminarData;
import com.beltetec.czklibrary.mvp.author2.AuthorRepository;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.library.viewpager.fragment.TabPagerAdapter;
import com.beltetec.library.viewpager.indicator.PageIndicator;

public class CatalogFragment extends BaseFragment {

    ViewPager viewPager;
    PageIndicator tabIndicator;
    ViewGroup tabContainer;

    TabPagerAdapter pagerAdapter;

    ImageView addButton;

    /**
     * Color for unselected tab titles, set in onActivityCreated.
     */
    private int normalColor;

    @Override
    public int getLayoutRes() {
        return R.layout.czk_fragment_tabs_catalog;
    }

    /**
     * Hook called right after the add button is found; empty here.
     */
    protected void onAddButtonBound(ImageView addBtn) {
    }

    /**
     * When true, the default, initView pads the title area by the status bar height on KitKat and
     * later.
     */
    protected boolean useStatusBarPadding() {
        return true;
    }

    @Override
    public void initView(View view) {

        viewPager = view.findViewById(R.id.vp_tab_fragment);
        tabContainer = view.findViewById(R.id.ll_tabs);

        TextView fmTitle = view.findViewById(R.id.tv_catalog_title);
        bindTitle(fmTitle);
        addButton = view.findViewById(R.id.iv_add);
        onAddButtonBound(addButton);

        //最顶部的 fl_bg_title
        if (useStatusBarPadding() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //加上状态栏，从版本19开始支持透明状态栏
            View topView = view.findViewById(R.id.fl_bg_title);
            // The top padding equals the status bar height, so the title content starts below a
            // translucent status bar.
            topView.setPadding(0, FormatUtil.getStatusBarHeight(getActivity()), 0, 0);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // A new UiSeminarData is built for each seminar page, so the pages never share one
        // instance.
        UiSeminarData seminarData = new UiSeminarData();
        seminarData.setName("推荐");
        seminarData.setConfig_name("czk_recommend");
        pagerAdapter.addFragment(com.beltetec.czklibrary.mvp.catalog.CatalogFragment.newInstance(seminarData));

        // Position 1 is a different fragment type, so positions 0, 2 and 3 are the seminar pages.
        pagerAdapter.addFragment(new CatalogFragment2());
        seminarData = new UiSeminarData();
        seminarData.setName("男生");
        seminarData.setConfig_name("czk_seminar_nansheng");
        pagerAdapter.addFragment(com.beltetec.czklibrary.mvp.catalog.CatalogFragment.newInstance(seminarData));
        seminarData = new UiSeminarData();
        seminarData.setName("女生");
        seminarData.setConfig_name("czk_seminar_nvsheng");
        pagerAdapter.addFragment(com.beltetec.czklibrary.mvp.catalog.CatalogFragment.newInstance(seminarData));

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);


        tabIndicator = new PageIndicator(viewPager, tabContainer);
        // Tab taps switch pages without a scroll animation.
        tabIndicator.setSmoothScroll(false);
        tabIndicator.setListener(new PageIndicator.IndicatorListener() {

            @Override
            public void onSelected(View tabItem, int position) {
                // Recolors the tabs and sends the page event on every selection.
                updateTabs(position, AppContext.getInstance().getThemeColor(), normalColor);
            }

            @Override
            public void onUnselected(View tabItem, int position) {
            }
        });
    }

    protected void bindTitle(TextView textView) {
        textView.setText(R.string.app_name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateTabs uses this color for unselected titles.
        normalColor = getResources().getColor(R.color.czk_333333);
    }

    @Override
    protected void setTitleBarColor(int color) {
        super.setTitleBarColor(color);
        // Re-applies the colors with the current theme color. Because updateTabs also sends the
        // page event, this records the current page's event again.
        updateTabs(viewPager.getCurrentItem(), AppContext.getInstance().getThemeColor(), normalColor);
    }

    /**
     * Each tab child is a ViewGroup with the title at child 0 and an indicator at child 1. The
     * current tab's title and indicator take colorCur and the indicator shows. Other tabs take
     * color, and their indicator goes INVISIBLE, so it keeps its space. Exceptions are printed,
     * and the events after the try still run.
     */
    private void updateTabs(int index, int colorCur, int color) {
        try {
            if (tabContainer != null) {
                ViewGroup itemGroup;

                TextView tvTitle;
                View itemRed;

                int size = tabContainer.getChildCount();
                for (int i = 0; i < size; i++) {
                    itemGroup = (ViewGroup) tabContainer.getChildAt(i);
                    tvTitle = (TextView) itemGroup.getChildAt(0);
                    itemRed = itemGroup.getChildAt(1);


                    if (i == index) {
                        tvTitle.setTextColor(colorCur);
                        itemRed.setBackgroundColor(colorCur);
                        itemRed.setVisibility(View.VISIBLE);
                    } else {
                        tvTitle.setTextColor(color);
                        itemRed.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //每个页面单独打点
        if (index == 0) {
            // Example: index 2 sends event16 for the male page; an index outside 0 to 3 sends
            // nothing.
            ShareHelper.share(getContext(),
                    "event14", "选择小说-推荐切页");
        } else if (index == 1) {
            ShareHelper.share(getContext(),
                    "event15", "选择小说-分类切页");
        } else if (index == 2) {
            ShareHelper.share(getContext(),
                    "event16", "选择小说-男生切页");
        } else if (index == 3) {
            ShareHelper.share(getContext(),
                    "event17", "选择小说-女生切页");
        }

    }

    @Override
    public void initViews(View view) {
        // Both title-bar buttons are handled in onViewClick.
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.iv_search) {
            //打点
            ShareHelper.share(getContext(),
                    "event18", "点击小说-搜索入口（左上）");
            ActivityNavigator.openSearch(getActivity());
        } else if (id == R.id.iv_add) {
            //打点
            ShareHelper.share(getContext(),
                    "event19", "点击小说-创作入口（右上）");
            // The create path goes through the author check rather than opening creation directly.
            checkAuthorAndCreate();
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void uiDestroy() {
        // Disposing cancels a pending author check so its callbacks don't run after teardown, and
        // resetting the flag lets a new view start a check.
        if (authorCheckDisposable != null) {
            authorCheckDisposable.dispose();
            authorCheckDisposable = null;
        }
        isCheckingAuthor = false;
    }

    private AuthorRepository authorModeObservable() {
        // The repository comes from the author mode that AuthorCenter holds for the current user
        // id.
        return AuthorCenter.get().getAuthorMode(getUserId()).getHelper();
    }

    /**
     * Blocks a second author check while one is running, such as on a double tap.
     */
    private boolean isCheckingAuthor = false;
    private Disposable authorCheckDisposable;

    /**
     * 检验是否是作者，是则进入创建作品
     */
    private void checkAuthorAndCreate() {
        // Nothing happens unless assertLogin passes and no check is running.
        if (assertLogin() && !isCheckingAuthor) {
            showLoading(true);
            isCheckingAuthor = true;
            authorCheckDisposable = authorModeObservable().checkAuthorCreated()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isCreator) {
                            hideLoading();
                            // A creator goes straight to story creation; anyone else gets a toast
                            // and the author info setup, opened with true.
                            if (isCreator) {
                                ActivityNavigator.openCreateNewStory(getActivity());
                            } else {
                                showToast(R.string.czk_become_author_first);
                                ActivityNavigator.openCreateInfo(getActivity(), true);
                            }
                            isCheckingAuthor = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            hideLoading();
                            // Shows the error message and clears the flag so the user can tap
                            // again.
                            showToast(e.getMessage());
                            isCheckingAuthor = false;
                        }
                    });
        }
    }
}
