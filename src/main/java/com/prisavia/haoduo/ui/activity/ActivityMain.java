/*
 * Hosts the main screen: a ViewPager of four pages (newest images, IP topics, picked topics and a
 * MainFragment page) under a title bar whose text follows the current page's selected sort order.
 * currentPage, updated in onPageSelected, is the shared state that decides which fragment the
 * title, the rank popup, its item clicks and the back key act on. loadData starts the notification
 * service, builds the pages, then runs the first-run guide, the update check and the cache check;
 * release stops that service.
 */
package com.prisavia.haoduo.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.TypeData;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.function.ImageActions;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.prisavia.haoduo.mvp.images.NewImagesFragment;
import com.prisavia.haoduo.mvp.model.AppUpdateModel;
import com.prisavia.haoduo.mvp.topics.IpTopicsFragment;
import com.prisavia.haoduo.mvp.topics.UserTopicsFragment;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.ui.dialog.AppUpdateDialog;
import com.prisavia.haoduo.ui.dialog.ExitDialog;
import com.prisavia.haoduo.ui.popwindow.RankPopWindow;
import com.prisavia.haoduo.ui.popwindow.SettingPopWindow;
import com.prisavia.haoduo.view.LoadingImagesView;
import com.beltetec.czklibrary.mvp.main.FragmentMain;
import com.beltetec.czklibrary.mvp.main.MainFragment;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;

import java.util.List;

import lon.ei.acncb.R;

import oacg.com.adlib.service.DownloadNotificationService;

/**
 * 主界面
 */
public class ActivityMain extends BaseRxMainActivity implements ViewPager.OnPageChangeListener, RankPopWindow.ItemClickListener {
        
    ViewGroup rootLayout;
    ViewGroup frameLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewGroup contentLayout;
    TextView titleView;
    ImageView titleSelectIcon;
    ImageView settingButton;
    ViewGroup centerLayout;

    private FragmentAdapter pagerAdapter;
    private NewImagesFragment newestPresenter;
    private IpTopicsFragment topicPresenter;
    private UserTopicsFragment nicePresenter;
    /**
     * Titles are applied by index to the tabs created from pagerAdapter, so this array must keep
     * the same length and order as the fragments added in loadData; an extra title would find no
     * tab at its index.
     */
    private String[] tabTitles = new String[]{"最新", "番库", "精品", "小说"};
    private FragmentMain fragment;

    /**
     * Index of the selected pager page, 0 to 3 here; it starts at 0 to match setCurrentItem(0) in
     * loadData.
     */
    private int currentPage = 0;
    
    /**
     * Kept so release can stop the same service loadData started; release therefore relies on
     * loadData having run first.
     */
    private Intent serviceIntent;

