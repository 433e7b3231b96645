/*
 * Keeps in-memory maps of stories, chapters and per-story page managers keyed by id. They are
 * ConcurrentHashMaps, so single entries can be read and written from several threads. The one
 * instance in use comes from AppContext's data manager. Story lookups fall back from memory to the
 * database and then to an empty story, while page managers are created on first request and reset
 * when removed.
 */
package com.beltetec.czklibrary.data.cache;

import android.text.TextUtils;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.cache.CatalogCache;
import com.beltetec.czklibrary.mvp.story.StoryChapterCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 漫画、章节缓存
 */
public class StoryCache {
    private Map<String, UiStoryData> storyMap;
    private Map<String, UiStoryChapterData> chapterMap;
    private Map<String, StoryChapterCache> storyPageMap;

    private static final Object LOCK = new Object();

    public StoryCache() {
        storyMap = new ConcurrentHashMap<>();
        chapterMap = new ConcurrentHashMap<>();
        storyPageMap = new ConcurrentHashMap<>();
    }

    /**
     * Returns the instance held by AppContext instead of creating one here.
     */
    public static StoryCache getInstance() {
        return AppContext.getInstance().getDataManager();
    }


    /**
     * The first instance cached for an id wins: if one already exists, the argument is discarded
     * and the cached one is returned, so every caller shares one object per id. A null story
     * returns null.
     */
    public UiStoryData cacheStory(UiStoryData story) {
        UiStoryData cache = null;
        if (story != null) {
            cache = storyMap.get(story.getId());
            if (cache == null) {
                cache = story;
                storyMap.put(story.getId(), cache);
            }
        }
        return cache;
    }

    public List<UiStoryData> cacheStories(List<UiStoryData> story) {
        if (story == null) {
            return null;
        }
        List<UiStoryData> result = new ArrayList<>();
        // The result keeps input order but may hold different instances than those given, where
        // ids were already cached. A null element yields null.
        for (UiStoryData ui : story) {
            UiStoryData data = cacheStory(ui);
            result.add(data);
        }

        return result;
    }

    public UiStoryData getStory(String oid) {
        UiStoryData cache = null;
        if (!TextUtils.isEmpty(oid)) {
            cache = storyMap.get(oid);
        }
        return cache;
    }

    /**
     * Unlike getStory, this returns a story for any non-empty oid. It looks in memory first, then
     * in the database, and finally creates a new empty story carrying only the id, which is also
     * cached.
     */
    public UiStoryData loadStory(String oid) {
        UiStoryData cache = null;
        if (!TextUtils.isEmpty(oid)) {
            cache = storyMap.get(oid);
            if (cache == null) {
                //获取数据库数据
                cache = cacheStory(DbManager.getInstance().getStoryHelper().findById(oid));
                if (cache == null) {
                    cache = new UiStoryData();
                    cache.setId(oid);
                }
                //创建缓存
                storyMap.put(oid, cache);
            }
        }
        return cache;
    }

    /**
     * Only stories are cleared; chapters and page managers stay cached.
     */
    public void clear() {
        storyMap.clear();
    }

    public UiStoryChapterData cacheChapter(UiStoryChapterData chapter) {
        UiStoryChapterData cache = null;
        if (chapter != null) {
            DebugLog.logInfo("CacheFactory", chapter.getId());
            cache = chapter;
            // Unlike cacheStory, a later chapter overwrites an earlier one with the same id.
            chapterMap.put(chapter.getId(), chapter);
        }
        return cache;
    }

    //获取该漫画对应的所有页数管理器
    public StoryChapterCache getStoryPages(String oid) {
        StoryChapterCache story = null;
        if (!TextUtils.isEmpty(oid)) {
            story = storyPageMap.get(oid);
            if (story == null) {
                story = new StoryChapterCache(oid);
                storyPageMap.put(oid, story);
            }
        }
        return story;
    }

    //从页数管理器中移除
    public void removeStoryPages(String oid){
        if (!TextUtils.isEmpty(oid)) {
            // The removed manager is reset, and a later getStoryPages for this oid builds a new
            // one.
            StoryChapterCache story = storyPageMap.remove(oid);
            if(story!=null){
                story.reset();
            }
        }
    }

    public UiStoryChapterData getChapter(String sid, String cid) {
        // sid must be non-empty, because getStoryPages returns null for an empty id and the call
        // on it would throw NullPointerException.
        return getStoryPages(sid).getChapterById(cid);
    }

    private CatalogCache presenterCache;

    public CatalogCache getListCache(){
        // Created on the first call and reused after that.
        if(presenterCache==null){
            presenterCache = new CatalogCache();
        }
        return presenterCache;
    }
}
