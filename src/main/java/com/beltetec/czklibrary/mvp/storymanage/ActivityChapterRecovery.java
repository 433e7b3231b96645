/*
 * Recycle bin for chapters: lists recoverable chapters and lets the user restore one. doBusiness
 * asks the presenter for the data. The presenter answers through notifyRecoveryDataOk or
 * loadError, and both end in refreshEmptyState, which shows either the list or the status text.
 * Tapping recover on a row calls the presenter's recoverChapter. Success shows a message and
 * leaves the screen, while failure shows the formatted error and stays.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.RecoveryAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;

import java.util.List;

/**
 * 章节回收站
 */
public class ActivityChapterRecovery extends BaseAuthorStoryMainActivity {
    private RecyclerView recyclerView;
    private TextView statusView;
    private RecoveryAdapter adapter;

    /**
     * Shows the error, then refreshes visibility so an empty adapter shows the status text rather
     * than a blank list.
     */
    @Override
    public void loadError(String message) {
        showMessage(message);
        //加载失败
        refreshEmptyState();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_chapter_recovery;
    }

    @Override
    protected void findViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_title_chapter_recovery);

        recyclerView = findViewById(R.id.rv_list);
        statusView = findViewById(R.id.tv_status);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no items; notifyRecoveryDataOk fills it later.
        adapter = new RecoveryAdapter(context, null);
        adapter.setListener(new RecoveryAdapter.RecoveryListener() {
            @Override
            public void onRecoverClick(View view, UiAuthorRecoveryData recoveryData) {
                // Recovery goes through the presenter, which reports back via recoveryChapterOk or
                // recoveryChapterError.
                getAuthorStoryPresenter().recoverChapter(recoveryData);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        }
    }


    @Override
    protected void doBusiness() {
        //加载数据
        getAuthorStoryPresenter().loadRecoveryData();
    }

    @Override
    public void notifyRecoveryDataOk(List<UiAuthorRecoveryData> data) {
        // The items are replaced with the loaded data, then visibility is recomputed from the new
        // item count.
        adapter.setItems(data,true);
        refreshEmptyState();
    }

    @Override
    public void recoveryChapterOk(UiAuthorRecoveryData data) {
        showMessage(getString(R.string.czk_recovery_ok));
        // After one successful recovery the screen closes instead of reloading the list.
        onBackPressed();
    }

    @Override
    public void recoveryChapterError(String message) {
        // The presenter's message is inserted into the error format string.
        showMessage(String.format(getString(R.string.czk_recovery_error),message));
    }

    // 刷新状态
    private void refreshEmptyState(){
        // Item count decides the state: zero shows the status text, anything more shows the list.
        if( adapter.getItemCount() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }
    }
}
