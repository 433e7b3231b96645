/*
 * Wraps the user-related server calls as static methods. Most of them build UserApi from the user
 * Retrofit instance and run the call with execute(), which blocks the calling thread until the
 * response arrives. A rejected response or a missing body becomes a RuntimeException with a short
 * message, while transport errors surface as IOException. sendDanmaku throws IOException for a
 * rejected post. After a like or favorite call succeeds, the cached story from StoryCache is saved
 * through DbManager, and a successful reward lowers the balance held by AmountManager.
 */
package com.beltetec.czklibrary.api;

import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.cbdata.CbDanmakuListData;
import com.beltetec.czklibrary.data.cbdata.CbRechargeListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryStarListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryStarData;
import com.beltetec.czklibrary.data.cbentity.CbUserMoneyData;
import com.beltetec.czklibrary.data.uidata.DanmakuContentData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.net.api.RetrofitFactory;
import com.beltetec.czklibrary.state.AmountManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * 用户服务
 */
public class UserService {

    //点赞漫画
    public static String praiseStory(String oid) throws IOException {
        String tag1 = "UserService";
        // Local state changes only after the server accepts the like, so a failed call leaves the
        // cached count untouched.
        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .likeOpus(oid).execute();

        if (!response.isSuccessful()) {
            DebugLog.logInfo(tag1, "error" + response.errorBody().toString());
            throw new RuntimeException("点赞失败");
        }

        // StoryCache hands out one shared instance per id, so other holders of this story see the
        // change: the like count goes up by one, e.g. 41 becomes 42, and the story is then
        // persisted.
        UiStoryData story = StoryCache.getInstance()
                .getStory(oid);
        // A story that was never cached is not touched, and only the server records the like.
        if (story != null) {
            story.setHasPraise(true);
            story.setLikes(story.getLikes() + 1);
            DbManager.getInstance().saveStory(story);
        }

        DebugLog.logInfo(tag1, "点赞成功");
        return oid;
    }


    //收藏漫画
    public static String addFavorite(String oid) throws IOException {
        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .starOpus(oid).execute();
        String tag1 = "UserService";
        if (!response.isSuccessful()) {
            DebugLog.logInfo(tag1, "error:" + response.errorBody().toString());
            throw new RuntimeException("收藏失败");
        } else {
            // The cached story is saved as it is; no field is changed before saving.
            UiStoryData story = StoryCache.getInstance()
                    .getStory(oid);
            if (story != null) {
                DbManager.getInstance().saveStory(story);
            }
        }
        DebugLog.logInfo(tag1, "收藏成功");
        return oid;
    }

    //取消收藏
    public static String removeFavorite(String multiOids) throws IOException {
        String tag1 = "UserService";
        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .unstarOpus(multiOids).execute();
        if (!response.isSuccessful()) {
            DebugLog.logInfo(tag1, "error" + response.errorBody().toString());
            throw new RuntimeException("取消收藏失败");
        }
        DebugLog.logInfo(tag1, "取消收藏成功");

        UiStoryData story = StoryCache.getInstance()
                .getStory(multiOids);
        if (story != null) {
            DbManager.getInstance().saveStory(story);
        }
        return multiOids;
    }

    //我的收藏列表
    public static CbStoryStarListData fetchFavoriteList(int pageSize, int pageIndex, String sort) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("size", pageSize);
        params.put("page", pageIndex);
        params.put("sort", sort);

