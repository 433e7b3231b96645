/*
 * Keeps the RxJava subscriptions that release() disposes, and a loading flag. Reads and writes of
 * the flag hold a private lock object, so threads calling isLoading and setLoading see one value.
 */
package comic.qingman.request.api.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter {
    private CompositeDisposable loader = new CompositeDisposable();
    private boolean loading = false;
    private Object lock = new Object();

    public void release() {
        this.loader.dispose();
    }

    protected boolean isLoading() {
        synchronized (this.lock) {
            return this.loading;
        }
    }

    protected void setLoading(boolean loading) {
        synchronized (this.lock) {
            this.loading = loading;
            return;
        }
    }
}
