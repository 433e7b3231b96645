/*
 * Extends DownloadTask with a listener of its own type whose completion method is onFinish. An
 * adapter forwards each base callback and turns onSuccess into onFinish with the same path.
 */
package com.beltetec.lib.util;

/**
 * DownloadTask, 完成时回调 onFinish.
 */
public class FileDownloadTask extends DownloadTask {

    /**
     * This nested type hides DownloadTask.DownloadListener inside this class, so the public
     * setDownloadListener here takes this type.
     */
    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long currentSize, long contentLength);

        void onFinish(String url, String filePath);

        void onCancel(String url);

        void onFailure(String url);
    }

    public void setDownloadListener(final DownloadListener listener) {
        // The argument is a DownloadTask.DownloadListener, so overload resolution calls the base
        // setter rather than this method. A null listener is passed through as null.
        setDownloadListener(listener == null ? null : new DownloadTask.DownloadListener() {
            @Override
            public void onStart(String url) {
                listener.onStart(url);
            }

            @Override
            public void onProgress(String url, long currentSize, long contentLength) {
                listener.onProgress(url, currentSize, contentLength);
            }

            @Override
            public void onSuccess(String url, String filePos) {
                listener.onFinish(url, filePos);
            }

            @Override
            public void onCancel(String url) {
                listener.onCancel(url);
            }

            @Override
            public void onFailure(String url) {
                listener.onFailure(url);
            }
        });
    }
}
