/*
 * Lets a user recover data from another account. The screen reads an account and password and
 * checks that neither is blank. It then sends them, with the user id from getUserId_2 and the id
 * from UserSession.getUserIdFromToken, to ApiRequests.findOldData. The reply is handled on the
 * main thread. A result of 1 starts a user-info reload through CurrentUserPresenter, whose
 * refreshUserInfo callback saves the new data to UserSession, reports success and leaves the
 * screen. Other results and request failures hide the loading dialog and show a message.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.presenter.impl.CurrentUserPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.UserContract;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

/**
 * 找回用户数据页面
 */

public class ActivityFindBackInfo extends BaseMainActivity implements UserContract.UserView {
    private EditText accountInput;
    private EditText pwdInput;
    /**
     * Created on first use by getPersonCenterPresenter, with this activity as its view, and only
     * needed after a successful recovery.
     */
    private CurrentUserPresenter personCenterPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_find_back_account;
    }

    @Override
    protected void initViews() {
        TextView textTitle=findViewById(R.id.tv_title);
        textTitle.setText("找回丢失图集");
        accountInput=findViewById(R.id.et_account);
        pwdInput=findViewById(R.id.et_pwd);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_find).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        if(id==R.id.iv_back){
            onBackPressed();
        }else if(id==R.id.btn_find){
            attemptFindBack();
        }
    }

    /**
     * The trimmed fields are checked account first, so with both blank only the account message
     * appears. The loading dialog is shown only after both checks pass, so an early return leaves
     * no dialog to hide.
     */
    private void attemptFindBack() {
        String account=accountInput.getText().toString().trim();
        String pwd=pwdInput.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            showMessage("账号不能为空");
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            showMessage("密码不能为空");
            return;
        }
        String oldUserId=getUserId_2();
        String newUserId= UserSession.getUserIdFromToken();
        showLoading(true);
        // observeOn moves both callbacks to the main thread so they can update views and dialogs.
        ApiRequests.findOldData(account,pwd,oldUserId,newUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                       handleFindResult(cbResult);
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                handleFindError(throwable);
                            }
                        });
    }

    /**
     * On result 1 the loading dialog stays up because the user-info reload is still running, and
     * refreshUserInfo hides it later. Result 2 shows the already-recovered message. Any other
     * value, for example 0 or 3, is reported as a wrong account or password.
     */
    private void handleFindResult(CbResult cbResult) {
        int result=cbResult.getResult();
        if(result==1){
            //成功找回
           getPersonCenterPresenter().loadUserInfo(true);
        }else if(result==2){
            hideLoading();
             showMessage("图集已找回，无法重复操作");
        }else{
            //密码错误
            hideLoading();
            showMessage("账号或密码错误");
        }
    }
    /**
     * Every thrown error, whatever its kind, is reported as a network problem after the dialog is
     * hidden.
     */
    private void handleFindError(Throwable err) {
        hideLoading();
        showMessage("找回失败，请检查网络是否连接正常！");
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }


    public CurrentUserPresenter getPersonCenterPresenter() {
        if(personCenterPresenter==null)
            personCenterPresenter=new CurrentUserPresenter(this);
        return personCenterPresenter;
    }

    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    /**
     * Reached from the presenter after result 1. The fresh user data replaces what UserSession
     * holds before the screen closes through the back path.
     */
    @Override
    public void refreshUserInfo(UiUserData userData) {
        hideLoading();
        UserSession.saveUserData(userData);
        showMessage("找回成功");
        onBackPressed();
    }

    @Override
    public void refreshUserTopicList(List<UiTopicItemData> topicList) {

    }

    @Override
    public void refreshUserCollectList(List<UiTopicItemData> topicList) {

    }

    @Override
    public void refreshUserInfoError(Throwable err) {
        showMessage(err.getMessage());
    }
}
