/*
 * Fragment version of the person center on the pay fragment base: it binds profile, balance and QQ
 * group views, handles taps by view id, and redraws the login-dependent views in refreshUserInfo
 * on every onResume and after logout. The login text acts as a logout button while a user is
 * logged in. Opening the story area runs a one-at-a-time author check whose Disposable is kept so
 * onDestroyView can cancel a pending check and reset the guard. The balance shows AmountManager's
 * cache on refresh and the server value in queryUserAmountOk after doBusiness asks the pay
 * presenter to load it.
 */
package com.beltetec.czklibrary.mvp.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.author2.AuthorRepository;
import com.beltetec.czklibrary.mvp.pay.BasePayFragment;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

public class PersonCenterFragment extends BasePayFragment {

    private TextView moneyText;
    private ImageView userImage;
    private ImageView editInfoIcon;
    private TextView balanceText;
    private TextView rechargeText;
    private TextView qqGroupText;
    private TextView loginText;
    /**
     * Blocks a second author check while one is pending; cleared by either callback or by
     * onDestroyView.
     */
    private boolean requesting = false;
    /**
     * Kept so a check still running when the view is destroyed can be disposed.
     */
    private Disposable authorCheckDisposable;
    private View loginLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.czk_fragment_person_center;
    }

    @Override
    public void initView(View view) {

        moneyText =view.findViewById(R.id.tv_user_money);
        userImage = view.findViewById(R.id.iv_user_image);
        editInfoIcon = view.findViewById(R.id.iv_edit_info);
        balanceText = view.findViewById(R.id.tv_money);
        qqGroupText = view.findViewById(R.id.tv_qq_group);
        loginText = view.findViewById(R.id.tv_login);
        rechargeText = view.findViewById(R.id.tv_user_recharge);
        loginLayout = view.findViewById(R.id.cl_login);

        String qq = UpdateConfigManager.getInstance().getAppConfig().getShare().getQqs();
        // Unlike the activity, only the bare number is shown, with no group name before it.
        qqGroupText.setText(qq==null?"":qq);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.ll_edit_money).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_story).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        moneyText.setOnClickListener(this);
        userImage.setOnClickListener(this);
        editInfoIcon.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id== R.id.ll_edit_qq){
            // copy qq
            copyQqGroup();
        }else if (id== R.id.ll_edit_money){
            // 金额
            ActivityNavigator.openWallet(getActivity());
        }else if (id == R.id.ll_edit_story){
            openEditStory();
        }else if (id == R.id.ll_feedback){
            openFeedback();
        }else if (id== R.id.ll_setting){
            ActivityNavigator.openSettings(getActivity());
        }else if (id == R.id.tv_login){
            handleLoginClick();
        }else if (id == R.id.tv_login){
            ActivityNavigator.openLogin(getActivity());
        }else if (id == R.id.iv_edit_info||id == R.id.tv_user_money||id == R.id.iv_user_image){
            if (isUserLogin()) {
                openStoryPage();
            }else {
                ActivityNavigator.openLogin(getActivity());
            }
        }else if (id== R.id.tv_user_recharge){
            openRecharge();
        }
    }

    private void openFeedback() {
        ActivityNavigator.openFeedback(getActivity());
    }

    private void openEditStory() {
        if (!assertLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        showLoading(true);
        requesting = true;
        // Login first, then the guard; the subscription is stored so onDestroyView can cancel it.
        // True opens story management, false shows a toast and the author info creation screen.
        authorCheckDisposable = loadAuthorMode().checkAuthorCreated()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    handleAuthorCheck(aBoolean);
                }

                private void handleAuthorCheck(Boolean aBoolean) {
                    hideLoading();
                    if (aBoolean) {
                        ActivityNavigator.openStoryManage(getActivity());
                    } else {
                        showToast(R.string.czk_please_become_a_author_first);
                        ActivityNavigator.openCreateInfo(getActivity(),false);
                    }
                    requesting = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable v) {
                    handleAuthorError(v);
                }
                private void handleAuthorError(Throwable throwable) {
                    hideLoading();
                    // Both callbacks clear requesting so one failure does not block later taps.
                    showMessageIfReady(throwable.getMessage());
                    requesting = false;
                }
            });
    }

    private AuthorRepository loadAuthorMode() {
        // Fetches the author repository for the current user id from AuthorCenter on each call.
        return AuthorCenter.get().getAuthorMode(getUserId()).getHelper();
    }

    private void openRecharge() {
        ActivityNavigator.openRecharge(getActivity());
    }

    private void openStoryPage() {
        ActivityNavigator.openEditUserInfo(getActivity());
    }

    private void handleLoginClick() {
        // Logged in, this tap logs out and redraws the screen in place; logged out, it opens the
        // login screen.
        if (isUserLogin()){
            UserHelper.logout();
            refreshUserInfo();
        }else {
            ActivityNavigator.openLogin(getActivity());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume so changes made on other screens, such as login or recharge,
        // show up.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callbacks that would clear requesting, so the flag is reset here to
        // let a recreated view start a new check.
        if (authorCheckDisposable != null) {
            authorCheckDisposable.dispose();
            authorCheckDisposable = null;
        }
        requesting = false;
        super.onDestroyView();
    }

    private void refreshUserInfo() {
        // Logged in shows balance, recharge and edit views with name, avatar and cached balance,
        // and turns the login text into logout; logged out hides them and shows the default avatar
        // and login prompt.
        if (isUserLogin()) {
            balanceText.setVisibility(View.VISIBLE);
            rechargeText.setVisibility(View.VISIBLE);
            editInfoIcon.setVisibility(View.VISIBLE);

            CbUserInfoData data = getUserInfo();
            moneyText.setText(data.getName());
            getImageLoader().loadAvatar100(data.getAvatar(),userImage);

            // The available-money format string gets the money value from AmountManager's cached
            // amount.
            balanceText.setText(String.format(getString(R.string.czk_available_money), AmountManager.getInstance().getAmount().getMoney()));

            loginText.setText(R.string.czk_logout);
            loginText.setTextColor(getResources().getColor(R.color.czk_person_text2));
        } else {
            balanceText.setVisibility(View.GONE);
            rechargeText.setVisibility(View.GONE);
            editInfoIcon.setVisibility(View.GONE);

            userImage.setImageResource(R.drawable.czk_default_user_header);
            moneyText.setText(R.string.czk_login_status1);
            loginText.setText(R.string.czk_login);
            // Logged-out login text takes the app theme color, while the logout text uses a fixed
            // resource color.
            loginText.setTextColor(AppContext.getInstance().getThemeColor());
        }

    }


    private void copyQqGroup() {
        String qq = UpdateConfigManager.getInstance().getAppConfig().getShare().getQqs();
        if (!TextUtils.isEmpty(qq)) {
            SpanUtil.copyToClipboard(qq,getActivity());
            showToast(R.string.czk_qq_group_copy_ok);
        }
    }

    @Override
    public void doBusiness() {
        // The balance is requested only for a logged-in user; the result arrives in
        // queryUserAmountOk.
        if (isUserLogin()) {
            getPayPresenter().loadUserAmount();
        }
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData data) {
        // After the base handling, the balance label is overwritten with an inline text of the
        // form 余额：<money>金 instead of the format string used by refreshUserInfo.
        super.queryUserAmountOk(data);
        balanceText.setText("余额："+data.getMoney()+"金");
    }
}
