/*
 * Android screen that names a new scene and picks its image, either a server resource or a local
 * image cropped to 375:667, then creates the scene through the scene presenter inherited from
 * ActivitySelectScene. The image source is chosen by two buttons or by tapping the image, which
 * opens a dialog with the same two choices. On commit, a local file is uploaded first, and
 * onUploadOk stores the returned resource and calls submit, which builds the scene data from that
 * resource id. When creation succeeds the screen shows a toast and goes back.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.crop.CropHelper;
import com.beltetec.crop.ImageCrop;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.mvp.author4.AuthorUploadPresenter;
import com.beltetec.czklibrary.mvp.author4.UploadContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.ResSelectDialog;

import java.io.File;

/**
 * 创建新场景
 */
public class ActivityCreateScene extends ActivitySelectScene implements UploadContract.Callback {
    protected EditText nameInput;
    private TextView commitButton;
    private ImageView sceneImage;

    // 上传到服务器后的信息
    protected UiAuthorResData sceneRes;
    //上传的文件
    private File sceneFile;

    /**
     * Created lazily with this activity as the upload callback. uiDestroy clears it and drops the
     * reference.
     */
    public AuthorUploadPresenter getUploadPresenter() {
        if (uploadPresenter == null) {
            uploadPresenter = new AuthorUploadPresenter(this);
        }
        return uploadPresenter;
    }

