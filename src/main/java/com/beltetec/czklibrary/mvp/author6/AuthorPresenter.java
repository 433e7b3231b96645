/*
 * Loads an author work's scenes, actors and storyboard pages and hands them to an
 * AuthorContract.View2 on the Android main thread. Every load goes through the AuthorDataHolder
 * that ProviderRegistry returns for the workId given at construction. Actor and scene loads each
 * keep a busy flag that drops overlapping requests, while page loads have none. The find methods
 * read already loaded items synchronously and, on a miss, start a refresh whose result arrives
 * later through the view callbacks.
 */
package com.beltetec.czklibrary.mvp.author6;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.author3.AuthorDataHolder;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;

import java.util.List;

public class AuthorPresenter extends TypedPresenter<AuthorContract.View2> {
    private String workId;

    public AuthorPresenter(AuthorContract.View2 target, String workId) {
        super(target);
        this.workId = workId;
    }


    /**
     * Set when an actor or scene load starts and cleared in both its success and error callbacks.
     * While it is true, a further call to the matching load method returns at once without
     * subscribing.
     */
    protected boolean actorsLoading = false;
    protected boolean scenesLoading = false;


    /**
     * Looked up from ProviderRegistry by workId on first use and reused afterwards. If the
     * registry returns null, getService asks again on each call until it gets a holder.
     */
    private AuthorDataHolder service;

    protected AuthorDataHolder getService() {
        if (service == null) {
            service = ProviderRegistry.getInstance().getProvider(workId);
        }
        return service;
    }

    /**
     * Fetches one story's storyboard through its loader's loadItems2, passing refresh through
     * unchanged. With no busy flag here, each call subscribes again and every result reaches the
     * view as it arrives.
     */
    public void loadPages(String storyId, boolean refresh) {
        getService().getStoryboardLoader(storyId).loadItems2(refresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
                    @Override
                    public void accept(List<UiAuthorStoryboardData> datas) throws Exception {
                        onPagesLoaded(datas);
                    }

                    private void onPagesLoaded(List<UiAuthorStoryboardData> datas) {
                        if (target != null) {
                            target.notifyPageDatasOk(datas);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onPagesError(throwable);
                    }

                    private void onPagesError(Throwable throwable) {
                        if (target != null) {
                            target.notifyPageDatasError(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Loads the actor list, forwarding refresh to the actor loader. Example: after a first call
     * actorsLoading is true, so a second quick call returns and only one result reaches
     * notifyActorDatasOk.
     */
    public void loadActors(boolean refresh) {
        if (actorsLoading) {
            return;
        }

        actorsLoading = true;
        getService().getActorLoader().loadItems(refresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorActorData>>() {
                    @Override
                    public void accept(List<UiAuthorActorData> datas) throws Exception {
                        onActorsLoaded(datas);
                    }

                    private void onActorsLoaded(List<UiAuthorActorData> datas) {
                        if (target != null) {
                            target.notifyActorDatasOk(datas);
                        }
                        // Cleared after notifying, even when target is null, so a later loadActors
                        // is not blocked.
                        actorsLoading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onActorsError(throwable);
                    }

                    private void onActorsError(Throwable throwable) {
                        if (target != null) {
                            target.notifyActorDatasError(throwable.getMessage());
                        }
                        actorsLoading = false;
                    }
                });
    }

    /**
     * Same pattern as loadActors, guarded by scenesLoading and reporting through the scene
     * callbacks.
     */
    public void loadScenes(boolean refresh) {
        if (scenesLoading) {
            return;
        }

        scenesLoading = true;
        getService().getSceneLoader().loadItems(refresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorSceneData>>() {
                    @Override
                    public void accept(List<UiAuthorSceneData> datas) throws Exception {
                        onScenesLoaded(datas);
                    }

                    private void onScenesLoaded(List<UiAuthorSceneData> datas) {
                        if (target != null) {
                            target.notifySceneDatasOk(datas);
                        }
                        scenesLoading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onScenesError(throwable);
                    }

                    private void onScenesError(Throwable throwable) {
                        if (target != null) {
                            target.notifySceneDatasError(throwable.getMessage());
                        }
                        scenesLoading = false;
                    }
                });
    }

    /**
     * Returns the loaded actor for actorId, or null. An empty or null id returns null without
     * touching the loader. A non-empty id the loader lacks also returns null but starts
     * loadActors(true), so the caller gets the actor later through notifyActorDatasOk. If an actor
     * load is already running, that refresh is skipped.
     */
    public UiAuthorActorData findActor(String actorId) {
        UiAuthorActorData actorData = TextUtils.isEmpty(actorId) ? null : (UiAuthorActorData) getService().getActorLoader().getItem(actorId);
        if (null == actorData && !TextUtils.isEmpty(actorId)) {
            loadActors(true);
        }
        return actorData;
    }

    /**
     * Scene counterpart of findActor. An empty id gives null with no load; an unknown id gives
     * null and triggers loadScenes(true) unless a scene load is already in flight.
     */
    public UiAuthorSceneData findScene(String sceneId) {
        UiAuthorSceneData sceneData = TextUtils.isEmpty(sceneId) ? null : (UiAuthorSceneData) getService().getSceneLoader().getItem(sceneId);
        if (null == sceneData && !TextUtils.isEmpty(sceneId)) {
            loadScenes(true);
        }

        return sceneData;
    }

    /**
     * Delegates straight to the data loader, with no empty-id check and no reload on a miss.
     */
    public UiAuthorColorData findColor(String colorId) {
        return getService().getDataLoader().findColor(colorId);
    }
}
