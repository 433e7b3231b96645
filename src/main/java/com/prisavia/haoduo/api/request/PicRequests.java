/*
 * Wraps the picture, topic, comment, share, hot-rank and hot-tag calls on PicService. Each method
 * takes the fixed version name and the current millisecond timestamp from ApiConfig and signs a
 * method-specific subset of its values in a fixed order. It then fills a query map whose m and a
 * keys choose the server action. The list and comment methods run their Call synchronously with
 * execute() and convert the body into UI data, throwing ErrorCodeException with code 2 when they
 * fail. Because execute() blocks, these methods must be called off the Android main thread. The
 * remaining four return Observables that subscribe on the io scheduler.
 */
package com.prisavia.haoduo.api.request;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.api.client.RetrofitClient;
import com.prisavia.haoduo.async.ErrorCodeException;
import com.prisavia.haoduo.data.cbdata.CbCommentArr;
import com.prisavia.haoduo.data.cbdata.CbHotRankArrData;
import com.prisavia.haoduo.data.cbdata.CbHotTagArrData;
import com.prisavia.haoduo.data.cbdata.CbPicArr;
import com.prisavia.haoduo.data.cbdata.CbTopicArr;
import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.data.cbentity.CbCommentData;
import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.cbentity.CbShareData;
import com.prisavia.haoduo.data.cbentity.CbSinglePicData;
import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.UserSession;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import io.reactivex.functions.Function;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片相关请求类
 * 提供图片列表、话题、评论等相关API调用
 *
 */
public class PicRequests {

    /**
     * 获取首页图片列表
     * @param uid 用户ID
     * @param page 页码
     * @param rank_tag 排序标签
     * @return 图片列表
     * @throws IOException 网络异常
     */
    public static List<UiPicItemData> getIndexPics(String uid, int page, String rank_tag) throws IOException {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signed order is version, apitime, uid, rank_tag, page. Retrofit rejects a QueryMap
        // that holds a null value, so every argument placed in the map must be non-null.
        String sign = ApiConfig.sign(version, apitime, uid, rank_tag, page);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "appindex");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("uid", uid);
        map.put("page_num", page);
        map.put("rank_tag", rank_tag);
        map.put("sign", sign);

