/*
 * Loads the full bookshelf list through the inherited BookManager and delivers it to the view on
 * the main thread. It shares the inherited loading flag, so only one request at a time can run
 * across loading, collecting and deleting.
 */
package comic.qingman.request.collect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

public class GetAllBookPresenter
        extends BaseCollectPresenter<GetAllBookContract.GetAllBookView> {

    public GetAllBookPresenter(GetAllBookContract.GetAllBookView view) {
        super(view);
    }


    /**
     * 加载所有书籍数据
     */
    public void loadAllBooks(final boolean loadLocalData) {
        // This request is dropped if a collect or delete request is still pending, because they
        // share one flag.
        if (isLoading())
            return;
        setLoading(true);
        // loadLocalData is passed straight to listComics, which decides the data source.
        getApi().listComics(loadLocalData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ComicObjData>>() {
                    @Override
                    public void accept(List<ComicObjData> comicObjDatas) {
                        handleBooks(comicObjDatas);
                    }

                    public void handleBooks(List<ComicObjData> comicObjDatas) {
                        // Unlike the base presenter, the view is called before loading is cleared,
                        // so a request started from inside this callback is dropped.
                        if (view != null)
                            view.getAllBookDataOk(comicObjDatas);
                        setLoading(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleBooksError(throwable);
                    }

                    public void handleBooksError(Throwable throwable) {
                        if (view != null)
                            view.getAllBookDataError(throwable);
                        setLoading(false);
                    }
                });
    }

}
