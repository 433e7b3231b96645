/*
 * Wraps the AuthorApi2 endpoints for author features: paging resources, loading theme catalogs and
 * preset resource tags, loading one story, and uploading a resource file or a head image.
 * fetchResources blocks on the calling thread with execute(). The Observable-returning methods do
 * their work on Schedulers.io() once subscribed. Requests use Retrofit instances from several
 * ResourceConfig and ApiConfig getters, so each endpoint is resolved against the base address that
 * getter holds. Both upload paths end in a map step that logs success and hands the value on
 * unchanged.
 */
package com.beltetec.czklibrary.api;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.cbdata.CbResListData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.net.api.ResourceConfig;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.task.CallableSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作者相关数据请求
 */

public class AuthorService2 {

    //从网络获取资源数据
    public static CbResListData fetchResources(
            int page, int size, String sort, String tags, String name, String from) throws IOException {
        // 生成请求参数
        Map<String, Object> options = new HashMap<>();
        // All values go into one map that Retrofit expands into query parameters on
        // /v1/resource/{from}, where from fills the path segment.
        options.put("page", page);
        options.put("size", size);
        options.put("sort", sort);
        // tags is left out when null or empty, so an empty string never yields a tags parameter,
        // unlike sort and mimeType, which are always put.
        if (!TextUtils.isEmpty(tags)) {
            options.put("tags", tags);
        }

        // The name argument is sent under the key mimeType.
        options.put("mimeType", name);

        // execute() blocks the calling thread, so on Android this must run off the main thread;
        // transport failures surface as IOException.
        retrofit2.Call<CbResListData> call = ResourceConfig.getResourceRetrofit()
                .create(AuthorApi2.class).listResources(from, options);
        CbResListData data = call.execute().body();
        // Retrofit gives a null body for a non-2xx or empty response, and that case becomes an
        // unchecked RuntimeException rather than a returned null.
        if (data == null) {
            throw new RuntimeException("获取资源数据失败");
        }
        return data;
    }

    //获取主题列表
    public static Observable<List<UiAuthorCatalogType>> fetchThemeCatalogs() {
        // Because of subscribeOn, the GET runs on the I/O pool at subscription time, not when this
        // method returns.
        return ResourceConfig.getDefaultRetrofit()
                .create(AuthorApi2.class)
                .listThemeChildren()
                .subscribeOn(Schedulers.io());
    }

    //获取故事信息
    public static Observable<UiStoryData> fetchStory(String storyId) {
        // fetchStory itself does no I/O; the request runs only when the CallableSource handed to
        // Observable.create is loaded.
        return Observable.create(new CallableSource() {
            @Override
            public Object load() throws IOException {
                return fetchStoryData();
            }

            // Delegates to the blocking StoryService.fetchStory, which fetches the story and
            // converts it to UiStoryData.
            public UiStoryData fetchStoryData() throws IOException {
                return StoryService.fetchStory(storyId);
            }

        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a four-part form: the file under field file with its own name as the part file name,
     * then name, tags and from as plain fields, with tag sent under the field name from.
     */
    public static Observable<UiAuthorResData> uploadResource(final File file, String name, String tags, String tag) {
        // Only the tags string is logged, not the file or its name.
        DebugLog.logInfo("Upload", tags);

        RequestBody bodyFile = RequestBody.create(MediaType.parse(""), file);

        // The RequestBody streams the file from disk when the request is written, so nothing is
        // read into memory here.
        MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), bodyFile);

        MultipartBody.Part part2 = MultipartBody.Part.createFormData("name", name);
        MultipartBody.Part part3 = MultipartBody.Part.createFormData("tags", tags);
        MultipartBody.Part part4 = MultipartBody.Part.createFormData("from", tag);

        // Nothing is sent until the returned Observable is subscribed; hide() keeps callers from
        // seeing or casting to the concrete chained type.
        return ResourceConfig.getResourceRetrofit().create(AuthorApi2.class)
                .uploadResource(part1, part2, part3, part4)
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // The raw Function receives Object, so the cast to UiAuthorResData relies
                        // on the endpoint's declared result type.
                        return onUploaded((UiAuthorResData) o);
                    }

                    public UiAuthorResData onUploaded(UiAuthorResData result) {
                        Log.v("Upload", "success");
                        return result;
                    }
                }).hide();
    }

    //上传用户头像
    public static Observable<String> uploadHeadImage(final File file, final String ext) {
        // The upload runs inside load() on the I/O scheduler and emits the raw response text as a
        // String, without parsing it.
        return Observable.create(new CallableSource() {
            @Override
            public Object load() throws IOException {
                // 上传图片
                return upload();
            }

            public String upload() throws IOException {
                // Logs the absolute file path and ext joined by a semicolon, for example
                // /x/a.jpg;jpg.
                DebugLog.logInfo("uploadHeadImage", file.getAbsolutePath() + ";" + ext);

                // The image part is always labelled image/jpeg, whatever the file's real format,
                // and ext travels beside it as its own form field.
                RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), body);
                MultipartBody.Part part2 = MultipartBody.Part.createFormData("ext", ext);
                // Goes through ResourceConfig.getOldUserRetrofit(), so /v1/user/ext/image is
                // resolved against that instance's base address.
                retrofit2.Call<ResponseBody> call = ResourceConfig.getOldUserRetrofit()
                        .create(AuthorApi2.class).uploadUserImage(part1, part2);
                // string() reads the whole body into memory and closes it.
                return call.execute().body().string();
            }

        }).subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return onUploaded((String) o);
                    }

                    public String onUploaded(String result) {
                        Log.v("Upload", "success");
                        return result;
                    }
                }).hide();
    }


    //获取资源预置标签
    public static Observable<UiAuthorResTypeListData> fetchResourceTypes() {
        // The three fixed path values expand to /v1/export/manager/resource-pretags/latest on the
        // ApiConfig user Retrofit.
        Observable<UiAuthorResTypeListData> observable = ApiConfig.getUserRetrofit()
                .create(AuthorApi2.class)
                .exportConfig("manager", "resource-pretags", "latest")
                .subscribeOn(Schedulers.io());
        return observable.hide();
    }
}