        // Blocks until a reply arrives or the 5-second timeouts set in RetrofitClient expire. It
        // throws IOException on connection failure, including the offline check in NetInterceptor.
        Response<CbPicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getPicList(map).execute();
        // Only an HTTP status from 200 to 299 is checked here; no result field in the body is
        // read, unlike in writeComment.
        if (response.isSuccessful()) {
            return CbSinglePicData.changeDatas(response.body().getPic_arr());
        } else {
            throw new ErrorCodeException("数据获取失败了", 2);
        }
    }

    /**
     * 获取随机图片列表
     * @param uid 用户ID
     * @return 图片列表
     * @throws IOException 网络异常
     */
    public static List<UiPicItemData> getRandomPics(String uid)throws IOException{
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // Signs only version, apitime and uid; getIndexPics, searchPics and this method share
        // getPicList and differ only in the a value and the extra keys.
        String sign = ApiConfig.sign(version, apitime, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "hdrandom");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("uid", uid);
        map.put("sign", sign);

        Response<CbPicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getPicList(map).execute();
        if (response.isSuccessful()) {
            return CbSinglePicData.changeDatas(response.body().getPic_arr());
        } else {
            throw new ErrorCodeException("", 2);
        }

    }

    /**
     * 获取话题下的图片列表
     * @param uid 用户ID
     * @param pageNum 页码
     * @param topic_id 话题ID
     * @param rank_tag 排序标签
     * @return 图片列表
     * @throws IOException 网络异常
     */
    public static List<UiPicItemData> getTopicPics(String uid, int pageNum, String topic_id, String rank_tag) throws IOException {

        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signed order is version, apitime, pageNum, topic_id, rank_tag, uid.
        String sign = ApiConfig.sign(version, apitime, pageNum, topic_id, rank_tag, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "topicpiclist");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("page_num", pageNum);
        map.put("topic_id", topic_id);
        map.put("rank_tag", rank_tag);
        map.put("uid", uid);
        map.put("sign", sign);

        Response<CbPicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getTopicPicList(map).execute();
        if (response.isSuccessful()) {
            // Uses the changeDatas overload that also receives topic_id.
            return CbSinglePicData.changeDatas(response.body().getPic_arr(), topic_id);
        } else {
            throw new ErrorCodeException("数据获取失败了", 2);
        }
    }

    /**
     * 获取话题列表
     * @param uid 用户ID
     * @param ui_tag 界面标签
     * @param rank_tag 排序标签
     * @param page 页码
     * @return 话题列表
     * @throws IOException 网络异常
     */
    public static List<UiTopicItemData> getTopics(String uid, String ui_tag, String rank_tag, int page) throws IOException {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();


        // page_num is sent but left out of the signature, unlike in getIndexPics.
        String sign = ApiConfig.sign(version, apitime, ui_tag, rank_tag, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "topiclist");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("ui_tag", ui_tag);
        map.put("rank_tag", rank_tag);
        map.put("page_num", page);
        map.put("uid", uid);
        map.put("sign", sign);

        Response<CbTopicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getTopicList(map).execute();
        if (response.isSuccessful()) {
            // Topic rows are converted by CbPicGroupData.changeToPicBagDatas instead of the
            // picture converter.
            return CbPicGroupData.changeToPicBagDatas(response.body().getTopic_arr());
        } else {
            throw new ErrorCodeException("数据获取失败了", 2);
        }
    }

    /**
     * 搜索图片
     * @param uid 用户ID
     * @param input_tag 搜索关键词
     * @param page 页码
     * @return 图片列表
     * @throws IOException 网络异常
     */
    public static List<UiPicItemData> searchPics(String uid, String input_tag, int page) throws IOException {

        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // input_tag is sent but not signed; the signed order is version, apitime, page, uid.
        String sign = ApiConfig.sign(version, apitime, page, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "searchpic");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("uid", uid);
        map.put("page_num", page);
        map.put("input_tag", input_tag);
        map.put("sign", sign);

        Response<CbPicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getPicList(map).execute();
        if (response.isSuccessful()) {
            return CbSinglePicData.changeDatas(response.body().getPic_arr());
        } else {
            throw new ErrorCodeException("数据获取失败了", 2);
        }
    }

    /**
     * 搜索话题
     * @param uid 用户ID
     * @param input_tag 搜索关键词
     * @param page 页码
     * @return 话题列表
     * @throws IOException 网络异常
     */
    public static List<UiTopicItemData> searchTopics(String uid, String input_tag, int page) throws IOException {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // Signs the same values as searchPics. The reply is parsed as CbTopicArr through
        // getTopicList, the call getTopics uses.
        String sign = ApiConfig.sign(version, apitime, page, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "searchtopic");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("uid", uid);
        map.put("page_num", page);
        map.put("input_tag", input_tag);
        map.put("sign", sign);

        Response<CbTopicArr> response = RetrofitClient.getRetrofit().create(PicService.class).getTopicList(map).execute();
        if (response.isSuccessful()) {
            return CbPicGroupData.changeToPicBagDatas(response.body().getTopic_arr());
        } else {
            throw new ErrorCodeException("数据获取失败了", 2);
        }
    }


    /**
     * 获取评论列表
     * @param isPic 是否是图片评论
     * @param pic_id 图片/话题ID
     * @param uid 用户ID
     * @param pageNum 页码
     * @return 评论列表
     * @throws IOException 网络异常
     */
    public static List<UiCommentData> getComments(boolean isPic, String pic_id, String uid, int pageNum) throws IOException {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signature does not depend on isPic; only the action and the name of the id key
        // change.
        String sign = ApiConfig.sign(version, apitime, pic_id, uid, pageNum);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("page_num", pageNum);
        // For example, isPic true sends a=piccomment with pic_id, and false sends a=topiccomment
        // with topic_id holding the same value.
        if (isPic) {
            map.put("a", "piccomment");
            map.put("pic_id", pic_id);
        } else {
            map.put("a", "topiccomment");
            map.put("topic_id", pic_id);
        }
        map.put("uid", uid);
        map.put("sign", sign);

        Response<CbCommentArr> response = RetrofitClient.getRetrofit().create(PicService.class).getCommentList(map).execute();
        if (response.isSuccessful()) {
            return CbCommentData.changeDatas(response.body().getComment_arr());
        } else {
            throw new ErrorCodeException("", 2);
        }
    }

    /**
     * 写评论
     * @param uid 用户ID
     * @param topic_id 话题ID
     * @param content 评论内容
     * @param pic_id 图片ID（可选）
     * @return 添加的评论数据
     * @throws IOException 网络异常
     */
    public static UiCommentData writeComment(String uid, String topic_id, String content, String pic_id) throws IOException {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String from_os = ApiConfig.getOsName();

        // from_os is signed here; content, topic_id and pic_id are sent unsigned.
        String sign = ApiConfig.sign(version, apitime, uid, from_os);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "writecomment");
        map.put("version", version);
        map.put("from_os", from_os);
        map.put("apitime", apitime);
        // Uri.encode runs first, and Retrofit encodes the value again because the QueryMap is not
        // marked encoded. A space therefore becomes %20 and then %2520 in the request.
        map.put("content", Uri.encode(content));
        map.put("topic_id", topic_id);
        map.put("pic_id", pic_id);
        map.put("uid", uid);
        map.put("sign", sign);

        // getRetrofitCompat returns the same cached instance as getRetrofit.
        Response<CbResult> response = RetrofitClient.getRetrofitCompat().create(PicService.class).writeComment(map).execute();
        // Needs both a 2xx status and a result of exactly 1 in the body; any other result counts
        // as a failure.
        if (response.isSuccessful() && response.body().getResult() == 1) {
            UiCommentData commentData = new UiCommentData();
            // The returned comment is built locally, not read from the reply. It holds the
            // unencoded content as passed in, the session user's name and avatar, and the time in
            // whole seconds (for example, 12,345 ms gives 12).
            CbUserInfoData userInfo = UserSession.getUserInfo();
            commentData.setUser_nickname(userInfo.getName());
            commentData.setComment_msg(content);
            commentData.setComment_time(System.currentTimeMillis() / 1000);
            commentData.setTopic_id(topic_id);
            commentData.setUser_id(uid);
            commentData.setUser_pic(userInfo.getAvatar());
            return commentData;
        } else {
            throw new ErrorCodeException("发送评论失败", 2);
        }
    }

    /**
     * 获取热门排行图片列表
     * @param uid 用户ID
     * @param topic_id 话题ID
     * @return 异步请求对象
     */
    public static Observable<List<CbPicHotRankData>> getHotRankPics(String uid, String topic_id) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signed order is version, uid, apitime; topic_id is sent but not signed.
        String sign = ApiConfig.sign(version, uid, apitime);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "userippichotrank");
        map.put("topic_id", topic_id);
        map.put("version", version);
        map.put("uid", uid);
        map.put("apitime", apitime);
        map.put("sign", sign);

        return RetrofitClient
                .getRetrofit()
                .create(PicService.class)
                .getHotRankList(map)
                .subscribeOn(Schedulers.io())
                .map(new Function<CbHotRankArrData, List<CbPicHotRankData>>() {

                    @Override
                    public List<CbPicHotRankData> apply(CbHotRankArrData cb) {
                        // No observeOn comes before this map, so it also runs on the io thread. In
                        // RxJava2, returning null here makes the stream emit a
                        // NullPointerException error.
                        return cb.getIp_pic_hot_rank_arr();
                    }
                });
    }

    /**
     * 获取图片分享信息
     * @param picId 图片ID
     * @return 分享数据
     */
    public static Observable<CbShareData> getPicShareData(String picId) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signed order is version, apitime, picId.
        String sign = ApiConfig.sign(version, apitime, picId);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "picshare");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("pic_id", picId);
        map.put("sign", sign);

        // Results arrive on an io thread, so callers that touch views need to switch threads
        // first.
        return RetrofitClient.getRetrofit()
                .create(PicService.class)
                .getShareData(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取分类话题列表
     * @param uid 用户ID
     * @param topic_sort_id 分类ID
     * @return 异步请求对象
     */
    public static Observable<List<CbTopicTypeArrayData>> getTopicTypes(String uid, String topic_sort_id) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // The signed order is version, apitime, uid, topic_sort_id. Unlike the other Observables,
        // the reply is parsed directly as a list.
        String sign = ApiConfig.sign(version, apitime, uid, topic_sort_id);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "sorttopiclist");
        map.put("version", version);
        map.put("uid", uid);
        map.put("apitime", apitime);
        map.put("topic_sort_id", topic_sort_id);
        map.put("sign", sign);

        return RetrofitClient.getRetrofit()
                .create(PicService.class)
                .getSortedTopicList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取热搜标签
     * @param uid 用户ID
     * @param page 页码
     * @return 热搜标签数据
     */
    public static Observable<CbHotTagArrData> getHotTags(String uid, int page) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();

        // Signs the same values, in the same order, as searchPics and searchTopics.
        String sign = ApiConfig.sign(version, apitime, page, uid);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "hottag");
        map.put("version", version);
        map.put("apitime", apitime);
        map.put("uid", uid);
        map.put("page_num", page);
        map.put("sign", sign);

        return RetrofitClient.getRetrofit()
                .create(PicService.class)
                .getHotTags(map)
                .subscribeOn(Schedulers.io());
    }

}
