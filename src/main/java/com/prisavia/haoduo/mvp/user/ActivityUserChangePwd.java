/*
 * Lets the signed-in user change their password. The commit button reads the form, validateInput
 * checks it locally, and ApiRequests.changePassword sends the user id with the old and new values.
 * The reply is observed on the main thread, so the loading indicator, toasts and back navigation
 * all run on the UI. A result of 1 closes the screen; any other result, or an error, keeps the
 * screen open and shows a message. loadData only fills the user name field from stored user data.
 */
package com.prisavia.haoduo.mvp.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;

import lon.ei.acncb.R;

public class ActivityUserChangePwd extends BaseMainActivity {
    /**
     * etUserName only shows the nickname; submitChange never reads it, so the request carries just
     * the user id and the two passwords.
     */
    EditText etUserName, etNewPwd, etOldPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_change_pwd;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        etUserName = findViewById(R.id.et_user_name);
        etNewPwd = findViewById(R.id.et_user_new_pwd);
        etOldPwd = findViewById(R.id.et_user_old_pwd);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                submitChange();
                break;
        }
    }

    private void submitChange() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        // Both passwords are trimmed first, so input made only of spaces counts as empty and
        // validateInput rejects it.
        if (validateInput(oldPwd, newPwd)) {
            showLoading(false);
            ApiRequests.changePassword(getUserId_2(), oldPwd, newPwd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CbResult>() {
                        @Override
                        public void accept(CbResult cbResult) {
                            onChangeResult(cbResult);
                        }

                        void onChangeResult(CbResult cbResult) {
                            hideLoading();
                            // Any result other than 1, including 0, is reported as a wrong
                            // password; transport failures go to the error consumer instead.
                            if (cbResult.getResult() == 1) {
                                showToast("修改密码成功");
                                onBackPressed();
                            } else {
                                showToast("密码错误");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onFailure(throwable);
                        }

                        void onFailure(Throwable throwable) {
                            hideLoading();
                            showToast("修改密码失败");
                        }
                    });
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows: empty old
     * password, then empty new password, then identical passwords. Focus moves to the empty field;
     * when the passwords are identical, focus stays where it is.
     */
    private boolean validateInput(String oldPwd, String newPwd) {
        boolean validate = false;
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("旧密码不能为空");
            etOldPwd.requestFocus();
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast("新密码不能为空");
            etNewPwd.requestFocus();
        } else if (oldPwd.equals(newPwd)) {
            showToast("新、旧密码不能相同");
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    protected void loadData() {
        etUserName.setText(getUserData().getUser_nickname());
    }

    @Override
    protected void release() {

    }

    @Override
    protected void saveState(Bundle outState) {

    }
}
