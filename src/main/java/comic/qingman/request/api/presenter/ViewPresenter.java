/*
 * Presenter holding a view reference. release() drops the view before disposing pending
 * subscriptions, and callers check the view for null.
 */
package comic.qingman.request.api.presenter;

public class ViewPresenter<T extends Object> extends BasePresenter {
    protected T view;

    public ViewPresenter(T view) {
        this.view = view;
    }

    @Override
    public void release() {
        this.view = null;
        super.release();
    }
}
