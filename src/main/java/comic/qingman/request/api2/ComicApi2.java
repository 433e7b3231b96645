/*
 * Static wrappers around the ComicApi Retrofit interface: each method builds a query map, picks
 * one of the ApiEndpoints clients (comic, channel, search, center or web), runs the call
 * synchronously with execute() and returns the parsed body. Because execute() blocks the calling
 * thread, these methods must be called off the Android main thread. A non-successful HTTP status
 * becomes an IOException in the methods up to getPublishedComics and searchComics, and a
 * RuntimeException from getKeywordComics onward, while transport errors from execute() propagate
 * as IOException. postComment alone also touches CacheManager, so cached counts and lists show the
 * new comment without a refetch.
 */
package comic.qingman.request.api2;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import comic.qingman.lib.base.UserHelper;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.cbdata.CbChapterListPageDate;
import comic.qingman.request.data.cbdata.CbComicDetailData;
import comic.qingman.request.data.cbdata.CbComicNearListData;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.cbdata.CbTopicListData;
import comic.qingman.request.data.cbdata.ComicTypeListObjData;
import comic.qingman.request.data.cbdata.CommentListObjData;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;

import retrofit2.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comic相关的接口
 *
 */
public class ComicApi2 {


    /**
     * 获取漫画的详情
     * @param comicId
     * @return
     */
    public static ComicObjData getComicDetail(String comicId)throws IOException{
        // The body is handed straight to the converter together with the true flag, so whatever
        // that flag selects is decided inside CbComicDetailData.
        Response<CbComicDetailData> response = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getComicDetail(comicId)
                .execute();
        if(!response.isSuccessful()) throw new IOException("获取漫画详情数据失败");
        CbComicDetailData  comicdata = response.body();
        return CbComicDetailData.changToComicObjData(comicdata,true);
    }

    /**
     * 判断漫画是否存在
     * @param comicId
     * @return
     * @throws IOException
     */
    public static  boolean checkComicDetail(String comicId)throws IOException{
        // Existence is judged only by whether the markComicRead request succeeds, and its body is
        // ignored. The method never returns false: it returns true or throws.
        if(!ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .markComicRead(comicId)
                .execute()
                .isSuccessful()){
            throw new IOException("获取漫画详情数据失败");
        }
        return true;
    }

    /**
     * 获取漫画的章节列表
     * @param comicId
     * @param page
     * @return
     */
    public static CbChapterListPageDate getChapterList(String comicId,int page, int size)throws IOException{
        // Paging goes in the map while comicId is passed as its own argument, so callers can page
        // the same comic by changing only page and size.
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",size);
        Response<CbChapterListPageDate> listResponse = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getChapterList(comicId,params)
                .execute();
        if(!listResponse.isSuccessful()) throw new IOException("获取漫画章节数据失败");
        return listResponse.body();
    }

    /**
     * 获取章节的分镜列表
     * @param comicId
     * @param chapterId
     * @return
     */
    public static List<PageObjData> getChapterPages(String comicId, String chapterId)throws IOException{
        // Unlike most calls here, this one goes through the channel client rather than the comic
        // client.
        Response<List<PageObjData>> listResponse = ApiEndpoints.getChannelRetrofit()
                .create(ComicApi.class)
                .getPageStoryboards(comicId,chapterId)
                .execute();
        if(!listResponse.isSuccessful()) throw new IOException("获取章节分镜数据失败");
        return listResponse.body();
    }

    /**
     * 获取漫画详情的评论列表
     * @param comicId
     * @param count
     * @return
     * @throws IOException
     */
    public static CommentListObjData getComments(String comicId, String chapterId, int page, int count, String sort)throws IOException{
        // Comments are filtered by comic through the map, not by a separate argument.
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",count);
        params.put("comic_id",comicId);
        params.put("sort",sort);
        // With a null or empty chapterId no chapter_id is sent, so the request covers the whole
        // comic rather than one chapter.
        if(!TextUtils.isEmpty(chapterId)){
            params.put("chapter_id",chapterId);
        }
        Response<CommentListObjData> listResponse =  ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getComments(params)
                .execute();
        if(!listResponse.isSuccessful()) throw new IOException("获取漫画评论数据失败");
        return listResponse.body();
    }