    @Override
    protected void release() {
        stopService(serviceIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_main;
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        frameLayout = findViewById(R.id.fl_root);
        contentLayout = findViewById(R.id.ll_content);
        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.viewpager_main);
        settingButton = findViewById(R.id.iv_setting);
        centerLayout = findViewById(R.id.ll_center);
        titleView = findViewById(R.id.tv_main_title);
        titleSelectIcon = findViewById(R.id.iv_main_title_select);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_user).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.ll_center).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // 小说页面
        if (currentPage == 3 && fragment.isCacheEnabled()) {

        } else {
            ExitDialog.show(this);
        }
    }

    @Override
    protected void loadData() {
        //启动服务
        serviceIntent =new Intent(this, DownloadNotificationService.class);
        startService(serviceIntent);
        
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        newestPresenter = NewImagesFragment.newInstance(RankData.NEW_TIME, 2);
        topicPresenter = IpTopicsFragment.newInstance(TypeData.IP_GROUP, RankData.IP_HOT, 3);
        nicePresenter = UserTopicsFragment.newInstance(TypeData.NICE_GROUP, RankData.IP_HOT, 2);
        fragment = new MainFragment();
        pagerAdapter.addFragment(newestPresenter);
        pagerAdapter.addFragment(topicPresenter);
        pagerAdapter.addFragment(nicePresenter);
        pagerAdapter.addFragment(fragment);

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // any page's views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page, which the loop below then labels.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        viewPager.setCurrentItem(0);
        // The title is set directly here rather than waiting for a page-change callback for the
        // first page.
        initTitle(currentPage);

        personGuideImages();
        checkUpdate();
        clearImageCacheIfLarge();
    }

    private void clearImageCacheIfLarge() {
        addSubscription(ImageActions.getCacheSize().subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                handleCacheSize((Long) o);
            }
            public void handleCacheSize(Long cacheSize) {
                // 1024 * 1024 * 150 is 157,286,400 bytes (150 MiB); only a larger cache triggers
                // ImageLoader.clearMemory, and errors from the size query are ignored.
                if (cacheSize > 1024 * 1024 * 150) {
                    ImageLoader.clearMemory(AppContext.getInstance().getContext());
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                handleCacheError((Throwable) o);
            }
            public void handleCacheError(Throwable e) {

            }
        }));
    }

    @Override
    protected void handleClick(View v, int id) {
        // Each header view registered in initListeners maps to one case; any other id does
        // nothing.
        switch (id) {
            case R.id.iv_search:
                ActivityNavigator.openSearch(activity);
                break;
            case R.id.iv_user:
                BaiduHelper.reportEvent(activity, "me_usercenter_click", "点击用户中心");
                openUserCenter();
                break;
            case R.id.ll_center:
                showRankPopWindow();
                break;
            case R.id.iv_setting:
                showSetPopWindow();
                break;
        }
    }


    public void openUserCenter() {
        ActivityNavigator.openMyCenter(this);
    }

    /**
    * 检查版本更新
    */
    public void checkUpdate() {
        AppUpdateModel.fetchAppUpdate()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                handleUpdateInfo((CbAppUpdateData) o);
            }
            public void handleUpdateInfo(CbAppUpdateData data) {
                // The dialog appears only when is_alert is 1 and is_channel_alert is anything but
                // 1; for example channel 0 with alert 1 shows it, while channel 1 with alert 1
                // does not. Fetch errors are ignored.
                if (data.getIs_channel_alert() != 1 && data.getIs_alert() == 1) {
                    AppUpdateDialog.newInstance(ActivityMain.this, data);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                handleUpdateError((Throwable) o);
            }
            public void handleUpdateError(Throwable e) {

            }
        });
    }

    public void openAppSetting() {
        ActivityNavigator.openAppSetting(this);
    }

    public void showSetPopWindow() {
        SettingPopWindow popWindow = new SettingPopWindow(activity);
        popWindow.showAsDropDown(settingButton);
    }

    public void showRankPopWindow() {
        // Only pages 0 to 2 supply a rank list; on any other page list stays null, so no popup
        // opens and no event is reported.
        List<RankData> list = null;
        RankData selectData = null;
        if (currentPage == 0) {
            list = newestPresenter.getRankList();
            selectData = newestPresenter.getSelectedRank();
        } else if (currentPage == 1) {
            list = topicPresenter.getRankList();
            selectData = topicPresenter.getSelectedRank();
        } else if (currentPage == 2) {
            list = nicePresenter.getRankList();
            selectData = nicePresenter.getSelectedRank();
        }
        if (list != null) {
            RankPopWindow popWindow = new RankPopWindow(activity);
            popWindow.setItemClickListener(this);
            popWindow.setData(list, selectData);
            popWindow.showAsDropDown(centerLayout);

            BaiduHelper.reportEvent(activity, "click_change_order", "主页更改图集显示顺序");
        }
    }

    @Override
    public void onItemClick(View v, int position, RankData rankInfo) {
        if (currentPage == 0) {
            // The chosen rank goes to the current page's fragment through canSelect; pages 3 and 4
            // take no action.
            newestPresenter.canSelect(rankInfo);
        } else if (currentPage == 1) {
            topicPresenter.canSelect(rankInfo);
        } else if (currentPage == 2) {
            nicePresenter.canSelect(rankInfo);
        } else if (currentPage == 3) {

        } else if (currentPage == 4) {

        }
        // Re-running initTitle makes the title show whatever getSelectedRank returns after
        // canSelect, and reports the page's analytics event again.
        initTitle(currentPage);
    }

    /**
     * Sets the title bar for a page index and reports an analytics event each time it runs,
     * including on every page switch. Pages 0 to 2 show the selected rank's text with the dropdown
     * icon visible; the other indices show fixed text and hide the icon, since they have no rank
     * popup.
     */
    public void initTitle(int pagePosition) {
        if (pagePosition == 0) {
            BaiduHelper.reportEvent(activity, "new_topic_confirm_click", "最新图片");
            titleSelectIcon.setVisibility(View.VISIBLE);
            titleView.setText(newestPresenter.getSelectedRank().getText());
        } else if (pagePosition == 1) {
            BaiduHelper.reportEvent(activity, "topic_click", "番库");
            titleSelectIcon.setVisibility(View.VISIBLE);
            titleView.setText(topicPresenter.getSelectedRank().getText());
        } else if (pagePosition == 2) {
            BaiduHelper.reportEvent(activity, "topic_click", "精品");
            titleSelectIcon.setVisibility(View.VISIBLE);
            titleView.setText(nicePresenter.getSelectedRank().getText());
        } else if (pagePosition == 3) {
            BaiduHelper.reportEvent(activity, "topic_search_click", "主页搜索");
            titleView.setText("好多动漫图片");
            titleSelectIcon.setVisibility(View.GONE);
        } else if (pagePosition == 4) {
            BaiduHelper.reportEvent(activity, "click_czk", "主页超展开界面");
            titleView.setText("超展开");
            titleSelectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage must be updated before initTitle, and every other handler reads it to pick
        // the page's fragment.
        currentPage = position;
        initTitle(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置漫画图片列表指引
     *
     */
    public void personGuideImages() {
        String flag = "MAIN_COMIC_GUIDE";
        // The MAIN_COMIC_GUIDE flag defaults to false, so the guide image shows on the first run
        // only; the flag is stored as true before the overlay is shown.
        boolean isGuide = AppContext.getInstance().getUiPrefs().getBoolean(flag, false);
        // 设置漫画图片列表指引
        if (!isGuide) {
            AppContext.getInstance().getUiPrefs().putBoolean(flag, true);

            new LoadingImagesView(activity).show(frameLayout, R.drawable.first_comic_guide);
        }
    }
}
