/*
 * Data repository for topics, reached through AppContext. Its user-topic methods delegate to the
 * signed-in user's UserTopicsModel, which UserRepoHolder releases and rebuilds whenever the
 * signed-in id changes. It also keeps a process-wide map of topic objects by id, loads cached JSON
 * lists by CacheType from the database, and owns the shared PicCache.
 */
package com.prisavia.haoduo.data.cache;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.db.data.JsonCacheData;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.HdLog;
import com.prisavia.haoduo.db.helper.BaseDbHelper;
import com.prisavia.haoduo.mvp.model.UserTopicsModel;
import com.beltetec.czklibrary.net.api.RetrofitFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TopicCache {
    /**
     * 用户画集
     */
    private UserRepoHolder repoHolder;

    public UserRepoHolder getRepoHolder() {
        if(repoHolder==null){
            repoHolder=new UserRepoHolder();
        }
        return repoHolder;
    }

    public UserTopicsModel getTopicRepo(){
        // The model follows the id read at call time; after a user switch the old one is released,
        // so fetch it per use rather than holding it.
        return getRepoHolder().getCurrentRepo();
    }

    public List<UiTopicItemData> getTopicList(){
        return  getTopicRepo().getTopicList();
    }

    public UiTopicItemData getTopic(String topicId){
        return getTopicRepo().findTopicById(topicId);
    }

    /**
     * 存储用户画集
     * @param list 画集列表
     */
    public void saveTopics(List<UiTopicItemData> list) {
        getTopicRepo().resetTopics(list);
    }
    /**
     * 追加存储用户画集
     * @param list 画集列表
     */
    public void updateTopics(List<UiTopicItemData> list) {
        getTopicRepo().addTopics(list);
    }

    /**
     * 存储画集
     * @param uiTopicItemData 画集
     */
    public void saveTopic(UiTopicItemData uiTopicItemData) {
        getTopicRepo().removeTopic(uiTopicItemData);
    }

    /**
     * 替换画集列表
     * @param list 画集列表
     */
    public void replaceTopics(List<UiTopicItemData> list) {
        getTopicRepo().removeTopics(list);
    }
    /**
     * 画集收藏
     * @return 是否收藏
     */
    public boolean containsTopic(UiTopicItemData data) {
        return getTopicRepo().markCollected(data);
    }

    /**
     * 标记画集收藏
     *
     */
    public void saveTopicFlagged(UiTopicItemData data,boolean flag) {
        getTopicRepo().setCollected(data,flag);
    }

    public void cacheTopics(List<UiTopicItemData> list) {
        getTopicRepo().resetTopics(list);
    }

    public void removeTopic(UiTopicItemData topicItemData) {
        getTopicRepo().uncollectTopic(topicItemData);
    }
    public void removeTopicById(String topid_id) {
        getTopicRepo().uncollectTopicById(topid_id);
    }

    public <T> List<T> loadCachedList(CacheType type, Class<T[]> tClass) {

        // Returns null for a null type, for a type with no stored row, and for any failure while
        // reading or parsing.
        if(type==null)return null;
        try {
            JsonCacheData jcd=BaseDbHelper.getJsonCacheHelper().loadByType(type.getCode());
            if(jcd!=null){
                HdLog.logError("CacheFactory","getJsonList:"+jcd.getJson_data());
                // Arrays.asList returns a fixed-size list backed by the parsed array, so callers
                // cannot add to or remove from it.
                return Arrays.asList(RetrofitFactory.getGsonConverter().fromJson(jcd.getJson_data(), tClass));
            }
        } catch (Exception e) {
            HdLog.logError("CacheFactory",e.getMessage());
        }
        return null;
    }

    public static TopicCache getInstance(){
        // The data repository object that AppContext holds is this TopicCache.
        return AppContext.getInstance().getDataRepository();
    }

    /**
     * Shared topic objects keyed by id, independent of which user is signed in.
     */
    private Map<String,UiTopicItemData> topicMap=new ConcurrentHashMap<>();

    public UiTopicItemData getCachedTopic(String tpid){
        return topicMap.get(tpid);
    }

    /**
     * Unlike getOrCacheTopic, this builds a placeholder holding only the id when nothing is
     * cached.
     */
    public UiTopicItemData getOrCreateTopic(String tpid) {
        UiTopicItemData data= getCachedTopic(tpid);
        if(data==null){
            data=new UiTopicItemData();
            data.setId(tpid);
            topicMap.put(tpid,data);
        }
        return data;
    }

    /**
     * Prefers the cached instance: if the id is already cached, the argument is dropped and the
     * cached object is returned; a null argument comes back as null.
     */
    public UiTopicItemData getOrCacheTopic(UiTopicItemData topicItemData) {
        if(topicItemData==null)return topicItemData;
        UiTopicItemData cached=getCachedTopic(topicItemData.getId());
        if(cached!=null) return cached;
        cacheTopic(topicItemData);
        return topicItemData;
    }

    public void cacheTopic(UiTopicItemData data) {
        if(data==null)return;
        UiTopicItemData cached=getCachedTopic(data.getId());
        if(cached==null){
            topicMap.put(data.getId(),data);
        }else {
            // The incoming object replaces the cached one, but its admin_name and admin_pic are
            // first overwritten with the cached values, so those two fields stay as first cached
            // across refreshes.
            data.setAdmin_name(cached.getAdmin_name());
            data.setAdmin_pic(cached.getAdmin_pic());
            topicMap.put(data.getId(),data);
        }
    }

    private PicCache picCache;
    /**
     * Built on first use and kept for the life of this repository.
     */
    public PicCache getPicCache(){
        if(picCache==null){
            picCache=new PicCache();
        }
        return picCache;
    }
}
