/*
 * Lets the signed-in user change nickname and avatar and send the edit to the user service.
 * findViews fills the fields from getUserInfo(), and initComponents wires the back, save and
 * avatar clicks plus the keyboard Done action. A new avatar goes through a picker dialog, then the
 * gallery or camera, then cropping. The cropped bitmap returned in onActivityResult is written to
 * a file by saveBitmap, whose path is kept in avatarFile. submitUserInfo reads the nickname and
 * avatarFile, refuses an empty or unchanged edit, sends the profile fields, and closes the screen
 * on success.
 */
package com.beltetec.czklibrary.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.dialog.PicSelectDialog;
import com.beltetec.library.ui.picker.ImagePicker;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityEditUserInfo
        extends BaseMainActivity {


    ImageView avatarImage;
    EditText nicknameEdit;
    /**
     * Stays null until saveBitmap finishes writing a new avatar. submitUserInfo treats null as an
     * unchanged avatar and then sends an empty path.
     */
    private File avatarFile = null;

    public ActivityEditUserInfo(){

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_edit_info;
    }

    @Override
    protected void doBusiness() {}

    @Override
    protected void findViews() {
        ((TextView) this.findViewById(R.id.tv_title)).setText(R.string.czk_change_user_info);
        avatarImage = findViewById(R.id.iv_user_header_image);
        nicknameEdit = findViewById(R.id.et_user_nickname);

        nicknameEdit.setText(getUserInfo().getName());
        // Puts the cursor after the prefilled nickname, e.g. at position 3 after "abc", so typing
        // appends to it.
        nicknameEdit.setSelection(nicknameEdit.length());

        getImageLoader().loadAvatar100(getUserInfo().getAvatar(), avatarImage);
    }


    @Override
    protected void initComponents() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.tv_save).setOnClickListener(this);
        this.findViewById(R.id.ll_edit_user_header).setOnClickListener(this);

        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning true consumes it, while false leaves any
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    hideKeyboard();
                    submitUserInfo();
                    return true;
                }
                return false;
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) { //返回
            this.onBackPressed();
        } else if (viewId == R.id.tv_save) {//保存
            submitUserInfo();
        } else if (viewId == R.id.ll_edit_user_header) {//上传头像
            chooseAvatar();
        }
    }

    private void chooseAvatar() {
        // The two choices start different requests: 117 opens the gallery, and 125 opens the
        // camera writing to StorageDirs.getUserImageFile(). onActivityResult matches these same
        // numbers, so changing one here needs the matching change there. Each choice dismisses the
        // dialog after starting its request.
        PicSelectDialog.show(ActivityEditUserInfo.this, new PicSelectDialog.PicSelectListener() {
            @Override
            public void onLocalSelected(DialogFragment dialog) {
                ImagePicker.openGallery(activity, 117);
                dialog.dismiss();
            }

            @Override
            public void onNetSelected(DialogFragment dialog) {
                ActivityNavigator.openCamera(activity, 125, StorageDirs.getUserImageFile());
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a gallery result, the picked image's Uri is handed to cropping at 300 by 300. A
        // cancelled pick or missing data falls through with no action.
        if (requestCode == 117 && resultCode == RESULT_OK && data != null) {// 本地相册 图片选取完成
            Uri uri = data.getData();
            // 启动裁切页面
            ActivityNavigator.cropImage(activity, uri, 300, 300);
        } else if (requestCode == 116 && resultCode == RESULT_OK && data != null) {// 返回图片数据
            // The bitmap comes back in the "data" extra of the result. It is written to disk
            // before it is shown or used as the avatar.
            Bitmap bitmap = data.getParcelableExtra("data");
            saveBitmap(bitmap);
        } else if (requestCode == 125 && resultCode == RESULT_OK) {
            // The camera result carries no data to read, so the image is read back from the same
            // file passed to openCamera. Cropping starts only if that file exists, so a cancelled
            // shot leaves nothing to crop.
            File file = StorageDirs.getUserImageFile();
            if (file.exists()) {
                //启动裁切页面
                Uri uri = Uri.fromFile(file);
                ActivityNavigator.cropImage(this, uri, 300, 300);
            }
        }

    }


    public void saveBitmap(Bitmap bitmap) {

        // Writes the bitmap under the name "user" plus the current milliseconds, so each save
        // makes a new file rather than replacing the last. observeOn moves both callbacks to the
        // main thread, where avatarFile and the image view are updated.
        FileUtil.saveBitmapAsync(bitmap, StorageDirs.getDirByType(1).getAbsolutePath(),
                "user" + System.currentTimeMillis())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) {
                                File processFile = (File) o;
                                avatarFile = processFile;
                                getImageLoader().loadUserAvatar(avatarFile, avatarImage);
                            }

                        },
                        new Consumer() {
                            @Override
                            public void accept(Object o) {
                                Throwable throwable = (Throwable) o;
                                // A failed write leaves avatarFile as it was and only shows the
                                // error's message.
                                showMessage(throwable.getMessage());
                            }
                        }
                );


    }

    /**
     * 提交用户个人信息( 编辑用户信息 )
     */
    private void submitUserInfo() {
        String strNickname = nicknameEdit.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and rejected here.
        if (TextUtils.isEmpty(strNickname)) {
            showMessage(getString(R.string.czk_nickname_empty));
        } else {
            CbUserInfoData info = getUserInfo();
            // Nothing is sent when the trimmed nickname equals the stored one and no new avatar
            // was saved. A changed avatar alone is enough to submit.
            if (info.getName().equals(strNickname) && avatarFile==null) {
                showMessage(getString(R.string.czk_please_commit_after_change));
            } else {
                showLoading(true);

                // The request carries the whole profile. Gender, intro, email and phone are copied
                // unchanged from the current user info, so only name and avatar can differ.
                Map<Integer,String> map=new HashMap<>();

                map.put(ParamKey.USER_NAME,strNickname);
                map.put(ParamKey.USER_AVATAR,avatarFile == null ? "": avatarFile.getAbsolutePath());
                map.put(ParamKey.USER_GENDER,info.getGender());
                map.put(ParamKey.USER_INTRO,info.getIntro());
                map.put(ParamKey.USER_EMAINL,info.getEmail());
                map.put(ParamKey.USER_PHONE,info.getPhone());


                OacgUaaManage.get().doRequest(ParamKey.TYPE_EDIT_USER_INFO,
                        map,
                        new OnSubResultListener(){
                            @Override
                            public void onSucceed(Map<Integer, String> map, Object data) {
                                // Both result callbacks move onto the UI thread before touching
                                // the loading view and messages.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showMessageRes(R.string.czk_change_ok);
                                        // On success the screen closes through onBackPressed after
                                        // the message is shown.
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showMessageRes(R.string.czk_change_error);
                                    }
                                });
                            }
                        });
            }
        }
    }






    @Override
    protected void uiDestroy() {

    }
}
