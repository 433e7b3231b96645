/*
 * Keeps the logged-in user's stories, one chapter cache per story, and story details, and wraps
 * the AuthorService calls that load, create and update stories. Stories are held in an ordered
 * list and in the inherited id map, both filled by addStory and emptied together by clear, which
 * also drops the chapter caches. getStoryHolder creates a story's chapter cache on first request,
 * and updateStory releases that cache before replacing the story. MapCache is used as a raw type,
 * so cached items are cast to UiAuthorStoryData.
 */
package com.beltetec.czklibrary.mvp.author2;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登录用户的漫画管理
 */
public class AuthorStoryPresenter extends MapCache {
    /**
     * One chapter cache per story id, made on first request by getStoryHolder and dropped by
     * clear.
     */
    private Map<String, AuthorChapterCache> storyHolders = new ConcurrentHashMap<String, AuthorChapterCache>();
    /**
     * Story details keyed by story id, filled by cacheStory; clear leaves them in place.
     */
    private Map<String, UiStoryData> storyDetails = new ConcurrentHashMap<String, UiStoryData>();
    private List<UiAuthorStoryData> stories=new ArrayList<>();
    /**
     * Created on the first getHelper call.
     */
    private AuthorRepository helper;

    @Override
    protected void addItem(Object item) {
        // Any item that is not a UiAuthorStoryData fails here with ClassCastException.
        addStory((UiAuthorStoryData)item);
    }

    public Observable<List<UiAuthorStoryData>> loadStories(boolean force) {
        // force skips the local copy; without it, a fetch happens only when no stories are held.
        if (force || stories.isEmpty()) {
            return AuthorService.getStories()
                    .map(new Function<List<UiAuthorStoryData>, List<UiAuthorStoryData>>() {
                        @Override
                        public List<UiAuthorStoryData> apply(List<UiAuthorStoryData> list) {
                            // Clearing also drops every story's chapter cache, so a forced reload
                            // discards chapter data too.
                            clear();
                            cacheAll(list);
                            return list;
                        }
                    });
        }
        return Observable.just(values());
    }

    @Override
    public List<UiAuthorStoryData> values() {
        return stories;
    }

    public UiAuthorStoryData resolveStory(UiAuthorStoryData story) {
        if (story == null) {
            return null;
        } else {
            // If a story with the same id is already cached, that instance is returned so callers
            // share one object. Otherwise the given story is cached and becomes that instance.
            UiAuthorStoryData existing = (UiAuthorStoryData) get(story.getId());
            if (existing == null) {
                cacheItem(story);
                return story;
            } else {
                return existing;
            }
        }
    }

    protected void addStory(UiAuthorStoryData story) {
        // A story with a null id goes into the list only.
        stories.add(story);
        if (story.getId() != null) {
            cache.put(story.getId(), story);
        }
    }

    @Override
    public void clear() {
        super.clear();
        storyHolders.clear();
        stories.clear();
    }

    public AuthorChapterCache getStoryHolder(String storyId) {
        // A null or empty id yields null. updateStory calls release on this result, so it relies
        // on the service returning a story with a non-empty id.
        if (TextUtils.isEmpty(storyId)) {
            return null;
        }
        AuthorChapterCache holder = storyHolders.get(storyId);
        if (holder == null) {
            holder = new AuthorChapterCache(storyId);
            storyHolders.put(storyId, holder);
        }
        return holder;
    }

    public Observable<UiAuthorStoryData> createStory(UiAuthorStoryData data) {
        return AuthorService.createStory(data)
                .map(new Function<UiAuthorStoryData, UiAuthorStoryData>() {
                    @Override
                    public UiAuthorStoryData apply(UiAuthorStoryData story) {
                        cacheItem(story);
                        return story;
                    }
                });
    }

    public Observable<UiAuthorStoryData> updateStory(UiAuthorStoryData story) {
        return AuthorService.updateStory(story)
                .map(new Function<UiAuthorStoryData, UiAuthorStoryData>() {
                    @Override
                    public UiAuthorStoryData apply(UiAuthorStoryData story) {
                        // The chapter cache is released before the story is replaced.
                        // getStoryHolder creates a cache when none exists, so release may run on a
                        // fresh one.
                        getStoryHolder(story.getId()).release();
                        updateItem(story.getId(), story);
                        return story;
                    }
                });
    }

    public AuthorRepository getHelper() {
        // Created lazily on first use.
        if (helper == null) {
            helper = new AuthorRepository();
        }
        return helper;
    }

    public void cacheStory(UiStoryData topic) {
        if (topic != null) {
            // A null topic is ignored; the rest are keyed by their own id, and a later topic with
            // the same id replaces the earlier one.
            storyDetails.put(topic.getId(), topic);
        }
    }

}
