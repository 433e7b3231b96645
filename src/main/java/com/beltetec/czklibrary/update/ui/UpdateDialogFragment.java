/*
 * Shows the update dialog for a CbUpdateData, with a title, release notes and an update button.
 * That button either installs an APK already stored under a name derived from the download URL or
 * downloads it while a progress bar advances. Views are bound in onViewCreated and filled in
 * onActivityCreated, which the fragment lifecycle calls afterwards. The update data lives only in
 * a field set by show, so a recreated dialog finds it null: the texts stay as laid out and the
 * button just dismisses.
 */
package com.beltetec.czklibrary.update.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.ui.dialog.BaseDialog;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.lib.util.DownloadTask;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.ui.apk.ApkInstaller;

import java.io.File;

public class UpdateDialogFragment extends BaseDialog {

    private CbUpdateData updateData;
    private ProgressBar progressBar;
    private TextView contentView;
    private TextView titleView;
    private Button cancelButton;
    private ImageView cancelIcon;

    public void setUpdateData(CbUpdateData updateData) {
        this.updateData = updateData;
    }

    /**
     * Not cancelable, so the back key and outside taps leave it open; it closes through the close
     * icon or when the install, cancel or failure paths call dismiss.
     */
    public static UpdateDialogFragment show(FragmentActivity activity, CbUpdateData updateData) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setCancelable(false);
        dialog.setUpdateData(updateData);
        dialog.show(activity.getSupportFragmentManager(), "UpdateDialogFragment");
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.pb_update_progress);
        contentView = view.findViewById(R.id.tv_content);
        titleView = view.findViewById(R.id.tv_title);
        cancelButton = view.findViewById(R.id.btn_cancel);
        // The bar counts in percent and stays invisible until a download starts.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        cancelIcon = view.findViewById(R.id.iv_cancel);
        // Both the button and the icon use this fragment as listener, and onViewClick tells them
        // apart by id.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (updateData != null) {
            titleView.setText("检测到新版本 " + updateData.getVersion_name());
            contentView.setText(updateData.getContent());
            if (updateData.getType() == 1) {
                // Type 1 gets the major-update label; every other type gets the plain update
                // label.
                cancelButton.setText("重大更新");
            } else {
                cancelButton.setText("更新");
            }
        }
    }

    @Override
    protected void displayMessage(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    protected float getWidthScale() {
        return 0.9F;
    }

    @Override
    protected void onViewClick(View v, int id) {
        // btn_cancel carries the update label set in onActivityCreated and starts the download;
        // iv_cancel closes the dialog.
        if (id == R.id.btn_cancel) {
            startDownload();
        } else if (id == R.id.iv_cancel) {
            dismiss();
        }
    }

    private void startDownload() {
        if (updateData == null) {
            dismiss();
            return;
        }
        // The file name is derived from the trimmed URL via StorageDirs.hashName; if that file
        // already exists in directory type 6, it is installed without downloading again.
        String url = updateData.getDownload_apk_url().trim();
        String apkName = StorageDirs.hashName(url) + ".apk";
        File dir = StorageDirs.getDirByType(6);
        File file = new File(dir, apkName);
        if (file.exists()) {
            installApk(file);
            dismiss();
        } else {
            DownloadTask downloader = new DownloadTask();
            downloader.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onStart(String url) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                }

                @Override
                public void onProgress(String url, long currentSize, long contentLength) {
                    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                    // 51200 / 2048 = 25 percent.
                    progressBar.setProgress((int) (currentSize * 100 / contentLength));
                }

                @Override
                public void onSuccess(String url, String filePos) {
                    // Installs the path the downloader reports, then closes the dialog.
                    installApk(new File(filePos));
                    dismiss();
                }

                @Override
                public void onCancel(String url) {
                    // Cancel and failure both show a short message and close the dialog; a new
                    // attempt needs the dialog to be shown again.
                    showMessageIfReady("更新取消");
                    dismiss();
                }

                @Override
                public void onFailure(String url) {
                    showMessageIfReady("更新失败");
                    dismiss();
                }
            });
            // The download goes to the same directory and name that the exists check above looks
            // for, which is how a finished download is found again later.
            downloader.setDownloadInfo(url, dir.getAbsolutePath(), apkName);
            downloader.execute();
        }
    }

    private void installApk(File file) {
        ApkInstaller.install(file, getActivity());

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_app_update;

    }
}
