/*
 * View callbacks a list presenter drives: replace every item, append a page, or report a load
 * error.
 */
package comic.qingman.request.api.presenter;

import java.util.List;

public interface ListContract {
    interface ListView2<T extends Object> {
        void resetDatas(List<T> items);

        void addDatas(List<T> items);

        void loadingDatasError(Throwable error);
    }
}
