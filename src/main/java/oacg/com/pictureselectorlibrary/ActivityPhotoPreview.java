/*
 * Shows images full screen in a swipeable pager and lets the user toggle each image's selection in
 * the shared PictureSelector. Type 2 pages through the current folder, starting at the passed
 * position. Type 1 pages through the current selection, starting at the first item. The screen
 * registers as a selector listener, so every selection change refreshes the title, the selection
 * counter and the checkbox. It closes at once when it has no folder or no images to show.
 */
package oacg.com.pictureselectorlibrary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import oacg.com.pictureselectorlibrary.PictureSelector.PictureSelectorListener;
import oacg.com.pictureselectorlibrary.adapter.PreviewPagerAdapter;
import oacg.com.pictureselectorlibrary.model.LocalMediaFolder;
import oacg.com.pictureselectorlibrary.model.PictureItem;

public class ActivityPhotoPreview extends FragmentActivity implements View.OnClickListener, PictureSelectorListener {
    ViewPager viewPager;
    PreviewPagerAdapter adapter;
    private TextView titleText;
    private TextView selectText;
    private CheckBox selectCheckBox;

    private String titlePrefix;
    /**
     * Routes refreshes through a Handler on the main thread, so the views are updated on the UI
     * thread whichever thread reported the change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateView();
        }
    };
    /**
     * Zero-based index of the shown page; the title displays it one-based.
     */
    private int currentPosition = 0;
    /**
     * Fixed when the screen opens.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_picture_preview);
        viewPager = findViewById(R.id.picture_viewpager);
        titleText = findViewById(R.id.picture_title);
        selectCheckBox = findViewById(R.id.cb_select);
        selectText = findViewById(R.id.tv_cur_select);
        findViewById(R.id.tv_see).setVisibility(View.GONE);
        findViewById(R.id.iv_picture_back).setOnClickListener(this);
        findViewById(R.id.fl_select).setOnClickListener(this);
        selectText.setOnClickListener(this);
        // Registered before the early finish() calls. onDestroy still runs after those, so the
        // listener is always removed.
        PictureSelector.getInstance().addListener(this);

        // 2 previews the current folder and 1 previews the selection. A missing extra means 2. Any
        // other value leaves data null and closes the screen.
        int previewType = getIntent().getIntExtra("UI_PREVIEW_TYPE", 2);
        List<PictureItem> data = null;
        if (previewType == 2) {
            LocalMediaFolder folder = PictureSelector.getInstance().getCurrentFolder();
            if (folder == null) {
                finish();
                return;
            }
            titlePrefix = folder.getName();
            data = folder.getImages();
            currentPosition = getIntent().getIntExtra("UI_PREVIEW_POSITION", 0);
        } else if (previewType == 1) {
            data = PictureSelector.getInstance().getSelectedImages();
            titlePrefix = "已选中";
            currentPosition = 0;
        }

        if (data == null || data.isEmpty()) {
            finish();
            return;
        }

        totalCount = data.size();
        adapter = new PreviewPagerAdapter(this, data);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // updateView is also called directly, so the title and checkbox are filled even when no
        // page-change event arrives for the start page.
        viewPager.setCurrentItem(currentPosition);
        updateView();

    }

    @Override
    protected void onDestroy() {
        PictureSelector.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and the counter text simply close the preview.
        if (v.getId() == R.id.iv_picture_back) {
            finish();
        } else if (v.getId() == R.id.fl_select) {
            // Toggles the shown image. At the selection limit, PictureSelector refuses the add and
            // calls onMaxData, which does nothing here, so the checkbox stays unchanged.
            PictureItem item = adapter.getItem(viewPager.getCurrentItem());
            if (PictureSelector.getInstance().isSelected(item)) {
                PictureSelector.getInstance().deselectImage(item);
            } else {
                PictureSelector.getInstance().selectImage(item);
            }
        } else if (v.getId() == R.id.tv_cur_select) {
            finish();
        }
    }

    /**
     * Example: with 3 of 8 selected, the counter reads (3/8)已完成 in yellow; with none selected it
     * reads 请选择 in white. On the third of 20 pages, the title reads the prefix followed by (3/20).
     */
    private void updateView() {
        if (PictureSelector.getInstance().getSelectedCount() > 0) {
            selectText.setTextColor(0xffffff00);
            selectText.setText("(" + PictureSelector.getInstance().getSelectedCount() + "/" + PictureSelector.getInstance().getMaxSelectSize() + ")" + "已完成");
        } else {
            selectText.setTextColor(0xffffffff);
            selectText.setText("请选择");
        }
        titleText.setText(titlePrefix + "(" + (currentPosition + 1) + "/" + totalCount + ")");
        PictureItem item = adapter.getItem(currentPosition);
        if (PictureSelector.getInstance().isSelected(item)) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }

    }


    /**
     * Left empty; this screen reacts only to selection changes.
     */
    @Override
    public void onFolderChange() {

    }

    @Override
    public void onSelectedChange(PictureItem select) {
        // The message code does not matter, because handleMessage always runs updateView.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onMaxData() {

    }
}
