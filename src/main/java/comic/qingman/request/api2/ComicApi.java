/*
 * Declares the Retrofit service for the comic backend. Each method maps one HTTP endpoint to a
 * Call whose body Retrofit converts into the named data class. Posting a comment, reporting a read
 * and the legacy query instead leave the body raw as ResponseBody. Path segments are filled from
 * @Path arguments, single values from @Query, and open-ended filters and paging from @QueryMap.
 * postComment sends its map as a form-encoded body. getComicGroup and getTopicGroup call the same
 * group path and differ only in the type the response is parsed into. searchComics and
 * searchComicsByMap send identical requests.
 */
package comic.qingman.request.api2;

import okhttp3.ResponseBody;

import comic.qingman.request.data.cbdata.CbChapterListPageDate;
import comic.qingman.request.data.cbdata.CbComicDetailData;
import comic.qingman.request.data.cbdata.CbComicNearListData;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.cbdata.CbTopicListData;
import comic.qingman.request.data.cbdata.ComicTypeListObjData;
import comic.qingman.request.data.cbdata.CommentListObjData;
import comic.qingman.request.data.cbdata.PageObjData;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 此类为API定义区
 */
public interface ComicApi {

    /*获取相似动漫列表*/
    @GET("/v1/comicq/comic/{comic_id}/recommend")
    public Call<List<CbComicDetailData>> getRecommendComics(@Path("comic_id") String comicId);

    /*获取动漫详情列表*/
    @GET("/v1/comicq/comic/_details")
    public Call<List<CbComicDetailData>> getComicDetailsBatch(@Query("comic_id") String comicIds);

    /*获取评论列表*/
    @GET("/v1/comicq/comment")
    public Call<CommentListObjData> getComments(@QueryMap Map<String, Object> params);

    /*上报漫画阅读*/
    @POST("/v1/comicq/stats/comic/{comic_id}/read")
    public Call<ResponseBody> markComicRead(@Path("comic_id") String comicId);

    /*获取漫画章节目录数据*/
    @GET("/v1/comicq/comic/{comic_id}/chapter")
    public Call<CbChapterListPageDate> getChapterList(@Path("comic_id") String comicId, @QueryMap Map<String, Object> params);

    /*获取图片地址和章节信息*/
    @GET("/v1/comic-channel/platform/comic/{comic_id}/chapter/{chapter_id}/storyboards")
    public Call<List<PageObjData>> getPageStoryboards(@Path("comic_id") String comicId, @Path("chapter_id") String chapterId);

    /*根据专题推荐搜索条件获取漫画列表*/
    @GET("/v1/comic-search/findByTID")
    public Call<CbComicNearListData> searchByTid(@Query("tid") List<String> tid, @QueryMap Map<String, Object> params);

    /*根据分类获取漫画列表*/
    @GET("/v1/comic/group/{group_id}")
    public Call<ComicTypeListObjData> getComicGroup(@Path("group_id") String groupId, @QueryMap Map<String, Object> params);

    /*根据分类获取漫画列表*/
    @GET("/v1/comic/group/{group_id}")
    public Call<CbTopicListData> getTopicGroup(@Path("group_id") String groupId, @QueryMap Map<String, Object> params);

    /*获取漫画分类*/
    @GET("/v1/comic/topic")
    public Call<List<CbComicTypesData>> getTopicList(@Query("comic_id") String comicId);

    /*搜索漫画列表*/
    @GET("/v1/comic-search/search")
    public Call<CbComicNearListData> searchComics(@QueryMap Map<String, Object> params);

    /*搜索漫画列表*/
    @GET("/v1/comic-search/search")
    public Call<CbComicNearListData> searchComicsByMap(@QueryMap Map<String, Object> params);

    /**
     * Returns the raw body unparsed, leaving decoding to the caller. As with the other paths, the
     * leading slash makes Retrofit resolve it against the host root of the base URL, dropping any
     * path segment the base URL carries.
     */
    @GET("/App_Comic.php")
    public Call<ResponseBody> getLegacyComic(@QueryMap Map<String, Object> params);

    /*发布一个评论*/
    @FormUrlEncoded
    @POST("/v1/comicq/comment")
    public Call<ResponseBody> postComment(@FieldMap Map<String, Object> params);

    /*获取动漫详情*/
    @GET("/v1/comicq/comic/{comic_id}/details")
    public Call<CbComicDetailData> getComicDetail(@Path("comic_id") String comicId);

}
