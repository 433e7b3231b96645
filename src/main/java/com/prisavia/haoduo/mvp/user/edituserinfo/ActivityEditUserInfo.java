/*
 * Profile editing screen. loadData fills the fields from the current account data, and the header
 * row opens a picture dialog whose results come back through onActivityResult; a cropped bitmap is
 * saved to a file kept in headFile. On save, checkInput validates the text fields, the values go
 * as a keyed map through OacgUaaManage, and on success updateUserInfo notifies the app API before
 * the screen closes. headFile is the state shared between the picture flow and the save path:
 * while it is null, an empty avatar path is sent. The presenter is created lazily and dropped in
 * release.
 */
package com.prisavia.haoduo.mvp.user.edituserinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.util.ValidateUtils;
import com.prisavia.haoduo.function.ImageActions;
import com.prisavia.haoduo.ui.dialog.UserHeadPicSelectDialog;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lon.ei.acncb.R;

/**
 * 修改用户信息
 */
public class ActivityEditUserInfo extends BaseMainActivity implements EditUserInfoContract.View2 {
    //昵称
    EditText etNickname;
    //简介
    EditText etShortMsg;
    //地址
    EditText etCity;
    //邮箱
    EditText etEmail;
    //电话
    EditText etTel;

    //修改用户头像
    ImageView ivHeader;

    /**
     * Built on first use by getPresenter and cleared by release; nothing else assigns it.
     */
    EditUserInfoContract.Presenter presenter;

