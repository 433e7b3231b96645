/*
 * Sends a file upload through AuthorService2 and reports the outcome to a single
 * UploadContract.Callback on the Android main thread. uploadAuthor and uploadFile each subscribe
 * to a service call, move the result to the main thread, and pass on either the success value or
 * the error message. clearDisposables nulls the callback, so results that arrive afterwards are
 * dropped.
 */
package com.beltetec.czklibrary.mvp.author4;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.api.AuthorService2;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.mvp.base.BasePresenter;

import java.io.File;

public class AuthorUploadPresenter extends BasePresenter {
    /**
     * Set by the constructor and cleared by clearDisposables; every result handler checks it for
     * null first, so a response that arrives after clearing is silently discarded.
     */
    private UploadContract.Callback callback;//回调

    public AuthorUploadPresenter(UploadContract.Callback callback) {
        this.callback = callback;
    }

    /**
     * 上传作者需要的资源
     */
    public void uploadAuthor(File file, String responseType, String imageType, String userId) {
        // On success the UiAuthorResData goes to the data overload of onUploadOk. On failure only
        // throwable.getMessage() is passed on, and that can be null for an exception without a
        // message.
        AuthorService2.uploadResource(file, responseType, imageType, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorResData>() {
                    @Override
                    public void accept(UiAuthorResData url) {
                        if (callback != null) {
                            callback.onUploadOk(url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onUploadError(throwable.getMessage());
                        }
                    }
                });
    }

    /***
     *   上传用户头像等文件
     */
    public void uploadFile(File file, String userId) {
        // Unlike uploadAuthor, success arrives as a String and goes to the String overload of
        // onUploadOk, and the error's stack trace is printed before its message is forwarded.
        AuthorService2.uploadHeadImage(file, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        if (callback != null) {
                            callback.onUploadOk(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onUploadError(throwable.getMessage());
                        }
                    }
                });
    }


    @Override
    public void clearDisposables() {
        // Nulled before the base cleanup so that a handler still running afterwards finds no
        // callback to call.
        callback = null;
        super.clearDisposables();
    }
}
