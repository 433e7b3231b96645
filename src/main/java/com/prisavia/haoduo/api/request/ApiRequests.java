/*
 * Builds the signed HTTP calls the app makes to its image and topic service, and returns each one
 * as an RxJava Observable. Every public request method follows the same path: read the version
 * name and timestamp from ApiConfig, compute a sign over a call-specific subset of the values,
 * fill a parameter map whose "m" and "a" entries select the server action, then hand the map to a
 * UserService created from RetrofitClient and subscribe on the io scheduler. Some calls map the
 * response so that any result other than success ends the stream with an error. Login calls also
 * write user data to AppContext or UserSession before emitting, and the tag and URL helpers do
 * string work without touching the network.
 */
package com.prisavia.haoduo.api.request;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.api.client.RetrofitClient;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.data.cbdata.CbAddUserTopicData;
import com.prisavia.haoduo.data.cbdata.CbUserInfoDetail;
import com.prisavia.haoduo.data.cbentity.CbHotResult;
import com.prisavia.haoduo.data.cbentity.CbOacgLoginData;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.cbentity.CbTopicHeaderPicData;
import com.prisavia.haoduo.data.cbentity.CbUploadResult;
import com.prisavia.haoduo.data.cbentity.CbUserLoginData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.account.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

    /**
     * Fetches profile details for accept_uid as requested by request_uid. The int type is both
     * signed and sent under the key "random". The response passes through unmapped, so the caller
     * must check its contents itself.
     */
    public static Observable<CbUserInfoDetail> getUserInfo(String user_id, String oacg_id, int type) {
        String appVersion = ApiConfig.getVersionName();
        // apitime is read when this method is called, not when the Observable is subscribed, so a
        // caller that subscribes late sends an older timestamp; the same holds for every request
        // method here.
        long apitime = ApiConfig.getTimestamp();
        // The sign takes these five values in this order, which differs from the map's insertion
        // order. Because the same locals feed both the sign and the map, changing one value
        // without the other makes them disagree.
        String sign = ApiConfig.sign(user_id, oacg_id, apitime, appVersion, type);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "userinfo");
        params.put("request_uid", user_id);
        params.put("accept_uid", oacg_id);
        params.put("apitime", apitime);
        params.put("version", appVersion);
        params.put("random", type);
        params.put("sign", sign);

        // Each call creates a fresh service from the shared Retrofit instance. subscribeOn(io)
        // moves the network call off the subscribing thread, but there is no observeOn, so results
        // arrive on a background thread.
        Observable<CbUserInfoDetail> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .getUserInfo(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 手机号登录，成功后保存用户数据
     */
    public static Observable<UiUserData> loginByPhone(String mobile, String password) {
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String mac = ApiConfig.getDeviceUid();
        String from = ApiConfig.getOsName();
        String sign = ApiConfig.sign(mobile, password, appVersion, apitime, from, mac);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "applogin");
        params.put("version", appVersion);
        params.put("apitime", apitime);
        params.put("account", mobile);
        params.put("password", password);
        params.put("from", from);
        params.put("mac", mac);
        params.put("sign", sign);

        // The map step below runs on the thread that delivers the response, so updateUser also
        // runs off the main thread.
        Observable<UiUserData> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .loginByPhone(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<CbUserLoginData, UiUserData>() {
                    @Override
                    public UiUserData apply(CbUserLoginData data) {
                        // changeData turns the raw login response into UiUserData. A null result
                        // or an empty user id is treated as a failed login.
                        UiUserData uiData = CbUserLoginData.changeData(data);
                        if (uiData == null || TextUtils.isEmpty(uiData.getUser_id())) {
                            // An exception thrown inside map reaches the subscriber's onError. The
                            // message is empty, so callers cannot tell one failure reason from
                            // another by its text.
                            throw new RuntimeException("");
                        } else {
                            // The user is tagged with login type "phone" and stored before being
                            // emitted, so by the time onNext fires, the data store already holds
                            // this user.
                            uiData.setLogin_type("phone");
                            AppContext.getInstance().getUserDataStore().updateUser(uiData);
                            return uiData;
                        }
                    }
                });

        return observable;
    }

    /**
     * 第三方账号登录，成功后保存用户id
     */
    public static Observable<CbOacgLoginData> loginOutside(String open_id, String client_id, String access_token, String target) {
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String mac = ApiConfig.getDeviceUid();
        String device = ApiConfig.getOsName();
        // Device name and mac are sent but left out of the sign; the sign covers version, client,
        // open id, token, target and time, in that order.
        String sign = ApiConfig.sign(appVersion, client_id, open_id, access_token, target, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "outsidelogin");
        params.put("version", appVersion);
        params.put("open_id", open_id);
        params.put("client_id", client_id);
        params.put("access_token", access_token);
        params.put("target", target);
        params.put("from", device);
        params.put("mac", mac);
        params.put("apitime", apitime);
        params.put("sign", sign);

        Observable<CbOacgLoginData> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .loginOutside(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<CbOacgLoginData, CbOacgLoginData>() {
                    @Override
                    public CbOacgLoginData apply(CbOacgLoginData data) {
                        // Only result 1 emits a value, and only after both ids are saved through
                        // UserSession. Any other code, including -9 and -98, ends the stream with
                        // an empty-message RuntimeException.
                        if (data.getResult() == 1) {
                            UserSession.getInstance().saveUids(data.getUser_id(), data.getOacg_user_id());
                            return data;
                        }

                        if (data.getResult() == -9) {
                            throw new RuntimeException("");
                        }

                        if (data.getResult() == -98) {
                            throw new RuntimeException("");
                        }

                        throw new RuntimeException("");
                    }
                });

        return observable;
    }

    /**
     * 修改用户信息
     */
    public static Observable<CbResult> updateUserInfo(String user_id, String nick_name, String access_token) {
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // Changes the nickname for uid. The sign covers version, nickname, uid, token and time, in
        // that order.
        String sign = ApiConfig.sign(appVersion, nick_name, user_id, access_token, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "changeuserinfo");
        params.put("version", appVersion);
        params.put("nickname", nick_name);
        params.put("uid", user_id);
        params.put("access_token", access_token);
        params.put("apitime", apitime);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .updateUserInfo(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<CbResult, CbResult>() {
                    @Override
                    public CbResult apply(CbResult user) {
                        // Result 1 passes the response through. -98 fails with an empty message,
                        // and any other code fails with the message "同步更新失败", so callers can read
                        // that message to tell the generic failure apart from -98.
                        if (user.getResult() == 1) {
                            return user;
                        } else if (user.getResult() == -98) {
                            throw new RuntimeException("");
                        } else {
                            throw new RuntimeException("同步更新失败");
                        }
                    }
                });

        return observable;
    }

    public static Observable<CbResult> findOldData(String mobile, String new_psw, String old_psw, String third_psw) {
        long apitime = ApiConfig.getTimestamp();
        String appVersion = ApiConfig.getVersionName();
        // Only mobile, the new password, version and time are signed; the old and third passwords
        // are sent unsigned.
        String sign = ApiConfig.sign(mobile, new_psw, appVersion, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "findolddata");
        params.put("account", mobile);
        params.put("password", new_psw);
        params.put("oldpassword", old_psw);
        params.put("thirdpassword", third_psw);
        params.put("apitime", apitime);
        params.put("version", appVersion);
        params.put("sign", sign);

        // share() lets several subscribers that overlap in time reuse one request; a subscriber
        // that arrives after the stream has completed triggers a new request.
        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .findOldData(params)
                .subscribeOn(Schedulers.io())
                .share();

        return observable;
    }


    /**
     * Unlike the other calls, this one sends no version parameter, and its sign covers only uid
     * and time, so neither password affects the sign.
     */
    public static Observable<CbResult> changePassword(String user_id, String old_psw, String new_psw) {
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(user_id, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "changepassword");
        params.put("uid", user_id);
        params.put("oldpassword", old_psw);
        params.put("newpassword", new_psw);
        params.put("apitime", apitime);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .changePassword(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 删除一个或多个topic
     * @param user_id  user_index
     * @param topics  要删除的topic
     */
    public static Observable<Boolean> removeTopics(String user_id, List<UiTopicItemData> topics) {
        // Each id is followed by a comma, so the ids 7 and 9 become "7,9,", with a trailing comma.
        // An empty list sends and signs an empty string.
        StringBuilder topic_ids = new StringBuilder();
        for (UiTopicItemData topic : topics) {
            topic_ids.append(topic.getId() + ",");
        }

        return requestRemoveTopics(user_id, topic_ids.toString());
    }

    public static Observable<Boolean> removeTopic(String user_id, UiTopicItemData topic) {
        // Uses the same "id," format as removeTopics, so one topic 7 is sent as "7,".
        return requestRemoveTopics(user_id, topic.getId() + ",");
    }

    /**
     * Shared by removeTopics and removeTopic. The id string is part of the sign, so it must be
     * passed exactly as it is sent.
     */
    private static Observable<Boolean> requestRemoveTopics(String user_id, String topic_ids) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(version, apitime, user_id, topic_ids);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "removetopic");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("topic_ids", topic_ids);
        params.put("sign", sign);

        Observable<Boolean> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .removeTopics(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<CbResult, Boolean>() {
                    @Override
                    public Boolean apply(CbResult cbResult) {
                        // Result 1 becomes true. Every other code fails the stream, so a
                        // subscriber never receives false.
                        if (cbResult.getResult() == 1) {
                            return true;
                        } else {
                            throw new RuntimeException("");
                        }
                    }
                });

        return observable;
    }

    /**
     * The type string is sent and signed exactly as given; its meaning is decided by the server.
     */
    public static Observable<CbResult> changeTopicCollectState(String user_id, String topic_id, String type) {
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(appVersion, apitime, topic_id, user_id, type);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "changetopiccollectstate");
        params.put("version", appVersion);
        params.put("apitime", apitime);
        params.put("topic_id", topic_id);
        params.put("uid", user_id);
        params.put("type", type);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .changeTopicCollectState(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 从topic中移除图片
     * @param user_id  user_index,pic的主人
     * @param topic_id  图片所在的topic_id
     * @param pics  要操作的图片列表
     */
    public static Observable<CbResult> removePics(String user_id, String topic_id, List<UiPicItemData> pics) {
        // Builds the same comma-terminated id list as removeTopics. Two pictures with ids 3 and 4
        // give "3,4,".
        StringBuilder pic_ids = new StringBuilder();
        for (UiPicItemData pic : pics) {
            pic_ids.append(pic.getId() + ",");
        }

        String picIds = pic_ids.toString();
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // picIds is sent but left out of this sign; only version, time, topic and uid are covered.
        String sign = ApiConfig.sign(appVersion, apitime, topic_id, user_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "removepic");
        params.put("version", appVersion);
        params.put("apitime", apitime);
        params.put("topic_id", topic_id);
        params.put("uid", user_id);
        params.put("pic_ids", picIds);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .removePics(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 把图片从一个topic移动到另一个topic
     *
     * @param user_id        user_index,pic的主人
     * @param topic_id_from  图片之前所在的topic_id
     * @param topic_id_to    目标topic_id
     * @param pics           要操作的图片列表
     */
    public static Observable<CbResult> movePics(String user_id, String topic_id_from, String topic_id_to, List<UiPicItemData> pics) {
        StringBuilder pic_ids = new StringBuilder();
        for (UiPicItemData pic : pics) {
            pic_ids.append(pic.getId() + ",");
        }

        String picIds = pic_ids.toString();
        String appVersion = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // Here picIds is part of the sign, together with both topic ids, in the order uid, ids,
        // from, to.
        String sign = ApiConfig.sign(appVersion, apitime, user_id, picIds, topic_id_from, topic_id_to);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "movetopicpic");
        params.put("version", appVersion);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("pic_ids", picIds);
        params.put("from_topic_id", topic_id_from);
        params.put("target_topic_id", topic_id_to);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .movePics(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * Creates a topic. Only version, time and uid are signed, so name and description can be any
     * text without affecting the sign.
     */
    public static Observable<CbAddUserTopicData> addTopic(String user_id, String name, String desc) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(version, apitime, user_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "addnewtopic");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("topic_name", name);
        params.put("topic_desc", desc);
        params.put("sign", sign);

        Observable<CbAddUserTopicData> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .addTopic(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 编辑topic的名字和描述
     * @param user_id user_index
     * @param topic_id 要编辑的topic_id
     * @param topic_name_new topic的新名字
     * @param topic_desc_new topic的新描述
     */
    public static Observable<CbResult> editTopic(String user_id, String topic_id, String topic_name_new, String topic_desc_new) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // The new name and description are left out of the sign, which covers only version, time,
        // uid and topic id.
        String sign = ApiConfig.sign(version, apitime, user_id, topic_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "edittopic");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("topic_id", topic_id);
        params.put("new_topic_name", topic_name_new);
        params.put("new_topic_desc", topic_desc_new);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .editTopic(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 收藏图片到指定topic
     *
     * @param user_id  user_index
     * @param pics  要收藏的图片
     * @param target_id  目标topic_id
     */
    public static Observable<CbResult> collectPic(String user_id, String pics, String target_id) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(version, apitime, user_id, target_id, pics);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "collectpic");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("pic_ids", pics);
        params.put("target_topic_id", target_id);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .collectPic(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 获取热门图片，topic_id为空时传空字符串
     */
    public static Observable<CbHotResult> getHotPics(String user_id, String pics, String topic_id) {
        // TextUtils.isEmpty is true for both null and "", so a null topic id becomes "" before it
        // reaches the sign and the map.
        if (TextUtils.isEmpty(topic_id)) {
            topic_id = "";
        }

        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(version, apitime, pics, topic_id, user_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "pichot");
        params.put("pic_ids", pics);
        params.put("topic_id", topic_id);
        params.put("uid", user_id);
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("sign", sign);

        Observable<CbHotResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .getHotPics(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 修改图片的标签
     * @param user_id user_index
     * @param tag 新的标签
     * @param pic_id 图片id
     */
    public static Observable<CbResult> updatePicTag(String user_id, String tag, String pic_id) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // The tag is sent but not signed; the sign covers version, time, picture id and uid.
        String sign = ApiConfig.sign(version, apitime, pic_id, user_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "updatepictag");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("tag", tag);
        params.put("pic_id", pic_id);
        params.put("uid", user_id);
        params.put("sign", sign);

        Observable<CbResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .updatePicTag(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * topic换封面
     * @param user_id  user_id
     * @param topic_id  topic_id
     * @param pic_id  封面图片id
     */
    public static Observable<CbTopicHeaderPicData> editTopicHeadPic(String user_id, String topic_id, String pic_id) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // The sign covers version, time, uid, topic id and picture id, in that order.
        String sign = ApiConfig.sign(version, apitime, user_id, topic_id, pic_id);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "edittopicheadpic");
        params.put("version", version);
        params.put("apitime", apitime);
        params.put("uid", user_id);
        params.put("topic_id", topic_id);
        params.put("pic_id", pic_id);
        params.put("sign", sign);

        Observable<CbTopicHeaderPicData> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
               .editTopicHeadPic(params)
               .subscribeOn(Schedulers.io());

        return observable;
    }

    /**
     * 图片上传成功后，提交图片的拓展信息
     * @param user_id user
     * @param topic_id 图片所属的topic_id
     * @param ip_name ip名称
     * @param role_name 角色名称
     * @param tag 标签，逗号分隔
     */
    public static Observable<CbUploadResult> uploadImageInfo(String user_id, String topic_id, String ip_name, String role_name, String tag) {
        // The tag text is normalized before sending, so the server sees at most five trimmed tags
        // joined by ASCII commas. The tag is not part of the sign.
        tag = normalizeTags(tag);

        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String sign = ApiConfig.sign(version, user_id, topic_id, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "uploadimageinfo");
        params.put("version", version);
        params.put("uid", user_id);
        params.put("topic_id", topic_id);
        params.put("ipname", ip_name);
        params.put("rolename", role_name);
        params.put("tag", tag);
        params.put("apitime", apitime);
        params.put("sign", sign);

        Observable<CbUploadResult> observable = RetrofitClient.getRetrofitCompat().create(UserService.class)
                .uploadImageInfo(params)
                .subscribeOn(Schedulers.io());

        return observable;
    }

    // 处理tags，全角逗号转为半角，去掉空项，最多保留5个标签
    public static String normalizeTags(String tag) {
        String resultTags = "";
        // The check counts bytes in the platform default charset, which is UTF-8 on Android. So
        // "ab" (2 bytes) returns "", while a single CJK character (3 bytes) is kept.
        if (tag == null || tag.getBytes().length < 3) {
            return resultTags;
        }

        // Full-width commas are turned into ASCII commas first, so mixed separators split the same
        // way. split also drops trailing empty strings.
        String[] tags = tag.replace('，', ',').split(",");
        if (tags == null) {
            return resultTags;
        }

        StringBuilder strTags = new StringBuilder();
        List<String> list = new ArrayList<>();
        int count = 0;
        // Blank entries are skipped and do not count toward the limit. For example, " a
        // ，b,,c,d,e,f" splits into " a ","b","","c","d","e","f" and collects a, b, c, d, e before
        // stopping, so f is dropped.
        for (int i = 0; i < tags.length; i++) {
            String temp = tags[i];
            temp = temp.trim();
            if (!TextUtils.isEmpty(temp)) {
                list.add(temp);
                count++;
                if (count == 5) {
                    break;
                }
            }
        }

        int len = list.size();
        // A comma goes only between items, so the example above yields "a,b,c,d,e". An input made
        // only of commas and spaces leaves the list empty and returns "".
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                strTags.append(list.get(i));
            } else {
                strTags.append(list.get(i));
                strTags.append(",");
            }
        }

        return strTags.toString();
    }

    public static Observable<CbResult> applyIpUser(String user_id, String topic_id, String reason, String qq) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        // The sign covers version, uid, topic id, reason, qq and time, in that order; every sent
        // value except the route keys is signed.
        String sign = ApiConfig.sign(version, user_id, topic_id, reason, qq, apitime);

        Map<String, Object> params = new HashMap<>();
        params.put("m", "TupianV4x");
        params.put("a", "ipuserapply");
        params.put("version", version);
        params.put("uid", user_id);
        params.put("topic_id", topic_id);
        params.put("reason", reason);
        params.put("qq", qq);
        params.put("apitime", apitime);
        params.put("sign", sign);

        // Here share() comes before subscribeOn, unlike findOldData. Overlapping subscribers still
        // reuse one request, and subscribing still happens on the io scheduler.
        Observable<CbResult> observable = RetrofitClient
                .getRetrofitCompat()
                .create(UserService.class)
                .applyIpUser(params)
                .share()
                .subscribeOn(Schedulers.io());

        return observable;
    }


    /**
     * 上传图片的接口地址
     * @param pic_topic_id  图片所属的topic_id
     */
    public static String buildUploadUrl(String pic_topic_id) {
        StringBuilder url = new StringBuilder(ApiConfig.apiBaseUrl);
        url.append("/tupian.php?")
                .append("m=TupianV4x")
                .append("&a=uploadimage")
                .append("&pictopicid=" + pic_topic_id);

        return url.toString();
    }
}
