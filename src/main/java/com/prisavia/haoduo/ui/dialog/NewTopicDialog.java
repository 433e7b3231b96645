/*
 * Collects a name and a description for a new topic, checks them, and sends them through
 * ApiRequests.addTopic. The reply's topic list is converted to UI items and pushed into
 * TopicCache, and the first item goes to the listener before the dialog closes. The title travels
 * in the arguments under "DIALOG_TITLE" and is applied in onActivityCreated, after onViewCreated
 * has bound the views. A loading overlay covers the form from submit until a reply or an error
 * arrives.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.prisavia.haoduo.data.cbdata.CbAddUserTopicData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;

import java.util.ArrayList;

import lon.ei.acncb.R;

/**
 * 新建图集
 */
public class NewTopicDialog extends BaseDialog {

    private EditText nameInput;
    private EditText descInput;

    private TextView titleView;

    private View loadingView;

    /**
     * Receives the first topic item built from the server's reply to the create request.
     */
    public interface OnTopicCreatedListener {
        void onTopicCreated(UiTopicItemData data);
    }

    private OnTopicCreatedListener listener;

    public void setListener(OnTopicCreatedListener listener) {
        this.listener = listener;
    }

    /**
     * The title is stored in the arguments Bundle, while the listener is only a field.
     * setCancelable(false) leaves the buttons as the only way to close the dialog.
     */
    public static NewTopicDialog newInstance(FragmentActivity parent, String title, OnTopicCreatedListener listener){
        NewTopicDialog d=new NewTopicDialog();
        d.setListener(listener);
        Bundle bundle=new Bundle();
        bundle.putString("DIALOG_TITLE", title);
        d.setArguments(bundle);
        d.setCancelable(false);
        d.show(parent.getSupportFragmentManager(), "TopicEditDialogFragment");

        return d;
    }

    /**
     * Needs the arguments set by newInstance; only a missing title key is tolerated, and it
     * becomes an empty string so setText never gets null.
     */
    private String getTitle(){
        String title = getArguments().getString("DIALOG_TITLE");
        if(title == null){
            title = "";
        }
        return title;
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
        titleView.setText(getTitle());
    }


    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    protected void onViewClick(View v, int id) {
        // With no listener, any click, OK included, just closes the dialog, since a created topic
        // would have nowhere to go.
        if(listener == null) {
            dismiss();
        }else if (id == R.id.btn_ok) {
            submit(v);
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    private void submit(View btn) {
        String topicName = nameInput.getText().toString().trim();

        String topicDesc = descInput.getText().toString().trim();

        // The checks run in order (empty name, empty description, name over 10) and the first
        // failure shows its message and stops. For example, an 11-character name like
        // "abcdefghijk" is rejected while a 10-character one passes; length counts UTF-16 chars.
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

        BaiduHelper.reportEvent(getActivity(), "new_topic_confirm_click", "创建新的图集");

        // The overlay stays until one of the two consumers below hides it.
        showLoading();

        // Results are observed on the Android main thread, so the view changes and dismiss in the
        // callbacks run on the UI thread.
        ApiRequests.addTopic(getDialogTag(), topicName, topicDesc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object cbAddUserTopicData) {
                        handleResult((CbAddUserTopicData) cbAddUserTopicData);
                    }

                    void handleResult(CbAddUserTopicData cbAddUserTopicData){
                        hideLoading();

                        ArrayList<UiTopicItemData> datas = CbAddUserTopicData
                                .changeToPicBagDatas(cbAddUserTopicData.getTopic_arr());

                        // The cache is updated before the emptiness check, so an empty list still
                        // reaches updateTopics.
                        TopicCache.getInstance().updateTopics(datas);

                        // If the reply holds no topics, the overlay is hidden but the dialog stays
                        // open with no message.
                        if(datas != null && datas.size()>0) {

                            // The listener is checked again because onDestroy may have cleared it
                            // while the request was in flight.
                            if(listener != null)
                                listener.onTopicCreated(datas.get(0));

                            dismiss();
                        }

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    void handleError(Throwable throwable){
                        // The dialog stays open after an error, so the user can submit again.
                        hideLoading();
                        displayMessage(ErrorMessages.orNetworkError(""));
                    }
                });
    }



    @Override
    public void onDestroy() {
        // Cleared so that a reply arriving after destruction skips the listener call at the null
        // check above.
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