    /**
     * 发送评论
     * @param comicId
     * @param chapterId
     * @param content
     * @return
     * @throws IOException
     */
    public static CommentObjData postComment(String comicId, String chapterId,String content) throws IOException{
        // The chapter rule matches getComments: chapter_id is included only when chapterId is
        // non-empty.
        Map<String,Object> params = new HashMap<>();
        params.put("comic_id",comicId);
        if(!TextUtils.isEmpty(chapterId)){
            params.put("chapter_id",chapterId);
        }
        params.put("content",content);
        if(!ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .postComment(params)
                .execute()
                .isSuccessful()) throw new IOException("发送漫画评论失败");
        // The server response is not read. The returned comment is built locally from the inputs,
        // the current time in milliseconds and the current user's profile.
        CommentObjData commentData = new CommentObjData();
        commentData.setComicId(comicId);
        commentData.setChapterId(chapterId);
        commentData.setContent(content);
        commentData.setCreated(System.currentTimeMillis());

        // Requires user info to be available, since its fields are read directly after the server
        // has already accepted the comment.
        CbUserInfoData userInfoData = UserHelper.getUserInfo();
        commentData.setAuthorId(userInfoData.getOpenid());
        commentData.setAuthorName(userInfoData.getName());
        commentData.setAuthorAvatar(userInfoData.getAvatar());

        // Only a comic already held in the cache gets its comment count bumped, for example from
        // 12 to 13; an uncached comic is left for a later fetch.
        ComicObjData comicData = CacheManager.getInstance().loadComic(comicId);
        if(comicData!=null){
            comicData.setComments(comicData.getComments()+1);
        }
        // Only a chapter-level comment is appended to the cached comment list and counted on its
        // chapter. The chapter model for this comic must already be cached, because its result is
        // used without a null check.
        if(!TextUtils.isEmpty(chapterId)){
            //加到评论列表中
            CacheManager.getInstance().getCommentList(comicId,null).addComment(commentData);
            //更新章节的评论数目
            ChapterObjData chapterData = CacheManager.getInstance().getChapterModel(comicId).getChapterById(chapterId);
            if(chapterData!=null){
                chapterData.setComments(chapterData.getComments()+1);
            }
        }
        return commentData;
    }

    /**
     * 获取漫画的分类信息
     * @param comicId
     * @return
     * @throws IOException
     */
    public static List<CbComicTypesData> getComicTypes(String comicId)throws IOException{
        // The types come from the getTopicList endpoint on the comic client.
        Response<List<CbComicTypesData>> response = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getTopicList(comicId)
                .execute();
        if(!response.isSuccessful()) throw new IOException("获取漫画分类失败");
        return response.body();
    }

    /**
     * 根据标签查询分类下的漫画
     * @param count
     * @param page
     * @return
     * @throws IOException
     */
    public static ComicTypeListObjData getComicTypeList(String typeId,int count, int page)throws IOException{
        // The type id goes as its own argument, with paging in the map, mirroring getChapterList.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page",page);
        params.put("size",count);
        Response<ComicTypeListObjData> response = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getComicGroup(typeId,params)
                .execute();
        if(!response.isSuccessful()) throw new IOException("获取漫画分类失败");
        return response.body();
    }

    /**
     * 获取已经更新的漫画
     * @param count
     * @param page
     * @return
     * @throws IOException
     */
    public static CbComicNearListData getPublishedComics(int count, int page, List<String> tids) throws IOException{
        // published is always sent as true, and the caller's tids list is passed alongside the
        // paging map.
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",count);
        params.put("published",true);
        Response<CbComicNearListData> listResponse = ApiEndpoints.getSearchRetrofit()
                .create(ComicApi.class)
                .searchByTid(tids,params)
                .execute();
        if(!listResponse.isSuccessful()) throw new IOException("获取漫画分类失败");
        return listResponse.body();
    }

    /**
     * 搜索漫画
     * @param keyword
     * @param count
     * @param page
     * @return
     * @throws IOException
     */
    public static CbComicNearListData searchComics(String keyword, int count, int page, String sort, Boolean finished, Boolean nameOnly) throws IOException{
        // finished and nameOnly are boxed so that null means leave the parameter out, while
        // keyword, page, size and sort are always put.
        Map<String,Object> params = new HashMap<>();
        params.put("keyword",keyword);
        params.put("page",page);
        params.put("size",count);
        params.put("sort",sort);
        if(finished!=null){
            params.put("finished",finished);
        }
        if(nameOnly!=null){
            params.put("nameOnly",nameOnly);
        }
        params.put("published",true);
        Response<CbComicNearListData> listResponse = ApiEndpoints.getSearchRetrofit()
                .create(ComicApi.class)
                .searchComics(params)
                .execute();
        if(!listResponse.isSuccessful()) throw new IOException("搜索漫画失败");
        return listResponse.body();
    }

    /**
     * 根据关键字搜索漫画
     * @param keyword
     * @param count
     * @param page
     * @param sort
     * @return
     * @throws IOException
     */
    public static CbComicNearListData getKeywordComics(String keyword, int count, int page, String sort) throws IOException{
        // Builds its own map and goes through searchComicsByMap rather than searchComics.
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",count);
        params.put("keyword",keyword);
        params.put("published",true);
        Response<CbComicNearListData> listResponse = ApiEndpoints.getSearchRetrofit()
                .create(ComicApi.class)
                .searchComicsByMap(params)
                .execute();
        if(!listResponse.isSuccessful()) throw new RuntimeException("获取分类列表数据失败");
        return listResponse.body();
    }


