/*
 * Presenter whose view only receives load errors. Its single-list loader is built by createModel()
 * on the first getModel() call and reused after that.
 */
package comic.qingman.request.api.presenter;

import comic.qingman.request.api.loader.SimpleListLoader;

public abstract class SingleDataPresenter<T extends Object, V extends ErrorContract.ErrorListener<T>, M extends SimpleListLoader<T>> extends ViewPresenter<V> {

    private M model;

    public SingleDataPresenter(V view) {
        super(view);
    }

    public abstract M createModel();

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

}
