/*
 * Collects an author's pen name, real-name fields and avatar, then registers the author through
 * AuthorPresenter. The avatar can come from the gallery through a cropper, from the camera as a
 * bitmap saved to a file, or as a ready URL from a resource picker. imageFile and imageUrl hold
 * whichever was chosen last, and setting one clears the other. Submitting validates the text
 * fields, uploads a pending file through AuthorUploadPresenter first, and resumes submitForm from
 * onUploadOk once a URL exists. On success it opens either the new-story or the story-management
 * screen and finishes.
 */
package com.beltetec.czklibrary.mvp.author;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.beltetec.crop.CropHelper;
import com.beltetec.crop.ImageCropper;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.mvp.author4.AuthorUploadPresenter;
import com.beltetec.czklibrary.mvp.author4.UploadContract;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.UpdateConfigManager;

import java.io.File;

/**
 * 作者信息填写界面
 */
public class ActivityAuthorCreateInfo extends BaseMainActivity
        implements AuthorContract.AuthorView, UploadContract.Callback {
    /**
     * Read in loadArguments from saved state or from the launching intent under the same key. It
     * is written back in saveArguments so it survives recreation.
     */
    protected boolean createNewStory = false;//是否有创建新故事的操作，是，创建完后，自动进入新的创作界面

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_author_create2;
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state takes precedence, so after recreation the intent extra is not consulted.
        if(savedInstanceState!=null){
            createNewStory = savedInstanceState.getBoolean("INTENT_CREATE_NEW_STORY",false);
        }else {
            Intent intent = getIntent();
            createNewStory = intent.getBooleanExtra("INTENT_CREATE_NEW_STORY",false);
        }
        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putBoolean("INTENT_CREATE_NEW_STORY", createNewStory);
    }

    @Override
    protected void findViews() {
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(R.string.czk_author_info);

        agreeCheckBox = findViewById(R.id.cb_author_agreement);
        commitButton = findViewById(R.id.tv_commit);
        // Subclasses that call super and then reuse these views replace this label.
        commitButton.setText(R.string.czk_become_author_first);

        nameEdit = findViewById(R.id.et_author_name);
        phoneEdit = findViewById(R.id.et_author_phone);
        idCardEdit = findViewById(R.id.et_author_id_card);
        headerImage = findViewById(R.id.iv_story_header);
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // The status bar color doubles as the theme color for the commit button while the button
        // is enabled.
        updateCommitColor(color);
    }

    /**
     * An enabled button takes the given color and a disabled one a fixed gray. The null check lets
     * this run before the button is bound.
     */
    private void updateCommitColor(int color){
        if(commitButton!=null){
            if(commitButton.isEnabled()){
                commitButton.setBackgroundColor(color);
            }else{
                commitButton.setBackgroundColor(getResources().getColor(R.color.czk_bbbbbb));
            }
        }
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        headerImage.setOnClickListener(this);
        findViewById(R.id.tv_user_author_agreement).setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Unchecking the agreement disables submission. The button is recolored right after, so
        // its look follows its state.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commitButton.setEnabled(isChecked);
                updateCommitColor(AppContext.getInstance().getThemeColor());
            }
        });
        // setChecked only notifies the listener when the state actually changes.
        agreeCheckBox.setChecked(true);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.iv_back){
            onBackPressed();
        }else if(id == R.id.tv_commit){
            //提交
            submitForm();
        }else if(id ==R.id.tv_user_author_agreement){
            //服务协议
            ActivityNavigator.openWebPage(activity, UpdateConfigManager.getInstance()
                    .getAppConfig().getUser_agreement().getAuthor());
        }else if(id == R.id.iv_story_header){
            //更换头像
            openImagePicker();
        }
    }

    private void openImagePicker(){//打开图片选择器
        ActivityNavigator.openImagePicker(activity);
    }

    protected TextView commitButton;
    protected CheckBox agreeCheckBox;

    protected ImageView headerImage;
    protected EditText nameEdit;
    protected EditText phoneEdit;
    protected EditText idCardEdit;

    protected File imageFile;
    protected String imageUrl = null;



    /**
     * Checks run in the order name, ID card, real name, and stop at the first failure with a
     * toast. The text of idCardEdit is checked as an ID card number and stored as the card number.
     * The text of phoneEdit is checked as a real name and stored as the ID name.
     */
    protected void submitForm() {
        //提交作者信息
        String name = nameEdit.getText().toString().trim();
        String idName = idCardEdit.getText().toString().trim();
        String idCardNum = phoneEdit.getText().toString().trim();
        if(!checkName(name)){
            return;
        }
        if(!checkIdCard(idName)){
            return ;
        }
        if(!checkRealName(idCardNum)){
            return;
        }

        // Reached only after every field passes, so an upload starts only for a valid form.
        if(ensureImageSelected()){
            AuthorCreateInfo info = new AuthorCreateInfo();
            info.setAvatar(imageUrl);
            info.setName(name);
            info.setIdName(idCardNum);
            info.setIdCardNumber(idName);
            getPresenter().createInfo(info);
        }
    }

    /**
     * Returns true only when a URL is set. With a local file and no URL, it shows the loading
     * state, uploads the file under "opus-author" and returns false; onUploadOk or onUploadError
     * ends that state. With neither, it asks the user to pick an image.
     */
    protected boolean ensureImageSelected(){
        if(TextUtils.isEmpty(imageUrl)){
            if(imageFile==null){//没有选择图片
                showToastRes(R.string.czk_pelease_select_author_image);
            }else {//未上传，需要先上传图片
                showLoading(true);
                getUploadPresenter().uploadFile(imageFile,"opus-author");
            }
            return false;
        }else{
            return true;
        }
    }

    protected boolean checkName(String name){
        // Example: "A" fails with length 1 and "AB" passes. The caller trims the name first.
        if(TextUtils.isEmpty(name)||name.length()<2){
            showToastRes(R.string.czk_author_can_not_less_than_2);
            return false;
        }else{
            return true;
        }
    }

    protected boolean checkIdCard(String idCard){
        if(TextUtils.isEmpty(idCard)){
            showToastRes(R.string.czk_id_card_is_empty);
            return false;
        }else if(!FormatUtil.isIdCard(idCard)){
            showToastRes(R.string.czk_id_card_wrong_format);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Same rule as checkName: at least two characters after trimming, with its own message.
     */
    protected  boolean checkRealName(String idName){
        if(!TextUtils.isEmpty(idName)&&idName.length()>=2){
            return true;
        }else{
            showToastRes(R.string.czk_real_name_less_than_2);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch is keyed by request code. 124 matches the code that startCrop passes to the
        // cropper, and the crop branch runs for every result code, so cancels and errors reach
        // onCropResult.
        if (requestCode == 117 && resultCode == RESULT_OK && null != data) {//打开系统图库
            startCrop(data.getData());
        } else if (requestCode == 116 && resultCode == RESULT_OK && null != data) {//打开系统相机
            // The bitmap extra under "data" is written to a file before it can be used as the
            // avatar.
            saveBitmap(data.getParcelableExtra("data"));
        } else if(requestCode == 124){//剪切图片
            onCropResult(resultCode,data);
        } else if(requestCode == 118 &&
                resultCode == 119
                &&null !=data){
            onResImageSelected(data
                    .getParcelableExtra("INTENT_RES_IMAGE_DATA"));
        }
    }

    //打开剪切界面
    private void startCrop(Uri uri){
        // The timestamp in the file name keeps each crop output distinct.
        Uri outPut = Uri.fromFile(new File(StorageDirs.getDirByType(1),
                "author"+System.currentTimeMillis()));
        ImageCropper.of(uri, outPut).withDefaults()
                .withThemeColor(AppContext.getInstance().getThemeColor()).start(activity, 124);
    }

    //处理剪切结果
    private void onCropResult(int resultCode,Intent data){
        if (resultCode == RESULT_OK) {
            // Success replaces the current image. RESULT_ERROR shows the cropper error, and any
            // other code, such as a cancel, is ignored.
            final File file = new File(ImageCropper.getOutput(data).getPath());
            setImageFile(file);
        } else if(resultCode == CropHelper.RESULT_ERROR){
            Throwable th = ImageCropper.getError(data);
            showToast(th.getMessage());
        }
    }

    private void saveBitmap(Bitmap bitmap){//保存图片到指定路径
        // The result is switched to the main thread because setImageFile updates the header
        // ImageView.
        FileUtil.saveBitmapAsync(bitmap,
                StorageDirs.getTempDir().getAbsolutePath(), "author"+System.currentTimeMillis()+".png")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        setImageFile(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //保存失败时不做处理
                    }
                });
    }

    private void onResImageSelected(UiAuthorResData data){//选择资源图片返回
        if(data!=null){
            // The returned value is stored as imageUrl, so a resource image counts as already
            // uploaded.
            setImageUrl(data.getImageRes(true));
        }
    }

    @Override
    protected void uiDestroy() {

    }

    @Override
    protected void doBusiness() {
    }

    protected AuthorPresenter presenter;
    /**
     * Created on first use and then reused, so every call reaches the same presenter bound to this
     * view.
     */
    public AuthorPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AuthorPresenter(this);
        }
        return presenter;
    }

    protected AuthorUploadPresenter uploadPresenter;
    public AuthorUploadPresenter getUploadPresenter() {
        if (uploadPresenter == null) {
            uploadPresenter = new AuthorUploadPresenter(this);
        }
        return uploadPresenter;
    }

    @Override
    public void loadError(String message) {
        showToast(message);
    }

    @Override
    public void refreshAuthorInfo(CbAuthorInfo data) {
    }

    @Override
    public void updateInfoOk(AuthorCreateInfo info) {

    }

    @Override
    public void updateInfoError(String message) {

    }

    @Override
    public void createInfoOk(AuthorCreateInfo info) {
        //创建作者信息成功
        showToastRes(R.string.czk_welcome_to_join_czk);
        hideLoading();
        // createNewStory decides where to go next, and finish closes this screen in both cases.
        if (createNewStory) {//是创建故事进来的
            ActivityNavigator.openCreateNewStory(activity);
        } else {
            ActivityNavigator.openStoryManage(activity);
        }
        finish();
    }

    @Override
    public void createInfoError(String message) {
        showToast(message);
        hideLoading();
    }

    @Override
    public void onUploadOk(UiAuthorResData data) {
    }

    @Override
    public void onUploadOk(String url) {
        // Storing the URL before calling submitForm lets ensureImageSelected return true, so the
        // form is resubmitted with the uploaded avatar. Field values are read again from the
        // views, and an override of submitForm is the one that runs.
        imageUrl = url;
        submitForm();
    }

    /**
     * Clearing imageFile means ensureImageSelected will use this URL without uploading.
     * loadNoCache bypasses both caches, so the header shows freshly loaded data.
     */
    protected void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        imageFile = null;
        getImageLoader().loadNoCache(this.imageUrl,headerImage);
    }

    protected void setImageFile(File file){
        // A missing file is ignored and the previous choice stays. Clearing imageUrl forces the
        // next submit to upload this file.
        if(file.exists()){
            imageFile = file;
            imageUrl = null;
            getImageLoader().loadFileNoCache(file,headerImage);
        }
    }

    @Override
    public void onUploadError(String message) {
        // The message passed in is not shown; a fixed upload-error text is shown instead.
        showToastRes(R.string.czk_image_upload_error);
        hideLoading();
    }
}
