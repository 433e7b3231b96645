/*
 * Callback contract for views that only need to hear that a load failed.
 */
package comic.qingman.request.api.presenter;

public interface ErrorContract {

    public interface ErrorListener<T extends Object> {

        void getAllDatasError(Throwable t);
    }
}
