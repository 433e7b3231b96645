/*
 * Edits the name and description of an existing topic. The topic passed as a Parcelable argument
 * is resolved through TopicCache.getOrCacheTopic, and its fields prefill the form. After the same
 * checks as the create dialog, ApiRequests.editTopic sends the change using the argument object's
 * id. On a result of 1 the new values are written into the object the cache returns and that
 * object goes to the listener together with this dialog. The dialog is not dismissed after a save,
 * and unlike the create dialog it keeps the default cancelable setting.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.HdLog;

import lon.ei.acncb.R;

/**
 * 图集编辑窗口
 */
public class TopicEditDialog extends BaseDialog {

    private EditText nameInput;
    private EditText descInput;

    private TextView titleView;

    private View loadingView;

    /**
     * Set by getTopicData from the arguments; saveTopic reads its id, so onActivityCreated must
     * have called getTopicData first.
     */
    private UiTopicItemData topicData;

    /**
     * Hold the last trimmed input so the result consumer can write it into the cached item once
     * the reply arrives.
     */
    String topicName="";
    String topicDesc="";


    private OnTopicUpdatedListener listener;

    public void setListener(OnTopicUpdatedListener listener) {
        this.listener = listener;
    }



    /**
     * Each call reads the Parcelable again and returns what TopicCache.getOrCacheTopic gives for
     * it, not the unparceled object itself.
     */
    private UiTopicItemData getTopicData(){
        Bundle bundle= getArguments();
        topicData = bundle.getParcelable("ACTIVITY_IMAGES_GROUP");
        return TopicCache.getInstance().getOrCacheTopic(topicData);
    }

    public static TopicEditDialog newInstance(FragmentActivity parent, UiTopicItemData group, OnTopicUpdatedListener listener){
        TopicEditDialog d=new TopicEditDialog();
        d.setListener(listener);
        Bundle bundle=new Bundle();
        bundle.putParcelable("ACTIVITY_IMAGES_GROUP", group);

        d.setArguments(bundle);

        d.show(parent.getSupportFragmentManager(), "TopicEditDialogFragment");

        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.nameInput = view.findViewById(R.id.et_topic_name);
        this.descInput = view.findViewById(R.id.et_topic_desc);
        this.titleView = view.findViewById(R.id.tv_title);
        this.loadingView = view.findViewById(R.id.fl_loading);

        this.loadingView.setVisibility(View.GONE);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared layout's title is cleared here, while the create dialog fills it from its
        // arguments.
        titleView.setText("");
        final UiTopicItemData dd = getTopicData();
        // If the cache yields null, the dialog closes at once without filling the form.
        if (dd == null) {
            dismiss();
        } else {
            nameInput.setText(getTopicData().getStr_name());
            descInput.setText(getTopicData().getTopic_desc());
        }
    }

    @Override
    protected void onViewClick(View v, int id) {

        if (id == R.id.btn_ok) {
            saveTopic(v);

        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }




    private void saveTopic(View btn) {
        topicName = nameInput.getText().toString().trim();

        topicDesc = descInput.getText().toString().trim();

        // Same rules as the create dialog: non-empty name and description, name at most 10 chars,
        // first failure wins.
        if (TextUtils.isEmpty(topicName)) {
            displayMessage("图集名不能为空");
            return;
        }
        if (TextUtils.isEmpty(topicDesc)) {
            displayMessage("图集描述不能为空");
            return;
        }

        if (topicName.length() > 10) {
            displayMessage("图集名长度不能大于10");
            return;
        }


        loadingView.setVisibility(View.VISIBLE);

        ApiRequests.editTopic(getDialogTag(), topicData.getId(),topicName, topicDesc )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object cbResult) {
                        handleResult((CbResult) cbResult);
                    }

                    void handleResult(CbResult cbResult){
                        HdLog.logInfo("Image_change",cbResult.getResult()+"");
                        loadingView.setVisibility(View.GONE);
                        // Only a result of exactly 1 counts as success; any other value shows the
                        // string resource error and leaves the item unchanged.
                        if(cbResult.getResult()==1){
                            displayMessage("修改图集信息成功");
                            // The new values are written before the listener runs, so the listener
                            // sees the edited item.
                            UiTopicItemData ad=getTopicData();
                            ad.setStr_name(topicName);
                            ad.setTopic_desc(topicDesc);

                            if (listener != null) {
                                // The dialog itself is handed over and stays open here; closing it
                                // is left to the caller.
                                listener.onTopicUpdated(TopicEditDialog.this, getTopicData());
                            }

                        }else{
                            displayMessage( getString(R.string.new_change_topic_info_error));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    void handleError(Throwable throwable){
                        throwable.printStackTrace();
                        loadingView.setVisibility(View.GONE);
                        // Falls back to the same string resource as a failed result when
                        // ErrorMessages gives no other text.
                        displayMessage(ErrorMessages.orNetworkError(getString(R.string.new_change_topic_info_error)));
                    }
                });
    }

    /**
     * Receives the dialog and the edited item after a successful save.
     */
    public interface OnTopicUpdatedListener {
        void onTopicUpdated(DialogFragment dialog, UiTopicItemData data);
    }

    @Override
    public void onDestroy() {
        // Cleared so that a reply arriving after destruction skips the listener through the null
        // check in handleResult.
        listener = null;
        super.onDestroy();
    }

    @Override
    protected float getWidthScale() {
        return 0.85f;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_new_topic;
    }
}
