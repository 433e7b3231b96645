/*
 * Non-cancelable dialog that asks for a file name. OK validates the trimmed input and hands it to
 * the listener; Cancel dismisses. show sets the listener before showing the dialog, and
 * onViewCreated wires both buttons and finds the input field. confirm reaches the listener only
 * after the empty and character checks pass. It does not dismiss the dialog, so the listener must
 * close it through the fragment it receives.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import lon.ei.acncb.R;

/**
 * 自定义弹窗
 */
public class CreateFileDialog extends BaseDialog {
    // windows下的文件名
    private final String namePattern = "@\"^[a-zA-Z]:(((\\\\(?! )[^/:*?<>\\\"\"|\\\\]+)+\\\\?)|(\\\\)?)\\s*$\"";
    private EditText nameInput;
    private OnFileNameListener listener;

    /**
     * 显示弹窗
     */
    public static CreateFileDialog show(FragmentActivity fragmentActivity, OnFileNameListener listener) {
        // 弹窗对象
        CreateFileDialog dialog = new CreateFileDialog();

        // 设置监听
        dialog.setListener(listener);

        // 不可取消
        dialog.setCancelable(false);

        dialog.show(fragmentActivity.getSupportFragmentManager(), "CreateFileDialogFragment");

        return dialog;
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_create_file;
    }

    /**
     * 在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 后一刻调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // 输入文件名
        nameInput = view.findViewById(R.id.et_create_file_name);

    }

    @Override
    protected void onViewClick(View v, int id) {
        // Because show made the dialog non-cancelable, these buttons and the listener are the only
        // ways to close it.
        if (id == R.id.btn_ok) {
            // 确定
            confirm();
        } else if (id == R.id.btn_cancel) {
            // 取消
            dismiss();
        }
    }

    // 确定文件名
    private void confirm() {
        // Trimming happens before the checks, so "  a  " becomes "a" and passes; only inner spaces
        // reach isInvalidName.
        String fileName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            // On either error the dialog stays open and the typed text is kept.
            showMessage("输入文件名不能为空");
        } else if (isInvalidName(fileName)){
            showMessage("文件名格式不正确");
        } else if (listener != null) {
            listener.onNameConfirmed(this, fileName);
        }
    }

    /**
     * 检测文件名是否合法的
     */
    private boolean isInvalidName(String fileName) {
        // Any space, backslash, period or comma rejects the name: "photo.jpg" fails on the dot and
        // "my pics" fails on the space. Other characters, such as '/' or ':', pass.
        return fileName.contains(" ")
                || fileName.contains("\\")
                || fileName.contains(".")
                || fileName.contains(",");
    }

    /**
     * 设置宽度百分比
     */
    @Override
    protected float getWidthScale() {
        // Width scale handed to the base class, the same value ExitDialog and InputLabelDialog
        // use.
        return 0.85f;
    }

    /**
     * 设置监听
     */
    public void setListener(OnFileNameListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnFileNameListener {

        void onNameConfirmed(DialogFragment fragment, String fileName);
    }
}
