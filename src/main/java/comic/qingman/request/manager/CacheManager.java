package comic.qingman.request.manager;

import android.text.TextUtils;

import comic.qingman.request.RequestManager;
import comic.qingman.request.cache.ChapterListModel;
import comic.qingman.request.cache.CommentListModel;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.repository.DbRepository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory caches keyed by id; comics fall back to the database, the other maps are filled only
 * in memory. The instance comes from RequestManager.
 */
public class CacheManager {

    private Map<String, ComicObjData> comicCache = new ConcurrentHashMap();
    private Map<String, ChapterListModel> chapterPresenters = new
            ConcurrentHashMap();

    private Map<String, CommentListModel> commentLists = new ConcurrentHashMap();
    private Map<String, CommentListModel> topicLists = new ConcurrentHashMap();

    public static CacheManager getInstance() {
        return RequestManager.getInstance().getRepository();
    }


    public ComicObjData getComic(String paramString) {
        return comicCache.get(paramString);
    }

    /**
     * Checks memory first, then the database. A database hit is cached; a miss is not, so the next
     * call queries again.
     */
    public ComicObjData loadComic(String paramString) {
        ComicObjData localComicData = getComic(paramString);
        if (localComicData == null) {
            localComicData = DbRepository.comicRepository().findById(paramString);
            if (localComicData != null)
                comicCache.put(paramString, localComicData);
        }
        return localComicData;
    }

    /**
     * Never returns null. A comic found in neither memory nor the database gets a placeholder
     * holding only its id, and that placeholder is cached.
     */
    public ComicObjData getOrCreateComic(String paramString) {
        ComicObjData localComicData = loadComic(paramString);
        if (localComicData == null) {
            localComicData = new ComicObjData();
            localComicData.setId(paramString);
            comicCache.put(paramString, localComicData);
        }
        return localComicData;
    }

    /**
     * Only comics are dropped; chapter and comment models stay cached.
     */
    public void clear() {
        comicCache.clear();
    }

    public ChapterListModel getChapterPresenter(String paramString) {
        return chapterPresenters.get(paramString);
    }

    /**
     * Later calls with the same comic id get the same model, with its loaded chapters and page
     * models.
     */
    public ChapterListModel getOrCreateChapterPresenter(String paramString) {
        ChapterListModel localChapterListModel = getChapterPresenter(paramString);
        if (localChapterListModel == null) {
            localChapterListModel = new ChapterListModel(paramString);
            chapterPresenters.put(paramString, localChapterListModel);
        }
        return localChapterListModel;
    }

    /**
     * With an empty or null second id, the list is keyed by the first id in commentLists.
     * Otherwise it is keyed by the second id alone in topicLists, so the first id plays no part in
     * that lookup.
     */
    public CommentListModel getCommentList(String paramString1, String paramString2) {
        CommentListModel localCommentListModel;
        if (TextUtils.isEmpty(paramString2)) {
            localCommentListModel = commentLists.get(paramString1);
            if (localCommentListModel == null) {
                localCommentListModel = new CommentListModel(paramString1, paramString2);
                commentLists.put(paramString1, localCommentListModel);
            }

        } else {
            localCommentListModel = topicLists.get(paramString2);
            if (localCommentListModel == null) {
                localCommentListModel = new CommentListModel(paramString1, paramString2);
                topicLists.put(paramString2, localCommentListModel);
            }

        }
        return localCommentListModel;
    }


}
