/*
 * In-memory caches reached through the RequestManager instance: comic objects by id, one
 * ChapterListModel per comic, and comment list models. Comic lookups check memory, then the
 * database, and for getOrCreateComic finally create a new object holding only the id. Each object
 * found or created is stored, so later calls return the same instance.
 */
package comic.qingman.request.manager;

import android.text.TextUtils;

import comic.qingman.request.RequestManager;
import comic.qingman.request.cache.ChapterListModel;
import comic.qingman.request.cache.CommentListModel;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.repository.DbRepository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private Map<String, ComicObjData> comicCache = new ConcurrentHashMap();
    private Map<String, ChapterListModel> chapterModels = new
            ConcurrentHashMap();

    private Map<String, CommentListModel> commentLists = new ConcurrentHashMap();
    private Map<String, CommentListModel> topicLists = new ConcurrentHashMap();

    public static CacheManager getInstance() {
        return RequestManager.getInstance().getRepository();
    }


    public ComicObjData getComic(String comicId) {
        return comicCache.get(comicId);
    }

    /**
     * A database hit is cached. A miss leaves the map unchanged and returns null.
     */
    public ComicObjData loadComic(String comicId) {
        ComicObjData comic = getComic(comicId);
        if (comic == null) {
            comic = DbRepository.comicRepository().findById(comicId);
            if (comic != null)
                comicCache.put(comicId, comic);
        }
        return comic;
    }

    /**
     * Never returns null. An unknown id yields an empty ComicObjData with only its id set, and
     * later lookups return it from the cache.
     */
    public ComicObjData getOrCreateComic(String comicId) {
        ComicObjData comic = loadComic(comicId);
        if (comic == null) {
            comic = new ComicObjData();
            comic.setId(comicId);
            comicCache.put(comicId, comic);
        }
        return comic;
    }

    /**
     * Clears only the comics. Chapter models and comment lists stay cached.
     */
    public void clear() {
        comicCache.clear();
    }

    public ChapterListModel getChapterModel(String comicId) {
        return chapterModels.get(comicId);
    }

    /**
     * Gives one model per comic id, so every caller shares its chapter indexes and page models.
     */
    public ChapterListModel getOrCreateChapterModel(String comicId) {
        ChapterListModel chapterModel = getChapterModel(comicId);
        if (chapterModel == null) {
            chapterModel = new ChapterListModel(comicId);
            chapterModels.put(comicId, chapterModel);
        }
        return chapterModel;
    }

    /**
     * With an empty or null targetId, the list is keyed by comicId in commentLists. Otherwise it is
     * keyed by targetId alone in topicLists, so comicId plays no part in that lookup.
     */
    public CommentListModel getCommentList(String comicId, String targetId) {
        CommentListModel commentList;
        if (TextUtils.isEmpty(targetId)) {
            commentList = commentLists.get(comicId);
            if (commentList == null) {
                commentList = new CommentListModel(comicId, targetId);
                commentLists.put(comicId, commentList);
            }

        } else {
            commentList = topicLists.get(targetId);
            if (commentList == null) {
                commentList = new CommentListModel(comicId, targetId);
                topicLists.put(targetId, commentList);
            }

        }
        return commentList;
    }


}
