/*
 * Sends thumb and cancel-thumb actions through a lazily created PraiseManager and reports the
 * resulting UserPraiseData or error to the view on the main thread. A loading flag from
 * ViewPresenter keeps at most one request in flight.
 */
package comic.qingman.request.collect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.db.data.UserPraiseData;
import comic.qingman.request.manager2.PraiseManager;

public class PraisePresenter extends
        ViewPresenter<PraiseContract.PraiseView> {


    public PraisePresenter(PraiseContract.PraiseView view) {
        super(view);
    }

    /**
     * Created on first use by getModel; access it through that method, not directly.
     */
    private PraiseManager model;

    public PraiseManager getModel() {
        if (model == null) {
            model = new PraiseManager();
        }
        return model;
    }

    /**
     * 点赞动作
     */
    public void praiseBook(String comicId, String chapterId, boolean hasPraise) {
        // Repeated taps while a request is pending are ignored with no callback.
        if (isLoading())
            return;
        setLoading(true);
        // hasPraise is passed through unchanged; PraiseManager decides which request it becomes.
        getModel().praiseAsync(comicId, chapterId, hasPraise)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserPraiseData>() {
                    @Override
                    public void accept(UserPraiseData praiseData) {
                        handlePraise(praiseData);

                    }

                    public void handlePraise(UserPraiseData userPraise) {
                        // The view is notified before loading is cleared, so a praiseBook call
                        // from inside praiseResult is ignored.
                        if (view != null)
                            view.praiseResult(userPraise);
                        setLoading(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handlePraiseError(throwable);
                    }

                    public void handlePraiseError(Throwable e) {
                        if (view != null)
                            view.praiseError(e);
                        setLoading(false);
                    }
                });
    }

}
