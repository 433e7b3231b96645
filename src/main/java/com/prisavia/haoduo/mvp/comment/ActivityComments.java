/*
 * Shows the comments for a topic or picture in a paged list, and lets a logged-in user post a new
 * one. checkParams reads the two ids, from saved state or the launching intent, and the list
 * presenter is built from them the first time it is needed. loadData and reaching the bottom of
 * the list ask that presenter for pages, and it calls back resetDatas, addDatas or loadingError.
 * Posting goes through a separate submit presenter, which calls back onCommentOk or onCommentFail.
 * Every path that changes the list then runs refreshEmptyState.
 */
package com.prisavia.haoduo.mvp.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.CommentAdapter;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.presenter.impl.CommentContract;
import com.prisavia.haoduo.mvp.presenter.impl.CommentPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.CommentSubmitPresenter;
import com.prisavia.haoduo.mvp.presenter.list.ListContract;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.view.decoration.GridSpacingDecoration;
import com.beltetec.lib.recycleview.LoadRecycleView;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 评论页面
 */
public class ActivityComments extends BaseMainActivity implements
        ListContract.ListView2<UiCommentData>, CommentContract.CommentView, LoadRecycleView.LoadingListener {
    /**
     * Either id may be empty, but checkParams rejects the screen when both are.
     */
    private String topicId;
    private String picId;
    private LoadRecycleView recyclerView;
    private CommentAdapter commentAdapter;

    private CommentPresenter commentListPresenter;
    private CommentSubmitPresenter commentPresenter;

    private EditText inputEdit;
    private TextView emptyView;

    /**
     * The presenter is built lazily and takes topicId and picId as they are at that moment. The
     * first call must therefore come after checkParams, and later changes to the ids do not reach
     * an existing presenter.
     */
    public CommentPresenter getICommentPresenter() {
        if (commentListPresenter == null) {
            commentListPresenter = new CommentPresenter(this, topicId, picId);
        }
        return commentListPresenter;
    }

    public CommentSubmitPresenter getCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new CommentSubmitPresenter(this);
        }
        return commentPresenter;
    }

    /**
     * Only the list presenter is released. Nulling it makes the next getICommentPresenter call
     * build a fresh one.
     */
    @Override
    protected void release() {
        if (commentListPresenter != null) {
            commentListPresenter.release();
            commentListPresenter = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_comment;
    }

    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity keeps the ids it had when
        // saveState wrote them under the same two keys.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getString("ACTIVITY_COMMENT_TOPIC_ID");
            picId = savedInstanceState.getString("ACTIVITY_COMMENT_PIC_ID");
        } else {
            topicId = getIntent().getStringExtra("ACTIVITY_COMMENT_TOPIC_ID");
            picId = getIntent().getStringExtra("ACTIVITY_COMMENT_PIC_ID");
        }
        boolean invalidTopics = TextUtils.isEmpty(topicId);
        boolean invalidPictures = TextUtils.isEmpty(picId);
        //话题ID和图片ID至少需要有一个
        return !invalidTopics || !invalidPictures;
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString("ACTIVITY_COMMENT_TOPIC_ID", topicId);
        outState.putString("ACTIVITY_COMMENT_PIC_ID", picId);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("评论");
        recyclerView = findViewById(R.id.rv_list);
        inputEdit = findViewById(R.id.et_comment);
        emptyView = findViewById(R.id.tv_adapter_result);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit_comment).setOnClickListener(this);

        // The adapter starts with no items. Rows arrive only through resetDatas, addDatas and
        // onCommentOk.
        commentAdapter = new CommentAdapter(this, null, getImageLoader());
        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View v, UiCommentData d) {
                if (d != null) {
                    String userId = d.getUser_id();
                    // An invalid id shows a message and opens nothing. The viewer's own id opens
                    // their topics, and any other valid id opens that person's page.
                    if (!UserSession.isValidUserId(userId)) {
                        showMessage("无法查看游客图集");
                    } else if (userId.equals(UserSession.getUserId())) {
                        ActivityNavigator.openMyTopics(activity);
                    } else {
                        ActivityNavigator.openOtherPersonCenter(activity, userId);
                    }
                }
            }

        });
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void handleClick(View v, int viewId) {
        switch (viewId) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.btn_commit_comment: {
                submitComment();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void submitComment() {
        //如果用户未登录，跳转到登陆页面
        if (!isLogin()) {
            showMessage("请先登录");
            ActivityNavigator.openLogin(activity);
            return;
        }
        BaiduHelper.reportEvent(activity, "event30", "点击图片评论页-发送评论");

        // The text is trimmed first, so "  nice " is sent as "nice" and input of only spaces
        // counts as empty.
        String commit = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commit)) {
            showMessage("评论不能为空");
        } else {
            //没有指定图片
            if (TextUtils.isEmpty(picId)) {
                getCommentPresenter().submitComment(getUserId_2(), topicId, commit, "0");
            } else {
                getCommentPresenter().submitComment(getUserId_2(), topicId, commit, picId);
            }
        }
    }

    @Override
    protected void loadData() {
        getICommentPresenter().refresh(false);
    }

    @Override
    public void onTop(RecyclerView rv) {

    }

    @Override
    public void onBottom(RecyclerView rv) {
        // Later pages are requested only here. loadData asks for the first one.
        getICommentPresenter().loadMore();
    }

    @Override
    public void resetDatas(List<UiCommentData> d) {
        commentAdapter.setItems(d, true);
        refreshEmptyState();
    }

    @Override
    public void addDatas(List<UiCommentData> d) {
        commentAdapter.addItems(d, true);
        refreshEmptyState();
    }

    /**
     * ecode and msg are not used. A failed load only updates the empty view, which shows its text
     * when no rows have loaded.
     */
    @Override
    public void loadingError(int ecode, final String msg) {
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // With no rows, the list is hidden and the empty text shown. The text comes from
        // ErrorMessages.orNetworkError with the "no comments yet" fallback.
        if (commentAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(ErrorMessages.orNetworkError("暂无评论，快来评论吧！"));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentOk(UiCommentData p) {
        // The new comment goes into the adapter and the list scrolls to position 0. The input is
        // cleared only on success, so after a failure the text stays for a retry.
        commentAdapter.addItem(p, true);
        recyclerView.smoothScrollToPosition(0);
        inputEdit.setText("");

        refreshEmptyState();
    }

    @Override
    public void onCommentFail(String e) {
        showMessage(e);
    }
}
