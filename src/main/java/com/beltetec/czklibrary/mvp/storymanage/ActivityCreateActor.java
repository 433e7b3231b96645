/*
 * Form for creating an actor from a name, an image and a color style picked from a four-column
 * grid. The image comes either from a network resource, through setResource into selectedRes, or
 * from a local picture that is cropped or saved from a bitmap, through setImageFile into
 * imageFile. Each of those setters clears the other field. On submit, a local file is first
 * uploaded through the lazily built upload presenter, and onUploadOk(UiAuthorResData) stores the
 * returned resource and calls createActor. createActor posts the name, resource id and style id
 * through the actor presenter. createNewActorOk, createNewActorError and onUploadError all hide
 * the loading state.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.beltetec.crop.CropHelper;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ColorSelectAdapter;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.mvp.author4.AuthorUploadPresenter;
import com.beltetec.czklibrary.mvp.author4.UploadContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.ResSelectDialog;

import java.io.File;

/**
 * 创建新角色
 */

public class ActivityCreateActor extends ActivitySelectActor implements UploadContract.Callback{

    protected RecyclerView resourceList;
    protected TextView commitView;
    protected EditText nameEdit;
    protected ImageView imageView;
    protected ColorSelectAdapter styleAdapter;
    protected UiAuthorResData selectedRes;
    private GradientDrawable background;
    private AuthorUploadPresenter uploadPresenter; //图片上传
    private File imageFile;

    /**
     * Built on first use and released in uiDestroy; a call after that builds a new one.
     */
    public AuthorUploadPresenter getUploadPresenter(){
        if(  uploadPresenter ==null){
            uploadPresenter = new AuthorUploadPresenter(this);
        }
        return  uploadPresenter;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_create_new_actor;
    }