    /**
     * 获取分类内的书籍列表
     * @param count
     * @param page
     * @param sort
     * @return
     */
    public static CbComicNearListData getCategoryComics(String typeId, int count, int page, String sort) throws IOException{
        // The type id is sent twice, as the tid map entry and as a one-element list for
        // searchByTid.
        Map<String,Object> params = new HashMap<>();
        params.put("tid",typeId);
        params.put("page",page);
        params.put("size",count);
        params.put("sort",sort);
        params.put("published",true);
        Response<CbComicNearListData> listResponse = ApiEndpoints.getSearchRetrofit()
                .create(ComicApi.class)
                .searchByTid(Arrays.asList(typeId),params)
                .execute();
        if(!listResponse.isSuccessful()) throw new RuntimeException("获取分类列表数据失败");
        return listResponse.body();
    }

    /**
     * 获取书籍列表
     * @param ids 逗号分隔的书籍id
     * @return
     */
    public static List<CbComicDetailData> getComicsDetails(String ids) throws IOException {
        // All ids travel in a single request, so one call returns details for several comics.
        Response<List<CbComicDetailData>> listResponse = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getComicDetailsBatch(ids)
                .execute();
        if(!listResponse.isSuccessful()) throw new RuntimeException("批量获取漫画详情数据失败");
        return listResponse.body();
    }

    /**
     * 获取书籍列表
     * @param comicIds
     * @return
     * @throws IOException
     */
    public static List<CbComicDetailData> getComicsDetailsByIds(List<String> comicIds) throws IOException{
        // Joins the ids with commas before delegating, for example ["a","b","c"] becomes "a,b,c".
        // The comma is only prepended from the second element on, so there is no leading or
        // trailing separator.
        StringBuilder builder = new StringBuilder();
        int size = comicIds.size();
        for (int i = 0; i < size; i++) {
            String s = comicIds.get(i);
            if(i == 0){
                builder.append(s);
            }else{
                builder.append("," + s);
            }
        }
        return ComicApi2.getComicsDetails(builder.toString());
    }

    /**
     * 获取其他合集的漫画列表
     * @param topicId
     * @param count
     * @param page
     * @return
     * @throws IOException
     */
    public static CbTopicListData getTopicList(String topicId, int count, int page) throws IOException {
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",count);
        // Collections are fetched through the center client.
        Response<CbTopicListData> listResponse = ApiEndpoints.getCenterRetrofit()
                .create(ComicApi.class)
                .getTopicGroup(topicId,params)
                .execute();
        if(!listResponse.isSuccessful()) throw new RuntimeException("获取合集列表失败");
        return listResponse.body();
    }

    /**
     * 获取漫画的推荐
     * @param comicId
     * @return
     * @throws IOException
     */
    public static List<CbComicDetailData> getRecommendComics(String comicId)throws IOException{
        Response<List<CbComicDetailData>> categoryComic = ApiEndpoints.getComicqRetrofit()
                .create(ComicApi.class)
                .getRecommendComics(comicId)
                .execute();
        if(!categoryComic.isSuccessful()) throw new RuntimeException("获取漫画的推荐数据失败");
        return categoryComic.body();
    }


    /**
     * 获取漫画的分享链接
     * @param comicId
     * @param chapterId
     * @return
     * @throws IOException
     */
    public static String getShareUrl(String comicId, String chapterId)throws IOException, JSONException{
        // The legacy web endpoint selects its action through the m and a parameters instead of the
        // URL path, and comic_id and chapter_id are both always included.
        Map<String,Object> params = new HashMap<>();
        params.put("m","QMComicV5x");
        params.put("a","share_url");
        params.put("comic_id",comicId);
        params.put("chapter_id",chapterId);
        Response<ResponseBody> listResponse = ApiEndpoints.getWebRetrofit()
                .create(ComicApi.class)
                .getLegacyComic(params)
                .execute();
        // A non-successful status falls through to the RuntimeException below. Malformed JSON
        // raises JSONException instead, and a missing share_url key yields an empty string from
        // optString.
        if(listResponse.isSuccessful()){
            // string() reads the whole body as text so it can be parsed with org.json rather than
            // a converter.
            String rsp = listResponse.body().string();

            JSONObject jsonObject = new JSONObject(rsp);
            if(jsonObject!=null){
                return jsonObject.optString("share_url");
            }
        }
        throw new RuntimeException("获取漫画分享链接失败");
    }

}
