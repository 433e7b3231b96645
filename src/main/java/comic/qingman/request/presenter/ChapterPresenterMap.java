/*
 * Keeps one ChapterPresenter per chapter id of a single comic, all sharing the same view. It can
 * also load a chapter by its order: it looks the chapter up in the comic's chapter model, then
 * starts a page load without refresh on that chapter's presenter. release releases every child
 * presenter and empties the map.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.manager.CacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChapterPresenterMap extends ViewPresenter<ChapterContract.ChapterView> {

    private String comicId;

    private Map<String, ChapterPresenter> presenters = new ConcurrentHashMap<>();

    public ChapterPresenterMap(ChapterContract.ChapterView view, String comicId) {
        super(view);
        this.comicId = comicId;
    }

    /**
     * @return 获取或创建漫画的一个章节的Presenter
     */
    public ChapterPresenter getPresenter(String chapterId) {
        // Repeated calls with the same chapterId return the same presenter, so its loading flag is
        // shared between them.
        ChapterPresenter presenter = presenters.get(chapterId);
        if(presenter == null) {
            presenter = new ChapterPresenter(view, comicId, chapterId);
            presenters.put(chapterId, presenter);
        }
        return presenter;
    }

    @Override
    public void release() {
        super.release();
        for(ChapterPresenter presenter : presenters.values()) {
            presenter.release();
        }
        presenters.clear();
    }

    /**
     * 加载第order个章节数据
     */
    public void loadChapterList(int order) {
        // The chapter is looked up by order, and the id carried by the result then selects the
        // presenter.
        CacheManager.getInstance()
                .getChapterModel(comicId)
                .getChapterObservable(order)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ChapterObjData>() {
                               @Override
                               public void accept(ChapterObjData chapterObjData) {
                                   // Runs on the main thread. loadPages does its own io work and
                                   // ignores the call if that chapter is already loading.
                                   getPresenter(chapterObjData.getId()).loadPages(false);
                               }
                           },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Neither the comic nor the chapter is known when the lookup
                                // fails, so both are passed as null.
                                if (view != null) {
                                    (view).getAllPageDataError(null, null
                                            , throwable);
                                }
                            }
                        });
    }

}