    @Override
    protected void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_user_info_edit;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑资料");
        etNickname = findViewById(R.id.et_user_nickname);
        etShortMsg = findViewById(R.id.et_user_short_msg);
        etCity = findViewById(R.id.et_city);
        etEmail = findViewById(R.id.et_user_email);
        etTel = findViewById(R.id.et_user_tel);
        ivHeader = findViewById(R.id.iv_user_header_image);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.relative_user_head).setOnClickListener(this);
        // Focus is requested on the nickname field as soon as listeners are set, so the user lands
        // in that field.
        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                submitChange();
                break;
            case R.id.relative_user_head:
                // The analytics event is reported before the picture dialog is shown.
                BaiduHelper.reportEvent(mContext, "click_change_user_header", "修改用户头像");
                UserHeadPicSelectDialog.newInstance(this);
                break;
        }
    }

    /**
     * Set only when a cropped bitmap has been saved; submitChange sends its absolute path as the
     * avatar, or an empty string while it is still null.
     */
    private File headFile;

    /**
     * Three request codes drive the picture flow. Code 100 needs a returned Uri and passes it to
     * the crop screen. Code 101 needs no intent data and crops the fixed user image file from
     * StoragePaths. Code 102 takes the cropped Bitmap from the "data" extra and saves it. A result
     * that is not OK, or code 100 or 102 without data, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && null != data) {
            Uri cardUri = data.getData();
            ActivityNavigator.openCropImage(mContext, cardUri);
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK
                && null != data) {
            Bitmap bitmap = data.getParcelableExtra("data");
            saveBitmap(bitmap);
        } else if (requestCode == 101
                && resultCode == Activity.RESULT_OK) {
            ActivityNavigator.openCropImage(this, Uri.fromFile(StoragePaths.getUserImageFile()));
        }
    }

    private void submitChange() {
        //昵称
        String nickname = etNickname.getText().toString().trim();
        //简介
        String intro = etShortMsg.getText().toString().trim();
        //邮箱
        String email = etEmail.getText().toString().trim();
        //电话
        String tel = etTel.getText().toString().trim();

        // Nothing is sent unless checkInput passes. Loading is shown here and is hidden when the
        // account update fails or in the callbacks of updateUserInfo.
        if (checkInput(nickname, email, tel)) {
            showLoading(true);
            // Keys come from ParamKey. Gender cannot be edited here, so the value already on the
            // account is sent back unchanged.
            Map<Integer, String> map = new HashMap<>();
            map.put(ParamKey.USER_NAME, nickname);
            map.put(ParamKey.USER_AVATAR, headFile == null ? "" : headFile.getAbsolutePath());
            map.put(ParamKey.USER_GENDER, getOacgUserData().getGender());
            map.put(ParamKey.USER_INTRO, intro);
            map.put(ParamKey.USER_EMAINL, email);
            map.put(ParamKey.USER_PHONE, tel);
            // onError passes the exception message to changeInfoError, which shows a fixed text
            // rather than that message.
            OacgUaaManage.get().doRequest(ParamKey.TYPE_EDIT_USER_INFO, map, new OnSubResultListener() {
                @Override
                public void onSucceed(Map<Integer, String> doParams, Object data) {
                    updateUserInfo();
                }

                @Override
                public void onError(Throwable ex) {
                    hideLoading();
                    changeInfoError(ex.getMessage());
                }
            });
        }
    }

    /**
     * 通知后台更新用户信息
     */
    private void updateUserInfo() {
        // Runs only after the account update succeeds. The request uses the user id plus the id
        // and token taken from UserSession. Whether it returns a result or an error, the screen
        // hides loading, shows the same toast and goes back; the CbResult value is not inspected.
        ApiRequests.updateUserInfo(getUserId_2(), UserSession.getUserIdFromToken(), UserSession.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                        onSuccess(cbResult);
                    }

                    void onSuccess(CbResult cbResult) {
                        hideLoading();
                        showToast("修改成功");
                        onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onFailure(throwable);
                    }

                    void onFailure(Throwable throwable) {
                        hideLoading();
                        showToast("修改成功");
                        onBackPressed();
                    }
                });
    }

    //验证
    public boolean checkInput(String nickname, String email, String tel) {
        boolean validate = false;
        if (TextUtils.isEmpty(nickname)) {
            showToast("昵称不能为空");
        } else if (!TextUtils.isEmpty(email) && !ValidateUtils.isEmail(email)) {
            showToast("邮箱格式不正确");
        } else if (!TextUtils.isEmpty(tel) && !ValidateUtils.isPhone(tel)) {
            showToast("手机格式不正确");
        } else validate = true;
        return validate;
    }

    @Override
    protected void loadData() {
        showUserInfo(getOacgUserData());
    }

    /**
     * Null data leaves the fields empty. Otherwise name, intro, email and phone must each be
     * non-null, because each one's length is read to put the cursor at the end of its text.
     */
    protected void showUserInfo(CbUserInfoData u) {
        if (u != null) {
            etNickname.setText(u.getName());
            etNickname.setSelection(u.getName().length());
            etShortMsg.setText(u.getIntro());
            etShortMsg.setSelection(u.getIntro().length());
            etEmail.setText(u.getEmail());
            etEmail.setSelection(u.getEmail().length());
            etTel.setText(u.getPhone());
            etTel.setSelection(u.getPhone().length());
            getImageLoader().loadAvatar(u.getAvatar(), ivHeader, System.currentTimeMillis());
        }
    }

    public void changeInfoOk() {
        showToast("修改成功");
        onBackPressed();
    }

    /**
     * The error argument is not shown; the toast text is always the same.
     */
    public void changeInfoError(String error) {
        showToast("修改信息失败");
    }

    public void uploadOk() {
        showToast("修改头像成功");
    }

    public void uploadError(String error) {
        showToast(error);
    }

    /**
     * Lazy: after release sets the field to null, the next call builds a fresh
     * EditUserInfoPresenter bound to this activity.
     */
    public EditUserInfoContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new EditUserInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void loadError(String error) {
        showToast(error);
    }

    //保存图片
    public void saveBitmap(Bitmap bitmap) {
        ImageActions.saveBitmapObservable(bitmap, StoragePaths.getDirByType(1).getAbsolutePath(), "user" + System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        onSaved(file);
                    }

                    void onSaved(File file) {
                        headFile = file;
                        getImageLoader().loadAvatarFile(headFile, ivHeader);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onSaveError(throwable);
                    }

                    void onSaveError(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }
}
