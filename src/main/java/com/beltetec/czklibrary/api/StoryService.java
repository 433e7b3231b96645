/*
 * Blocking wrappers around StoryApi: each method builds its request, calls execute() on the
 * calling thread and turns a null body into a RuntimeException. Most of them log the error body
 * first. Story lists, search, single stories, batch lookups and read records go through
 * ApiConfig.getApiRetrofit(). Chapters go through getUserRetrofit(), and the catalog config
 * through UpdateApiClient. fetchChaptersAsync is the only method that returns an Observable,
 * running fetchChapters on Schedulers.io(). addReadRecord also touches StoryCache so that a cached
 * story reflects the new read.
 */
package com.beltetec.czklibrary.api;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.cbdata.CbCatalogListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryChapterListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbCatalogData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.update.api.UpdateApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryService {
    // 获取首页数据
    public static CbStoryListData fetchHomeStories(int pageSize, int pageIndex, List<String> sorts) throws IOException {
        //生成请求参数
        Map<String, Object> options = new HashMap<>();
        // size and page go into the query map while sorts uses its own @Query list, so each sort
        // string becomes a separate sort parameter.
        options.put("size", pageSize);
        options.put("page", pageIndex);

        // execute() blocks, so callers must be off the main thread.
        retrofit2.Call<CbStoryListData> call = ApiConfig.getApiRetrofit()
                .create(StoryApi.class).listCatalogOpus(sorts, options);
        retrofit2.Response<CbStoryListData> response = call.execute();
        CbStoryListData data = response.body();
        if (data == null) {
            // The value of response.errorBody().string() is only logged; callers see just the fixed message
            // below.
            DebugLog.logInfo("StoryService", response.errorBody().string());
            throw new RuntimeException("获取首页数据失败");
        }
        return data;
    }

    //获取分类数据
    public static CbStoryListData fetchCategoryStories(
            String tag, int pageSize, int pageIndex, List<String> sorts) throws IOException {
        // 生成请求参数
        Map<String, Object> options = new HashMap<>();
        // Same request as fetchHomeStories with a category filter added; tag is sent under the key
        // category.
        options.put("category", tag);
        options.put("size", pageSize);
        options.put("page", pageIndex);

        retrofit2.Call<CbStoryListData> call = ApiConfig.getApiRetrofit()
                .create(StoryApi.class).listCatalogOpus(sorts, options);
        retrofit2.Response<CbStoryListData> response = call.execute();
        CbStoryListData data = response.body();
        if (data == null) {
            // Only the error body text is logged; the exception carries just the fixed message.
            DebugLog.logInfo("StoryService", response.errorBody().string());
            throw new RuntimeException("获取分类数据失败");
        }
        return data;
    }


    //搜索故事
    public static CbStoryListData searchStories(String keyword, int pageSize, int pageIndex, List<String> sorts) throws IOException {
        // 生成请求参数
        Map<String, Object> options = new HashMap<>();
        // The search endpoint takes keyword, size and page from this map alone.
        options.put("keyword", keyword);
        options.put("size", pageSize);
        options.put("page", pageIndex);

        retrofit2.Call<CbStoryListData> call = ApiConfig.getApiRetrofit()
                .create(StoryApi.class).searchOpus(options);
        retrofit2.Response<CbStoryListData> response = call.execute();
        CbStoryListData data = response.body();
        if (data == null) {
            DebugLog.logInfo("StoryService", response.errorBody().string());
            throw new RuntimeException("获取搜索数据失败");
        }
        return data;
    }


    //获取章节信息
    public static CbStoryChapterListData fetchChapters(String storyId, int size, int page) {
        // Chapters are always requested in ascending seq order through the fixed sort value
        // seq,asc; size and page come from the caller.
        Map<String, Object> options = new HashMap<>();
        options.put("size", size);
        options.put("page", page);
        options.put("sort", "seq,asc");

        // Unlike the other story calls, this one uses ApiConfig.getUserRetrofit().
        retrofit2.Call<CbStoryChapterListData> call = ApiConfig.getUserRetrofit()
                .create(StoryApi.class).listChapters(storyId, options);
        // Only IOException is caught and rethrown unchecked with just its message, so this method
        // declares no checked exception; the RuntimeException for a null body is not an
        // IOException and passes through the catch untouched.
        try {
            retrofit2.Response<CbStoryChapterListData> response = call.execute();
            CbStoryChapterListData data = response.body();
            if (data == null) {
                DebugLog.logInfo("StoryService", response.errorBody().string());
                throw new RuntimeException("获取数据失败");
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    //获取章节信息
    public static Observable<CbStoryChapterListData> fetchChaptersAsync(final String storyId, final int size, final int page) {
        // load() delegates to the blocking fetchChapters on the I/O pool; since fetchChapters
        // throws only unchecked exceptions, load() needs no throws clause.
        return Observable.create(new CallableSource() {

            @Override
            public Object load() {
                return loadChapters();
            }

            public CbStoryChapterListData loadChapters() {
                return fetchChapters(storyId, size, page);
            }

        }).subscribeOn(Schedulers.io());
    }


    /**
     * Reads the config czk_android_catalogs in the czk_android_name space at version latest
     * through UpdateApiClient's Retrofit, not ApiConfig.
     */
    public static List<CbCatalogData> fetchCatalogs() throws IOException {
        retrofit2.Call<CbCatalogListData> call = UpdateApiClient.getRetrofit()
                .create(StoryApi.class).exportCatalog("czk_android_name", "czk_android_catalogs", "latest");
        retrofit2.Response<CbCatalogListData> response = call.execute();
        CbCatalogListData data = response.body();
        if (data == null) {
            DebugLog.logInfo("AppService", "error" + response.errorBody().toString());
            throw new RuntimeException("网络连接异常！");
        } else {
            // On success the whole parsed object is logged before only its catalogs list is
            // returned.
            DebugLog.logInfo("AppService", data.toString());
            return data.getCatalogs();
        }
    }


    /**
     * oids goes out as a single oids query value exactly as given, so any joining of several ids
     * is up to the caller.
     */
    public static List<CbStoryData> fetchStoriesByList(String oids) throws IOException {
        retrofit2.Call<List<CbStoryData>> call = ApiConfig.getApiRetrofit()
                .create(StoryApi.class).listOpusByIds(oids);
        retrofit2.Response<List<CbStoryData>> response = call.execute();
        List<CbStoryData> data = response.body();
        if (data == null) {
            DebugLog.logInfo("AppService", "error" + response.errorBody().toString());
            throw new RuntimeException("网络连接异常！");
        } else {
            DebugLog.logInfo("AppService", data.toString());
            return data;
        }
    }


    //获取故事信息
    public static UiStoryData fetchStory(String storyId) throws IOException {
        // The single story is fetched by id and converted with CbStoryData.changeData(data, false)
        // into the UI type.
        StoryApi storyApi = ApiConfig.getApiRetrofit().create(StoryApi.class);
        retrofit2.Call<CbStoryData> call = storyApi.getOpus(storyId);
        retrofit2.Response<CbStoryData> response = call.execute();
        CbStoryData data = response.body();
        if (data == null) {
            throw new RuntimeException("网络连接异常！");
        } else {
            return CbStoryData.changeData(data, false);
        }
    }

    //添加阅读记录
    public static boolean addReadRecord(String storyId) throws IOException {
        // oid is posted as a form field; the method returns true or throws, so it never returns
        // false.
        StoryApi storyApi = ApiConfig.getApiRetrofit().create(StoryApi.class);
        retrofit2.Call<ResponseBody> call = storyApi.markRead(storyId);
        retrofit2.Response<ResponseBody> response = call.execute();
        // Only when isSuccessful() is true does the cached story, if any, get its read count raised by one,
        // so the cached copy shows this read without another fetch.
        if (response.isSuccessful()) {
            DebugLog.logInfo("AppService", "添加阅读记录成功");
            UiStoryData storyData = StoryCache.getInstance().getStory(storyId);
            if (storyData != null) {
                //更新阅读
                storyData.setReads(storyData.getReads() + 1);
            }
            return true;
        }
        // Reached only for a non-2xx response, after which the failure is thrown unchecked.
        DebugLog.logInfo("AppService", "error" + response.errorBody().toString());
        throw new RuntimeException("添加阅读记录失败");
    }
}
