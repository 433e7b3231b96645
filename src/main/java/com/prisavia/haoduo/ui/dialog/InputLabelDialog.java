/*
 * Non-cancelable dialog for entering picture labels separated by commas. A TextWatcher rejects any
 * edit that breaks the limits, and OK passes the normalized text to the listener. Before each
 * change the watcher saves the text and the change position; afterwards it checks the result and
 * writes the saved text back if it is invalid. That write re-enters the watcher, which then
 * restores the cursor. OK alone does not dismiss the dialog.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.prisavia.haoduo.api.request.ApiRequests;

import lon.ei.acncb.R;

/**
 * 自定义弹窗
 */
public class InputLabelDialog extends BaseDialog {
    private EditText labelInput;
    private OnLabelListener listener;

    /**
     * 显示弹窗
     */
    public static InputLabelDialog show(FragmentActivity fragmentActivity, OnLabelListener listener) {
        // 弹窗对象
        InputLabelDialog dialog = new InputLabelDialog();

        // 设置监听
        dialog.setListener(listener);

        // 不可取消
        dialog.setCancelable(false);

        dialog.show(fragmentActivity.getSupportFragmentManager(), "LoadingDialogFragment");

        return dialog;
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_input_fragment;
    }

    /**
     * 在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 后一刻调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 确定按钮与取消按钮的监听
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // 标签
        labelInput = view.findViewById(R.id.et_pic_label);
        // 文本框监听
        labelInput.addTextChangedListener(new TextWatcher() {
            // old and locate hold the text and start position from just before a user edit.
            // ignoreChange marks the programmatic setText so that its own before-callback does not
            // overwrite them.
            String old = "";
            int locate = 0;
            /** 是否忽略文本改变监听*/
            boolean ignoreChange = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // During the restoring setText ignoreChange is true, so the snapshot of the
                // rejected edit is kept for the cursor reset.
                if(!ignoreChange){
                    old = s.toString();
                    locate = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Example: the text is "abcdef" and the user types "g" at 6. The label is now 7
                // characters, so a message is shown and setText("abcdef") runs. The nested call
                // finds that text valid with ignoreChange set, clears the flag and puts the cursor
                // at 6.
                if(!isValidInput(text)){
                    ignoreChange = true;
                    labelInput.setText(old);
                }else if(ignoreChange){
                    ignoreChange = false;
                    labelInput.setSelection(locate);
                }else{
                    ignoreChange = false;
                }
            }
            public boolean isValidInput(String text) {
                if(TextUtils.isEmpty(text)){
                    return true;
                }
                // Full-width commas are turned into ASCII commas first, so both kinds separate
                // labels.
                String[] tAry = text.replace('，',',').split(",");
                if(tAry == null){
                    return true;
                }
                int i = 0;
                // Blank segments are skipped and not counted, so "a,,b, " counts as 2. The length
                // check runs before the count, and the sixth non-blank label fails with the limit
                // message.
                for(String s : tAry){
                    s = s.trim();
                    if(TextUtils.isEmpty(s)){
                        continue;
                    }
                    if(s.length() > 6){
                        showMessage("单个标签长度不能大于6");
                        return false;
                    }else{
                        i++;
                        if(i > 5){
                            showMessage("最多填写5个标签");
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.btn_ok) {
            // 确定
            submit();
        } else if (id == R.id.btn_cancel) {
            // 取消
            dismiss();
        }
    }

    // 确定
    private void submit() {
        // The trimmed text passes through ApiRequests.normalizeTags, and the empty check applies
        // to that result, not to the raw input.
        String labels = ApiRequests.normalizeTags(labelInput.getText().toString().trim());
        if (TextUtils.isEmpty(labels)) {
            showMessage("输入标签不能为空");
        } else if (listener != null) {
            // The dialog stays open; the listener gets the fragment so it can close it.
            listener.onLabelConfirmed(this, labels);
        }
    }

    @Override
    protected float getWidthScale() {
        return 0.85f;
    }

    public void setListener(OnLabelListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnLabelListener {
        /**
         * 标签确定
         */
        void onLabelConfirmed(DialogFragment dialogFragment,String labels);
    }
}
