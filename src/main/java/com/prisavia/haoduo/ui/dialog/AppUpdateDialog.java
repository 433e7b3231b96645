/*
 * Shows a non-cancelable dialog with the update notes and, on confirm, installs the update
 * package. If a file named by StoragePaths.signWithSalt of the download URL plus ".apk" already
 * exists in the directory StoragePaths returns for type 6, it is installed at once. Otherwise
 * FileDownloadTask fetches it into that same directory while the info block is swapped for a
 * progress bar. appInfo must be set before confirm is pressed, and every outcome of a download
 * (finish, failure, cancel) ends by dismissing the dialog.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.format.StoragePaths;
import com.beltetec.lib.util.FileDownloadTask;

import java.io.File;

import lon.ei.acncb.R;

import oacg.com.adlib.service.AppInstallReceiver;

/**
 * App更新
 */
public class AppUpdateDialog extends BaseDialog {

    private View infoLayout;
    private ProgressBar progressBar;
    private TextView contentView;

    /**
     * Update data for the dialog; may be null, which onActivityCreated and startDownload both
     * check before use.
     */
    private CbAppUpdateData appInfo;

    public void setAppInfo(CbAppUpdateData appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * setCancelable(false) means only the two buttons can close the dialog. appInfo is kept in a
     * field set here rather than in the arguments Bundle.
     */
    public static AppUpdateDialog newInstance(FragmentActivity parent, CbAppUpdateData appInfo){
        AppUpdateDialog d=new AppUpdateDialog();
        d.setCancelable(false);
        d.setAppInfo(appInfo);
        d.show(parent.getSupportFragmentManager(), "UpdateDialogFragment");

        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressBar = view.findViewById(R.id.pb_update_progress);
        this.contentView = view.findViewById(R.id.tv_content);
        this.infoLayout = view.findViewById(R.id.ll_info);

        // The bar counts in percent, 0 to 100, matching what onProgress computes; it stays hidden
        // until a download starts.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The notes are appended, not set, so any text the layout already holds stays in front of
        // them.
        if(appInfo != null)
            contentView.append(appInfo.getContent()+"\r\n");
    }

    @Override
    protected float getWidthScale() {
        return 0.9f;
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.btn_ok){
            startDownload();
        }else if(id == R.id.btn_cancel){
            dismiss();
        }
    }

    private void startDownload(){

        if(appInfo == null){
            dismiss();
            return;
        }

        // The trimmed URL is used both for the file name and for the request, so the two always
        // agree.
        String url = appInfo.getVersion_download_url().trim();

        // The existence check below finds an earlier download only if this derived name matches
        // the one used for that download's target.
        String fileName = StoragePaths.signWithSalt(url) + ".apk";

        File dir = StoragePaths.getDirByType(6);

        File file = new File(dir, fileName);
        // 本地已存在，直接安装
        if (file.exists()) {
            AppInstallReceiver.installApk(getActivity(), file.getPath());
            dismiss();
            return;
        }

        FileDownloadTask downloader = new FileDownloadTask();
        downloader.setDownloadListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart(String url) {
                infoLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onProgress(String url, long cur, long total) {
                // cur is multiplied before dividing, in long arithmetic. For example, cur 512 and
                // total 2048 gives 51200 / 2048 = 25, while dividing first would give 0 until the
                // download completed.
                int percent = (int) (cur * 100 / total);
                progressBar.setProgress(percent);
            }

            @Override
            public void onFinish(String url, String filePath) {
                // Installs from the path the task reports, which comes from the directory and name
                // passed in setDownloadInfo.
                AppInstallReceiver.installApk(getActivity(), filePath);
                dismiss();
            }

            @Override
            public void onFailure(String url) {
                displayMessage("");
                dismiss();
            }

            @Override
            public void onCancel(String url) {
                displayMessage("");
                dismiss();
            }
        });
        // The target is the same directory and file name checked above, so a finished download is
        // found by the exists check on the next attempt.
        downloader.setDownloadInfo(url, dir.getAbsolutePath(), fileName);
        downloader.execute();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_app_update;
    }
}
