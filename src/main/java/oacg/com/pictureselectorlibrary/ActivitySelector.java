/*
 * Shows the device's images in a three-column grid and returns the chosen file paths to the
 * caller. On start it stores the selection limit in the shared PictureSelector and loads local
 * media folders. It then hands those folders to the selector and restores any preselected paths.
 * Selector notifications are turned into Handler messages that redraw a cell, the counter or the
 * whole folder view on the UI thread. Tapping an image or the preview button opens
 * ActivityPhotoPreview. Finishing by back or by the counter returns the paths with result code 99.
 * Destroying the screen wipes the selector's shared state.
 */
package oacg.com.pictureselectorlibrary;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import oacg.com.pictureselectorlibrary.PictureSelector.PictureSelectorListener;
import oacg.com.pictureselectorlibrary.adapter.ImageGridAdapter;
import oacg.com.pictureselectorlibrary.model.LocalMediaFolder;
import oacg.com.pictureselectorlibrary.model.LocalMediaLoader;
import oacg.com.pictureselectorlibrary.model.PictureItem;
import oacg.com.pictureselectorlibrary.view.FolderPopWindow;

public class ActivitySelector extends FragmentActivity implements View.OnClickListener, PictureSelectorListener {


    private FolderPopWindow folderPopup;
    private android.support.v7.widget.RecyclerView recyclerView;
    private ImageGridAdapter imageAdapter;
    private TextView previewButton, titleText, selectCountText;
    private LocalMediaLoader folderLoader;

    private View titleBar;

    private List<String> initialSelection;
    /**
     * Message codes: 110 redraws one grid cell, with arg1 as its adapter position. 111 refreshes
     * the counter. 112 reloads the title and grid for the current folder, then the counter. 113
     * shows the limit-reached toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    imageAdapter.notifyItemChanged(msg.arg1);
                    break;
                case 111:
                    updateSelectCount();
                    break;
                case 112:
                    updateFolderTitle();
                    updateSelectCount();
                    break;
                case 113:
                    Toast.makeText(ActivitySelector.this, "已经是最大的选择数量了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_picture_selector);
        // Defaults to 8 when the caller passed nothing. The shared selector stores this limit and
        // enforces it.
        int SelectSize = getIntent().getIntExtra("SELECT_MAX_SIZE", 8);
        PictureSelector.getInstance().setMaxSelectSize(SelectSize);
        // May be null, in which case restoreSelection returns without changes.
        initialSelection = getIntent().getStringArrayListExtra("INIT_SELECT_LIST");
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1px gap on each side, so neighbouring cells are 2px apart.
                outRect.set(1, 1, 1, 1);
            }
        });
        // The grid starts empty and is filled on the first onFolderChange after loading.
        imageAdapter = new ImageGridAdapter(this, null);
        imageAdapter.setOnImageClickListener(new ImageGridAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int pos, PictureItem image) {
                // pos is the index within the current folder, which the preview uses as its start
                // page.
                startPreview(2, pos);
            }
        });
        recyclerView.setAdapter(imageAdapter);
        selectCountText = findViewById(R.id.tv_cur_select);
        titleText = findViewById(R.id.picture_title);
        previewButton = findViewById(R.id.tv_see);
        titleBar = findViewById(R.id.id_titleBar);

        previewButton.setOnClickListener(this);
        findViewById(R.id.iv_picture_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        selectCountText.setOnClickListener(this);
        // Registered before loading starts so that the folder-change events from setFolders and
        // restoreSelection reach this screen.
        PictureSelector.getInstance().addListener(this);

        folderLoader = new LocalMediaLoader(this, 1, false);
        folderLoader.loadImages(new LocalMediaLoader.LocalMediaLoadCallback() {
            @Override
            public void onLoaded(List<LocalMediaFolder> list) {
                // Order matters: setFolders clears any selection and picks the first folder, and
                // only then can restoreSelection find the preselected paths inside the folders.
                PictureSelector.getInstance().setFolders(list);
                PictureSelector.getInstance().restoreSelection(initialSelection);
            }
        });
    }

    private void startPreview(int previewBuilderType, int position) {
        Intent intent = new Intent(this, ActivityPhotoPreview.class);
        intent.putExtra("UI_PREVIEW_TYPE", previewBuilderType);
        intent.putExtra("UI_PREVIEW_POSITION", position);
        // The preview's return is handled in onActivityResult under request code 49.
        startActivityForResult(intent, 49);
    }

    /**
     * Result code 99 with the paths under SELECT_LIST matches what
     * SelectorLauncher.getSelectedResult checks. onBackPressed then leaves the screen.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("SELECT_LIST", PictureSelector.getInstance().getSelectedPaths());
        setResult(99, data);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a preview that returns result 50 completes the whole selection; any other return
        // leaves the grid open.
        if (requestCode == 49 && resultCode == 50) {
            finishWithResult();
        }
    }

    @Override
    protected void onDestroy() {
        PictureSelector.getInstance().removeListener(this);
        // The shared selector is emptied, so the next launch starts with no folders, selection or
        // listeners. Pending messages are dropped so that none reach the views after destroy.
        PictureSelector.getInstance().clearAll();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateFolderTitle() {
        LocalMediaFolder mediaFolder = PictureSelector.getInstance().getCurrentFolder();
        if (mediaFolder != null) {
            titleText.setText(mediaFolder.getName());
            imageAdapter.setData(mediaFolder.getImages(), true);

        }
    }

    private void updateSelectCount() {
        if (PictureSelector.getInstance().getSelectedCount() > 0) {
            previewButton.setTextColor(0xffffff00);
            selectCountText.setTextColor(0xffffff00);
            selectCountText.setText("(" + PictureSelector.getInstance().getSelectedCount() + "/" + PictureSelector.getInstance().getMaxSelectSize() + ")" + "已完成");
        } else {
            previewButton.setTextColor(0xffffffff);
            selectCountText.setTextColor(0xffffffff);
            selectCountText.setText("请选择");
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_see) {
            startPreview(1, 0);
        } else if (v.getId() == R.id.iv_picture_back) {
            finishWithResult();
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel sets no result, so the caller sees a cancelled return and getSelectedResult
            // yields null.
            finish();
        } else if (v.getId() == R.id.tv_cur_select) {
            finishWithResult();
        } else if (v.getId() == R.id.ll_title) {
            showFolderPopup();
        }
    }

    private void showFolderPopup() {
        // The popup is built once and reused. Its folder list is refreshed each time it is shown.
        if (folderPopup == null) {
            folderPopup = new FolderPopWindow(this);
            folderPopup.setOutsideTouchable(false);
            folderPopup.setFocusable(true);
        }
        folderPopup.setFolders(PictureSelector.getInstance().getFolders());
        folderPopup.showAsDropDown(titleBar);
    }


    @Override
    public void onFolderChange() {
        handler.sendEmptyMessage(112);
    }

    @Override
    public void onSelectedChange(PictureItem select) {
        // Relies on equals. An item that is not shown in the grid gives -1, so only the counter is
        // updated.
        int index = imageAdapter.getData().indexOf(select);
        if (index >= 0) {
            handler.sendMessage(handler.obtainMessage(110, index, 0));
        }
        handler.sendEmptyMessage(111);
    }

    @Override
    public void onMaxData() {
        handler.sendEmptyMessage(113);
    }
}