    private AuthorUploadPresenter uploadPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_create_new_scene;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_new_scene);

        commitButton = findViewById(R.id.tv_commit);
        nameInput = findViewById(R.id.et_name);
        sceneImage = findViewById(R.id.iv_image);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.tv_res).setOnClickListener(this);

        commitButton.setOnClickListener(this);
        sceneImage.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        commitButton.setBackgroundColor(color);
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {// 返回
            onBackPressed();
        } else if (id == R.id.tv_res) {// 场景图片资源
            selectResourceImage();
        } else if (id == R.id.tv_upload) {// 选择本地图片
            pickLocalImage();
        } else if (id == R.id.tv_commit) {// 提交
            handleCommit();
        } else if (id == R.id.iv_image) {//选择图片来源
            openAddScene();
        }
    }
    //选择图片来源
    private void openAddScene() {
        // Every choice dismisses the dialog before it acts. Local and network choices open the
        // same screens as the two buttons.
        ResSelectDialog.show(this, new ResSelectDialog.ResSelectListener() {
            @Override
            public void onLocalSelected(DialogFragment fragment) {
                fragment.dismiss();
                pickLocalImage();
            }

            @Override
            public void onNetSelected(DialogFragment fragment) {
                fragment.dismiss();
                selectResourceImage();
            }

            @Override
            public void onCancel(DialogFragment fragment) {
                fragment.dismiss();
            }
        });
    }

    //处理提交
    private void handleCommit() {
        // The name is checked here before any upload, and submit checks it again because
        // onUploadOk calls submit directly.
        String name = nameInput.getText().toString().trim();

        if (!validateName(name)) {
            return;
        }
        //上传图片
        if (sceneFile != null) {
            uploadFile(name);
        } else {//提交资源
            submit();
        }
    }

    // 上传场景图片
    public void uploadFile(String name) {
        if (sceneFile != null) {
            showLoading(true);
            // Example: story "Dawn" and scene "Hall" give the label "场景,Dawn,Hall" with the tag
            // "opus-scene".
            String storyName=getStoryFromCache().getName();
            getUploadPresenter().uploadAuthor(sceneFile, storyName, "场景,"+storyName+"," + name, "opus-scene");
        }
    }

    //提交
    protected void submit() {
        String name = nameInput.getText().toString().trim();
        if (!validateName(name)) {
            return;
        }
        //没选择一个场景
        if (!selectEmptyScene()) {
            return;
        }
        UiAuthorSceneData data=new UiAuthorSceneData();
        data.setName(name);

        data.setResource(sceneRes.getId());
        // A new scene is always sent with no music resource.
        data.setMusicResource(null);

        // The outcome arrives in createNewSceneOk or createNewSceneError.
        getScenePresenter().createScene(data);
    }


    protected boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.czk_name_empty);
            return false;
        }
        return true;
    }

    protected boolean selectEmptyScene() {
        if (sceneRes == null) {
            showToast(getString(R.string.czk_please_select_one_scene_image));
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------

    //选择本地
    private void pickLocalImage() {
        ActivityNavigator.openImagePicker(activity);
    }

    //选择服务器图片场景图片
    private void selectResourceImage() {
        ActivityNavigator.openResPreview(activity, UiAuthorResTypeListData.Type.SCENE);
    }

    //----------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same request-code routing as story creation but without the bitmap branch. Request 124
        // is handled whatever the result code, and 118 needs result code 119.
        if (requestCode == 117 && resultCode == RESULT_OK && data != null) {
            cropImage(data.getData());
        } else if (requestCode == 118 && resultCode == 119 && data != null) {
            setSceneRes(data.getParcelableExtra("INTENT_RES_IMAGE_DATA"));
        } else if (requestCode == 124) {
            onCropResult(resultCode, data);
        }
    }

    private void cropImage(Uri uri) {
        // 图片裁剪
        File temp = new File(StorageDirs.getDirByType(1), "scene" + System.currentTimeMillis());
        Uri temUri = Uri.fromFile(temp);

        ImageCrop.of(uri, temUri)
                .withAspectRatio(375, 667)
                .withTheme(AppContext.getInstance().getThemeColor())
                .start(activity, 124);
    }

    //裁剪回调
    private void onCropResult(int resultCode, Intent result) {
        // RESULT_ERROR is treated as a crop failure and its message is shown. Any other non-OK
        // code leaves the image unchanged.
        if (resultCode == RESULT_OK) {
            File file = new File(ImageCrop.getOutput(result).getPath());
            setSceneFile(file);
        } else if (resultCode == CropHelper.RESULT_ERROR) {
            showToast(ImageCrop.getError(result).getMessage());
        }
    }

    //设置服务器的图片
    protected void setSceneRes(UiAuthorResData res) {
        if (res != null) {
            // A null resource is ignored. Clearing sceneFile makes commit skip the upload and
            // submit this resource.
            sceneRes = res;
            sceneFile=null;
            getImageLoader().loadSceneBackground(res.getImageRes(false), sceneImage);
        }
    }

    //设置本地选择的图片
    private void setSceneFile(File file) {
        // A null or missing file is ignored. Clearing sceneRes makes commit upload this file.
        if (file != null && file.exists()) {
            sceneRes = null;
            sceneFile = file;
            getImageLoader().loadFileBitmapRaw(file, sceneImage);
        }
    }

    /**
     * Replaces the parent's start-up work with nothing. This screen loads no data at start.
     */
    @Override
    protected void doBusiness() {

    }

    //不刷新
    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    //创建新场景成功回调
    @Override
    public void createNewSceneOk(UiAuthorSceneData data) {
        showToast(getString(R.string.czk_scene_create_ok));
        hideLoading();
        // Returns to the previous screen after a successful create.
        onBackPressed();
    }

    @Override
    public void createNewSceneError(String error) {
        showToast(error);
        hideLoading();
    }

    @Override
    public void onUploadOk(UiAuthorResData res) {
        // With sceneRes now set, the repeated submit passes selectEmptyScene and creates the
        // scene. Loading stays shown until the create callback hides it.
        sceneRes = res;
        submit();
    }

    @Override
    public void onUploadOk(String image) {
    }

    @Override
    public void onUploadError(String error) {
        // Shows a fixed message instead of the server's error text.
        showToastRes(R.string.czk_image_upload_error);
        hideLoading();
    }

    @Override
    protected void uiDestroy() {
        // The parent is cleaned up first, then the upload presenter's pending work is disposed.
        super.uiDestroy();
        if (uploadPresenter != null) {
            uploadPresenter.clearDisposables();
            uploadPresenter=null;
        }
    }
}
