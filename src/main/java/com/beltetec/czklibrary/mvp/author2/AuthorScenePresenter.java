/*
 * Keeps a local copy of one work's scenes and wraps the AuthorService calls that load, create,
 * update and delete them. Each scene is held in an ordered list, and also in the inherited id map
 * when its id is non-null; addItem fills both and clear empties both. loadScenes fetches only when
 * the list is empty. Create and update patch the local copy, while delete discards all of it.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品的场景管理
 */
public class AuthorScenePresenter extends MapCache<String, UiAuthorSceneData> {
    /**
     * Scenes in the order they were added; values() returns this list itself, so it changes as the
     * cache does.
     */
    private List<UiAuthorSceneData> scenes=new ArrayList<>();
    /**
     * The work whose scenes these are; it is sent with every service call.
     */
    private String workId;

    public AuthorScenePresenter(String workId) {
        this.workId = workId;
    }

    @Override
    public List<UiAuthorSceneData> values() {
        return scenes;
    }

    @Override
    protected void addItem(UiAuthorSceneData scene) {
        // A scene with a null id still enters the list but cannot be found by id.
        scenes.add(scene);
        if (scene.getId() != null) {
            cache.put(scene.getId(), scene);
        }
    }

    @Override
    public void clear() {
        // Both stores are reset together so values() and lookups by id cannot disagree.
        super.clear();
        scenes.clear();
    }

    public Observable<List<UiAuthorSceneData>> loadScenes() {
        // A non-empty list is served without a fetch. After an empty result or a delete, the next
        // call goes to the server.
        if (scenes.size() > 0) {
            return Observable.just(values());
        }
        return AuthorService.getScenes(workId)
                .map(new Function<List<UiAuthorSceneData>, List<UiAuthorSceneData>>() {
                    @Override
                    public List<UiAuthorSceneData> apply(List<UiAuthorSceneData> list) {
                        // A null result keeps the existing scenes and is returned as null.
                        if (list != null) {
                            // Clearing before cacheAll replaces the scenes rather than appending a
                            // second copy of each.
                            clear();
                            cacheAll(list);
                        }
                        return list;
                    }
                });
    }

    public Observable<UiAuthorSceneData> createScene(UiAuthorSceneData old) {
        return AuthorService.addScene(workId, old)
                .map(new Function<UiAuthorSceneData, UiAuthorSceneData>() {
                    @Override
                    public UiAuthorSceneData apply(UiAuthorSceneData actor) {
                        // The scene from the server's reply is cached, carrying the id the server
                        // assigned.
                        cacheItem(actor);
                        return actor;
                    }
                });
    }

    public Observable<UiAuthorSceneData> updateScene(UiAuthorSceneData item) {
        return AuthorService.updateScene(workId, item)
                .map(new Function<UiAuthorSceneData, UiAuthorSceneData>() {
                    @Override
                    public UiAuthorSceneData apply(UiAuthorSceneData actor) {
                        // The reply's own id selects the entry to update.
                        updateItem(actor.getId(), actor);
                        return actor;
                    }
                });
    }

    public Observable<UiAuthorSceneData> deleteScene(UiAuthorSceneData old) {
        return AuthorService.deleteScene(workId, old)
                .map(new Function<UiAuthorSceneData, UiAuthorSceneData>() {
                    @Override
                    public UiAuthorSceneData apply(UiAuthorSceneData actor) {
                        // Deleting one scene drops every cached scene, so loadScenes refetches the
                        // full set afterwards.
                        clear();
                        return actor;
                    }
                });
    }

}
