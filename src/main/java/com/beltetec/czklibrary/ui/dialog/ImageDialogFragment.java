/*
 * Editor for an image storyboard entry. The image is either an existing resource or a local file,
 * and setting one clears the other. A local image comes from a camera bitmap (116) saved to a temp
 * file, or from a picked Uri (117) that is cropped, with the crop result (124) becoming the file.
 * submit stores the resource id when there is one. Otherwise it uploads the file, and onUploadOk
 * sets the resource and calls submit again, which then takes the storing branch.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.mvp.author4.AuthorUploadPresenter;
import com.beltetec.czklibrary.mvp.author4.UploadContract;
import com.beltetec.czklibrary.mvp.res.ActivityResPreviewAndSelect;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ImageDialogFragment extends StoryboardDialogFragment implements UploadContract.Callback {

    private ImageView imageView;
    /**
     * Created on first use by getUploadPresenter, with this fragment as the upload callback.
     */
    protected AuthorUploadPresenter uploadPresenter;

    /**
     * Exactly one of resource and imageFile is non-null once a selection is made. Both are null
     * before any selection.
     */
    private UiAuthorResData resource;
    private File imageFile;

    public ImageDialogFragment(){}
    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_add_image;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.czk_image);
        imageView = view.findViewById(R.id.iv_image);
        view.findViewById(R.id.tv_image_resource).setOnClickListener(this);
        view.findViewById(R.id.tv_image_upload).setOnClickListener(this);

        view.findViewById(R.id.fl_select_pic).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored without its storyboard: the base class has already closed the dialog.
        if (storyboard == null) {
            return;
        }
        if(isNew){
            // For a new entry the stored resource is cleared. setResource ignores null, so the
            // image view keeps whatever the layout shows.
            storyboard.setResource(null);
            setResource((UiAuthorResData)null);
        }else {
            // For an existing entry only the resource id is known, so it is wrapped in a temporary
            // UiAuthorResData to load the preview.
            UiAuthorResData temp = new UiAuthorResData();
            temp.setId(storyboard.getResource());
            setResource(temp);
        }
    }

    public void setResource(UiAuthorResData resData){
        // Null is ignored, so a result without data keeps the current selection.
        if(resData != null){
            resource = resData;
            imageFile = null;
            getImageLoader().loadBitmapFast(resource.getImageRes(false), imageView);
        }
    }

    public void setImageFile(File f){
        // A file that does not exist is ignored, and the current selection stays.
        if(f.exists()){
            resource = null;
            imageFile = f;
            getImageLoader().loadFileBitmapDefault(imageFile, imageView);
        }
    }

    @Override
    protected void submit() {
        super.submit();
        // Example: after cropping, resource is null and imageFile is set, so the file is uploaded
        // with title "story-chapter" and a tag list that starts with the storyboard tag.
        // onUploadOk then sets resource, and the second submit stores its id.
        if(resource == null){
            if(imageFile != null){
                String storyName = listener.getStory().getName();
                String chapterName = listener.getChapter().getName();
                String title = storyName+"-"+chapterName;
                String tag = "分镜,"+storyName+","+chapterName;
                getUploadPresenter().uploadAuthor(imageFile,title ,tag , "opus-sb");
            }else{
                showMessageIfReady(getString(R.string.please_select_one_pic));
            }
        }else {
            storyboard.setResource(resource.getId());
            listener.onDialogSubmit(this, storyboard, isNew);
        }
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.tv_image_resource){
            // The resource browser's choice is accepted in onActivityResult only with result code
            // 119.
            startActivityForResult(new Intent(getActivity(), ActivityResPreviewAndSelect.class), 118);
        }else if(id == R.id.tv_image_upload){
            ActivityNavigator.openImagePicker(getActivity());
        }else if(id == R.id.iv_image || id == R.id.fl_select_pic){
            showPickDialog();
        }else{
            super.onViewClick(v, id);
        }
    }

    private void showPickDialog(){
        ResSelectDialog.show(getActivity(), new ResSelectDialog.ResSelectListener() {
            @Override
            public void onLocalSelected(DialogFragment dialog) {
                dialog.dismiss();
                ActivityNavigator.openImagePicker(getActivity());
            }

            @Override
            public void onNetSelected(DialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), ActivityResPreviewAndSelect.class);
                startActivityForResult(intent, 118);

            }

            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 117 brings a Uri to crop and 116 a Bitmap extra "data" to save. 124 is handled for any
        // result code, and 118 only with 119.
        if(requestCode == 117 && resultCode == Activity.RESULT_OK && data != null) {
            cropImage(data.getData());
        }
        else if(requestCode == 116 && resultCode == Activity.RESULT_OK && data != null) {
            saveBitmap(data.getParcelableExtra("data"));
        }
        else if(requestCode == 124){
            handleCropResult(resultCode, data);
        }else if(requestCode == 118 && resultCode == 119){
            if(data != null){
                UiAuthorResData des = data.getParcelableExtra("INTENT_RES_IMAGE_DATA");
                setResource(des);
            }
        }
    }

    private void cropImage(Uri inputFile){
        // The crop writes to a timestamped file in the directory that StorageDirs returns for type
        // 1, and the crop result is started with request code 124.
        File outPutFile = new File(StorageDirs.getDirByType(1), "sb"+System.currentTimeMillis());
        com.beltetec.crop.CropHelper.of(inputFile,
                Uri.fromFile(outPutFile))
                .withAspectRatio(1.7786666F)
                .withThemeColor(AppContext.getInstance().getThemeColor())
                .start(getActivity(), 124);
    }


    private void handleCropResult(int resultCode, Intent result) {
        // Only RESULT_OK and RESULT_ERROR are acted on. Any other code leaves the current selection
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            // The cropped file path comes from the crop result's output Uri.
            File file = new File(com.beltetec.crop.CropHelper.getOutput(result).getPath());
            setImageFile(file);
        }else if (resultCode == com.beltetec.crop.CropHelper.RESULT_ERROR) {
            showMessageIfReady(com.beltetec.crop.CropHelper.getError(result).getMessage());
        }
    }

    private void saveBitmap(Bitmap photo){
        String currentPhotoPath = StorageDirs.getTempDir().getAbsolutePath();
        // The bitmap is written off the main thread to a timestamped PNG in the temp directory,
        // and the saved file is handed to setImageFile on the main thread.
        FileUtil.saveBitmapAsync(photo,currentPhotoPath,"sb"+System.currentTimeMillis()+".png")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        onBitmapSaved(file);
                    }

                    public void onBitmapSaved(File file){
                        setImageFile(file);
                    }
                },  new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onSaveError(throwable);
                    }

                    public void onSaveError(Throwable throwable){

                    }
                });
    }

    @Override
    public void onUploadOk(String message) {

    }

    @Override
    public void onUploadOk(UiAuthorResData uiAuthorResData) {
        // Setting resource before calling submit again makes the second call skip the upload and
        // store the new id.
        resource = uiAuthorResData;
        submit();
    }

    @Override
    public void onUploadError(String message) {

    }

    public AuthorUploadPresenter getUploadPresenter(){
        if(uploadPresenter == null){
            uploadPresenter = new AuthorUploadPresenter(this);
        }
        return uploadPresenter;
    }
}
