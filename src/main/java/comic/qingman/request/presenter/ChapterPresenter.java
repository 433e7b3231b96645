/*
 * Loads the pages of one chapter of one comic and reports them, with the chapter's comment count,
 * to a chapter view. The models are looked up from the CacheManager singleton by comicId and
 * chapterId on every call instead of being held. loadPages fetches the pages, loads the comments
 * on the same io thread, and then hands the result to the view on the Android main thread. release
 * resets both the page model and the comment model.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.cache.ChapterListModel;
import comic.qingman.request.cache.CommentListModel;
import comic.qingman.request.cache.PageListModel;

import java.util.List;

public class ChapterPresenter extends ViewPresenter<ChapterContract.ChapterView> {
    private String comicId;

    private String chapterId;

    public ChapterPresenter(ChapterContract.ChapterView view, String comicId, String chapterId) {
        super(view);
        this.comicId = comicId;
        this.chapterId = chapterId;
    }

    private ChapterListModel getComicRepository() {
        return CacheManager.getInstance().getOrCreateChapterModel(comicId);
    }

    private PageListModel getChapterRepository() {
        return getComicRepository().getPageModel(chapterId);
    }

    private CommentListModel getCommentRepository() {
        return CacheManager.getInstance().getCommentList(comicId, chapterId);
    }

    /**
     * 获取章节的所有评论
     */
    public List<CommentObjData> getComments() {
        return getCommentRepository().getItems();
    }

    /**
     * 加载当前章节的所有页面的内容
     */
    public void loadPages(boolean refresh) {
        // The loading flag blocks a second load while one is running; calls made in the meantime
        // are dropped, not queued. Both callbacks clear the flag again.
        if(!isLoading()) {
            setLoading(true);
            getChapterRepository().load(refresh)
                    .map(new io.reactivex.functions.Function<List<PageObjData>, List<PageObjData>>() {
                        @Override
                        public List<PageObjData> apply(List<PageObjData> pageObjDatas) {
                            //从后台加载章节的评论数据
                            try {
                                // This runs inside map, so it executes on the io thread after the
                                // pages arrive and before the view is called. Any failure here is
                                // printed and swallowed, and the pages are still delivered.
                                getCommentRepository().loadItems(false);
                            }catch(Exception e) {
                                e.printStackTrace();
                            }

                            return pageObjDatas;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<List<PageObjData>>() {
                                   @Override
                                   public void accept(List<PageObjData> pageObjDatas) {
                                       // The flag is cleared before the view is called, so the
                                       // view may start another load from inside its callback.
                                       setLoading(false);
                                       // view can be null, and the callback is then skipped.
                                       // getComic and getChapter are read at delivery time, so the
                                       // comment count already reflects the comments loaded in the
                                       // map step.
                                       if(view != null) {
                                           (view).getAllPageDataOk(
                                                   getComic(), getChapter(), pageObjDatas);
                                       }
                                   }
                               },
                            new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) {
                                    // Clearing the flag on failure lets a later loadPages call
                                    // retry.
                                    setLoading(false);
                                    if(view != null) {
                                        (view).getAllPageDataError(
                                                getComic(), getChapter()
                                                , e);
                                    }
                                }
                            });
        }
    }

    public ComicObjData getComic() {
        return CacheManager.getInstance().getComic(comicId);
    }

    public ChapterObjData getChapter() {
        ChapterObjData chapterObjData = getComicRepository().getChapterById(chapterId);
        if(chapterObjData != null) {
            // Every read stamps the chapter with the comment model's total; for example, a total
            // of 12 sets the chapter's comments to 12. When no chapter is found, null is returned
            // and the comment model is not touched.
            chapterObjData.setComments(getCommentRepository().getPageState().getTotalElements());
        }
        return chapterObjData;
    }

    @Override
    public void release() {
        super.release();
        // Runs after the base release and resets the page model and comment model for this comic
        // and chapter pair.
        getChapterRepository().reset();
        getCommentRepository().reset();
    }

}
