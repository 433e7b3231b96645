/*
 * Blocking wrappers over BookshelfApi. Each method executes its call on the calling thread, so
 * callers must run it off the main thread. Any non-2xx status becomes an IOException with a short
 * message. After a successful call, the method adjusts counters on comic or chapter objects held
 * by CacheManager, so cached views show the new bookshelf or thumb counts without refetching.
 */
package comic.qingman.request.bookshelf;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import comic.qingman.lib.base.UserHelper;
import comic.qingman.request.api.RetrofitFactory;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.cbdata.CbBookObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.data.UserPraiseData;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookshelfRepository {

    /**
     * Network failures propagate from execute() as IOException; a non-2xx status is turned into
     * one here.
     */
    public static List<CbBookObjData> fetchBookshelf() throws IOException {
        Response<List<CbBookObjData>> mCbBook = BookshelfApiClient.getRetrofit().create(BookshelfApi.class)
                .getBookshelf()
                .execute();

        if (!mCbBook.isSuccessful()) {
            throw new IOException("获取收藏漫画失败");
        }
        return mCbBook.body();
    }

    /**
     * Adds comicId to the server bookshelf and returns the server's record of it.
     */
    public static CbBookObjData fetchBook(String comicId)
            throws IOException {

        Response<CbBookObjData> res = BookshelfApiClient.getRetrofit()
                .create(BookshelfApi.class)
                .addBookshelf(comicId)
                .execute();
        if (!res.isSuccessful()) {
            throw new IOException("收藏漫画失败");
        }

        // Only an already cached comic gets its count bumped, e.g. bookshelfs 10 becomes 11; an
        // uncached comic is skipped.
        ComicObjData comic = CacheManager.getInstance().getComic(comicId);
        if (comic != null) {
            // 加载成功，修改收藏量
            comic.setBookshelfs(comic.getBookshelfs() + 1L);
        }
        return res.body();
    }

    public static List<String> deleteBooks(List<String> comicIds)
            throws IOException {
        // The ids are serialized as a JSON array, e.g. ["a","b"], and sent as the DELETE body.
        String json = RetrofitFactory.getGson().toJson(comicIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Response<ResponseBody> res = BookshelfApiClient.getRetrofit()
                .create(BookshelfApi.class)
                .deleteBookshelf(body)
                .execute();

        if (!res.isSuccessful()) {
            throw new IOException("删除收藏漫画失败");
        }
        // Each listed id decrements its cached comic once, so an id that appears twice decrements
        // twice; ids with no cached comic are skipped.
        for (String comicId : comicIds) {// 减少收藏量
            ComicObjData comic = CacheManager.getInstance().getComic(comicId);
            if (comic != null) {
                comic.setBookshelfs(comic.getBookshelfs() - 1L);
            }
        }


        // Returns the same list it was given, not a server response.
        return comicIds;
    }

    /**
     * 漫画或章节点赞
     *
     * @return 点赞结果
     */
    public static UserPraiseData praiseBook(String comicId, String chapterId)
            throws IOException {
        // chapter_id is sent only when non-empty, so a null or "" chapterId targets the whole
        // comic.
        Map<String, Object> map = new HashMap<>();
        map.put("comic_id", comicId);
        if (!TextUtils.isEmpty(chapterId))
            map.put("chapter_id", chapterId);

        Response<ResponseBody> res = BookshelfApiClient.getRetrofit()
                .create(BookshelfApi.class)
                .praiseBook(map).execute();
        if (!res.isSuccessful()) {
            throw new IOException("点赞失败");
        }

        // The result is built locally from the arguments; the response body is not read.
        UserPraiseData userPraise = new UserPraiseData();
        userPraise.setComic_id(comicId);
        userPraise.setChapter_id(chapterId);
        // uid holds the user token from UserHelper.
        userPraise.setUid(UserHelper.getUserToken());
        userPraise.setHasPraise(true);

        // 更新本地点赞数量
        updateLocalPraise(comicId, chapterId, true, 1);

        return userPraise;
    }

    /**
     * 取消点赞
     */
    public static UserPraiseData cancelPraise(String comicId, String chapterId)
            throws IOException {
        // Same field rules as praiseBook: comic_id always, chapter_id only when non-empty.
        Map<String, Object> map = new HashMap<>();
        map.put("comic_id", comicId);
        if (!TextUtils.isEmpty(chapterId))
            map.put("chapter_id", chapterId);

        Response<ResponseBody> res = BookshelfApiClient.getRetrofit()
                .create(BookshelfApi.class)
                .cancelPraise(map).execute();
        if (!res.isSuccessful()) {
            throw new IOException("取消点赞失败");
        }
        UserPraiseData userPraise = new UserPraiseData();
        userPraise.setComic_id(comicId);
        userPraise.setChapter_id(chapterId);
        userPraise.setUid(UserHelper.getUserToken());
        userPraise.setHasPraise(false);

        // 更新本地点赞数量
        updateLocalPraise(comicId, chapterId, false, -1);
        return userPraise;
    }


    /**
     * 更新本地点赞
     */
    public static void updateLocalPraise(String comicId, String chapterId,
                                         boolean hasPraise, int changedPraiseNum) {
        // An empty chapterId means the comic itself is the target, matching the field rule used
        // when sending the request.
        if (TextUtils.isEmpty(chapterId)) {// 点赞对象为漫画
            ComicObjData comic = CacheManager.getInstance().loadComic(comicId);
            if (comic != null) {
                // getThumbs() must be non-null here; e.g. 5 with a change of +1 becomes 6, and
                // with -1 becomes 4.
                comic.setThumbs(comic.getThumbs().intValue() + changedPraiseNum);
                comic.setHasPraise(hasPraise);
            }
        } else {// 点赞对象为章节
            // The chapter is looked up in the comic's chapter model; an id not in that model is
            // skipped.
            ChapterObjData chapter = CacheManager.getInstance()
                    .getOrCreateChapterModel(comicId).getChapterById(chapterId);
            if (chapter != null) {
                chapter.setThumbs(chapter.getThumbs().intValue() + changedPraiseNum);
                chapter.setHasPraise(hasPraise);
            }
        }
    }

}
