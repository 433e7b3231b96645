/*
 * Feedback screen: the user types a message and a contact, taps commit, and the text goes to a
 * lazily created FeedbackPresenter. The result comes back through feedbackResult or feedbackError.
 * The commit button's background drawable is tinted with whatever colour is applied to the status
 * bar.
 */
package com.beltetec.czklibrary.mvp.feedback;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;

public class ActivityFeedback extends BaseMainActivity implements FeedbackContract.View2 {
    TextView commitView;

    GradientDrawable commitBackground;
    EditText contentInput;


    EditText contactInput;

    /**
     * commitBackground is assigned only in findViews, so a call before then colours the status bar
     * alone.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        if (commitBackground != null) {
            commitBackground.setColor(color);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_feedback;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_feedback);
        commitView = (findViewById(R.id.tv_commit));
        // The cast relies on the layout giving tv_commit a GradientDrawable background. Keeping
        // this reference lets setStatusBarColor recolour it later.
        commitBackground = (GradientDrawable) commitView.getBackground();
        contentInput = (findViewById(R.id.et_content));
        contactInput = (findViewById(R.id.et_contact));
    }

    @Override
    protected void initComponents() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_commit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        String content = contentInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();
        // Both fields are trimmed first, so "  hello  " counts as 5 characters and is rejected
        // with a toast. Contact is sent without any check, even when empty.
        if (content.length() < 6) {
            showToast(R.string.czk_feedback_content_less_than_6);
        } else {
            getPresenter().sendFeedback(content, contact);
        }

    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected void uiDestroy() {
        // Disposables are cleared and the reference dropped, so any later getPresenter call builds
        // a fresh presenter.
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
    }

    private FeedbackPresenter presenter;

    private FeedbackPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedbackPresenter(this);
        }
        return presenter;
    }

    @Override
    public void feedbackResult(boolean success) {
        if (success) {
            showMessage(getString(R.string.czk_feedback_send_ok));
            ActivityFeedback.this.onBackPressed();
        } else {
            // A false result reuses the error path with the generic send-failure text.
            feedbackError(getString(R.string.czk_feedback_send_fail));
        }
    }

    @Override
    public void feedbackError(String msg) {
        showMessage(msg);
    }

}
