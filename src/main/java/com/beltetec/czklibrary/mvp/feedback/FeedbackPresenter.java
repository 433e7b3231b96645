/*
 * Submits feedback text through UpdateService and delivers the boolean verdict or the failure
 * message to a FeedbackContract.View2 on the main thread. The detached flag keeps only one
 * submission pending at a time.
 */
package com.beltetec.czklibrary.mvp.feedback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.update.api.UpdateService;

public class FeedbackPresenter extends TypedPresenter<FeedbackContract.View2> {
    public FeedbackPresenter(FeedbackContract.View2 target) {
        super(target);
    }

    public void sendFeedback(String content, String contact) {
        if (isDetached()) {
            return;
        }
        setDetached(true);
        // Only the delivery thread is chosen here; where the request itself runs is decided by the
        // observable that submitFeedback returns.
        UpdateService.submitFeedback(content, contact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        onSuccess(success);
                    }

                    private void onSuccess(boolean success) {
                        if (target!=null){
                            target.feedbackResult(success);
                        }
                        // Cleared after both success and failure, even without a view, so the next
                        // submission is accepted.
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        if (target!=null){
                            target.feedbackError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });

    }
}
