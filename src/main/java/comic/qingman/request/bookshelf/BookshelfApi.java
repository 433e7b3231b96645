/*
 * Retrofit declarations for the bookshelf and thumbs endpoints; each method returns an unexecuted
 * Call, and BookshelfRepository runs them synchronously with execute(). Both DELETE calls use
 * @HTTP with hasBody = true so they can carry a payload: a raw JSON body for bookshelf removal and
 * form fields for cancelling a thumb.
 */
package comic.qingman.request.bookshelf;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import comic.qingman.request.data.cbdata.CbBookObjData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import java.util.List;
import java.util.Map;

public interface BookshelfApi {

    /**
     * 获取收藏夹
     */
    @GET("/v1/comicq/bookshelf")
    Call<List<CbBookObjData>> getBookshelf();

    /**
     * 移除收藏漫画
     */
    @HTTP(method = "DELETE", path = "/v1/comicq/bookshelf", hasBody = true)
    Call<ResponseBody> deleteBookshelf(@Body RequestBody listRequestBody);

    /**
     * 添加单个漫画到收藏
     */
    @FormUrlEncoded
    @POST("/v1/comicq/bookshelf")
    Call<CbBookObjData> addBookshelf(@Field("comic_id") String comicId);


    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/v1/comicq/thumbs")
    Call<ResponseBody> praiseBook(@FieldMap Map<String, Object> value);
    /**
     * 取消点赞
     */
    @HTTP(method = "DELETE", path = "/v1/comicq/thumbs", hasBody = true)
    @FormUrlEncoded
    Call<ResponseBody> cancelPraise(@FieldMap Map<String, Object> value);
}
