/*
 * Reader host for one story, identified by the string kept in storyData, with a two-page pager:
 * the chapter list at index 0 and the chapter content page at index 1. When started with the
 * chapter-show flag, it covers the screen with a loading layout, resolves the last-read chapter
 * through StoryCache and opens it via ActivityNavigator. Page changes update pageIndex, which
 * drives back navigation and swipe-back, and refresh the list when returning to it. Destroying the
 * screen drops the story's cached pages and resets ShareManager.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.ui.acitivity.base.BaseRxMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.ShareDialog;
import com.beltetec.czklibrary.view.NoScrollViewPager;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.third.ShareManager;

public class ActivityPageViewpager extends BaseRxMainActivity implements ViewPager.OnPageChangeListener {

    //初始化fragment适配器
    private FragmentAdapter pagerAdapter;
    private String storyData;
    private ChapterListFragment chapterListPage;
    private X5FragmentChapterPage chapterPage;

    private Boolean chapterShow = false;
    private NoScrollViewPager viewPager;
    private int pageIndex = 0;
    FrameLayout loadingLayout;
    TextView chapterNameView;

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extras; both use the same keys.
        if (savedInstanceState != null) {
            storyData = savedInstanceState.getString("INTENT_STORY_DATA");
            chapterShow = savedInstanceState.getBoolean("INTENT_STORY_CHAPTER_SHOW", false);
        } else {
            storyData = getIntent().getStringExtra("INTENT_STORY_DATA");
            chapterShow = getIntent().getBooleanExtra("INTENT_STORY_CHAPTER_SHOW", false);
        }

        // Without a story id, the screen shows a message and returns false without calling the
        // superclass.
        if (TextUtils.isEmpty(storyData)) {
            showMessage(getString(R.string.czk_no_story));
            return false;
        }
        return super.loadArguments(savedInstanceState);
    }


    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putString("INTENT_STORY_DATA", storyData);
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        // Sets the fullscreen flag and keeps the screen on for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Left empty without calling super, so the base class's theme step does nothing here.
     */
    @Override
    protected void applyTheme() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_chapter_vp;
    }

    @Override
    protected void findViews() {
        viewPager = findViewById(R.id.nsvp_chapter);
        loadingLayout = findViewById(R.id.fl_bg);
        chapterNameView = findViewById(R.id.tv_chapter_name);
    }

    @Override
    protected void initComponents() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void doBusiness() {

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Insertion order fixes the indices: the list first at 0 and the chapter page at 1, which
        // onBackPressed and onPageSelected rely on.
        pagerAdapter.addFragment(getChapterListPage());
        pagerAdapter.addFragment(getChapterPage());
        viewPager.setAdapter(pagerAdapter);

        if (chapterShow) {
            loadingLayout.setVisibility(View.VISIBLE);

            // This local shadows the story id field, hence the explicit
            // ActivityPageViewpager.this.storyData.
            UiStoryData storyData = StoryCache.getInstance().getStory(ActivityPageViewpager.this.storyData);

            // Falls back to chapter 1 when the story is not cached or has no last-read sequence,
            // and the next line clamps anything below 1. Example: null gives 1, 0 gives 1, 5 gives
            // 5, and the label shows 5.
            int sq = storyData != null && storyData.getLast_read_seq() != null ? storyData.getLast_read_seq() : 1;
            // 最小 为 第一章节
            sq = sq < 1 ? 1 : sq;

            chapterNameView.setText("第" + sq + "章");

            // 获取章节信息
            addSubscription(StoryCache.getInstance().getStoryPages(ActivityPageViewpager.this.storyData)
                    .loadChapterRelative(sq, false, 0)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            onChapterLoaded((UiStoryChapterData) o);
                        }

                        // Runs on the main thread through observeOn, so it may change view
                        // visibility; the layout is hidden before the chapter is opened.
                        public void onChapterLoaded(UiStoryChapterData chapter) {
                            loadingLayout.setVisibility(View.GONE);
                            openChapter(chapter);
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            onLoadError((Throwable) o);
                        }

                        // A failed chapter load only hides the loading layout, leaving the user on
                        // the chapter list.
                        public void onLoadError(Throwable throwable) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }));

        } else {
            loadingLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Created once and reused, so the pager and onPageSelected address the same fragment; its
     * share callback passes the current chapter along.
     */
    private X5FragmentChapterPage getChapterPage() {
        if (chapterPage == null) {
            chapterPage = new X5FragmentChapterPage();
            chapterPage.setListener(new X5FragmentChapterPage.ChapterListener() {
                @Override
                public void onContentShare2(UiStoryData storyData, UiStoryChapterData chapterData) {
                    showShareDialog(storyData, chapterData);
                }
            });

        }


        return chapterPage;
    }

    /**
     * 切换要显示的漫画
     *
     * @param chapterData 章节
     */
    private void openChapter(UiStoryChapterData chapterData) {
       // Opening a chapter launches the storyboard page through ActivityNavigator with the story
       // id and the chapter's sequence, rather than switching this pager.
       ActivityNavigator.openStoryboardPage(context,
                this.storyData,
                chapterData.getSequence());
    }


    /**
     * Created once; the story id is set only on first creation.
     */
    private ChapterListFragment getChapterListPage() {
        if (chapterListPage == null) {
            chapterListPage = new ChapterListFragment();
            chapterListPage.setListener(new ChapterListFragment.ChapterListener() {
                @Override
                public void onChapterRead(UiStoryChapterData chapter) {
                    openChapter(chapter);//打开章节
                }

                @Override
                public void onChaptersUpdated() {

                }

                @Override
                public void onShare(UiStoryData data) {
                    showShareDialog(data,null);
                }
            });
            chapterListPage.setStoryId(this.storyData);
        }
        return chapterListPage;
    }

    @Override
    public void onBackPressed() {
        // From the content page, back returns to the list instead of leaving the screen.
        if (pageIndex == 1) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void uiDestroy() {
        // Drops this story's page entry from StoryCache.
        StoryCache.getInstance().removeStoryPages(storyData);
        ShareManager.getInstance().reset();//清空
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // pageIndex is kept here for onBackPressed.
        pageIndex = position;
        if (pageIndex == 0) {
            ShareHelper.share(context, "click_chapter_ui", "进入目录页");

            // Swipe-back is allowed on the list page and turned off on the content page. Entering
            // the list also refreshes it and tells the chapter page to exit its content.
            setSwipeBackEnable(true);
            // Refresh chapter list
            getChapterListPage().refreshAll();
            getChapterPage().exitContentPage();

        } else {
            ShareHelper.share(context, "click_page_ui", "进入内容页");
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to each fragment in the adapter and then to ShareManager. pagerAdapter
        // is created in doBusiness, so this relies on that having run.
        int num = pagerAdapter.getCount();
        for (int i = 0; i < num; i++) {
            pagerAdapter.getItem(i)
                    .onActivityResult(requestCode, resultCode, data);
        }
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }


    /**
     * chapter is null when sharing from the list.
     */
    private void showShareDialog(UiStoryData storyData,UiStoryChapterData chapter) {
        ShareDialog.show(this, storyData, chapter);
    }
}
