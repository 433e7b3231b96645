/*
 * Screen for uploading a set of pictures into a topic, along with a name, an author name and
 * labels. The topic is either fixed by the caller through the intent or saved state, or picked by
 * the user from a list that the presenter loads. Pressing upload validates the fields and asks the
 * presenter to register the upload. When the presenter calls back with an upload id, the selected
 * picture paths go to PicUploader. Upload start, progress, completion and errors then arrive as
 * RxBus events on the main thread, so the activity registers with the bus in onCreate and
 * unregisters in release.
 */
package com.prisavia.haoduo.mvp.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.SelectedPicsAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.service.PicUploader;
import com.prisavia.haoduo.ui.dialog.NewTopicDialog;
import com.prisavia.haoduo.ui.dialog.PicBagSelectDialog;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.HdLog;
import com.beltetec.base.utils.base.DensityUtils;
import com.prisavia.haoduo.util.InputValidator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

import oacg.com.pictureselectorlibrary.SelectorLauncher;
import oacg.com.rxbus.BusSubscribe;
import oacg.com.rxbus.RxBus;
import oacg.com.rxbus.ThreadMode;

public class ActivityUploadPics extends BaseMainActivity implements UploadPicContract.UploadPicView {
    private SelectedPicsAdapter picAdapter;
    private RecyclerView picList;

    private EditText topicNameEdit;
    private EditText labelsEdit;
    private EditText roleNameEdit;
    private TextView selectedTopicView;
    private TextView uploadPicView;
    private UploadPicContract.UploadPicPresenter presenter;