    @Override
    protected void findViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_title_actor_create);
        commitView = findViewById(R.id.tv_commit);
        nameEdit= findViewById(R.id.et_name);
        imageView = findViewById(R.id.iv_image);

        resourceList = findViewById(R.id.rv_list);
        resourceList.setLayoutManager(new GridLayoutManager(context, 4));
        styleAdapter = new ColorSelectAdapter(context);
        styleAdapter.setListener(new ColorSelectAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(UiAuthorColorData colorData) {
                // Recolors the frame behind the image preview directly, so the preview reflects
                // the chosen style; the null check skips the change when the frame background was
                // never assigned.
                if(background!=null){
                    background.setColor(colorData.getColor());
                }
            }
        });
        resourceList.setAdapter(styleAdapter);
        // The cast requires the frame's background to be a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        background = (GradientDrawable)findViewById(R.id.fl_iv).getBackground();


    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // Keeps the commit button in the same color as the status bar.
        commitView.setBackgroundColor(color);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.tv_res).setOnClickListener(this);
        commitView.setOnClickListener(this);
        imageView.setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if(viewId == R.id.iv_back){
            onBackPressed();
        }else   if(viewId == R.id.tv_res){
            openResourcePicker();
        }else   if(viewId== R.id.tv_upload){
            openImageGallery();
        } else   if(viewId== R.id.tv_commit){
            submit();
        }else   if(viewId== R.id.iv_image){
            showImagePicker();
        }
    }


    //显示图片选择
    private void showImagePicker(){

        ResSelectDialog.show(this, new ResSelectDialog.ResSelectListener() {
            @Override
            public void onLocalSelected(DialogFragment dialog) {
                dialog.dismiss();
                openImageGallery();
            }

            @Override
            public void onNetSelected(DialogFragment dialog) {
                dialog.dismiss();
                openResourcePicker();
            }

            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }

        });
    }

    /**
     * The name is checked once here. With a local file the upload runs first and createActor only
     * runs after it succeeds; otherwise createActor runs directly and requires a selected
     * resource.
     */
    private void submit(){
        String name =nameEdit.getText().toString().trim();
        //判断名字是否为空，判断是否有图
        if (checkName(name)){
            if(imageFile!=null){
                uploadFile(name);
            }else{
                createActor();
            }
        }
    }

    /**
     * Re-reads the name from the field, so the direct path and the post-upload path both check it
     * again; it posts nothing unless selectedRes is set.
     */
    protected void createActor(){
        String name =nameEdit.getText().toString().trim();
        //判断名字是否为空，判断是否有图
        if (checkName(name) && hasImage()){
            UiAuthorActorData postInfo = new UiAuthorActorData();
            postInfo.setName(name);
            postInfo.setResource(selectedRes.getId());
            // The style id is null when no color has been selected.
            postInfo.setStyle(styleAdapter.getSelectedColor()==null?null:styleAdapter.getSelectedColor().getId());
            getActorPresenter().createActor(postInfo);
        }
    }

    protected boolean checkName(String name){
        //判断名字是否为空
        if (TextUtils.isEmpty(name)){
            showMessage(getString(R.string.czk_name_empty));
            return false;
        }
        return true;
    }

    protected boolean hasImage(){
        //判断是否有图
        if (selectedRes==null){
            showMessage(getString(R.string.czk_please_select_one_image));
            return false;
        }
        return true;
    }

    private void openImageGallery() {
        ActivityNavigator.openImagePicker(context);
    }

    private void openResourcePicker() {
        ActivityNavigator.openResPreview(context,UiAuthorResTypeListData.Type.ACTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image's uri is sent to cropping; cropImage starts the crop with request code
        // 124, so the cropped result comes back through the 124 branch below.
        if(requestCode == 117 && resultCode == RESULT_OK && data!=null){
            //图片选择结果
            Uri uri = data.getData();
            cropImage(uri);

        }else if(requestCode == 116 && resultCode== RESULT_OK && data!=null) {
            // A returned bitmap is first written to the temp directory, and the saved file then
            // becomes the image.
            Bitmap bitmap = data.getParcelableExtra("data");
            //保存bitmap 将bitmap保存再另外一个线程
            uploadBitmap(bitmap);

        }else if( requestCode == 124){
            //获取裁切图
            handleCropResult(resultCode,data);
        }else if(requestCode == 118 && resultCode == 119 && data!=null){
            //选择网络资源回执
            UiAuthorResData res= data.getParcelableExtra("INTENT_RES_IMAGE_DATA");
            setResource(res);
        }
    }
    private void cropImage(Uri uri) {
        //跳转裁切
        File crop = new File(StorageDirs.getDirByType(1),"actor"+System.currentTimeMillis());
        Uri cropUri = Uri.fromFile(crop);

        CropHelper.of(uri,cropUri )
           .useDefaultOptions()
           .withTheme( AppContext.getInstance().getThemeColor() )
           .start(context,124);

    }

    private void handleCropResult(int resultCode,Intent data){
        // Only an OK result sets the image; a CropHelper error shows its message, and any other
        // result code, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            Uri resultUri = CropHelper.getOutput(data);
            setImageFile(new File(resultUri.getPath()));

        } else if (resultCode == CropHelper.RESULT_ERROR) {
            Throwable throwable = CropHelper.getError(data);
            showMessage(throwable.getMessage());
        }
    }

    /**
     * Saves the bitmap as a time-stamped jpg in the temp directory and sets the saved file as the
     * image on the main thread.
     */
    private void uploadBitmap(Bitmap bitmap) {
        //保存图片
        FileUtil.saveBitmapAsync(bitmap,StorageDirs.getTempDir().getAbsolutePath(),"actor"+System.currentTimeMillis()+".jpg")
           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
           .subscribe(new Consumer() {
               @Override
               public void accept(Object o) {
                   onFileSaved((File) o);
               }

               public void onFileSaved(File file) {
                   setImageFile(file);
               }
           }, new Consumer() {
               @Override
               public void accept(Object o) {
                   onSaveError((Throwable) o);
               }

               public void onSaveError(Throwable error) {

               }
           });
    }

    /**
     * Does nothing without a local file. Loading is shown here and hidden by the upload error or
     * actor result callbacks. The upload name joins a fixed prefix, the story name and the actor
     * name with commas: story "Sea" and actor "Ann" give prefix,Sea,Ann.
     */
    public void uploadFile(String actorName) {
        if (imageFile != null) {
            showLoading(true);
            String storyName=getStoryFromCache().getName();
            String name = "\u5934\u50cf,"+storyName+","+actorName;
            getUploadPresenter().uploadAuthor(imageFile,storyName, name, "opus-actor");
        }
    }


    protected void setResource(UiAuthorResData data){

        if(data!=null){
            // Choosing a network resource drops any local file, so submit will not upload it.
            imageFile=null;
            selectedRes=data;
            getImageLoader().loadEditActor(selectedRes.getImageRes(true), imageView);
        }
    }

    private void setImageFile(File file){
        if(file!=null){
            // Choosing a local file drops the network resource, so createActor can only run after
            // the upload supplies a new one.
            selectedRes=null;
            imageFile=file;
            getImageLoader().loadFile(imageFile,imageView);
        }
    }


    @Override
    protected void doBusiness() {
        // The color choices come from the values of the repository's list source.
        styleAdapter.setColors(getAuthorStoryPresenter().getRepository().getListSource().values());
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    public void createNewActorOk(UiAuthorActorData data) {
        showMessage(getString(R.string.czk_actor_create_ok));
        hideLoading();
        onBackPressed();
    }

    @Override
    public void createNewActorError(String error) {
        showMessage(error);
        hideLoading();
    }

    /**
     * Only the resource variant below continues actor creation; this url variant does nothing.
     */
    @Override
    public void onUploadOk(String url) {
        //图片上传成功返回数据
    }

    @Override
    public void onUploadOk(UiAuthorResData resData) {
        //上传图片返回数据
        selectedRes=resData;
        // Storing the uploaded resource first lets hasImage pass inside createActor; imageFile is
        // left as it was.
        createActor();
    }

    @Override
    public void onUploadError(String message) {
        //上传图片失败返回数据
        showMessageRes(R.string.czk_image_upload_error);
        hideLoading();
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        // Disposes the upload presenter's pending work and drops the reference.
        if(  uploadPresenter!=null){
            uploadPresenter.clearDisposables();
            uploadPresenter=null;
        }
    }
}
