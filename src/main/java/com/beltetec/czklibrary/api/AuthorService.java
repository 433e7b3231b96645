/*
 * Wraps the author-side REST endpoints of AuthorApi in static helpers for profile, earnings,
 * stories, chapters, recycle-bin items, storyboards, actors and scenes. Each helper builds a fresh
 * AuthorApi proxy from one of ApiConfig's Retrofit instances and turns request objects into JSON
 * through toRequestBody. It then either blocks on execute() or returns an RxJava Observable that
 * is subscribed on the io scheduler and wrapped with hide(). Most write helpers are built on
 * CallableSource or TwoParamSource, and their load() returns the caller's own object after a 2xx
 * reply instead of a server copy. The getAll helpers fetch zero-based pages of 50 until the
 * server's page number reaches the last page, and getStories also hands full story details to the
 * presenter held by AuthorCenter.
 */
package com.beltetec.czklibrary.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterEditData;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryEditData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.author.list.CbChapterListData;
import com.beltetec.czklibrary.data.author.list.CbChapterRecoveryDataList;
import com.beltetec.czklibrary.data.author.list.CbStoryboardListData;
import com.beltetec.czklibrary.data.author.list.CbUserEarningListData;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.mvp.author2.AuthorStoryPresenter;
import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.data.author.cache.JsonConvert;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.task.TwoParamSource;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.oacguaa.sdk.RequestErrorException;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields or instance state. Every method is static and creates its AuthorApi proxy on
 * each call, so calls share nothing except what ApiConfig and JsonConvert return.
 */
public class AuthorService {

