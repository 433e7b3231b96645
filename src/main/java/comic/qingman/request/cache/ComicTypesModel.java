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

/**
 * Types of one comic, filtered against the shared type list, plus a short list of comics that
 * share those types.
 */
public class ComicTypesModel extends RequestBase {

    private String comicId;
    private List<ComicObjData> nearComics = new ArrayList();
    private List<CbComicTypesData> comicTypes = new ArrayList();
    private List<CbComicTypesData> filteredTypes = new ArrayList();


    public ComicTypesModel(String paramString) {
        this.comicId = paramString;
    }

    private Observable<List<CbComicTypesData>> fetchTypes() {
        return ProviderManager.getInstance().getTypesModel().load(false);
    }

    /**
     * True only for ids already loaded into the shared TypesListModel.
     */
    private boolean isTypeAllowed(String paramString) {
        return ProviderManager.getInstance().getTypesModel().containsType(paramString);
    }

    /**
     * Keeps types whose id the shared TypesListModel contains. Returns the reused filteredTypes
     * list, so lists handed out earlier change as well.
     */
    public List<CbComicTypesData> filterTypes(List<CbComicTypesData> comicTypes, List<CbComicTypesData> filterTypes) {
        this.filteredTypes.clear();
        Iterator localIterator = comicTypes.iterator();
        while (localIterator.hasNext()) {
            CbComicTypesData localCbComicTypesData = (CbComicTypesData) localIterator.next();
            if (isTypeAllowed(localCbComicTypesData.getId()))
                this.filteredTypes.add(localCbComicTypesData);
        }
        return this.filteredTypes;
    }

    public Observable<List<ComicObjData>> getNearComics(boolean paramBoolean) {
        // Refetches when forced or when the cache is empty. A comic with no near comics is
        // therefore queried on every call.
        if ((paramBoolean) || (this.nearComics == null) || (this.nearComics.isEmpty()))

            return getTypes(paramBoolean).map(new Function<List<CbComicTypesData>, List<ComicObjData>>() {
                @Override
                public List<ComicObjData> apply(List<CbComicTypesData> cbComicTypesData) throws Exception {
                    return fetchNearComics(cbComicTypesData);
                }

                public List<ComicObjData> fetchNearComics(List<CbComicTypesData> cbComicTypesData)
                        throws IOException {
                    // Cleared up front, so an empty type list gives an empty result.
                    nearComics.clear();
                    if (!cbComicTypesData.isEmpty()) {
                        List localList = new ArrayList();
                        Iterator localIterator = cbComicTypesData.iterator();
                        while (localIterator.hasNext())
                            localList.add(((CbComicTypesData) localIterator.next()).getId());
                        // Query by the remaining type ids until at least 3 comics are found
                        while (((nearComics == null) || (nearComics.size() < 3)) && (localList.size() > 0)) {
                            // Each pass replaces the result instead of adding to it, then drops
                            // the first id. Example: types a, b, c query with a, b, c, then b, c,
                            // then c, and stop once 3 or more comics come back.
                            nearComics = CbComicNearData.changToComicObjDatas(ComicApi2.getPublishedComics(4, 0, localList).getContent());
                            localList.remove(0);
                        }
                        // The comic itself is removed, so the result can end up with fewer than 3
                        // comics.
                        if (nearComics != null) {
                            localIterator = nearComics.iterator();
                            while (localIterator.hasNext())
                                if (((ComicObjData) localIterator.next()).getId().equals(comicId))
                                    localIterator.remove();
                        }
                    }
                    return nearComics;
                }
            })
                    .subscribeOn(Schedulers.io());
        return Observable.just(this.nearComics)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Waits for the shared type list before filtering, since isTypeAllowed only sees types that
     * are already loaded.
     */
    public Observable<List<CbComicTypesData>> getTypes(boolean paramBoolean) {
        if ((paramBoolean) || (this.filteredTypes.isEmpty()))

            return fetchTypes()
                    .map(new Function<List<CbComicTypesData>, List<CbComicTypesData>>() {
                        @Override
                        public List<CbComicTypesData> apply(List<CbComicTypesData>
                                                                    cbComicTypesData) throws Exception {
                            return onTypes(cbComicTypesData);
                        }

                        public List<CbComicTypesData> onTypes(List<CbComicTypesData> cbComicTypesData)
                                throws IOException {
                            // The per-comic types come from ComicApi2 on every pass through this
                            // path.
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
     * Replaces comicTypes with this comic's types from ComicApi2; a null response leaves it empty.
     */
    public List<CbComicTypesData> loadTypesFromCache()
            throws IOException {
        comicTypes.clear();
        List<CbComicTypesData> localList = ComicApi2.getComicTypes(this.comicId);
        if (localList != null)
            comicTypes.addAll(localList);
        return comicTypes;
    }

    @Override
    public void reset() {
        super.reset();
        this.comicTypes.clear();
        this.filteredTypes.clear();
    }
}
