/*
 * Hosts four main sections in a ViewPager with a custom tab bar: pictures, stories, comics and the
 * personal center, in that order. initViews starts a download notification service, builds the
 * pager and its PageIndicator, and shows guide images; release stops the same service through the
 * saved intent. loadData checks for an app update and may show an update dialog. The back key
 * opens an exit dialog.
 */
package com.prisavia.haoduo.mvp.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.mvp.comic.ComicMainFragment;
import com.prisavia.haoduo.mvp.model.AppUpdateModel;
import com.prisavia.haoduo.mvp.tab.AddStoryTab;
import com.prisavia.haoduo.mvp.user.personcenter.PersonCenterFragment;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;
import com.prisavia.haoduo.ui.dialog.AppUpdateDialog;
import com.prisavia.haoduo.ui.dialog.ExitDialog;
import com.jaeger.library.StatusBarUtil;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.library.viewpager.indicator.PageIndicator;
import com.beltetec.libraryguide.GuideBuilder;

import lon.ei.acncb.R;

import oacg.com.adlib.service.DownloadNotificationService;

public class ActivityMainTabs extends BaseRxMainActivity {

    ViewPager viewPager;
    PageIndicator tabHelper;
    ViewGroup tabsLayout;
    FragmentAdapter pagerAdapter;

    @Override
    public void initTheme() {
        StatusBarUtil.setTranslucentForImageView(activity, 0, null);
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hd_activity_main_tabs;
    }

    @Override
    protected void initViews() {
        // The intent is kept in a field because release needs it to stop the service.
        serviceIntent = new Intent(this, DownloadNotificationService.class);
        startService(serviceIntent);

        viewPager = findViewById(R.id.vp_main);
        tabsLayout = findViewById(R.id.ll_tabs);

        // The order of these calls fixes the page positions used below; position 3 is
        // PersonCenterFragment, which gets its own guide and analytics event.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PicTabsFragment());
        pagerAdapter.addFragment(new AddStoryTab());
        pagerAdapter.addFragment(new ComicMainFragment());
        pagerAdapter.addFragment(new PersonCenterFragment());

        viewPager.setAdapter(pagerAdapter);
        // The colors are stored in fields before the listener is set, because onSelected reads
        // them from there.
        selectedColor = Color.BLACK;
        unselectedColor = getResources().getColor(R.color.c_999999);
        tabHelper = new PageIndicator(viewPager, tabsLayout);
        tabHelper.setSmoothScroll(false);
        tabHelper.setListener(new PageIndicator.IndicatorListener() {
            @Override
            public void onSelected(View v, int position) {
                updateTabColors(position, selectedColor, unselectedColor);
                // Selecting the personal center page shows its guide image under the
                // "PERSON_COLLECT_GUIDE" key.
                if (position == 3) {
                    GuideBuilder.create(activity, "PERSON_COLLECT_GUIDE").withImages(R.drawable.hd_person_collect_guide).show();
                }

            }

            @Override
            public void onUnselected(View v, int position) {

            }
        });
        // Opens on the first page without animation.
        viewPager.setCurrentItem(0, false);
        GuideBuilder.create(activity, "MEITU_GUIDE")
                .withImages(R.drawable.hd_pic_guide1,
                        R.drawable.hd_pic_guide2, R.drawable.hd_pic_guide3)
                .show();

    }


    /**
     * Reports an analytics event for positions 0 to 3, then colors each tab's label. Every tab
     * child must be a ViewGroup whose second child is the TextView label. A layout that breaks
     * this throws a cast or null error, which is caught and printed so the selection callback
     * still returns.
     */
    private void updateTabColors(int position, int selectedColor, int unselectedColor) {

        if (position == 0) {
            BaiduHelper.reportEvent(activity, "event2", "进入美图频道");
        } else if (position == 1) {
            BaiduHelper.reportEvent(activity, "event3", "进入小说频道");
        } else if (position == 2) {
            BaiduHelper.reportEvent(activity, "event4", "进入漫画频道");
        } else if (position == 3) {
            BaiduHelper.reportEvent(activity, "event5", "进入我的频道");
        }

        try {
            if (tabsLayout != null) {
                int tabCount = tabsLayout.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    ViewGroup tabLayout = (ViewGroup) tabsLayout.getChildAt(i);
                    TextView tabView = (TextView) tabLayout.getChildAt(1);
                    if (i == position) {
                        tabView.setTextColor(selectedColor);
                    } else {
                        tabView.setTextColor(unselectedColor);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        checkUpdate();
    }

    /**
     * Update data with is_channel_alert equal to 1 skips the prompt, even when is_alert is also 1.
     * Otherwise an is_alert of 1 shows the update dialog. Errors from the check are swallowed, so
     * a failed check shows nothing.
     */
    public void checkUpdate() {
        addSubscription(AppUpdateModel.fetchAppUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbAppUpdateData>() {
                    @Override
                    public void accept(CbAppUpdateData updateData) {
                        if (updateData.getIs_channel_alert() == 1) {
                            return; //表示不更新
                        }
                        if (updateData.getIs_alert() == 1) {
                            AppUpdateDialog.newInstance(activity, updateData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    private int selectedColor;
    private int unselectedColor;
    private Intent serviceIntent;

    @Override
    protected void release() {
        stopService(serviceIntent);
    }

    /**
     * Back on this screen shows the exit dialog rather than running the default back handling.
     */
    @Override
    public void onBackPressed() {
        ExitDialog.show(this);
    }
}
