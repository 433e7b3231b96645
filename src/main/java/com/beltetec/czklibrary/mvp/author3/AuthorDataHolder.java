/*
 * Holds the loaders for one author key. The actor, scene and color loaders are each created on
 * first get and then reused, and storyboard loaders are cached one per scene id. Every loader is
 * built with the owner key given at construction, so the holder and all its loaders share that
 * identity.
 */
package com.beltetec.czklibrary.mvp.author3;

import android.text.TextUtils;

import com.beltetec.czklibrary.mvp.author2.AuthorColorPresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorDataHolder {
    private AuthorActorLoader actorLoader;
    private SceneLoader sceneLoader;
    private AuthorColorPresenter dataLoader;
    private String ownerKey;
    /**
     * Concurrent map keyed by scene id, so each scene keeps a single storyboard loader and its
     * paging state across calls.
     */
    private Map<String, StoryboardLoader> storyboardLoaders;

    public AuthorDataHolder(String key) {
        this.ownerKey = key;
        this.storyboardLoaders = new ConcurrentHashMap<>();
    }

    public AuthorActorLoader getActorLoader() {
        if (this.actorLoader == null) {
            this.actorLoader = new AuthorActorLoader(this.ownerKey);
        }
        return this.actorLoader;
    }

    public SceneLoader getSceneLoader() {
        if (this.sceneLoader == null) {
            this.sceneLoader = new SceneLoader(this.ownerKey);
        }
        return this.sceneLoader;
    }

    public AuthorColorPresenter getDataLoader() {
        if (this.dataLoader == null) {
            this.dataLoader = new AuthorColorPresenter(this.ownerKey);
        }
        return this.dataLoader;
    }

    public StoryboardLoader getStoryboardLoader(String sceneId) {
        StoryboardLoader loader = null;
        // A null or empty scene id creates no loader and returns null, so callers must check the
        // result.
        if (!TextUtils.isEmpty(sceneId)) {
            loader = this.storyboardLoaders.get(sceneId);
            if (loader == null) {
                loader = new StoryboardLoader(this.ownerKey, sceneId);
                this.storyboardLoaders.put(sceneId, loader);
            }
        }
        return loader;
    }
}
