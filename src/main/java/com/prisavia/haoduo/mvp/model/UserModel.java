/*
 * Caches one user's profile, their topics and their collected topics from a single user-info
 * request. fetchUserInfo fills all three fields together. Each getter returns the cached value
 * unless it is forced or still empty, and otherwise fetches and then reads the fields again.
 * release empties the lists and drops the user, so the next read fetches again.
 */
package com.prisavia.haoduo.mvp.model;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbdata.CbUserInfoDetail;
import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.data.cbentity.CbUserData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的图集缓存管理
 */
public class UserModel extends BasePresenter {
    /**
     * Null until a fetch or a getter creates them. Getters hand out these same list instances and
     * do not copy them.
     */
    private List<UiTopicItemData> topics;
    private List<UiTopicItemData> collectedTopics;
    private UiUserData user;
    private String userId;

    public UserModel(String userId) {
        this.userId = userId;
    }

    /**
     * 请求用户信息
     */
    public Observable<Boolean> fetchUserInfo() {
        // 随机值 1..100
        int cacheVersion = (int) (Math.random() * 100.0 + 1.0);
        // Math.random() lies in [0, 1), so the value is 1 through 100; 0.995 gives (int) 100.5 =
        // 100. The map runs on the IO scheduler, so the fields are written off the calling thread.
        return ApiRequests.getUserInfo(getUserId(), userId, cacheVersion)
                .share()
                .map(
                        new Function<CbUserInfoDetail, Boolean>() {
                            @Override
                            public Boolean apply(CbUserInfoDetail coUserInfoDetail) {
                                // A null detail yields false and leaves all three fields as they
                                // were.
                                boolean result = false;
                                if (coUserInfoDetail != null) {
                                    user = CbUserData.changeData(coUserInfoDetail.getUser_data());
                                    topics = CbPicGroupData.changeToPicBagDatas(coUserInfoDetail.getUser_topic_arr());
                                    collectedTopics = CbPicGroupData.changeToPicBagDatas(coUserInfoDetail.getUser_collect_topic_arr());
                                    result = true;
                                }

                                return result;
                            }
                        }
                )
                .subscribeOn(Schedulers.io());
    }

    public List<UiTopicItemData> getTopicList(){
        if(topics == null){
            topics = new ArrayList<>();
        }
        return topics;
    }

    public Observable<List<UiTopicItemData>> getTopics(boolean force){
        // An empty list counts as missing, so a user with no topics triggers a fetch on every
        // call. The mapped result ignores the Boolean and returns whatever list is cached after
        // the fetch.
        if(force || getTopicList().isEmpty()){
            return fetchUserInfo()
                    .map(new Function<Boolean, List<UiTopicItemData>>() {
                        @Override
                        public List<UiTopicItemData> apply(Boolean s) {
                            return getTopicList();
                        }
                    });
        }else{
            return Observable.just(topics)
                    .subscribeOn(Schedulers.io());
        }
    }

    public List<UiTopicItemData> getCollectedTopicList(){
        if(collectedTopics == null){
            collectedTopics = new ArrayList<>();
        }
        return collectedTopics;
    }

    public Observable<List<UiTopicItemData>> getCollectedTopics(boolean force){
        // Same rule as getTopics, applied to the collected topics.
        if(force || getCollectedTopicList().isEmpty()){
            return fetchUserInfo()
                    .map(new Function<Boolean, List<UiTopicItemData>>() {
                        @Override
                        public List<UiTopicItemData> apply(Boolean s) {
                            return getCollectedTopicList();
                        }
                    });
        }else{
            return Observable.just(collectedTopics)
                    .subscribeOn(Schedulers.io());
        }
    }

    public UiUserData getUser() {
        return user;
    }

    public Observable<UiUserData> getUserInfo(boolean force) {
        // A null user counts as missing. After a fetch whose detail was null the emitted user is
        // still the earlier value, or null.
        if(force || user == null){
            return fetchUserInfo()
                    .map(new Function<Boolean, UiUserData>() {
                        @Override
                        public UiUserData apply(Boolean s) {
                            return getUser();
                        }
                    });
        }else{
            return Observable.just(user)
                    .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public void release() {
        super.release();
        // Lists are cleared in place, so any list already handed to a caller is emptied as well.
        if(topics != null){
            topics.clear();
        }
        if(collectedTopics!=null){
            collectedTopics.clear();
        }
        user = null;
    }
}
