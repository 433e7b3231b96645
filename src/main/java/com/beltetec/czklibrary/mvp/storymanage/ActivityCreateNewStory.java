/*
 * Android screen that collects a story's name, description, category and cover image, then asks
 * the author presenter to create the story. The cover is either a server resource picked in a
 * preview screen (coverRes) or a local image that is cropped or saved and then shown (coverFile),
 * and setting one clears the other. When the cover is a local file, submit uploads it first, and
 * onUploadOk stores the returned resource and calls submit again, which then builds the story
 * data. Categories load at start-up, and the first one becomes the default choice. On success the
 * chapter-creation screen opens and this one finishes.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.crop.CropHelper;
import com.beltetec.crop.ImageCrop;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.author4.AuthorUploadPresenter;
import com.beltetec.czklibrary.mvp.author4.UploadContract;
import com.beltetec.czklibrary.mvp.author5.CatalogContract;
import com.beltetec.czklibrary.mvp.author5.CatalogPresenter;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.popup.CatalogPopup;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 创建新故事
 */
public class ActivityCreateNewStory extends BaseAuthorMainActivity implements
        UploadContract.Callback,CatalogContract.View2 {

    protected ImageView headerImage;
    protected View typeSelectLayout;
    protected TextView typeText;
    protected EditText nameInput,descInput;

    // 上传的文件
    protected File coverFile = null;
    // 上传到服务器后的信息
    protected UiAuthorResData coverRes;
    /**
     * Chosen category. It stays null until catalogs load or the user picks one, and submit refuses
     * to go on while it is null.
     */
    protected UiAuthorCatalogType catalogType;

    /**
     * Created on first use by getUploadPresenter, with this activity as the upload callback.
     */
    private AuthorUploadPresenter uploadPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_create_new_story;
    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.czk_title_create_story);

        headerImage = findViewById(R.id.iv_story_header);
        typeSelectLayout = findViewById(R.id.ll_select_type);

        typeText = findViewById(R.id.tv_story_type);

        nameInput = findViewById(R.id.et_story_name);
        descInput = findViewById(R.id.et_story_desc);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.tv_res).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        typeSelectLayout.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // Gives the commit button the status bar colour. The view is looked up each time and
        // skipped when findViewById returns null.
        setCommitBackground(color);
    }

    private void setCommitBackground(int color) {
        View view = findViewById(R.id.tv_commit);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {// 返回
            onBackPressed();
        } else if (id == R.id.tv_upload) {// 选择本地故事封面
            ActivityNavigator.openImagePicker(activity);
        }else if(id == R.id.tv_res){// 故事封面资源
            ActivityNavigator.openResPreview(activity, UiAuthorResTypeListData.Type.COVER);
        }else if(id == R.id.ll_select_type){// 选择故事分类
            showCatalogPopup();
        }else if(id == R.id.tv_commit){//提交
            submit();
        }
    }

    /**
     * 提交
     */
    protected void submit() {
        // Inputs are trimmed, so a name of only spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();

        // The checks short-circuit, so the description is only checked once the name passes, and
        // at most one toast appears.
        if(!validateName(name)||!validateDesc(desc)){
            return;
        }
        if(catalogType==null){
            showToast(getString(R.string.czk_please_select_story_type));
            return;
        }

        // A chosen server resource takes priority. Without one, a local file is uploaded, and with
        // neither the user is told to pick a cover.
        if (coverRes == null) {// 没选择封面图片
            if (coverFile == null) {// 没有选择本地封面资源
                showToast(getString(R.string.czk_please_select_story_cover));
            } else {
                // Only the name goes to the upload. The description is read again when onUploadOk
                // calls submit.
                uploadFile(name);
            }
        } else {
            UiAuthorStoryData data =new UiAuthorStoryData();
            data.setName(name);
            data.setDescription(desc);

            // The server gets the category slug and the cover resource id, not the objects
            // themselves.
            data.setCategory(catalogType.getSlug());
            data.setResource(coverRes.getId());

            // The outcome arrives in createStoryOk or createStoryError.
            getAuthorPresenter().createStory(data);
        }
    }

    // 上传封面
    public void uploadFile(String name) {
        if (coverFile != null) {
            showLoading(true);
            // Example: for the name "Dawn", the label sent is "封面,Dawn" with the tag "opus-cover".
            // The loading indicator stays up until an upload or create callback hides it.
            getUploadPresenter().uploadAuthor(coverFile, name, "封面," + name, "opus-cover");
        }
    }

    public AuthorUploadPresenter getUploadPresenter() {
        if (uploadPresenter == null) {
            uploadPresenter = new AuthorUploadPresenter(this);
        }
        return uploadPresenter;
    }

    //新建故事成功
    @Override
    public void createStoryOk(UiAuthorStoryData data) {
        showToast(getString(R.string.czk_story_create_ok));
        hideLoading();
        // finish after opening chapter creation, so Back from there does not return to this form.
        ActivityNavigator.openCreateNewChapter(activity,data);//去创建章节
        finish();
    }

    @Override
    public void createStoryError(String error) {
        super.createStoryError(error);
        // The server's error text is inserted into the localized message.
        showToast(String.format(getString(R.string.czk_story_create_error), error));
        hideLoading();
    }

    protected boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.czk_story_name_empty));
            return false;
        }
        return true;
    }

    protected boolean validateDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            showToast(getString(R.string.czk_story_desc_empty));
            return false;
        }
        return true;
    }
    //-----------------------------------------------------

    private CatalogPresenter catalogPresenter;
    /**
     * Created lazily. uiDestroy clears it and drops the reference, so a later call builds a new
     * presenter.
     */
    public CatalogPresenter getCatalogPresenter(){
        if(catalogPresenter==null){
            catalogPresenter = new CatalogPresenter(this);
        }
        return catalogPresenter;
    }

    private CatalogPopup typePopup;
    private void showCatalogPopup() {
        List<UiAuthorCatalogType> list = getCatalogPresenter().getCatalogs();
        // If catalogs are not loaded yet, a load starts and the popup is not shown. The user has
        // to tap again after the data arrives.
        if (list == null || list.isEmpty()) {
            showToastRes(R.string.czk_data_loading);
            getCatalogPresenter().loadCatalog();
            return;
        }


        // The popup is built once and reused. Picking an item stores the category, updates the
        // label and dismisses the popup.
        if(typePopup==null) {
            typePopup = new CatalogPopup(activity);
            typePopup.setListener(new CatalogPopup.CatalogSelectListener() {
                @Override
                public void onCatalogSelected(View view, UiAuthorCatalogType type, PopupWindow popupWindow) {
                    setCatalogType(type);
                    popupWindow.dismiss();
                }
            });
            typePopup.setHeight(700);
        }
        typePopup.showCatalog(list,catalogType);

        // The popup's left edge is placed at the right edge of the type row, 300 px above the
        // row's top. Example: a row at x=40 and 600 px wide puts it at x=640.
        int xy[] = new int[2];

        typeSelectLayout.getLocationOnScreen(xy);
        typePopup.showAtLocation(typeSelectLayout,
                0, xy[0] + typeSelectLayout.getWidth(), xy[1]-300);

    }

    //----------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one request code. A picked image's Uri goes to cropping, and a
        // returned bitmap is saved to a file. A crop result is handled whatever its result code,
        // and a resource from the preview screen needs result code 119.
        if (requestCode == 117 && resultCode == RESULT_OK && data != null) {
            cropImage(data.getData());
        } else if (requestCode == 116 && resultCode == RESULT_OK && data != null) {
            saveCoverBitmap(data.getParcelableExtra("data"));
        } else if ( requestCode == 124) {
            onCropResult(resultCode, data);
        } else if (requestCode == 118 && resultCode == 119 && data != null) {
            setCoverRes(data.getParcelableExtra("INTENT_RES_IMAGE_DATA"));
        }
    }
    private void cropImage(Uri uri) {
        // 图片裁剪
        File temp = new File(StorageDirs.getDirByType(1), "story" + System.currentTimeMillis());
        Uri temUri = Uri.fromFile(temp);

        ImageCrop.of(uri, temUri)
                .withAspectRatio(750, 1334)
                .withTheme(AppContext.getInstance().getThemeColor())
                .start(activity, 124);
    }

    //裁剪回调
    private void onCropResult(int resultCode, Intent result) {
        // RESULT_ERROR is treated as a crop failure and its message is shown. Any other non-OK
        // code, such as a cancel, leaves the cover unchanged.
        if (resultCode == RESULT_OK) {
            // The cropped image's output Uri is turned into a File for setCoverFile.
            File file = new File(ImageCrop.getOutput(result).getPath());
            setCoverFile(file);
        } else if (resultCode == CropHelper.RESULT_ERROR) {
            showToast(ImageCrop.getError(result).getMessage());
        }
    }

    protected void setCoverRes(UiAuthorResData res) {
        // A null resource is ignored. Clearing coverFile makes submit use this resource instead of
        // uploading.
        if (res != null) {
            coverRes = res;
            coverFile = null;
            getImageLoader().loadStoryCover(coverRes.getImageRes(true), headerImage);
        }
    }

    //设置本地选择的封面
    private void setCoverFile(File file) {
        // A file that does not exist is ignored. Clearing coverRes makes submit upload this file.
        if (file.exists()) {
            coverFile = file;
            coverRes = null;
            getImageLoader().loadFileBitmap(coverFile, headerImage);
        }
    }

    @Override
    protected void doBusiness() {
        // Catalogs are fetched at start-up, and setCatalog then picks a default.
        getCatalogPresenter().loadCatalog();
    }

    @Override
    protected void uiDestroy() {
        if (catalogPresenter != null) {
            // Disposing the catalog presenter's pending work keeps its callbacks from reaching a
            // destroyed screen.
            catalogPresenter.clearDisposables();
            catalogPresenter=null;
        }
    }

    private void saveCoverBitmap(Bitmap bitmap) {
        // The bitmap is written off the main thread as cover<millis>.png in the temp dir. The file
        // is then handled on the main thread, so setCoverFile can update the image view. If the
        // save fails, the cover stays as it was.
        FileUtil.saveBitmapAsync(bitmap, StorageDirs.getTempDir().getAbsolutePath(),
                    "cover" + System.currentTimeMillis() + ".png")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        setCoverFile(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }
    @Override
    public void loadError(String error) {

    }

    //加载故事类型分类成功
    @Override
    public void setCatalog(List<UiAuthorCatalogType> list) {
        // The first category replaces any earlier choice, and a null or empty list clears it.
        if (list != null && list.size() > 0) {
            setCatalogType(list.get(0));
        } else {
            setCatalogType((UiAuthorCatalogType) null);
        }
    }

    //设置选择哪个故事类型分类
    protected void setCatalogType(UiAuthorCatalogType catalog){
        this.catalogType = catalog;
        if (catalog == null) {
            // With no category the label is cleared, and submit will ask for one.
            typeText.setText("");
        } else {
            typeText.setText(catalog.getName());
        }

    }

    //上传图片成功
    @Override
    public void onUploadOk(UiAuthorResData res) {
        // Now coverRes is set, so the repeated submit takes the create branch. Loading stays shown
        // until the create callback hides it.
        coverRes = res;
        coverFile = null;
        submit();
    }

    @Override
    public void onUploadOk(String image) {
    }

    @Override
    public void onUploadError(String error) {
        showToast(error);
        hideLoading();
    }
}
