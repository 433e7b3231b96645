/*
 * Drives a comic screen. It loads the comic's detail, recommendations, nearby comics and chapters
 * from the comic's ChapterListModel, and hands each result or error to the view on the Android
 * main thread. The model is taken from the CacheManager singleton on first use and then kept.
 * Lookups of a chapter by order return cached data at once, and getChapterOrLoad can start a fetch
 * that reports later through dataRequestOk. Only loadAllChapters checks the loading flag, so the
 * other loads can overlap.
 */
package comic.qingman.request.presenter;

import io.reactivex.Observable;

import comic.qingman.request.api.page.PageState;
import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.cache.ChapterListModel;

import java.util.List;

/**
 * 漫画，包括漫画包含的多个章节
 */
public class ComicPresenter extends ViewPresenter<ComicContract.ComicView> {

    private String comicId;

    /**
     * Stays null until getRepository first runs, so read it only through that method.
     */
    private ChapterListModel comicRepository;

    public ComicPresenter(ComicContract.ComicView view, String comicId) {
        super(view);
        this.comicId = comicId;
    }

    private ChapterListModel getRepository() {
        // The first call gets or creates the model for comicId. Every later call returns the held
        // instance, even if CacheManager's own entry changes.
        if(comicRepository == null) {
            comicRepository = CacheManager.getInstance()
                    .getOrCreateChapterModel(comicId);
        }
        return comicRepository;
    }

    /**
     * 加载漫画详情数据
     */
    public void loadDetail(boolean refresh) {
        // There is no subscribeOn here, so the thread that does the work depends on the Observable
        // that getComic returns; only delivery moves to the main thread.
        getRepository()
                .getComic(refresh)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ComicObjData>() {
                               @Override
                               public void accept(ComicObjData comicData) {
                                   // view can be null, and the result is then discarded.
                                   if (view != null) {
                                       (view).setComicDetail(comicData);
                                   }
                               }
                           },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                if (view != null) {
                                    (view).setComicDetailError(e);
                                }
                            }
                        });
    }

    /**
     * 加载某个漫画的推荐漫画
     */
    public void loadRecommends(boolean refresh) {
        // Recommendations come from the detail model of the same chapter model, with refresh
        // passed through.
        getRepository().getDetailModel()
                .load(refresh)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<ComicObjData>>() {
                               @Override
                               public void accept(List<ComicObjData> recommends) {
                                   if (view != null) {
                                       (view).setComicRecommends(recommends);
                                   }
                               }
                           },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                if (view != null) {
                                    (view).setComicRecommendsError(e);
                                }
                            }
                        });
    }

    /**
     * 加载某个漫画附近看过的漫画
     */
    public void loadNears(boolean refresh) {
        // Nearby comics come from the info model, with refresh passed through.
        getRepository().getInfoModel()
                .getNearComics(refresh)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<ComicObjData>>() {
                               @Override
                               public void accept(List<ComicObjData> comicObjDatas) {
                                   if (view != null) {
                                       (view).setComicNears(comicObjDatas);
                                   }
                               }
                           },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                if (view != null) {
                                    (view).setComicNearsError(e);
                                }
                            }
                        });
    }

    /**
     * @return 获取此漫画的所有分类，会立即返回，不会等待
     */
    public List<CbComicTypesData> getCachedTypes() {
        // Reads only what the info model holds now and starts no request.
        return getRepository().getInfoModel().getFilteredTypes();
    }

    /**
     * 获取第num章节，如果本地有缓存的话，会直接返回
     * @param num 章节的序号
     */
    public ChapterObjData getChapter(int num) {
        return getRepository().getChapterByOrder(num);
    }

    /**
     * 获取第num章节，如果本地有缓存的话，会直接返回，如果没有的话，且need为true，则会自动进行加载
     * @param num 章节的序号
     */
    public ChapterObjData getChapterOrLoad(int num, boolean need) {
        // The cache is read first. When need is true and the chapter is missing, a load starts and
        // null is still returned at once. For example, getChapterOrLoad(3, true) with chapter 3
        // uncached returns null, and chapter 3 arrives later through dataRequestOk.
        ChapterObjData comicObjData = getRepository().getChapterByOrder(num);
        if(need && comicObjData == null) {
            // Each call subscribes anew, so calling again before the chapter is cached starts
            // another load.
            loadChapterRx(num)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<ChapterObjData>() {
                                   @Override
                                   public void accept(ChapterObjData data) {
                                       if (view != null) {
                                           (view).dataRequestOk(data);
                                       }
                                   }
                               },
                            new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    if (view != null) {
                                        (view).dataRequestError(throwable);
                                    }
                                }
                            });
        }
        return comicObjData;
    }

    /**
     * 加载第num章节
     */
    public Observable<ChapterObjData> loadChapterRx(int num) {
        // The Observable is returned unsubscribed, leaving the choice of threads and the
        // subscription to the caller.
        return getRepository().getChapterObservable(num);
    }

    /**
     * 从后台重新加载所有的章节
     */
    public void loadAllChapters(boolean refresh) {
        // The flag stops a second full load while one is running, and calls made in the meantime
        // do nothing.
        if(!isLoading()) {
            setLoading(true);
            getRepository().load(refresh)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<List<ChapterObjData>>() {
                                   @Override
                                   public void accept(List<ChapterObjData> comicObjDatas) {
                                       if (view != null) {
                                           (view).resetAllDatas(comicObjDatas);
                                       }
                                       // The flag is cleared only after the view callback, so a
                                       // load started from inside resetAllDatas is ignored.
                                       setLoading(false);
                                   }
                               },
                            new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) {
                                    if (view != null) {
                                        (view).loadingAllDatasError(e);
                                    }
                                    // Clearing the flag after an error lets a later call retry the
                                    // full load.
                                    setLoading(false);
                                }
                            });
        }
    }

    public PageState getPageRepository() {
        return getRepository().getPageState();
    }

    /**
     * Runs the base release and then clearAll on the chapter model.
     * ComicPresenterMap.releaseChildren uses this method, while ComicPresenterMap.release calls
     * the plain release.
     */
    public void release2() {
        super.release();
        getRepository().clearAll();
    }
}