        Response<CbStoryStarListData> response =
                ApiConfig.getUserRetrofit().create(UserApi.class)
                        .fetchStarList(params)
                        .execute();
        // Only a missing body counts as failure here. Retrofit leaves body() null for a non-2xx
        // response, so an error status also ends in this exception.
        CbStoryStarListData data = response.body();
        if (data == null) {
            throw new RuntimeException("获取收藏数据失败");
        }
        return data;
    }

    //获取连接的opuids
    public static String joinOpusIds(List<CbStoryStarData> listData) {
        // Null input returns null. An empty list returns an empty string because the loop never
        // runs.
        if (listData == null) {
            return null;
        }

        StringBuilder opids = new StringBuilder();
        int size = listData.size();
        // A comma follows every id except the last, e.g. ids a, b, c give "a,b,c".
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                opids.append(listData.get(i).getOpusId());
            } else {
                opids.append(listData.get(i).getOpusId() + ",");
            }
        }
        return opids.toString();
    }

    //打赏
    public static String rewardAuthor(String oid, String cid, String uid, int amount) throws IOException {

        String tag1 = "UserService";
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("cid", cid);
        // The uid argument is sent under the key "sid", and it is also the method's return value.
        params.put("sid", uid);
        params.put("money", amount);

        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .rewardSb(params).execute();


        // The balance is reduced only after the server accepts the reward, by passing the negated
        // amount to addMoney, e.g. a reward of 50 passes -50.
        if (!response.isSuccessful()) {
            DebugLog.logInfo(tag1, "error" + response.errorBody().toString());
            throw new RuntimeException("打赏失败");
        }

        //扣款,-amount
        AmountManager.getInstance().addMoney(-amount);

        DebugLog.logInfo(tag1, "打赏成功");

        return uid;
    }

    //购买章节
    public static boolean payChapter(String oid, String allCid, String... cid) throws IOException {
        String tag1 = "UserService";

        String numstr;
        // The varargs ids are joined with commas in order, e.g. c1 and c2 become "c1,c2". With no
        // ids the joined string is empty and is still sent.
        int lengthCid = cid.length;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lengthCid; i++) {
            result.append(cid[i]);
            if (i + 1 != lengthCid) {
                result.append(",");
            }
        }

        numstr = result.toString();

        // The joined ids go to the server together with allCid. The method either returns true or
        // throws; it never returns false.
        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .payChapters(oid, numstr, allCid).execute();
        if (!response.isSuccessful()) {
            DebugLog.logInfo(tag1, "error" + response.errorBody().toString());
            throw new RuntimeException("章节支付失败");
        }

        DebugLog.logInfo(tag1, "支付成功");
        return true;
    }

    //获取充值历史
    public static CbRechargeListData fetchRechargeList(int page, int size, String sort) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("sort", sort);

        Response<CbRechargeListData> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .fetchRechargeHistory(params).execute();
        // Unlike the favorite and danmaku fetches, a missing body is returned as null instead of
        // throwing, so callers must check for null.
        return response.body();
    }

    //查询用户余额
    public static UiUserAmountData fetchUserAmount() throws IOException {
        Response<CbUserMoneyData> response =
                ApiConfig.getUserRetrofit().create(UserApi.class)
                        .fetchAccountOverview().execute();

        String tag1 = "UserService";
        // A missing body is the failure test. Otherwise the body is logged and converted to the UI
        // amount type by CbUserMoneyData.changeData.
        if (response.body() == null) {
            DebugLog.logInfo(tag1, "error" + response.errorBody().toString());
            throw new RuntimeException("查询用户账户余额失败");
        }
        DebugLog.logInfo(tag1, response.body().toString());
        return CbUserMoneyData.changeData(response.body());
    }

    //获取弹幕数据
    public static CbDanmakuListData fetchDanmakuList(String sid, int size, int page, String sort) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("size", size);
        params.put("page", page);
        // When sort is null the key is left out entirely, so no sort parameter is sent.
        if (sort != null) {
            params.put("sort", sort);
        }
        Response<CbDanmakuListData> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .fetchDanmaku(params)
                .execute();
        CbDanmakuListData data = response.body();
        if (data == null) {
            throw new RuntimeException("获取弹幕数据失败");
        }
        return data;
    }

    //发送弹幕到服务器
    public static DanmakuContentData sendDanmaku(DanmakuContentData data) throws IOException {

        // The danmaku is serialized to JSON with the shared Gson converter and posted as the raw
        // body. The response content is never read, so on success the same input object is
        // returned.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                RetrofitFactory.getGsonConverter().toJson(data));

        Response<?> response = ApiConfig.getUserRetrofit().create(UserApi.class)
                .postDanmaku(requestBody).execute();
        if (!response.isSuccessful()) {
            throw new IOException("弹幕发送失败");
        }
        return data;
    }
}
