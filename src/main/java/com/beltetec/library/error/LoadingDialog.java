/*
 * Shows a loading dialog with no title. Its text, and whether the text is visible, are stored in
 * the fragment arguments, so they are read again whenever the view is recreated. newInstance
 * builds the arguments with buildArgs and shows the dialog at once. show and dismiss both use the
 * paths that allow state loss, so they still work after the host has saved its state.
 */
package com.beltetec.library.error;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.view.R;

/**
 * 加载中对话框 (转圈 + 可选文字)
 */
public class LoadingDialog extends DialogFragment {

    private static final String KEY_TEXT = "text";
    private static final String KEY_SHOW_TEXT = "show_text";

    /**
     * 创建并显示
     *
     * @param text     显示的文字, null 时为默认的 "加载中..."
     * @param showText 是否显示文字
     */
    public static LoadingDialog newInstance(FragmentManager fm, String text, boolean showText) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(buildArgs(text, showText));
        dialog.show(fm, "OacgLoadingFragment");
        return dialog;
    }

    /**
     * Package-private so that subclasses in this package build their arguments with the same keys.
     */
    static Bundle buildArgs(String text, boolean showText) {
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        args.putBoolean(KEY_SHOW_TEXT, showText);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so only the inflated layout is shown.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background means only the layout's own background is drawn.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = inflater.inflate(R.layout.lib_dialog_loading, container, false);
        TextView textView = view.findViewById(R.id.lib_tv_loading);
        Bundle args = getArguments();
        String text = args == null ? null : args.getString(KEY_TEXT);
        // When there are no arguments the text is shown. A null text leaves whatever text the
        // layout already sets.
        boolean showText = args == null || args.getBoolean(KEY_SHOW_TEXT, true);
        if (text != null) {
            textView.setText(text);
        }
        textView.setVisibility(showText ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 宿主已保存状态后也可以关闭
     */
    @Override
    public void dismiss() {
        // Does nothing when the fragment has no manager, that is, when it was never added or has
        // already been removed.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A dialog that is already added is not added again, so repeated show calls are ignored.
        if (isAdded()) {
            return;
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
