/*
 * Keeps a local copy of one work's actors and wraps the AuthorService calls that load, create,
 * update and delete them. Actors sit both in an ordered list and in the inherited id map; addItem
 * and clear keep the two in step. loadActors serves the local list when it has anything in it, and
 * otherwise fetches and replaces it. Create and update patch the local copy, while delete drops it
 * so the next loadActors fetches again.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品的角色管理
 */
public class AuthorActorPresenter extends MapCache<String, UiAuthorActorData> {
    /**
     * Actors in the order they were added; values() hands out this same list, not a copy, so
     * callers see later changes to it.
     */
    private List<UiAuthorActorData> actors=new ArrayList<>();
    /**
     * The work these actors belong to; it is passed to every AuthorService call.
     */
    private String workId;


    public AuthorActorPresenter(String workId) {
        this.workId = workId;
    }


    @Override
    public List<UiAuthorActorData> values() {
        return actors;
    }

    @Override
    protected void addItem(UiAuthorActorData actor) {
        // Every actor enters the list, but only one with a non-null id is indexed, so an id-less
        // actor can be listed but not looked up.
        actors.add(actor);
        if (actor.getId() != null) {
            cache.put(actor.getId(), actor);
        }
    }

    @Override
    public void clear() {
        // The map and the list must be emptied together, or values() would keep entries the map no
        // longer has.
        super.clear();
        actors.clear();
    }

    public Observable<List<UiAuthorActorData>> loadActors() {
        // A non-empty list counts as loaded. An empty server result leaves it empty, so the next
        // call fetches again.
        if (actors.size() > 0) {
            return Observable.just(values());
        }
        return AuthorService.getActors(workId)
                .map(new Function<List<UiAuthorActorData>, List<UiAuthorActorData>>() {
                    @Override
                    public List<UiAuthorActorData> apply(List<UiAuthorActorData> list) {
                        // A null result leaves the local copy untouched and is passed on as null.
                        if (list != null) {
                            // Clearing first makes the result replace the old entries instead of
                            // adding duplicates to the list.
                            clear();
                            cacheAll(list);
                        }
                        return list;
                    }
                });
    }

    public Observable<UiAuthorActorData> createActor(UiAuthorActorData old) {
        return AuthorService.addActor(workId, old)
                .map(new Function<UiAuthorActorData, UiAuthorActorData>() {
                    @Override
                    public UiAuthorActorData apply(UiAuthorActorData actor) {
                        // The actor the service returns, not the one sent, is cached, so the copy
                        // carries whatever id the server gave it.
                        cacheItem(actor);
                        return actor;
                    }
                });
    }

    public Observable<UiAuthorActorData> updateActor(UiAuthorActorData item) {
        return AuthorService.updateActor(workId, item)
                .map(new Function<UiAuthorActorData, UiAuthorActorData>() {
                    @Override
                    public UiAuthorActorData apply(UiAuthorActorData actor) {
                        // The entry is keyed by the id in the service's reply.
                        updateItem(actor.getId(), actor);
                        return actor;
                    }
                });
    }

    public Observable<UiAuthorActorData> deleteActor(UiAuthorActorData old) {
        return AuthorService.deleteActor(workId, old)
                .map(new Function<UiAuthorActorData, UiAuthorActorData>() {
                    @Override
                    public UiAuthorActorData apply(UiAuthorActorData actor) {
                        // Delete drops the whole local copy instead of one entry; loadActors then
                        // sees an empty list and refetches.
                        clear();
                        return actor;
                    }
                });
    }

}
