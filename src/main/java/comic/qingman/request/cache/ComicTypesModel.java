/*
 * Type tags for one comic, and a short list of related comics found through those tags. getTypes
 * fetches the global type list from the shared TypesListModel, then fetches this comic's own types
 * and keeps those whose ids the global model contains. getNearComics runs getTypes, queries
 * published comics by the kept type ids and removes this comic from the result. Both keep their
 * lists in fields and re-emit them when the call is not forced and the list is not empty.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.manager.ProviderManager;
import comic.qingman.request.data.cbdata.CbComicNearData;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComicTypesModel extends RequestBase {

    private String comicId;
    /**
     * Reassigned to each query's result inside the lookup loop of getNearComics.
     */
    private List<ComicObjData> nearComics = new ArrayList();
    /**
     * This comic's own types from the last fetch, cleared and refilled on each fetch.
     */
    private List<CbComicTypesData> comicTypes = new ArrayList();
    /**
     * The subset of comicTypes that the shared types model contains. The same list object is
     * returned to callers, so they see it change on the next filter.
     */
    private List<CbComicTypesData> filteredTypes = new ArrayList();


    public ComicTypesModel(String comicId) {
        this.comicId = comicId;
    }

    private Observable<List<CbComicTypesData>> fetchTypes() {
        return ProviderManager.getInstance().getTypesModel().load(false);
    }

    private boolean isTypeAllowed(String typeId) {
        return ProviderManager.getInstance().getTypesModel().containsType(typeId);
    }

    /**
     * Keeps, in input order, each type from comicTypes whose id the shared TypesListModel
     * contains. For example, types A, B and C, where only B is known, give [B].
     */
    public List<CbComicTypesData> filterTypes(List<CbComicTypesData> comicTypes, List<CbComicTypesData> filterTypes) {
        this.filteredTypes.clear();
        Iterator iterator = comicTypes.iterator();
        while (iterator.hasNext()) {
            CbComicTypesData type = (CbComicTypesData) iterator.next();
            if (isTypeAllowed(type.getId()))
                this.filteredTypes.add(type);
        }
        return this.filteredTypes;
    }

    public Observable<List<ComicObjData>> getNearComics(boolean force) {
        // Runs the lookup when forced or when nothing is cached. Otherwise it re-emits the cached
        // list.
        if ((force) || (this.nearComics == null) || (this.nearComics.isEmpty()))

            return getTypes(force).map(new Function<List<CbComicTypesData>, List<ComicObjData>>() {
                @Override
                public List<ComicObjData> apply(List<CbComicTypesData> cbComicTypesData) throws Exception {
                    return fetchNearComics(cbComicTypesData);
                }

                public List<ComicObjData> fetchNearComics(List<CbComicTypesData> cbComicTypesData)
                        throws IOException {
                    nearComics.clear();
                    if (!cbComicTypesData.isEmpty()) {
                        List typeIds = new ArrayList();
                        Iterator iterator = cbComicTypesData.iterator();
                        while (iterator.hasNext())
                            typeIds.add(((CbComicTypesData) iterator.next()).getId());
                        // Query by the remaining type ids until at least 3 comics are found
                        while (((nearComics == null) || (nearComics.size() < 3)) && (typeIds.size() > 0)) {
                            // Each pass queries with all the remaining ids and then drops the
                            // first one. With ids [a, b, c], the queries use [a, b, c], then [b,
                            // c], then [c], stopping once 3 or more comics come back.
                            nearComics = CbComicNearData.changToComicObjDatas(ComicApi2.getPublishedComics(4, 0, typeIds).getContent());
                            typeIds.remove(0);
                        }
                        // Removes the comic being viewed from its own related list, so the result
                        // can hold fewer than 3 entries.
                        if (nearComics != null) {
                            iterator = nearComics.iterator();
                            while (iterator.hasNext())
                                if (((ComicObjData) iterator.next()).getId().equals(comicId))
                                    iterator.remove();
                        }
                    }
                    return nearComics;
                }
            })
                    .subscribeOn(Schedulers.io());
        return Observable.just(this.nearComics)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<CbComicTypesData>> getTypes(boolean force) {
        // Refetches when forced or when the filtered list is empty. An empty filter result
        // therefore triggers a refetch on every call.
        if ((force) || (this.filteredTypes.isEmpty()))

            return fetchTypes()
                    .map(new Function<List<CbComicTypesData>, List<CbComicTypesData>>() {
                        @Override
                        public List<CbComicTypesData> apply(List<CbComicTypesData>
                                                                    cbComicTypesData) throws Exception {
                            return onTypes(cbComicTypesData);
                        }

                        public List<CbComicTypesData> onTypes(List<CbComicTypesData> cbComicTypesData)
                                throws IOException {
                            return filterTypes(loadTypesFromCache(), cbComicTypesData);
                        }
                    });
        return Observable.just(this.filteredTypes)
                .subscribeOn(Schedulers.io());
    }

    public List<CbComicTypesData> getFilteredTypes() {
        return this.filteredTypes;
    }

    /**
     * Fetches this comic's types from the API on every call, with no cache check. A null response
     * leaves the list empty.
     */
    public List<CbComicTypesData> loadTypesFromCache()
            throws IOException {
        comicTypes.clear();
        List<CbComicTypesData> types = ComicApi2.getComicTypes(this.comicId);
        if (types != null)
            comicTypes.addAll(types);
        return comicTypes;
    }

    /**
     * Clearing both type lists makes the next getTypes call refetch. nearComics is kept.
     */
    @Override
    public void reset() {
        super.reset();
        this.comicTypes.clear();
        this.filteredTypes.clear();
    }
}
