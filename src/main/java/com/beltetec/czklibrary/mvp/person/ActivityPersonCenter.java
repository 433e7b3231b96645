/*
 * Shows the personal center as an activity on the pay base class: it binds views, registers itself
 * as click listener and handles each tap in onViewClick by view id, and shows or hides views for
 * the logged-in or logged-out state. refreshUi runs on every onResume and right after logout, and
 * reads the balance cached in AmountManager rather than querying it. doBusiness asks the pay
 * presenter to load the balance only when a user is logged in, and the result arrives through
 * queryUserAmountOk. Opening the author area first checks asynchronously whether the user has an
 * author profile, with the requesting flag letting only one check run at a time.
 */
package com.beltetec.czklibrary.mvp.person;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.author2.AuthorRepository;
import com.beltetec.czklibrary.mvp.pay.BasePayActivity;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.BoundPhoneDialog;
import com.beltetec.czklibrary.ui.dialog.ChangeNickNameDialog;
import com.beltetec.czklibrary.ui.dialog.ResetPwdDialog;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

public class ActivityPersonCenter extends BasePayActivity {

    /**
     * Views whose visibility refreshUi switches between the logged-in and logged-out layouts.
     */
    TextView loginStatusText;
    TextView loginText;
    TextView titleText;
    TextView logoutText;

    TextView userMoneyText;
    TextView chargeText;
    TextView qqGroupText;

    View editPwdLayout;
    View logoutIcon;
    View editInfoIcon;
    View chargeLayout;
    View boundPhoneLayout;

