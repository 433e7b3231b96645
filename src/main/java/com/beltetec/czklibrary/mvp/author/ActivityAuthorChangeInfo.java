/*
 * Reuses the author-creation screen to edit an existing author. It hides the real-name and ID
 * fields and loads the current name and avatar through the presenter when the screen starts. On
 * submit it sends only name and avatar through updateInfo instead of createInfo.
 */
package com.beltetec.czklibrary.mvp.author;

import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;

/**
 * 更改作者信息界面
 */
public class ActivityAuthorChangeInfo extends ActivityAuthorCreateInfo implements AuthorContract.AuthorView {

    @Override
    protected void findViews() {
        // super.findViews runs first because it binds the fields and sets the button text that the
        // next line replaces.
        super.findViews();
        //修改模式下隐藏实名信息
        commitButton.setText(R.string.czk_commit_change);
        findViewById(R.id.tv_real_name_title).setVisibility(View.GONE);
        findViewById(R.id.et_author_phone).setVisibility(View.GONE);
        findViewById(R.id.tv_id_card_title).setVisibility(View.GONE);
        findViewById(R.id.et_author_id_card).setVisibility(View.GONE);
        findViewById(R.id.tv_promot).setVisibility(View.GONE);
    }

    @Override
    protected void submitForm() {
        //只修改名称与头像
        String name = nameEdit.getText().toString().trim();
        if (!checkName(name)) {
            return;
        }

        // If the new image is still only a local file, this starts its upload and returns false.
        // The upload callback then calls this method again.
        if (ensureImageSelected()) {
            AuthorCreateInfo info = new AuthorCreateInfo();
            info.setAvatar(imageUrl);
            info.setName(name);
            getPresenter().updateInfo(info);
        }
    }


    @Override
    protected void doBusiness() {
        //加载当前作者信息
        getPresenter().loadAuthorInfo();
    }

    @Override
    public void loadError(String message) {
        showToast(message);
    }


    @Override
    public void refreshAuthorInfo(CbAuthorInfo data) {
        nameEdit.setText(data.getName());
        // Going through setImageUrl makes the current avatar count as already uploaded, so
        // submitting without picking a new image skips the upload.
        setImageUrl(data.getAvatar());
    }

    @Override
    public void updateInfoError(String message) {
        //修改作者信息失败
        showToast(message);
        hideLoading();
    }

    @Override
    public void updateInfoOk(AuthorCreateInfo info) {
        //修改作者信息成功
        showToast(getString(R.string.czk_change_ok));
        hideLoading();
        onBackPressed();
    }
}