    /**
     * Creates the presenter lazily on first use. Because release sets it back to null, a call made
     * after release builds a fresh one.
     */
    public UploadPicContract.UploadPicPresenter getIUploadPicPresenter() {
        if (null == presenter) {
            presenter = new UploadPicPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration delivers the @BusSubscribe methods below. It is undone in release.
        RxBus.get().register(this);
    }

    @Override
    protected void release() {
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        RxBus.get().unregister(this);
    }

    /**
     * imagesGroup is the topic fixed by the caller, and whenever it is present it takes precedence
     * over chosenTopic. chosenTopic is picked or created in dialogs, or defaults to the first
     * loaded topic.
     */
    private UiTopicItemData imagesGroup;
    private UiTopicItemData chosenTopic;

    private boolean hasImagesGroup() {
        return null != imagesGroup;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_upload_pic;
    }

    /**
     * Set by the caller, needRefresh makes back navigation report result code 107. It also keeps
     * the topic name editable even when imagesGroup is set.
     */
    private boolean needRefresh = false;

    @Override
    protected boolean checkParams(Bundle b) {
        // Prefers the saved-state bundle so a recreated activity keeps its values, and falls back
        // to the launching intent otherwise. A missing flag reads as false, and the method always
        // accepts.
        if (null != b) {
            imagesGroup = b.getParcelable("ACTIVITY_IMAGES_GROUP");

            needRefresh = b.getBoolean("ACTIVITY_UPLOAD_REFRESH", false);
        } else {
            imagesGroup = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");

            needRefresh = getIntent().getBooleanExtra("ACTIVITY_UPLOAD_REFRESH", false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (needRefresh) {
            // setResult hands code 107 to whichever activity started this one for a result.
            setResult(107);
            onBackPressedForResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void saveState(Bundle b) {
        // Saves the topic as read through TopicCache, the same form the rest of the screen uses.
        b.putParcelable("ACTIVITY_IMAGES_GROUP", getCacheData(imagesGroup));
        b.putBoolean("ACTIVITY_UPLOAD_REFRESH", needRefresh);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("上传");

        picList = findViewById(R.id.rv_list);
        // Four-column grid; the decoration gets the same span count so its spacing matches the
        // columns.
        picList.setLayoutManager(new GridLayoutManager(ActivityUploadPics.this, 4));
        int space = DensityUtils.dp2px(activity, 14.0F);
        picList.addItemDecoration(new GridSpacingItemDecoration(4, space, 0, DensityUtils.dp2px(activity, 13.0F)));

        labelsEdit = findViewById(R.id.et_labels);
        roleNameEdit = findViewById(R.id.et_role_name);
        uploadPicView = findViewById(R.id.tv_upload_pic);
        topicNameEdit = findViewById(R.id.et_topic_name);
        selectedTopicView = findViewById(R.id.tv_selected_topic);

        // Any edit that breaks the label rules is undone by restoring the text from before the
        // edit. The setText call re-enters this watcher, and isRestoring stops beforeTextChanged
        // from overwriting the saved text. The re-entrant afterTextChanged then sees valid text
        // and puts the cursor back at the start position of the rejected edit.
        labelsEdit.addTextChangedListener(new TextWatcher() {
            String lastText = "";
            int cursorPos = 0;
            boolean isRestoring = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isRestoring) {
                    lastText = s.toString();
                    cursorPos = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateLabels(s.toString())) {
                    isRestoring = true;
                    labelsEdit.setText(lastText);
                } else {
                    if (isRestoring) {
                        // 回复cursor
                        isRestoring = false;
                        labelsEdit.setSelection(cursorPos);
                    } else {
                        isRestoring = false;
                    }

                }
            }

            // Labels are separated by ASCII or full-width commas, and pieces that are blank after
            // trimming are skipped. Each label may have at most 6 characters, and at most 5 labels
            // are allowed. For example, "猫，狗,,兔" yields three labels and passes, while a
            // seven-character label or a sixth label shows a toast and fails. Empty input passes.
            public boolean validateLabels(String labels) {
                if (TextUtils.isEmpty(labels)) {
                    return true;
                }

                final String replaced = labels.replace('，', ',');
                String[] labelsArr = replaced.split(",");
                if (null == labelsArr) {
                    return true;
                }

                int count = 0;
                for (int i = 0; i < labelsArr.length; i++) {
                    String lb = labelsArr[i].trim();
                    if (TextUtils.isEmpty(lb)) {
                        continue;
                    }

                    if (lb.length() > 6) {
                        showToast("单个标签长度不能大于6");
                        return false;
                    }
                    count += 1;
                    if (count > 5) {
                        showToast("最多填写5个标签");
                        return false;
                    }
                }

                return true;
            }
        });

        // With a fixed topic chooseTopic does nothing, so the iv_pull view is hidden.
        if (hasImagesGroup()) {
            findViewById(R.id.iv_pull).setVisibility(View.GONE);
        }
        refreshTopicName();
    }

    private static int maxLabelCount = 20;

    /**
     * Every topic that is shown, saved or submitted is read through TopicCache.getOrCacheTopic
     * rather than used directly.
     */
    public UiTopicItemData getCacheData(UiTopicItemData topic) {
        return TopicCache.getInstance().getOrCacheTopic(topic);
    }

    /**
     * With a fixed topic, its name is shown; unless needRefresh is set, the name is also written
     * into the topic name field and the field is locked. Otherwise the chosen topic's name is
     * shown, or blank spaces when nothing is chosen yet.
     */
    private void refreshTopicName() {
        if (hasImagesGroup()) {
            final String title = getCacheData(imagesGroup).getStr_name();
            selectedTopicView.setText(title);
            if (!needRefresh) {
                topicNameEdit.setText(title);
                topicNameEdit.setEnabled(false);
            }
        } else {
            if (null != getCacheData(chosenTopic)) {
                selectedTopicView.setText(getCacheData(chosenTopic).getStr_name());
            } else {
                selectedTopicView.setText("    ");
            }
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        selectedTopicView.setOnClickListener(this);
        uploadPicView.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_selected_topic:
                chooseTopic();
                break;

            case R.id.tv_upload_pic:
                // The fixed topic's id wins over the chosen one. With neither topic, the upload
                // stops with a toast.
                BaiduHelper.reportEvent(activity, "event49", "点击图片上传页-确定上传（发布）");
                if (hasImagesGroup()) {
                    submitUpload(getCacheData(imagesGroup).getId());
                } else if (null != getCacheData(chosenTopic)) {
                    submitUpload(getCacheData(chosenTopic).getId());
                } else {
                    showToast("图集不能为空");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The adapter holds at most 8 pictures. Tapping its add item opens the picture selector
        // with the same limit and the current paths, and the selection comes back through
        // onActivityResult.
        picAdapter = new SelectedPicsAdapter(ActivityUploadPics.this.getApplicationContext(),
                null, 8, getImageLoader());
        picAdapter.setListener(new SelectedPicsAdapter.SelectedPicClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (picAdapter.isAddItem(pos)) {
                    SelectorLauncher.launch(activity, 8, picAdapter.getPaths());
                }
            }
        });
        picList.setAdapter(picAdapter);

        // Topics are loaded only when the caller did not fix one; the presenter answers through
        // refreshTopics.
        if (!hasImagesGroup()) {
            getIUploadPicPresenter().loadTopics(true);
        }
    }

    /**
     * Checks the fields in the order name, author, labels, pictures, and toasts only the first
     * failure. tagIds is the topic id, and the presenter's success callback leads on to
     * startUploadPics.
     */
    private void submitUpload(final String tagIds) {
        String labels = labelsEdit.getText().toString().trim();
        String topicName = topicNameEdit.getText().toString().trim();
        String roleName = roleNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(topicName)) {
            showToast("名称不能为空");
        } else if (InputValidator.containsIllegalChars(topicName)) {
            showToast("请输入正确的名称");
        } else if (TextUtils.isEmpty(roleName)) {
            showToast("作者名称不能为空");
        } else if (InputValidator.containsIllegalChars(roleName)) {
            showToast("请输入正确的作者名称");
        } else if (TextUtils.isEmpty(labels)) {
            showToast("图片标签不能为空");
        } else if (InputValidator.containsIllegalChars(labels)) {
            showToast("请输入正确的图片标签");
        } else if (picAdapter.getPaths().isEmpty()) {
            showToast("请选择上传的图片");
        } else {
            getIUploadPicPresenter().submitUpload(tagIds, topicName, roleName, labels);
        }
    }

    private void chooseTopic() {
        // Topic selection is offered only without a fixed topic. Picking a topic dismisses the
        // dialog and shows its name, while the new option opens createTopic.
        if (!hasImagesGroup()) {
            PicBagSelectDialog.show(this, false, new PicBagSelectDialog.PicBagListener() {
                @Override
                public void onNewClicked() {
                    createTopic();
                }

                @Override
                public void onTopicSelected(DialogFragment dialog, UiTopicItemData topic) {
                    dialog.dismiss();
                    chosenTopic = getCacheData(topic);
                    refreshTopicName();
                }
            });
        }
    }

    protected void createTopic() {
        NewTopicDialog.newInstance(this, "新建图集", new NewTopicDialog.OnTopicCreatedListener() {
            @Override
            public void onTopicCreated(UiTopicItemData topic) {
                chosenTopic = getCacheData(topic);
                refreshTopicName();
            }
        });
    }

    private void showPics(List<String> selectImages) {
        picAdapter.setPaths(selectImages, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to SelectorLauncher, and its output
        // replaces the adapter's paths.
        showPics(SelectorLauncher.getSelectedResult(data, requestCode, resultCode));
    }

    /**
     * Here tagIds carries the upload id from the presenter, not the topic id. It builds the target
     * URL and is also handed to PicUploader together with the file paths.
     */
    protected void startUpload(String tagIds, List<String> selectImages) {
        final String targetUrl = ApiRequests.buildUploadUrl(tagIds);

        PicUploader picUploader = new PicUploader(targetUrl, tagIds);
        picUploader.uploadPictures(selectImages);
    }

    @BusSubscribe(code = 102, threadMode = ThreadMode.MAIN)
    public void onUploadProgress(PicUploader.UploadProgress uploadProgress) {
        // Progress is only logged, as done;total.
        HdLog.logInfo("UPLOAD_PIC", "onUploadProgress:" + uploadProgress.getDone() + ";" + uploadProgress.getTotal());
    }

    @BusSubscribe(code = 101, threadMode = ThreadMode.MAIN)
    public void onUploadStart() {
        showToast("开始上传..");
        showLoading(true);
    }

    @BusSubscribe(code = 103, threadMode = ThreadMode.MAIN)
    public void onUploadComplete() {
        // Clearing the form leaves the picture list empty, so tapping upload again stops at the
        // picture check until new pictures are chosen.
        reset();
        showToast("提交成功，进入审核");
        hideLoading();
    }

    /**
     * The topic name is cleared only when refreshTopicName did not lock it. Labels are kept while
     * a topic is fixed, and the author and pictures are always cleared.
     */
    public void reset() {
        roleNameEdit.setText("");
        if (!hasImagesGroup() || needRefresh) {
            topicNameEdit.setText("");
        }
        if (!hasImagesGroup()) {
            labelsEdit.setText("");
        }
        picAdapter.setPaths(new ArrayList<String>(), true);
    }

    @BusSubscribe(code = 104, threadMode = ThreadMode.MAIN)
    public void onUploadError(String msg) {
        showToast("上传出错");
        hideLoading();
    }

    @Override
    public void refreshTopics(List<UiTopicItemData> topics) {
        // Defaults the selection to the first topic; a null or empty list keeps the previous
        // choice. The presenter calls this with freshly loaded topics or, when loading fails, with
        // the cached list.
        if (null != topics && topics.size() > 0) {
            chosenTopic = topics.get(0);
        }
        refreshTopicName();
    }

    @Override
    public void startUploadPics(String uploadToken) {
        // Receives the upload id returned for submitUpload and starts sending the pictures
        // selected at this moment.
        startUpload(uploadToken, picAdapter.getPaths());
    }

    @Override
    public void loadError(String msg) {
        showToast(msg);
    }
}