    /**
     * Set while the author check started by openUserStory is pending; further taps return early
     * until the success or error callback clears it.
     */
    private boolean requesting = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_person_center;
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.tv_title);
        // Cleared here so no stale text shows before refreshUserName puts in the user's name on
        // resume.
        titleText.setText("");
        logoutText = findViewById(R.id.tv_logout);
        loginText = findViewById(R.id.tv_login);
        loginStatusText = findViewById(R.id.tv_login_status);

        userMoneyText = findViewById(R.id.tv_user_money_num);
        chargeText = findViewById(R.id.tv_charge);
        qqGroupText = findViewById(R.id.tv_qq_group);
        editPwdLayout = findViewById(R.id.ll_edit_pwd);
        logoutIcon = findViewById(R.id.iv_logout);
        editInfoIcon = findViewById(R.id.iv_edit_info);
        chargeLayout = findViewById(R.id.ll_charge);
        boundPhoneLayout = findViewById(R.id.ll_bound_phone);

        // The QQ group number comes from the app config; when it is null the label stays empty,
        // otherwise it is shown after the group name string.
        String qq =UpdateConfigManager.getInstance().getAppConfig().getShare().getQqs();
        qqGroupText.setText(qq==null?"":getString(R.string.czk_qq_group_name)+qq);
    }

    @Override
    protected void initComponents() {
        // All these listeners are this activity, and the taps reach onViewClick with the view's
        // id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        loginText.setOnClickListener(this);
        findViewById(R.id.ll_collect).setOnClickListener(this);
        findViewById(R.id.ll_user_story).setOnClickListener(this);
        findViewById(R.id.ll_history).setOnClickListener(this);
        findViewById(R.id.ll_edit_qq).setOnClickListener(this);
        findViewById(R.id.iv_edit_info).setOnClickListener(this);
        findViewById(R.id.ll_check_update).setOnClickListener(this);
        editPwdLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        editInfoIcon.setOnClickListener(this);
        chargeText.setOnClickListener(this);
        loginStatusText.setOnClickListener(this);
        boundPhoneLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int id) {
        // Both the login text and the login status text lead to the login screen; ids with no
        // branch here do nothing.
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_login) {
            openLogin();
        } else if (id == R.id.tv_login_status) {
            openLoginStatus();
        } else if (id == R.id.ll_user_story) {
            openUserStory();
        } else if (id == R.id.ll_collect) {
            openCollect();
        } else if (id == R.id.ll_history) {
            openHistory();
        } else if (id == R.id.tv_logout) {
            logout();
        } else if (id == R.id.ll_edit_qq) {
            copyQqGroup();
        } else if (id == R.id.ll_edit_pwd) {
            showEditPwdDialog();
        } else if (id == R.id.iv_edit_info) {
            showEditInfoDialog();
        } else if (id == R.id.tv_charge) {
            openCharge();
        } else if (id == R.id.ll_bound_phone) {
            showBindPhoneDialog();
        } else if (id == R.id.ll_check_update) {
            openUpdateCheck();
        }
    }

    /**
     * Copies only a non-empty number from the config; with an empty or null value the tap does
     * nothing and no toast appears.
     */
    private void copyQqGroup() {
        String qq=UpdateConfigManager.getInstance().getAppConfig().getShare().getQqs();
        if (!TextUtils.isEmpty(qq)) {
            SpanUtil.copyToClipboard(qq,context);
            showToast(getString(R.string.czk_qq_group_copy_ok));
        }
    }

    /**
     * 作者中心
     */
    private void openUserStory() {
        // Login comes first, then the pending-request guard, so a logged-out user never sets
        // requesting.
        if (!assertLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        showLoading(true);
        requesting = true;
        // The result is observed on the main thread because both callbacks hide the loading view
        // and navigate; true opens story management, false shows a toast and then the author info
        // creation screen.
        loadAuthorMode().checkAuthorCreated()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    handleAuthorCheck(aBoolean);
                }

                private void handleAuthorCheck(Boolean aBoolean) {
                    hideLoading();
                    if (aBoolean) {
                        ActivityNavigator.openStoryManage(context);
                    } else {
                        showToast(getString(R.string.czk_please_become_a_author_first));
                        ActivityNavigator.openCreateInfo(context,false);
                    }
                    // Cleared only after navigation, so the next tap can start a fresh check.
                    requesting = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable v) {
                    handleAuthorError(v);
                }
                private void handleAuthorError(Throwable throwable) {
                    hideLoading();
                    showToast(throwable.getMessage());
                    // The error path also clears requesting, otherwise a single failure would
                    // block every later tap.
                    requesting = false;
                }
            });
    }

    /**
     * Fetches the author repository for the logged-in user's id from AuthorCenter on each call.
     */
    private AuthorRepository loadAuthorMode() {
        return AuthorCenter.get().getAuthorMode(getLoginUserId()).getHelper();
    }

    private void openUpdateCheck() {
        ActivityNavigator.openSettings(context);
    }

    private void showBindPhoneDialog() {
        // After a successful bind the dialog is closed and refreshBoundPhone hides the bind row
        // once the binder data reports a phone.
        BoundPhoneDialog.showDialog(this,new BoundPhoneDialog.BoundPhoneCallback() {
            @Override
            public void onBound(DialogFragment f) {
                f.dismiss();
                refreshBoundPhone();
            }
        });
    }

    private void openLoginStatus() {
        ActivityNavigator.openLogin(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openCharge() {
        ActivityNavigator.openRecharge(context);
    }

    private void showEditInfoDialog() {
        // Closing the dialog and calling refreshUserName makes the new nickname show in the title
        // at once.
        ChangeNickNameDialog.showDialog(this,new ChangeNickNameDialog.NickNameCallback() {
            @Override
            public void onNickNameChanged(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                refreshUserName();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
    }

    private void logout() {
        // refreshUi runs right after so the logged-out layout replaces the logged-in one without
        // leaving the screen.
        UserHelper.logout();
        refreshUi();
    }

    private void showEditPwdDialog() {

        // Only closes the dialog, since nothing on this screen shows the password.
        ResetPwdDialog.show(this, new ResetPwdDialog.ResetListener() {
            @Override
            public void onReset(DialogFragment me) {
                me.dismiss();
            }
        });
    }

    /**
     * 刷新登录与非登录状态
     */
    protected void refreshUi() {
        // Logged in hides the login prompts and shows logout, password, edit and charge views;
        // logged out does the reverse. Both states then refresh the name and the bind-phone row.
        if (isUserLogin()) {
            loginText.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.GONE);
            loginStatusText.setVisibility(View.GONE);

            logoutText.setVisibility(View.VISIBLE);
            editPwdLayout.setVisibility(View.VISIBLE);
            editInfoIcon.setVisibility(View.VISIBLE);
            chargeLayout.setVisibility(View.VISIBLE);

            // Shows the amount already cached; a fresh server value comes through doBusiness and
            // queryUserAmountOk.
            queryUserAmountOk(AmountManager.getInstance().getAmount());
        } else {
            loginText.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.VISIBLE);
            loginStatusText.setVisibility(View.VISIBLE);

            logoutText.setVisibility(View.GONE);
            editPwdLayout.setVisibility(View.GONE);
            editInfoIcon.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.GONE);
        }

        refreshUserName();
        refreshBoundPhone();
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData data) {
        // Concatenating with an empty string gives a CharSequence, so setText never takes the
        // money value as a resource id.
        userMoneyText.setText(""+ data.getMoney());
    }

    protected void refreshUserName() {
        // Runs in both login states, so the title shows whatever name getUserInfo returns.
        CbUserInfoData userInfo = getUserInfo();
        titleText.setText(userInfo.getName());
    }

    protected void refreshBoundPhone() {
        // The bind row shows only for a logged-in user whose binder data exists and has no phone;
        // logged out, null binder data or a bound phone all hide it.
        if (isUserLogin()) {
            CbBinderData binderData=UserHelper.getBinderData();
            if (binderData != null && !binderData.isPhone()){
                boundPhoneLayout.setVisibility(View.VISIBLE);
            }else{
                boundPhoneLayout.setVisibility(View.GONE);
            }
        } else {
            boundPhoneLayout.setVisibility(View.GONE);
        }

    }

    private void openHistory() {
        ActivityNavigator.openReadHistory(context);
    }

    private void openCollect() {
        ActivityNavigator.openUserCollect(context);
    }

    private void openLogin() {
        ActivityNavigator.openLogin(context);
    }

    @Override
    protected void doBusiness() {
        if (isUserLogin()) {
            getPayPresenter().loadUserAmount();
        }
    }

    @Override
    protected void uiDestroy() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isUserLogin()) {
            queryUserAmountOk(AmountManager.getInstance().getAmount());
        }
    }
}
