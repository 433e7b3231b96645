/*
 * Lets a logged-in user apply to run a topic. The topic arrives as a parcelable under
 * "ACTIVITY_IMAGES_GROUP", and the reason and contact fields are checked before anything is sent.
 * A lazily created AdminApplyPresenterImpl sends the request and calls back applyOk or applyError.
 * The topic is written back into the saved state, so a recreated activity restores it from there
 * rather than rereading the intent.
 */
package com.prisavia.haoduo.mvp.hotrank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.mvp.hotrank.AdminApplyContract.AdminApplyPresenter;
import com.prisavia.haoduo.mvp.hotrank.AdminApplyContract.AdminApplyView;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import lon.ei.acncb.R;

/**
 * 申请管理员界面
 */
public class ActivityAdminApply extends BaseMainActivity implements AdminApplyView {

    private UiTopicItemData topicData;
    private EditText reasonEdit;
    private EditText contactEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_admin_apply;
    }

    /**
     * Prefers the saved state over the launch intent, and returns false when neither holds a
     * topic.
     */
    @Override
    protected boolean checkParams(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            topicData = savedInstanceState.getParcelable("ACTIVITY_IMAGES_GROUP");
        } else {
            topicData = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
        }

        if (topicData == null) {
            return false;
        }


        return true;
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putParcelable("ACTIVITY_IMAGES_GROUP", topicData);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("申请管理员");

        reasonEdit = findViewById(R.id.et_reason);
        contactEdit = findViewById(R.id.et_contact);

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_commit) {
            submitApply();
        }
    }

    /**
     * Users who are not logged in are sent to the login screen instead. Both inputs are trimmed
     * first, so entries made only of spaces count as empty.
     */
    private void submitApply() {
        if (isLogin()) {
            String reason = reasonEdit.getText().toString().trim();
            String contact = contactEdit.getText().toString().trim();

            if (validateInput(reason, contact)) {
                BaiduHelper.reportEvent(activity, "click_commit_admin_apply", "提交管理员申请");
                getPresenter().submitApply(topicData.getId(), reason, contact);

            }
        } else {
            ActivityNavigator.openLogin(activity);
        }
    }

    /**
     * Checks run in order and only the first failure is shown: empty reason, then empty contact,
     * then a contact shorter than five characters. For example, a contact of "1234" passes the
     * first two checks, fails the length check, and the method returns false.
     */
    private boolean validateInput(String reason, String contact) {

        boolean flag = false;
        if (TextUtils.isEmpty(reason)) {
            showMessage("申请理由不能为空");
        } else if (TextUtils.isEmpty(contact)) {
            showMessage("联系方式不能为空");
        } else if (contact.length() < 5) {
            showMessage("联系QQ长度不能小于5");
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Releases the presenter and drops it, so a later getPresenter call would build a new one.
     */
    @Override
    protected void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * On success the user is told the application awaits review, and the screen closes.
     */
    @Override
    public void applyOk() {
        showMessage("已提交审核");
        onBackPressed();
    }

    @Override
    public void applyError(String msg) {
        showMessage(msg);
    }

    @Override
    public void loadError(String msg) {
        showMessage(msg);
    }

    private AdminApplyPresenter presenter;

    /**
     * Created on first use and kept until release.
     */
    public AdminApplyPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdminApplyPresenterImpl(this);
        }
        return presenter;
    }
}
