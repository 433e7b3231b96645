/*
 * Extends the user's cached topic lists with local edits, including adding, replacing, finding,
 * removing and changing the collected flag. It keeps the shared TopicCache copies in step along
 * the way. Topics are matched by getId, except in removeTopics, which relies on List.remove
 * equality.
 */
package com.prisavia.haoduo.mvp.model;

import android.text.TextUtils;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.util.Iterator;
import java.util.List;

public class UserTopicsModel extends UserModel {
    public UserTopicsModel(String userId) {
        super(userId);
    }

    /**
     * Linear scan that returns the first topic whose id matches. It returns null for an empty id
     * or when nothing matches, and each topic's getId must be non-null.
     */
    public UiTopicItemData findTopicById(String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            Iterator<UiTopicItemData> iterator = getTopicList().iterator();
            while (iterator.hasNext()) {
                UiTopicItemData t = iterator.next();
                if (t.getId().equals(topicId)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * A null list leaves the current topics alone. Otherwise each non-null item is stored in
     * TopicCache and added itself, so the list holds the caller's objects.
     */
    public void resetTopics(List<UiTopicItemData> d) {
        if (d != null) {
            clearTopics();
            for (UiTopicItemData dd : d) {
                if(dd != null){//在内部添加不使用addTopics
                    TopicCache.getInstance().cacheTopic(dd);
                    getTopicList().add(dd);
                }
            }
        }
    }

    public void clearTopics() {
        getTopicList().clear();
    }

    public void addTopics(List<UiTopicItemData> d) {
        if (d != null) {
            for (UiTopicItemData dd : d) {
                addCachedTopic(dd);
            }
        }
    }

    /**
     * Unlike resetTopics, the list gets whatever getOrCacheTopic returns, possibly an already
     * cached instance, and skips the item when that result is null.
     */
    private void addCachedTopic(UiTopicItemData d) {
        UiTopicItemData cached = TopicCache.getInstance().getOrCacheTopic(d);
        if (cached != null) {
            getTopicList().add(cached);
        }
    }

    public void removeTopic(UiTopicItemData d) {
        if(d!=null){
            removeTopicById(d.getId());
        }
    }

    /**
     * Removal uses equals, so an item matching only by id is not removed here; removeTopicById
     * handles id matches.
     */
    public void removeTopics(List<UiTopicItemData> d){
        if(d != null){
            for(UiTopicItemData dd : d){
                getTopicList().remove(dd);
            }
        }
    }

    public void removeTopicById(String topicId){
        if(!TextUtils.isEmpty(topicId)){
            List<UiTopicItemData> currentTopics = getTopicList();
            // Only the first match is removed. The break ends the for-each right after the list
            // changes, so its iterator never advances over a modified list.
            for (UiTopicItemData t : currentTopics) {
                if (t.getId().equals(topicId)) {
                    currentTopics.remove(t);
                    break;
                }
            }
        }
    }

    /**
     * Sets the flag on both objects only when the id is found among collected topics. Otherwise t
     * keeps its own earlier flag, so a topic already marked true still returns true.
     */
    public boolean markCollected(UiTopicItemData t) {
        if(t != null){
            List<UiTopicItemData> collectedTopics = getCollectedTopicList();
            for (UiTopicItemData tt : collectedTopics) {
                if (tt.getId().equals(t.getId())) {
                    tt.setIsCollect(true);
                    t.setIsCollect(true);
                    break;
                }
            }
            return t.getIsCollect();
        }
        return false;
    }

    /**
     * The flag is set on t and on its TopicCache copy. The collected list is then updated by id: a
     * match is kept and flagged when collecting or removed when not, and a topic with no match is
     * added when collecting.
     */
    public void setCollected(UiTopicItemData t,boolean isCollected){
        if(t != null){
            t.setIsCollect(isCollected);

            UiTopicItemData cachedTopic = TopicCache.getInstance().getOrCacheTopic(t);
            cachedTopic.setIsCollect(isCollected);

            List<UiTopicItemData> collectedTopics = getCollectedTopicList();

            UiTopicItemData found = null;
            for(UiTopicItemData d : collectedTopics){
                if(d.getId().equals(t.getId())){
                    found = d;
                    break;
                }
            }
            if(found != null){
                if(isCollected){
                    found.setIsCollect(isCollected);
                }else{
                    collectedTopics.remove(found);
                }
            }else{
                if(isCollected){
                    collectedTopics.add(t);
                }else{
                    collectedTopics.remove(t);
                }
            }
        }
    }

    public void uncollectTopic(UiTopicItemData t) {
        if(t != null){
            uncollectTopicById(t.getId());
        }
    }

    /**
     * The cached copy is cleared even when the topic is not in the collected list. Only the first
     * collected entry with that id is removed.
     */
    public void uncollectTopicById(String id){
        if(!TextUtils.isEmpty(id)){
            UiTopicItemData cachedTopic = TopicCache.getInstance().getCachedTopic(id);
            if(cachedTopic!=null){
                cachedTopic.setIsCollect(false);
            }

            List<UiTopicItemData> collectedTopics = getCollectedTopicList();
            for(UiTopicItemData d : collectedTopics){
                if(d.getId().equals(id)){
                    collectedTopics.remove(d);
                    break;
                }
            }
        }
    }
}
