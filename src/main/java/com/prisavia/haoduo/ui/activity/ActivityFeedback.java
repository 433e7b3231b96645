/*
 * Collects feedback text and a contact value and sends them to the server. Tapping submit logs an
 * analytics event, trims both fields and passes them to submitFeedback, which validates them, logs
 * a second event and subscribes to the request with results delivered on the main thread. A result
 * code of 1 thanks the user and leaves the page; any other code or an error shows a failure
 * message and keeps the input.
 */
package com.prisavia.haoduo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.AppRequests;
import com.prisavia.haoduo.data.cbentity.CbFeedbackData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;

import lon.ei.acncb.R;

/**
 * 意见反馈页
 */
public class ActivityFeedback extends BaseRxMainActivity {

    private EditText contentInput;
    private EditText qqInput;
    private Button submitButton;

    @Override
    protected void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_feedback;
    }

    @Override
    protected void initViews() {
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText("意见反馈");
        contentInput = findViewById(R.id.et_feedback_content);
        qqInput = findViewById(R.id.et_feedback_qq);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.btn_submit) {
            onSubmitClick();
        }
    }

    private void onSubmitClick() {
        BaiduHelper.reportEvent(activity, "event97", "点击意见反馈页-发送反馈");
        // Trimming first means input made only of spaces counts as empty in the checks that
        // follow.
        submitFeedback(contentInput.getText().toString().trim(), qqInput.getText().toString().trim());
    }

    private void submitFeedback(String content, String qq) {
        // Content is checked before the contact, so when both are empty only the content message
        // shows and focus goes to the content field.
        if (TextUtils.isEmpty(content)) {
            showMessage("意见反馈内容不能为空");
            contentInput.requestFocus();
        } else if (TextUtils.isEmpty(qq)) {
            showMessage("联系方式不能为空");
            qqInput.requestFocus();
        } else {
            BaiduHelper.reportEvent(activity, "feedback_confirm_click", "提交意见反馈");
            // The request is registered through addSubscription, and observeOn moves result
            // handling to the main thread, where showing messages and closing the screen must run.
            addSubscription(AppRequests.submitFeedback(getUserId_2(), content, qq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    handleSubmitResult((CbFeedbackData) o);
                }
                public void handleSubmitResult(CbFeedbackData data) {
                    // Only a result of exactly 1 counts as success; onBackPressed then closes the
                    // page after the thanks message.
                    if (data.getResult() == 1) {
                        showMessageRes(R.string.thank_user_feedback);
                        onBackPressed();
                    } else {
                        showMessage("发送失败");
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    handleSubmitError((Throwable) o);
                }
                public void handleSubmitError(Throwable e) {
                    showMessage("发送失败：" + e.getMessage());
                }
            }));
        }
    }

    @Override
    protected void loadData() {

    }
}
