/*
 * Runs the author's story management screen: it lists the author's works, shows current earnings
 * in a number view, and sends title-bar and action taps to other screens. The story list comes
 * from the inherited StoryPresenter, which calls back into setAuthorData. Earnings come from a
 * background RxJava query that falls back to the amount cached in AmountManager when it fails.
 * onResume drives both loads, doing a network earnings query only on the first resume and showing
 * cached earnings on later ones. uiDestroy tears down the presenter and the earnings subscription
 * so their callbacks stop reaching this screen.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.AuthorStoryAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.pay.BasePayPresenter;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.NumTextView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.io.IOException;
import java.util.List;

/**
 * 小说管理页面
 */
public class ActivityStoryManage extends BaseAuthorMainActivity {
    /**
     * Holds the earnings query started by loadAmount; uiDestroy disposes it if it is still active.
     */
    Disposable subscription;
    /**
     * True until the first onResume runs, which separates the initial load from later refreshes.
     */
    private boolean firstResume = true;
    private RecyclerView storyList;
    private AuthorStoryAdapter storyAdapter;
    /**
     * Bound to the new-story view in bindViews; setStatusBarColor paints its background with the
     * status bar color.
     */
    private TextView headerView;
    private NumTextView moneyText;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_story_manage;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_story_manage);
        // Fills moneyText and headerView, which showEarnings and setStatusBarColor dereference,
        // and registers the detail and transfer buttons.
        bindViews();

        /**
         * 作品列表
         */
        storyList = findViewById(R.id.rv_trans_list);
        storyList.setLayoutManager(new LinearLayoutManager(activity));
        // Starts with no items; setAuthorData fills it once the presenter delivers the stories.
        storyAdapter = new AuthorStoryAdapter(activity, null);
        storyAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiAuthorStoryData>() {
            @Override
            public void onItemClick(View view, UiAuthorStoryData item, int position) {
                // A tapped story opens its chapter editor, with the tapped item passed along.
                ActivityNavigator.openEditStoryChapter(activity, item);
            }
        });


        storyList.setAdapter(storyAdapter);
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // Keeps the new-story header the same color as the status bar.
        headerView.setBackgroundColor(color);
    }

    @Override
    protected void initComponents() {
        /**
         * 标题栏
         */
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_author).setOnClickListener(this);

        /**
         * 对新建作品的监听
         */
        findViewById(R.id.tv_new_story).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int vID) {
        // Dispatches by view id. The detail and transfer ids only show an under-development toast.
        // The new-story id passes event76 to ShareHelper.share before opening story creation.
        if (vID == R.id.iv_back) {
            /**
             * 点击退出
             */
            this.onBackPressed();
        } else if (vID == R.id.iv_author) {
            ActivityNavigator.openChangeInfo(activity);
        } else if (vID == R.id.tv_detail) {
            //点击明细
            showToast(getString(R.string.czk_is_on_developing));
        } else if (vID == R.id.tv_tran_money) {
            //点击划账
            showToast(getString(R.string.czk_is_on_developing));
        } else if (vID == R.id.tv_new_story) {
            /**
             * 对点击新建小说进行的操作
             */
            com.beltetec.czklibrary.share.ShareHelper.share(activity,
                    "event76",
                    "点击小说立即创建作品（新建作品底部）");
            ActivityNavigator.openCreateNewStory(activity);
        }
    }

    /**
     * Loading starts from onResume rather than here.
     */
    @Override
    protected void doBusiness() {
    }

    /**
     * 请求用户金额
     */
    private void loadAmount() {
        // CallableSource turns load() into an Observable, so the query runs on the io scheduler
        // and its result arrives on the main thread.
        subscription = Observable.create(new CallableSource() {
            @Override
            public UiUserAmountData load() throws IOException {
                return BasePayPresenter.queryUserAmount(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiUserAmountData>() {
                    @Override
                    public void accept(UiUserAmountData data) {
                        showEarnings(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On any failure the view shows the earnings cached in AmountManager
                        // rather than staying blank.
                        showEarnings(null);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume it calls loadStories(true) and queries earnings over the network. On
        // later resumes, such as coming back from the chapter editor, it calls loadStories(false)
        // and shows cached earnings with no new query.
        if (firstResume) {
            //加载细节
            getAuthorPresenter().loadStories(true);
            loadAmount();
            firstResume = false;
        } else {
            showEarnings(null);
            getAuthorPresenter().loadStories(false);
        }
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        if (authorPresenter != null) {
            authorPresenter.clearDisposables();
            authorPresenter.clearAuthorMode();
            authorPresenter = null;
        }
        // Dispose only a live subscription, so a finished or missing query is left alone.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void bindViews() {
        moneyText = findViewById(R.id.tv_money_num);
        headerView = findViewById(R.id.tv_new_story);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_tran_money).setOnClickListener(this);

    }

    /**
     * A null argument means use AmountManager's cached earnings; both the error path and later
     * resumes rely on this.
     */
    private void showEarnings(UiUserAmountData data) {
        if (data != null) {
            moneyText.setNum(data.getEarnings());
        } else {

            moneyText.setNum(AmountManager.getInstance().getAmount().getEarnings());
        }

    }

    @Override
    public void loadError(String error) {
        showToast(error);
    }

    /**
     * 设置作品列表
     */
    @Override
    public void setAuthorData(List<UiAuthorStoryData> authors) {
        // Hands the presenter's story list to the adapter that the RecyclerView renders.
        storyAdapter.setItems(authors, true);
    }

}
