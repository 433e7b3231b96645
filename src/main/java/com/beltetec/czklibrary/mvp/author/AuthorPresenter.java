/*
 * Sends author info, create and update requests through the repository helper, observes the
 * results on the main thread and forwards them to the view. The inherited detached flag acts as a
 * busy guard: each call sets it before subscribing and clears it in both the success and the error
 * consumer. A second call made while one is pending is therefore ignored. clearDisposables drops
 * the view, so results that arrive later are not delivered.
 */
package com.beltetec.czklibrary.mvp.author;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.mvp.author5.AuthorPresenterBase;

public class AuthorPresenter extends AuthorPresenterBase {
    private AuthorContract.AuthorView view;

    public AuthorPresenter(AuthorContract.AuthorView authorView) {
        this.view = authorView;
    }

    public void loadAuthorInfo() {
        // A call made while any request of this presenter is pending is silently dropped rather
        // than queued.
        if (!isDetached()) {
            setDetached(true);
            getCurrentRepository().getHelper()
                    .getAuthorInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CbAuthorInfo>() {
                        @Override
                        public void accept(CbAuthorInfo authorInfo) {
                            if (view != null) {
                                view.refreshAuthorInfo(authorInfo);
                            }
                            setDetached(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (view != null) {
                                // Reports a fixed message rather than the throwable's text.
                                view.loadError("获取用户信息失败");
                            }
                            setDetached(false);
                        }
                    });
        }
    }

    public void updateInfo(AuthorCreateInfo info) {
        // A null info returns without any callback to the view.
        if (info != null && !isDetached()) {
            setDetached(true);
            getCurrentRepository().getHelper()
                    .updateAuthor(info)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AuthorCreateInfo>() {
                        @Override
                        public void accept(AuthorCreateInfo authorInfo) {
                            if (view != null) {
                                view.updateInfoOk(authorInfo);
                            }
                            setDetached(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (view != null) {
                                // Passes throwable.getMessage(), which can be null.
                                view.updateInfoError(throwable.getMessage());
                            }
                            setDetached(false);
                        }
                    });
        }
    }

    public void createInfo(AuthorCreateInfo info) {
        if (info != null && !isDetached()) {
            setDetached(true);
            getCurrentRepository().getHelper()
                    .createAuthor(info)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AuthorCreateInfo>() {
                        @Override
                        public void accept(AuthorCreateInfo authorInfo) {
                            if (view != null) {
                                view.createInfoOk(authorInfo);
                            }
                            setDetached(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (view != null) {
                                // Like the other consumers, this checks view first, so it stays
                                // quiet after clearDisposables.
                                view.createInfoError(throwable.getMessage());
                            }
                            setDetached(false);
                        }
                    });
        }
    }

    @Override
    public void clearDisposables() {
        // Clearing the view before the base cleanup means any consumer still running finds no view
        // to call.
        view = null;
        super.clearDisposables();
    }

}
