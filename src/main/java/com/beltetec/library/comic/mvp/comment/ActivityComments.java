/*
 * Comment screen for one comic and an optional chapter. initData reads both ids from saved state
 * or the launching intent and returns false without a comic id; the ids then go to a lazily built
 * CommentPresenter. The presenter answers through CommentView callbacks that replace or append
 * items, and each ends in updateViewState, which swaps the list for a placeholder when it is
 * empty. Reaching the bottom requests more, the commit button sends trimmed text after a login
 * check, and a successful login result sends it again.
 */
package com.beltetec.library.comic.mvp.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.CommentAdapter;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.presenter.CommentContract;
import comic.qingman.request.presenter.CommentPresenter;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

public class ActivityComments extends BaseComicActivity
        implements LoadRecycleView.LoadingListener, CommentContract.CommentView {

    /**
     * These keys serve both the intent extras and the saved-state bundle, so a recreated activity
     * reads its ids the same way it was launched.
     */
    private static final String KEY_COMICID = "comicid";
    private static final String KEY_CHAPTERID = "chapterid";


    private TextView tvCommit;
    private TextView tvBgComment;
    private EditText etComment;
    private LoadRecycleView commentList;
    private DataErrorView dataErrorView;

    private CommentAdapter adapter;

    private CommentPresenter presenter;

    private String comicId = null;
    private String chapterId = null;

    @Override
    public boolean initData(Bundle bundle) {

        // Saved state takes precedence over the intent, so the ids written in onSaveInstanceState
        // survive recreation.
        if (bundle != null) {
            comicId = bundle.getString(KEY_COMICID);
            chapterId = bundle.getString(KEY_CHAPTERID);
        } else {
            comicId = getIntent().getStringExtra(KEY_COMICID);
            chapterId = getIntent().getStringExtra(KEY_CHAPTERID);
        }
        // Only the comic id is required; a missing chapter id still returns true.
        return !TextUtils.isEmpty(comicId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_comic_comment;
    }


    @Override
    protected void setStatusBarColor(int bgColor) {
        super.setStatusBarColor(bgColor);
        findViewById(R.id.include).setBackgroundColor(bgColor);
    }

    @Override
    public void initView(View view) {
        // The title falls back to a generic label when the comic is not in the cache.
        ComicObjData comicObjData = CacheManager.getInstance().getComic(comicId);
        TextView tv_title = findViewById(R.id.tv_title_name);
        tv_title.setText(comicObjData == null ? "评论" : comicObjData.getName());
        etComment = findViewById(R.id.et_comment);
        tvCommit = findViewById(R.id.tv_commit);
        tvBgComment = findViewById(R.id.tv_bg_comment);
        dataErrorView = findViewById(R.id.data_error_view);
        dataErrorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView abstractErrorView, int position, View view) {
                // A tap on any error-view item, whatever its position, asks the presenter for a
                // fresh load.
                getCommentPresenter().refresh(true);
            }
        });

        commentList = findViewById(R.id.lrv_list);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setLoadingListener(this);

        adapter = new CommentAdapter(context, getHelper());
        commentList.setAdapter(adapter);
    }

    @Override
    public void initViewListener(View view) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        etComment.addTextChangedListener(new TextWatcher() {
            // Holds the last text that fit in ten lines and is restored when an edit pushes the
            // line count past ten.
            private String lastEntry = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制最多10行
                int maxHeight = etComment.getLineCount();
                // Example: pasted text that wraps to 12 lines is replaced by lastEntry, with the
                // cursor at its end; that setText call runs this watcher again with the restored
                // text.
                if (maxHeight > 10) {
                    etComment.setText(lastEntry);
                    etComment.setSelection(lastEntry.length());
                } else if (maxHeight <= 10) {
                    // 记录最后一次有效输入，超出行数时恢复
                    lastEntry = s != null ? s.toString() : "";
                }

                // 是否有输入
                if (lastEntry.isEmpty()) {
                    tvCommit.setTextColor(ContextCompat.getColor(context, R.color.t_white));
                } else {
                    tvCommit.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    @Override
    public void onViewClick(View view, int i) {
        if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.tv_commit) {
            SocialHelper.logEvent(this, "send_comment", "发送评论");
            sendComment();
        }
    }

    @Override
    public void doBusiness() {
        getCommentPresenter().refresh(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_COMICID, comicId);
        outState.putString(KEY_CHAPTERID, chapterId);
        super.onSaveInstanceState(outState);
    }

    private void sendComment() {
        // Nothing is sent unless assertLogin returns true; onActivityResult calls this method
        // again after a successful login result.
        if (assertLogin()) {
            String msg = etComment.getText().toString().trim();
            // Because the text is trimmed, input of only spaces gets the empty-comment toast.
            if (msg.length() > 0) {
                getCommentPresenter().submitComment(msg);
            } else {
                showToastRes(R.string.comment_empty);
            }
        }
    }

    @Override
    public void uiDestroy() {
        super.uiDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment is resent only for this exact pair of result and request codes with a true
        // login_state extra; a null intent counts as not logged in.
        if (resultCode == 1101) {
            if (requestCode == 1008) {
                boolean loginOk = data != null && data.getBooleanExtra("login_state", false);
                if (loginOk) {
                    sendComment();
                }
            }
        }
    }

    public CommentPresenter getCommentPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(this, comicId, chapterId);
        }
        return presenter;
    }

    @Override
    public void onTop(RecyclerView recycleView) {

    }

    @Override
    public void onBottom(RecyclerView recycleView) {
        // More data is requested only while the adapter footer is hidden; while it is visible,
        // reaching the bottom does nothing.
        boolean footerShow = adapter.isFooterVisible();
        if (!footerShow) {
            getCommentPresenter().loadMore();
        }
    }

    @Override
    public void resetDatas(List<CommentObjData> list) {
        if (adapter != null) {
            adapter.setItems(list, true);
        }
        updateViewState(false);
    }

    @Override
    public void addDatas(List<CommentObjData> list) {
        if (adapter != null) {
            adapter.addItems(list, true);
        }
        updateViewState(false);
    }

    @Override
    public void loadingDatasError(Throwable throwable) {
        // Items already loaded are kept; the error view appears only when nothing is loaded.
        updateViewState(true);
    }

    @Override
    public void commitCommentError(Throwable throwable) {
        showToast(TextFormatter.getErrorMessage(throwable));
    }

    @Override
    public void commitCommentOk(CommentObjData commentObjData) {
        // Clearing the box also runs the text watcher, which resets lastEntry and the commit
        // color.
        etComment.setText("");
        showToastRes(R.string.send_comment_ok);
        if (adapter != null) {
            adapter.addItem(commentObjData, true);
            commentList.scrollToPosition(0);
        }
        updateViewState(false);
    }

    /**
     * With no items, the placeholder replaces the list and the error view shows only on failure.
     * With items, the adapter is refilled from the presenter's repository, so the list matches the
     * repository rather than the adapter's own additions.
     */
    private void updateViewState(boolean error) {
        if (adapter.getDataCount() == 0) {
            tvBgComment.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            if (error) {
                dataErrorView.show();
            } else {
                dataErrorView.hide();
            }
        } else {
            dataErrorView.hide();
            tvBgComment.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
            adapter.setItems(getCommentPresenter().getCommentRepository().getItems(), true);
        }
    }

}
