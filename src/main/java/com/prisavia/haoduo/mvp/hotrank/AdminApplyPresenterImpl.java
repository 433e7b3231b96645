/*
 * Sends an admin application through ApiRequests.applyIpUser, using the user id taken from the
 * view. The outcome is reported back to the view on the main thread.
 */
package com.prisavia.haoduo.mvp.hotrank;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.mvp.hotrank.AdminApplyContract.AdminApplyPresenter;
import com.prisavia.haoduo.mvp.hotrank.AdminApplyContract.AdminApplyView;
import com.prisavia.haoduo.mvp.presenter.BasePresenter;

public class AdminApplyPresenterImpl extends BasePresenter implements AdminApplyPresenter {

    private AdminApplyView view;

    public AdminApplyPresenterImpl(AdminApplyView view) {
        this.view = view;
    }

    @Override
    public void submitApply(String topicId, String reason, String contact) {
        // A submit made while a request is in flight is ignored, so a double tap sends only one
        // application.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view == null) {
            return;
        }
        // observeOn moves both callbacks to the main thread so they may touch views. The
        // subscription is registered with BasePresenter through addDisposable.
        addDisposable(ApiRequests.applyIpUser(
                view.getUserId_2(), topicId, reason, contact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                         if(view!=null){
                             view.applyOk();
                         }
                        setLoading(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(view!=null){
                            // The text shown to the user is the throwable's own message.
                            view.applyError(throwable.getMessage());
                        }
                        setLoading(false);
                    }
                }));
    }

    /**
     * Clears the view after the base release, so a result that arrives later is dropped by the
     * null checks in the callbacks.
     */
    @Override
    public void release() {
        super.release();
        view = null;
    }
}
