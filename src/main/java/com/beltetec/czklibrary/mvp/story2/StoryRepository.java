/*
 * Provides a story by id, taking it from StoryCache unless remote loading is requested, and
 * otherwise from AuthorService2.
 */
package com.beltetec.czklibrary.mvp.story2;

import io.reactivex.Observable;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.api.AuthorService2;

public class StoryRepository {
    private String storyId;
    public StoryRepository(String storyId){
        this.storyId = storyId;
    }

    public Observable<UiStoryData> fetchStory(boolean loadRemote){
        // With loadRemote true the cache is never consulted, even if it holds the story.
        if(!loadRemote){
            UiStoryData data = StoryCache.getInstance().getStory(this.storyId);
            if(data!=null){ // 本地找到就直接用本地的
                return Observable.just(data);
            }
        }
        // 本地找不到就重新加载
        return AuthorService2.fetchStory(this.storyId);
    }
}
