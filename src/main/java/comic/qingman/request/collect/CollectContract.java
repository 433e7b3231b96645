/*
 * Callbacks through which a collect presenter reports success or failure of adding or removing
 * bookshelf comics.
 */
package comic.qingman.request.collect;

import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

public interface CollectContract {
    interface CollectView {
        void collectBookOk(ComicObjData comic);

        void collectBookError(Throwable e);

        void deleteBookOk(List<String> comicIds);

        void deleteBookError(Throwable e);
    }
}
