/*
 * Editor for a plain text storyboard entry with a single text field. On open it sets the
 * storyboard type to "text" and clears the text when the entry is new. submit trims the input and
 * either shows a message when it is empty or stores it and passes the storyboard to the listener.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.R;

public class AsideDialogFragment extends StoryboardDialogFragment {

    private EditText asideEdit;

    public AsideDialogFragment(){}

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_add_aside;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.czk_dialog_text);
        asideEdit = view.findViewById(R.id.et_aside);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored without its storyboard: the base class has already closed the dialog.
        if (storyboard == null) {
            return;
        }
        // The type is set on every open and matches the "text" check in showDialog.
        storyboard.setType("text");
        if(isNew){
            storyboard.setText("");
        }
        asideEdit.setText(storyboard.getText());
    }

    @Override
    protected void submit() {
        // Scene and sequence are stored by the base class before the text is checked.
        super.submit();
        String aside = asideEdit.getText().toString().trim();
        if(TextUtils.isEmpty(aside)){
            showMessageIfReady(getString(R.string.czk_dialog_text_empty));
        }else {
            storyboard.setText(aside);
            listener.onDialogSubmit(this, storyboard, isNew);
        }
    }
}