    /**
     * Serializes any request object with the Gson instance from JsonConvert and labels it as UTF-8
     * JSON. Every create or update call below passes its payload through here, so a field that
     * this Gson skips or renames is also missing or renamed in the request.
     */
    public static RequestBody toRequestBody(Object obj) {
        String json = JsonConvert.getGson().toJson(obj);

        return RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                json);
    }

    //获取作者信息
    public static CbAuthorInfo getAuthorInfo()
            throws IOException {
        // This is a blocking call. Retrofit's execute() throws IOException on a network failure,
        // while a non-2xx status gives a null body. That null is turned into a RuntimeException
        // below, so callers never receive null.
        Response<CbAuthorInfo> body = ApiConfig.getApiRetrofit()
                .create(AuthorApi.class)
                .getProfile().execute();
        CbAuthorInfo cbAuthorInfo = body.body();

        if (cbAuthorInfo == null) {
            throw new RuntimeException("获取作者信息失败");
        }
        return cbAuthorInfo;
    }

    //获取是否已是作者
    public static Observable<Boolean> isAuthor() {
        // The status endpoint returns a raw string that is matched with contains rather than
        // equals, so surrounding quotes or extra text still match. NORMAL maps to true and
        // NOT_EXISTS maps to false. Every other status reaches the subscriber as onError with a
        // user-facing message.
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .getAuthorStatus()
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String status) throws Exception {
                        // The checks run in this order, so a status that contains several keywords
                        // resolves to the first match. For example, a string holding both NORMAL
                        // and BLOCKED yields true.
                        DebugLog.logInfo("isAuthor", status);
                        if (status.contains("NORMAL")) {
                            return true;
                        }
                        if (status.contains("NOT_EXISTS")) {
                            return false;
                        }
                        if (status.contains("NOT_PROFILE")) {
                            throw new RuntimeException("未获取到个人信息");
                        }
                        if (status.contains("BLOCKED")) {
                            throw new RuntimeException("用户已被封，请联系客服解决！");
                        }
                        throw new RuntimeException("获取作者信息失败");
                    }
                });
    }

    //更新
    public static Observable<AuthorCreateInfo> updateAuthor(final AuthorCreateInfo info) {
        // load() sends the whole info object as the profile update and returns that same object on
        // a 2xx reply. The response body is ignored, so any value the server fills in or changes
        // is not reflected in what load() returns.
        return Observable.create(new CallableSource<AuthorCreateInfo>() {
            @Override
            public AuthorCreateInfo load() throws Exception {

                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateProfile(toRequestBody(info))
                        .execute();

                // isSuccessful covers only 2xx codes. A 4xx or 5xx reply becomes an Exception
                // here, while a network failure surfaces as the IOException thrown by execute().
                if (!data.isSuccessful()) {
                    throw new Exception("更新作者信息失败");
                }
                return info;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //创建
    public static Observable<AuthorCreateInfo> createAuthor(final AuthorCreateInfo info) {
        // Follows the same pattern as updateAuthor, but against the initialization endpoint. info
        // is only returned and never modified, so a failed create leaves the caller's object
        // unchanged.
        return Observable.create(new CallableSource<AuthorCreateInfo>() {
            @Override
            public AuthorCreateInfo load() throws Exception {

                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .initializeAuthor(toRequestBody(info))
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("创建作者失败");
                }
                return info;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //获取收益
    public static CbUserEarningListData getUserEarnings(Boolean income,int page, int size, String sort) throws IOException {
        // page, size and sort are always put into the query map.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("sort", sort);
        // income is a boxed Boolean, so it has three states. null leaves the parameter out
        // entirely, which means no income filter, while true or false adds an income parameter.
        if(income!=null){
            map.put("income",income);
        }

        // Unlike the profile calls, this goes through getUserRetrofit. The body is returned
        // without a status check, so a non-2xx reply hands null to the caller instead of throwing.
        return ApiConfig
                .getUserRetrofit()
                .create(AuthorApi.class)
                .getEarningJournals(map)
                .execute()
                .body();
    }

    /******************************************作者作品管理-start**************************************************/

    //获取作者的作品列表
    public static Observable<List<UiAuthorStoryData>> getStories() {
        // Loads in two steps. First it fetches the author's story list, then it makes one batch
        // request for full details of those stories, keyed by the comma-joined ids.
        return Observable.create(new CallableSource<List<UiAuthorStoryData>>() {
            @Override
            public List<UiAuthorStoryData> load() throws Exception {
                Response<List<UiAuthorStoryData>> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .getOpusList()
                        .execute();

                // A null body means either a non-2xx reply or an empty payload. Both abort with an
                // Exception before any detail lookup.
                if (data.body() == null) {
                    throw new Exception("获取作品数据失败");
                }
                List<UiAuthorStoryData> dataList = data.body();

                //获取作品详情信息
                if (dataList != null && !dataList.isEmpty()) {
                    // An empty story list skips the detail request entirely. If the detail lookup
                    // throws IOException, the error is only printed and the story list is still
                    // returned, so the call succeeds even though no details were cached.
                    List<CbStoryData> storyDataList = null;
                    try {
                        storyDataList = StoryService.fetchStoriesByList(joinStoryIds(dataList));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (storyDataList != null) {
                        // Each fetched story is converted with changeData(..., false) and passed
                        // to cacheStory on the presenter that AuthorCenter currently holds. This
                        // runs on the io thread, not the main thread.
                        AuthorStoryPresenter presenter = AuthorCenter.get().getCur();
                        for (CbStoryData cbStoryData : storyDataList) {
                            presenter.cacheStory(CbStoryData.changeData(cbStoryData, false));
                        }
                    }
                }

                return dataList;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    /**
     * Builds a comma-separated id list with no trailing comma. Ids "7", "9" and "12" give
     * "7,9,12", a single id gives just that id, and both a null list and an empty list give "".
     */
    public static String joinStoryIds(List<UiAuthorStoryData> list) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int itemCount = list.size();
        for (int i = 0; i < itemCount; i++) {
            // The last index is appended without a separator, and every earlier id gets a trailing
            // comma.
            if (i == itemCount - 1) {
                builder.append(list.get(i).getId());
            } else {
                builder.append(list.get(i).getId() + ",");
            }
        }
        return builder.toString();
    }

    //创建作品
    public static Observable<UiAuthorStoryData> createStory(UiAuthorStoryData story) {
        // Only name, resource, category and description are copied into the edit payload, so no
        // other field of story is sent, including its id. The emitted item is the API's parsed
        // response, not the story passed in.
        UiAuthorStoryEditData edit = new UiAuthorStoryEditData();
        edit.setName(story.getName());
        edit.setResource(story.getResource());
        edit.setCategory(story.getCategory());
        edit.setDescription(story.getDescription());
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .createOpus(toRequestBody(edit))
                .subscribeOn(Schedulers.io())
                .hide();
    }

    //编辑作品
    public static Observable<UiAuthorStoryData> updateStory(UiAuthorStoryData story) {

        // Copies the same four fields as createStory. The id travels in the request path instead
        // of the body.
        UiAuthorStoryEditData edit = new UiAuthorStoryEditData();
        edit.setName(story.getName());
        edit.setResource(story.getResource());
        edit.setCategory(story.getCategory());
        edit.setDescription(story.getDescription());

        // load receives a story and an edit payload as parameters, and the same pair is given to
        // the TwoParamSource constructor. On a 2xx reply, load returns the original story object
        // rather than a server copy.
        TwoParamSource<UiAuthorStoryData, UiAuthorStoryData, UiAuthorStoryEditData> source
                = new TwoParamSource<UiAuthorStoryData, UiAuthorStoryData, UiAuthorStoryEditData>(story, edit) {
            @Override
            public UiAuthorStoryData load(UiAuthorStoryData story,
                                          UiAuthorStoryEditData edit) throws Exception {
                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateOpus(story.getId(), toRequestBody(edit))
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("更新作品失败");
                }
                return story;
            }
        };

        // Because of subscribeOn, the request runs on the io scheduler when the observable is
        // subscribed. hide() keeps callers from casting the result back to its source type.
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .hide();
    }


    /******************************************作者作品管理-chapter**************************************************/

    //章节管理【分页】
    public static Observable<CbChapterListData> getChapterPage(String storyId,
                                                               int page, int size, String sort) {
        // Fetches a single page chosen by the caller's page, size and sort. The observable comes
        // straight from the Retrofit Rx endpoint, so this method does no looping and no status
        // handling.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("sort", sort);

        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .getChaptersRx(storyId, map)
                .subscribeOn(Schedulers.io())
                .hide();
    }
    /**
     * Collects every chapter of a story by paging through the blocking getChapters endpoint. load
     * returns the combined pages as one list.
     */
    public static Observable<List<UiAuthorChapterData>> getAllChapters(final String storyId,
                                                                       final String sort) {
        return Observable.create(new CallableSource<List<UiAuthorChapterData>>() {
            @Override
            public List<UiAuthorChapterData> load() throws IOException {
                return loadAllChapters();
            }


            public List<UiAuthorChapterData> loadAllChapters() throws IOException {
                List<UiAuthorChapterData> allChapters = new ArrayList<>();
                // Pages are zero-based and are fetched 50 at a time.
                int currentPage = 0;
                int pageSize = 50;

                while (true) {
                    CbChapterListData chapterData = fetchChapterPage(storyId, currentPage, pageSize, sort);
                    // A null page, from a non-2xx reply or an empty body, stops the loop silently.
                    // An error partway through therefore returns the chapters gathered so far
                    // instead of an exception. Only network failures from execute() propagate.
                    if (chapterData == null) {
                        break;
                    }
                    allChapters.addAll(chapterData.getContent());
                    int totalPage = chapterData.getTotalPages();
                    // The loop stops on the page number the server reports. With totalPages 3,
                    // pages 0, 1 and 2 are fetched, and the loop ends when number is 2 because 2
                    // >= 3 - 1. With totalPages 0, the first page ends the loop because 0 >= -1.
                    if (chapterData.getNumber() >= totalPage - 1) {
                        break;
                    }
                    currentPage++;
                }
                return allChapters;
            }

            // Blocking fetch of one page, using the same query keys as getChapterPage but through
            // the getChapters call. It returns body() unchecked, which is null for a non-2xx
            // reply.
            public CbChapterListData fetchChapterPage(String storyId, int page, int size, String sort) throws IOException {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("size", size);
                map.put("sort", sort);

                Response<CbChapterListData> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .getChapters(storyId, map)
                        .execute();

                return data.body();
            }
        }).subscribeOn(Schedulers.io()).hide();
    }


    /******************************************作者作品管理-mistake**************************************************/

    //已撤销【分页】
    public static Observable<List<UiAuthorRecoveryData>> getAllRecoveries(final String storyId,
                                                                          final String sort) {
        // Uses the same paging scheme as getAllChapters on the recycle-bin endpoint. It fetches
        // zero-based pages of 50 and stops on a null page or when the reported page number reaches
        // the last page.
        return Observable.create(new CallableSource<List<UiAuthorRecoveryData>>() {
            @Override
            public List<UiAuthorRecoveryData> load() throws IOException {
                return loadAllRecoveries();
            }

            public List<UiAuthorRecoveryData> loadAllRecoveries() throws IOException {
                List<UiAuthorRecoveryData> allItems = new ArrayList<>();
                int currentPage = 0;
                int pageSize = 50;

                while (true) {
                    CbChapterRecoveryDataList pageData = fetchRecoveryPage(storyId, currentPage, pageSize, sort);
                    // As with chapters, a null page ends collection without an error and keeps the
                    // items already gathered.
                    if (pageData == null) {
                        break;
                    }
                    allItems.addAll(pageData.getContent());
                    int totalPage = pageData.getTotalPages();
                    if (pageData.getNumber() >= totalPage - 1) {
                        break;
                    }
                    currentPage++;
                }
                return allItems;
            }

            // Returns the raw body. A non-2xx status yields null, which loadAllRecoveries treats
            // as the end of the data.
            public CbChapterRecoveryDataList fetchRecoveryPage(String storyId, int page, int size, String sort) throws IOException {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("size", size);
                map.put("sort", sort);

                Response<CbChapterRecoveryDataList> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .getRecycleBin(storyId, map)
                        .execute();

                return data.body();
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //撤销
    public static Observable<UiAuthorRecoveryData> revokeRecovery(final String storyId,
                                                                  final UiAuthorRecoveryData recovery) {
        // Sends deleteRecycleBinItem for the recovery's id under the story. On a 2xx reply it
        // returns the recovery object that was passed in, and otherwise it throws an Exception.
        return Observable.create(new CallableSource<UiAuthorRecoveryData>() {
            @Override
            public UiAuthorRecoveryData load() throws Exception {
                return revokeRecoveryAction();
            }

            public UiAuthorRecoveryData revokeRecoveryAction() throws Exception {
                Response<ResponseBody> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .deleteRecycleBinItem(storyId, recovery.getId())
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("数据撤销失败");
                }
                return recovery;

            }
        }).subscribeOn(Schedulers.io()).hide();
    }


    /******************************************作者作品管理--start**************************************************/

    //增加章节
    public static Observable<UiAuthorChapterData> createChapter(String storyId,
                                                                UiAuthorChapterData chapter) {
        // Only sequence and name go into the create payload. The charges flag that updateChapter
        // sends is not part of chapter creation.
        UiAuthorChapterEditData edit = new UiAuthorChapterEditData();
        edit.setSequence(chapter.getSequence());
        edit.setName(chapter.getName());
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .createChapter(storyId, toRequestBody(edit))
                .subscribeOn(Schedulers.io())
                .hide();
    }

    //编辑章节
    public static Observable<UiAuthorChapterData> updateChapter(final String storyId,
                                                                final UiAuthorChapterData chapter) {
        // The update payload adds the charges flag to sequence and name. The payload is built when
        // this method is called, so later changes to chapter do not alter what is sent.
        // chapter.getId() is read only when load runs.
        final UiAuthorChapterEditData edit = new UiAuthorChapterEditData();
        edit.setSequence(chapter.getSequence());
        edit.setName(chapter.getName());
        edit.setCharges(chapter.isCharges()); /*收费*/

        return Observable.create(new CallableSource<UiAuthorChapterData>() {
            @Override
            public UiAuthorChapterData load() throws Exception {
                return updateChapterAction();
            }

            public UiAuthorChapterData updateChapterAction() throws Exception {
                // Returns the caller's chapter on a 2xx reply. The response body is not read.
                Response<ResponseBody> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateChapter(storyId, chapter.getId(), toRequestBody(edit))
                        .execute();
                if (!data.isSuccessful()) {
                    throw new Exception("更新章节信息失败");
                }
                return chapter;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //删除章节
    public static Observable<UiAuthorChapterData> deleteChapter(final String storyId,
                                                                final UiAuthorChapterData chapter) {
        // Deletes by chapter id under the story. It returns the same chapter object when the
        // server replies 2xx, and throws an Exception otherwise.
        return Observable.create(new CallableSource<UiAuthorChapterData>() {
            @Override
            public UiAuthorChapterData load() throws Exception {
                return deleteChapterAction();
            }

            public UiAuthorChapterData deleteChapterAction() throws Exception {
                Response<ResponseBody> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .deleteChapter(storyId, chapter.getId())
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("删除章节失败");
                }
                return chapter;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //提交章节
    public static Observable<UiAuthorChapterData> setChapterSubmitted(final String storyId,
                                                                      final UiAuthorChapterData chapter,
                                                                      final boolean isSubmitted) {
        // isSubmitted chooses the endpoint: true calls submitChapter and false calls
        // unsubmitChapter. Both paths return the unchanged chapter on success.
        return Observable.create(new CallableSource<UiAuthorChapterData>() {
            @Override
            public UiAuthorChapterData load() throws Exception {
                return submitChapterAction();
            }

            public UiAuthorChapterData submitChapterAction() throws Exception {
                if (isSubmitted) {
                    Call<ResponseBody> call = ApiConfig
                            .getApiRetrofit()
                            .create(AuthorApi.class)
                            .submitChapter(storyId, chapter.getId());

                    // A RequestErrorException raised while executing is translated. The error code
                    // "audit_error" becomes the message saying earlier chapters must first be
                    // submitted in order, and any other code becomes the generic submit error. The
                    // plain Exception thrown for a non-2xx status is not a RequestErrorException,
                    // so it passes through this catch unchanged.
                    try {
                        if (!call.execute().isSuccessful()) {
                            throw new Exception("提交出错");
                        }
                    } catch (RequestErrorException e) {
                        if (e.getCbErrorData().getError().equals("audit_error")) {
                            throw new Exception("之前的章节还未提交，您必须按照顺序逐一提交章节");
                        }
                        throw new Exception("提交出错");
                    }
                } else {
                    // Unsubmitting has no special error mapping. Any non-2xx reply gives a single
                    // generic cancel error.
                    Response<ResponseBody> data = ApiConfig
                            .getApiRetrofit()
                            .create(AuthorApi.class)
                            .unsubmitChapter(storyId, chapter.getId())
                            .execute();

                    if (!data.isSuccessful()) {
                        throw new Exception("取消提交出错");
                    }
                }

                return chapter;
            }
        }).subscribeOn(Schedulers.io()).hide();

    }


    /******************************************作者分镜管理-shot**************************************************/
    //获取分镜列表
    public static CbStoryboardListData getStoryboardPage(String storyId, String chapterId,
                                                         int page, int size, String sort) throws IOException {
        // Blocking single-page fetch. Unlike the chapter helpers, it throws a RuntimeException on
        // a non-2xx status instead of returning null. getAllStoryboards builds its pages from this
        // call.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("sort", sort);

        Response<CbStoryboardListData> data = ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .getStoryboards(storyId, chapterId, map)
                .execute();

        if (!data.isSuccessful()) {
            throw new RuntimeException("获取分镜数据失败");
        }
        return data.body();
    }
    public static CbStoryboardListData getStoryboardPageAlt(String storyId, String chapterId,
                                                         int page, int size, String sort) throws IOException {
        // Sends the same query as getStoryboardPage, but through getUserRetrofit to the
        // getChapterStoryboards endpoint. Failure handling is identical.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("sort", sort);

        Response<CbStoryboardListData> data = ApiConfig
                .getUserRetrofit()
                .create(AuthorApi.class)
                .getChapterStoryboards(storyId, chapterId, map)
                .execute();

        if (!data.isSuccessful()) {
            throw new RuntimeException("获取分镜数据失败");
        }
        return data.body();
    }

    /**
     * Collects every storyboard of a chapter with the same 50-per-page loop as getAllChapters, but
     * each page comes from getStoryboardPage.
     */
    public static Observable<List<UiAuthorStoryboardData>> getAllStoryboards(final String storyId,
                                                                             final String chapterId,
                                                                             final String sort) {
        return Observable.create(new CallableSource<List<UiAuthorStoryboardData>>() {
            @Override
            public List<UiAuthorStoryboardData> load() throws IOException {
                return loadAllStoryboards();
            }

            public List<UiAuthorStoryboardData> loadAllStoryboards() throws IOException {
                List<UiAuthorStoryboardData> allStoryboards = new ArrayList<>();
                int currentPage = 0;
                int pageSize = 50;

                while (true) {
                    CbStoryboardListData pageData = getStoryboardPage(storyId, chapterId, currentPage, pageSize, sort);
                    // getStoryboardPage throws on a non-2xx status, so a null here only means a
                    // 2xx reply with no body. An error status aborts the whole load instead of
                    // returning a partial list.
                    if (pageData == null) {
                        break;
                    }
                    allStoryboards.addAll(pageData.getContent());
                    int totalPage = pageData.getTotalPages();
                    if (pageData.getNumber() >= totalPage - 1) {
                        break;
                    }
                    currentPage++;
                }
                return allStoryboards;
            }

        }).subscribeOn(Schedulers.io()).hide();
    }

    //新增分镜
    public static Observable<UiAuthorStoryboardData> addStoryboard(String storyId,
                                                                   String chapterId, UiAuthorStoryboardData storyboard) {
        // This log runs when addStoryboard is called, before any subscription. The whole
        // storyboard object is serialized as the body, and the emitted item is the API's parsed
        // response.
        DebugLog.logInfo("AuthorService", "addStoryboard:" + storyboard.toString());
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .createStoryboard(storyId, chapterId, toRequestBody(storyboard))
                .subscribeOn(Schedulers.io())
                .hide();
    }

    //编辑分镜
    public static Observable<UiAuthorStoryboardData> updateStoryboard(final String storyId,
                                                                      final String chapterId,
                                                                      final UiAuthorStoryboardData storyboard) {
        // This log runs at call time, even if the returned observable is never subscribed.
        DebugLog.logInfo("AuthorService", "updateStoryboard:" + storyboard.toString());
        return Observable.create(new CallableSource<UiAuthorStoryboardData>() {
            @Override
            public UiAuthorStoryboardData load() throws Exception {
                return saveStoryboard();
            }

            public UiAuthorStoryboardData saveStoryboard() throws Exception {
                // The storyboard id goes in the path, and the full storyboard, id included, goes
                // in the JSON body. On a 2xx reply the local object is returned.
                Response<ResponseBody> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateStoryboard(storyId, chapterId, storyboard.getId(),
                                toRequestBody(storyboard))
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("更改分镜失败");
                }
                return storyboard;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }


    /**
     * Blocking variant that does not throw, used by updateStoryboards. It returns the storyboard
     * on a 2xx reply, and null on any other status or on an IOException, which is only printed.
     * Runtime exceptions still propagate.
     */
    public static UiAuthorStoryboardData updateStoryboardSync(String storyId, String chapterId, UiAuthorStoryboardData storyboard) {
        try {
            DebugLog.logInfo("AuthorService", "updateStoryboard:" + storyboard.toString());
            Response<ResponseBody> data = ApiConfig
                    .getApiRetrofit()
                    .create(AuthorApi.class)
                    .updateStoryboard(storyId, chapterId, storyboard.getId(),
                            toRequestBody(storyboard))
                    .execute();

            return data.isSuccessful() ? storyboard : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //编辑分镜（分镜编辑页）
    public static Observable<List<UiAuthorStoryboardData>> updateStoryboards(
            final String storyId,
            final String chapterId,
            final List<UiAuthorStoryboardData> storyboards) {

        return Observable.create(new CallableSource<List<UiAuthorStoryboardData>>() {
            @Override
            public List<UiAuthorStoryboardData> load() {
                return updateAll();
            }

            // Sends one request per storyboard, one after another, and keeps the successful ones
            // in input order. A failed item is skipped instead of aborting the batch, so five
            // inputs with the third failing give a list of four. An empty input returns an empty
            // list without sending any request.
            public List<UiAuthorStoryboardData> updateAll() {
                List<UiAuthorStoryboardData> successfulUpdates = new ArrayList<>();
                for (UiAuthorStoryboardData storyboard : storyboards) {
                    // 调用单次更新的方法
                    UiAuthorStoryboardData updatedStoryboard = updateStoryboardSync(storyId, chapterId, storyboard);
                    if (updatedStoryboard != null) {
                        successfulUpdates.add(updatedStoryboard);  // 添加成功更新的数据
                    }
                }
                return successfulUpdates;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }


    //删除分镜
    public static Observable<UiAuthorStoryboardData> deleteStoryboard(final String storyId,
                                                                      final String chapterId,
                                                                      final UiAuthorStoryboardData storyboard) {
        // Logged at call time. The delete uses storyboard.getId(), which is read when load runs.
        DebugLog.logInfo("AuthorService", "deleteStoryboard:" + storyboard.toString());

        return Observable.create(new CallableSource<UiAuthorStoryboardData>() {
            @Override
            public UiAuthorStoryboardData load() throws Exception {
                return deleteStoryboardAction();
            }

            public UiAuthorStoryboardData deleteStoryboardAction() throws Exception {
                Response<ResponseBody> data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .deleteStoryboard(storyId, chapterId, storyboard.getId())
                        .execute();
                if (!data.isSuccessful()) {
                    throw new Exception("删除分镜失败");
                }
                return storyboard;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }


    /******************************************作者角色管理**************************************************/
    //获取角色列表
    public static Observable<List<UiAuthorActorData>> getActors(String storyId) {
        // Returns the API's own Rx observable for the actor list through getApiRetrofit.
        // getActorsSync, by contrast, calls getActorResources on getUserRetrofit.
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .getActors(storyId)
                .subscribeOn(Schedulers.io())
                .hide();
    }

    public static List<UiAuthorActorData> getActorsSync(String storyId) throws IOException {

        // This is a blocking call. A non-2xx status is raised as IOException, so callers that
        // handle IOException cover both network and status failures. A 2xx reply with an empty
        // body still returns null.
        Response<List<UiAuthorActorData>> data = ApiConfig
                .getUserRetrofit().create(AuthorApi.class)
                .getActorResources(storyId).execute();

        if (!data.isSuccessful()) {
            throw new IOException("获取角色数据失败");
        }
        return data.body();
    }

    //新增角色
    public static Observable<UiAuthorActorData> addActor(String storyId, UiAuthorActorData actor) {
        // The whole actor object is serialized as the create payload, unlike stories and chapters,
        // which send a reduced edit object.
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .createActor(storyId, toRequestBody(actor))
                .subscribeOn(Schedulers.io())
                .hide();
    }

    //更新角色
    public static Observable<UiAuthorActorData> updateActor(final String storyId,
                                                            final UiAuthorActorData actor) {

        // Sends the full actor with its id in the path and returns the local actor on a 2xx reply.
        // Values the server changes are not copied back.
        return Observable.create(new CallableSource<UiAuthorActorData>() {
            @Override
            public UiAuthorActorData load() throws Exception {
                return updateActorAction();
            }

            public UiAuthorActorData updateActorAction() throws Exception {
                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateActor(storyId, actor.getId(), toRequestBody(actor))
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("更新角色失败");
                }
                return actor;
            }
        }).subscribeOn(Schedulers.io()).hide();

    }

    //删除角色
    public static Observable<UiAuthorActorData> deleteActor(final String storyId,
                                                            final UiAuthorActorData actor) {

        // Deletes by actor id. A non-2xx reply surfaces as an Exception from load, and otherwise
        // the same actor object is returned.
        return Observable.create(new CallableSource<UiAuthorActorData>() {
            @Override
            public UiAuthorActorData load() throws Exception {
                return deleteActorAction();
            }

            public UiAuthorActorData deleteActorAction() throws Exception {
                Response data = ApiConfig.getApiRetrofit()
                        .create(AuthorApi.class)
                        .deleteActor(storyId, actor.getId())
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("删除角色失败");
                }
                return actor;
            }
        }).subscribeOn(Schedulers.io()).hide();

    }


    /******************************************作者场景管理**************************************************/
    //获取场景列表
    public static Observable<List<UiAuthorSceneData>> getScenes(String storyId) {
        // Scenes are split the same way as actors. This Rx list comes from getSceneResources on
        // getApiRetrofit, while getScenesSync calls getSceneResourceList on getUserRetrofit.
        return ApiConfig
                .getApiRetrofit().create(AuthorApi.class)
                .getSceneResources(storyId)
                .subscribeOn(Schedulers.io())
                .hide();
    }


    public static List<UiAuthorSceneData> getScenesSync(String storyId)
            throws IOException {
        // A non-2xx status becomes an IOException. An empty 2xx body returns null.
        Response<List<UiAuthorSceneData>> data = ApiConfig
                .getUserRetrofit()
                .create(AuthorApi.class)
                .getSceneResourceList(storyId).execute();


        if (!data.isSuccessful()) {
            throw new IOException("获取场景数据失败");
        }
        return data.body();
    }

    //新增场景
    public static Observable<UiAuthorSceneData> addScene(String storyId, UiAuthorSceneData scene) {
        // The full scene object is serialized as the create body. The emitted item is the API's
        // parsed response.
        return ApiConfig
                .getApiRetrofit()
                .create(AuthorApi.class)
                .createScene(storyId, toRequestBody(scene))
                .subscribeOn(Schedulers.io())
                .hide();
    }

    //更新场景
    public static Observable<UiAuthorSceneData> updateScene(final String storyId,
                                                            final UiAuthorSceneData scene) {
        // The update sends the whole scene to its id path and returns the local scene on a 2xx
        // reply. Fields set by the server are not copied back.
        return Observable.create(new CallableSource<UiAuthorSceneData>() {
            @Override
            public UiAuthorSceneData load() throws Exception {
                return updateSceneAction();
            }

            public UiAuthorSceneData updateSceneAction() throws Exception {
                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .updateScene(storyId, scene.getId(), toRequestBody(scene))
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("更新场景失败");
                }
                return scene;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

    //删除场景
    public static Observable<UiAuthorSceneData> deleteScene(final String storyId,
                                                            final UiAuthorSceneData scene) {
        // Deletes by scene id and returns the same scene object when the server replies 2xx. Any
        // other status throws an Exception.
        return Observable.create(new CallableSource<UiAuthorSceneData>() {
            @Override
            public UiAuthorSceneData load() throws Exception {
                return deleteSceneAction();
            }

            public UiAuthorSceneData deleteSceneAction() throws Exception {
                Response data = ApiConfig
                        .getApiRetrofit()
                        .create(AuthorApi.class)
                        .deleteScene(storyId, scene.getId())
                        .execute();

                if (!data.isSuccessful()) {
                    throw new Exception("删除场景失败");
                }
                return scene;
            }
        }).subscribeOn(Schedulers.io()).hide();
    }

}
