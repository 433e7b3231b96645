/*
 * Runs an author's chapter-management screen: a story header with cover, name, description, author
 * and counts sits in a collapsing app bar above a list of chapters that can be deleted, submitted,
 * switched between charged and free, or opened for editing. Author info comes from a lazily built
 * AuthorPresenter, which is loaded once in doBusiness. Story detail and chapters come from the
 * inherited story presenter, which is reloaded on every onResume. Each successful chapter change
 * calls loadChapters again, and the result reaches the list through notifyDataOk. Most actions
 * pass canStoryEdit and, per chapter, canChapterEdit before any presenter call or navigation.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ChapterAdapter;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.author.AuthorContract;
import com.beltetec.czklibrary.mvp.author.AuthorPresenter;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.view.LoadRecycleView;

import java.util.List;

public class ActivityEditStoryChapter extends BaseAuthorStoryMainActivity
        implements AuthorContract.AuthorView, LoadRecycleView.LoadListener {
    ImageView storyBgImage;
    ImageView userImage;
    ImageView expendImage;
    ImageView orderImage;
    TextView storyNameText;
    TextView authorNameText;
    TextView storyDescText;
    TextView editStoryText;
    TextView chapterNumText;
    TextView hotsNumText;
    TextView praiseNumText;
    TextView commentsNumText;
    TextView updateTimeText;
    TextView recoveryText;
    View infoLayout;
    TextView titleBlackText;
    protected AuthorPresenter presenter;
    private LoadRecycleView recyclerView;
    private ChapterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AppBarLayout appBarLayout;
    private View titleBlackLayout;
    private View titleWhiteLayout;
    private GradientDrawable updateTimeBackground;


    /**
     * True while the description shows up to 8 lines instead of 2; only toggleDescription flips
     * it, and updateInfoBackground reads it to pick the header background.
     */
    private boolean descExpanded = false;


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_chapter_edit;
    }

    @Override
    protected void findViews() {
        // Must run first: the offset listener below uses infoLayout, and updateSortIcon at the end
        // of this method uses orderImage, both assigned there.
        bindViews();


        appBarLayout = findViewById(R.id.appbar);
        titleBlackLayout = findViewById(R.id.fl_title_black);
        titleWhiteLayout = findViewById(R.id.fl_title_white);


        recyclerView = findViewById(R.id.rv_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // The offset i is 0 when the bar is fully expanded and the negative total range
                // when collapsed, so y runs from 0 to 1; with a range of 300 and i of -150, y is
                // 0.5, giving half-visible black and white titles.
                float y = -1.0F * i / appBarLayout.getTotalScrollRange();
                if (y < 0) {
                    y = 0;
                }
                if (y > 1) {
                    y = 1;
                }

                titleBlackLayout.setAlpha(y);
                titleWhiteLayout.setAlpha(1 - y);
                infoLayout.setAlpha(1 - y);
            }
        });


        // The adapter is told whether the cached story charges, read once here when the views are
        // built.
        adapter = new ChapterAdapter(context, 0, true, getStoryFromCache().isCharges());
        adapter.setListener(new ChapterAdapter.ChapterListener() {
            @Override
            public void onDeleteClick(View view, final UiAuthorChapterData data) {
                if (!canStoryEdit()) {
                    return;
                }
                if (!canChapterEdit(data)) {
                    return;
                }

                // Deletion is not immediate; the dialog asks for confirmation and repeats the
                // story check.
                showDeleteChapterDialog(data);
            }

            @Override
            public void onCommitClick(View view, final UiAuthorChapterData data) {
                if (!canStoryEdit()) {
                    return;
                }
                // Chapters already submitted go to commitChapter with false without any order
                // check; unsubmitted ones must pass canCommitChapter and go with true.
                if (data.isSubmited()) {
                    getAuthorStoryPresenter().commitChapter(data, false);
                } else {
                    if (canCommitChapter(data)) {
                        getAuthorStoryPresenter().commitChapter(data, true);
                    }
                }
            }

            @Override
            public void onPayClick(View view, UiAuthorChapterData data) {
                if (!canStoryEdit()) {
                    return;
                }
                if (!canChapterEdit(data)) {
                    return;
                }
                // The charge flag is flipped on the object returned by copy rather than on data
                // itself; the list only changes after updateChapterOk reloads chapters.
                UiAuthorChapterData copy = new UiAuthorChapterData().copy(data, true);
                copy.setCharges(!copy.isCharges());
                getAuthorStoryPresenter().updateChapter(copy);
            }

            @Override
            public void onEditClick(View view, final UiAuthorChapterData data) {
                // Opening chapter info has no permission check, unlike delete, charge toggle and
                // item click.
                ActivityNavigator.openEditChapterInfo(context, getStoryFromCache(), data);
            }

            @Override
            public void onItemClick(View view, final UiAuthorChapterData data) {

                if (!canStoryEdit()) {
                    return;
                }
                if (!canChapterEdit(data)) {
                    return;
                }

                ActivityNavigator.openEditStoryboardCache(context, getStoryFromCache(), data);
            }

            @Override
            public UiAuthorChapterData getChapter(int position) {
                // The adapter keeps no chapter list of its own; each row is fetched from the story
                // presenter by position.
                return getAuthorStoryPresenter().getChapter(position);
            }

            @Override
            public void onAscendingChanged(boolean ascending) {
                updateSortIcon(ascending);
            }
        });
        recyclerView.setAdapter(adapter);
        // Sets the sort icon to match the adapter's starting order, since onAscendingChanged only
        // fires on later changes.
        updateSortIcon(adapter.isAscending());
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initExtraViews() {
    }

    @Override
    public void commitChapterOk(UiAuthorChapterData data) {
        // Reloading chapters refreshes each row's submit status after a successful submit.
        showToast("发布成功");
        getAuthorStoryPresenter().loadChapters();
    }

    @Override
    public void commitChapterError(String msg) {
        showToast(msg);
    }



    private void showDeleteChapterDialog(final UiAuthorChapterData data) {
        if(!canStoryEdit()){
            return;
        }

        String str = getString(R.string.czk_commit_delete_chapter);
        // Inserts the chapter name into the confirmation template from resources.
        str = String.format(str, data.getName());
        MessageDialog.show(this, str, getString(R.string.czk_commit),
                getString(R.string.czk_cancel), new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        dialog.dismiss();
                        // The result arrives at deleteChapterOk, which reloads the list, or at
                        // deleteChapterError, which shows the message.
                        getAuthorStoryPresenter().deleteChapter(data);
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void deleteChapterOk(UiAuthorChapterData data) {
        getAuthorStoryPresenter().loadChapters();
    }

    @Override
    public void updateChapterOk(UiAuthorChapterData data) {

        getAuthorStoryPresenter().loadChapters();
    }

    @Override
    public void updateChapterError(String msg) {
        showToast(msg);
    }

    @Override
    public void deleteChapterError(String msg) {
        showToast(msg);
    }


    private void updateSortIcon(boolean isUp) {
        if (isUp) {
            orderImage.setImageResource(R.drawable.czk_sort_2);
        } else {
            orderImage.setImageResource(R.drawable.czk_sort_1);
        }
    }

    /**
     * When the adapter already has rows they are simply redrawn; when it has none, its count is
     * set to 1. Only notifyDataOk calls this, for a negative count.
     */
    private void refreshChapterList() {
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.setCount(1);
            }
        }
    }

    @Override
    protected void initComponents() {
        // Only the back button is registered here; the other clickable views are registered in
        // bindViews, and all clicks reach onViewClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int vId) {
        if (vId == R.id.iv_back) {
            onBackPressed();
        } else if (vId == R.id.iv_expend) {
            toggleDescription();
        } else if (vId == R.id.tv_edit_story) {

            if (!canStoryEdit()) {
                return;
            }

            ActivityNavigator.openEditStoryInfo(context, getStoryFromCache());
        } else if (vId == R.id.iv_order) {
            toggleSortOrder();
        } else if (vId == R.id.tv_update_time) {
            // The update-time label also acts as the button that opens chapter creation, and
            // setStatusBarColor tints its background.
            ActivityNavigator.openCreateNewChapter(context, getStoryFromCache());
        } else if (vId == R.id.tv_recovery) {
            ActivityNavigator.openChapterRecovery(context, getStoryFromCache());
        }
    }

    private void toggleSortOrder() {
        adapter.toggleAscending();
    }

    /**
     * Allows submitting a chapter only when no earlier chapter is still unsubmitted. Each number
     * from 1 to sequence minus one is passed to getChapter, and null results are skipped. For
     * sequence 3, positions 1 and 2 are checked, and either unsubmitted one gives false with a
     * toast. Sequence 1 gives true with no checks, and a null chapter or sequence gives false.
     */
    public boolean canCommitChapter(UiAuthorChapterData data) {
        boolean result = false;
        if (data != null) {
            Integer sequence = data.getSequence();
            if (sequence != null) {
                result = true;
                // every earlier chapter must already be submitted
                for (int i = 1; i < sequence; i++) {
                    UiAuthorChapterData pre = getAuthorStoryPresenter().getChapter(i);
                    if (pre != null && pre.getUnsubmitStatus()) {
                        result = false;
                        showToast("当前仍有未提交的章节，请按照顺序依次提交");
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void doBusiness() {
        // Only author info loads here; story detail and chapters load in onResume, so returning
        // from the edit screens refreshes them.
        getPresenter().loadAuthorInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAuthorStoryPresenter().loadStoryDetail();
        getAuthorStoryPresenter().loadChapters();
    }

    @Override
    protected boolean shouldKeepPresenter() {
        return true;
    }

    @Override
    public void loadError(String msg) {
        showToast(msg);
        hideLoading5();
    }

    private void hideLoading5() {

    }

    @Override
    public void onTop(RecyclerView recyclerView) {

    }

    @Override
    public void onBottom(RecyclerView recyclerView) {

    }

    private void bindViews() {
        infoLayout = findViewById(R.id.ll_info);
        orderImage = findViewById(R.id.iv_order);
        storyBgImage = findViewById(R.id.iv_story_bg);
        userImage = findViewById(R.id.iv_user_image);
        expendImage = findViewById(R.id.iv_expend);
        titleBlackText = findViewById(R.id.tv_title_black);
        editStoryText = findViewById(R.id.tv_edit_story);
        storyNameText = findViewById(R.id.tv_story_name);
        authorNameText = findViewById(R.id.tv_author_name);
        storyDescText = findViewById(R.id.tv_story_desc);
        chapterNumText = findViewById(R.id.tv_chapter_num);
        hotsNumText = findViewById(R.id.tv_hots_num);
        praiseNumText = findViewById(R.id.tv_praise_num);
        commentsNumText = findViewById(R.id.tv_comments_num);
        storyNameText = findViewById(R.id.tv_story_name);
        updateTimeText = findViewById(R.id.tv_update_time);
        // The cast means the label's background must be a GradientDrawable; setStatusBarColor
        // tints it later.
        updateTimeBackground = (GradientDrawable) updateTimeText.getBackground();
        recoveryText = findViewById(R.id.tv_recovery);

        recoveryText.setOnClickListener(this);
        updateTimeText.setOnClickListener(this);
        expendImage.setOnClickListener(this);
        editStoryText.setOnClickListener(this);
        orderImage.setOnClickListener(this);
        // Runs after updateTimeBackground is assigned so the theme color reaches both the edit
        // text and the update-time background.
        setStatusBarColor(AppContext.getInstance().getThemeColor());
    }

    /**
     * Tints the edit-story text and the update-time background with the given color, skipping the
     * background when the label has none.
     */
    @Override
    protected void setStatusBarColor(int color) {
        editStoryText.setTextColor(color);
        if (updateTimeBackground != null) {
            updateTimeBackground.setColor(color);
        }
    }

    /**
     * Lets the text lay out with up to 3 lines and measures it after layout in the posted task.
     * Fewer than 3 lines means the whole text fits in the 2-line collapsed view, so the expand
     * arrow is hidden. A 5-line description stops at 3 lines, shows the arrow, then is cut back to
     * 2.
     */
    private void updateDescriptionToggle() {
        storyDescText.setMaxLines(3);
        storyDescText.post(new Runnable() {
            @Override
            public void run() {
                if (storyDescText.getLineCount() < 3) {
                    expendImage.setVisibility(View.GONE);
                } else {
                    expendImage.setVisibility(View.VISIBLE);
                }
                storyDescText.setMaxLines(2);
            }
        });
    }

    /**
     * A null detail, as on the error path, shows 0 for every counter; otherwise each count is
     * formatted by FormatUtil.formatCountW.
     */
    private void showStoryStats(UiStoryData stats) {
        if (stats != null) {
            commentsNumText.setText(FormatUtil.formatCountW(stats.getDanmakus()));
            chapterNumText.setText(FormatUtil.formatCountW(stats.getStars()));
            hotsNumText.setText(FormatUtil.formatCountW(stats.getReads()));
            praiseNumText.setText(FormatUtil.formatCountW(stats.getLikes()));
        } else {
            chapterNumText.setText("0");
            praiseNumText.setText("0");
            commentsNumText.setText("0");
            hotsNumText.setText("0");
        }

    }


    /**
     * A null story clears both texts but still re-measures, so the expand arrow is hidden for the
     * empty description.
     */
    private void showStoryInfo(UiAuthorStoryData data) {

        if (data != null) {
            getImageLoader().loadBlackPlaceholder(data.getImageRes(), storyBgImage);
            storyNameText.setText(data.getName());
            storyDescText.setText(data.getDescription());
            updateDescriptionToggle();
        } else {
            storyNameText.setText("");
            storyDescText.setText("");
            updateDescriptionToggle();
        }

    }

    /**
     * Switches between 2 and 8 description lines and the matching arrow icon, then updates the
     * header background.
     */
    private void toggleDescription() {
        if (descExpanded) {
            descExpanded = false;
            storyDescText.setMaxLines(2);
            expendImage.setImageResource(R.drawable.czk_desc_down);
        } else {
            descExpanded = true;
            storyDescText.setMaxLines(8);
            expendImage.setImageResource(R.drawable.czk_desc_up);
        }
        updateInfoBackground();
    }

    private void updateInfoBackground() {
        // Posted so the background changes after the text has been laid out with its new line
        // limit.
        storyDescText.post(new Runnable() {
            @Override
            public void run() {
                if (descExpanded) {
                    infoLayout.setBackgroundResource(R.drawable.czk_trans_bg_full);
                } else {
                    infoLayout.setBackgroundResource(R.drawable.czk_trans_bg);
                }
            }

        });

    }


    /**
     * Built on first use; uiDestroy drops it, so a later call would build a new one.
     */
    public AuthorPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AuthorPresenter(this);
        }

        return presenter;
    }


    @Override
    public void refreshAuthorInfo(CbAuthorInfo authorInfo) {
        getImageLoader().loadAvatar100(authorInfo.getAvatar(), userImage);
        authorNameText.setText(authorInfo.getName());
    }

    @Override
    public void updateInfoOk(AuthorCreateInfo createInfo) {

    }

    @Override
    public void updateInfoError(String msg) {

    }

    @Override
    public void getStoryDetailOk(UiStoryData detail) {
        // Counts come from the fresh detail, while name, description and cover come from the
        // cached story; the error path shows the same cached story with zero counts.
        showStoryStats(detail);
        showStoryInfo(getStoryFromCache());
    }

    @Override
    public void getStoryDetailError(String msg) {
        showStoryStats(null);
        showStoryInfo(getStoryFromCache());
    }

    @Override
    public void notifyDataOk(int count, List<UiAuthorChapterData> data) {

        // The adapter receives only a count and reads rows through getChapter, so the list passed
        // in is not stored here.
        if (count < 0) {
            refreshChapterList();
        } else {
            adapter.setCount(count);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void createInfoOk(AuthorCreateInfo createInfo) {

    }

    @Override
    public void createInfoError(String msg) {

    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();

        if (presenter != null) {
            // Disposables are cleared before the reference is dropped, so pending results are not
            // delivered to the destroyed screen.
            presenter.clearDisposables();
            presenter = null;
        }
    }
}
