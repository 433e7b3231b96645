/*
 * The global list of comic types, paged 50 at a time, with an id index. containsType answers
 * membership checks from that index, and ComicTypesModel filters a comic's types with it.
 */
package comic.qingman.request.cache;

import comic.qingman.request.api.loader.SizedPagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.data.cbdata.CbComicTypesData;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypesListModel extends SizedPagingLoader<CbComicTypesData> {

    private Map<String, CbComicTypesData> typesById = new ConcurrentHashMap();


    public TypesListModel() {
        super(50);
    }

    /**
     * Clears the id index together with the paging state, so an id that was dropped by the reset
     * no longer passes containsType.
     */
    @Override
    public void reset() {
        super.reset();
        this.typesById.clear();
    }

    @Override
    protected void addItems(List<CbComicTypesData> types) {
        // Both add paths call the base first and then index by id, so the map covers both items
        // and loadedItems.
        super.addItems(types);
        Iterator iterator = types.iterator();
        while (iterator.hasNext()) {
            CbComicTypesData type = (CbComicTypesData) iterator.next();
            typesById.put(type.getId(), type);
        }
    }

    @Override
    protected void addLoadedItems(List<CbComicTypesData> types) {
        super.addLoadedItems(types);
        Iterator iterator = types.iterator();
        while (iterator.hasNext()) {
            CbComicTypesData type = (CbComicTypesData) iterator.next();
            typesById.put(type.getId(), type);
        }
    }

    @Override
    protected Page<CbComicTypesData> fetchPage(int page)
            throws IOException {
        return ComicApi2.getComicTypeList("1", getPageSize(), page);
    }

    /**
     * Answers true only for types already loaded. Before any load, every id is reported absent.
     */
    public boolean containsType(String typeId) {
        return typesById.containsKey(typeId);
    }

}
