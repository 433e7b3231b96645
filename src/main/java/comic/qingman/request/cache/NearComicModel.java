/*
 * Paged list of comics related to one comic id, fetched by keyword with the most recently updated
 * first and converted to UI objects.
 */
package comic.qingman.request.cache;

import comic.qingman.request.api.loader.BasePagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.data.cbdata.CbComicNearData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NearComicModel extends BasePagingLoader<ComicObjData, CbComicNearData> {

    private List<ComicObjData> comics = new ArrayList();
    private String comicId;

    public NearComicModel(String comicId, int pageSize) {
        super(pageSize);
        this.comicId = comicId;
    }

    @Override
    protected Page<CbComicNearData> fetchPage(int page)
            throws IOException {
        // The page size is the value passed to the constructor.
        return ComicApi2.getKeywordComics(this.comicId, getPageSize(), page, "updated,desc");
    }

    @Override
    public void reset() {
        // Clears the base paging state and the local comics list.
        super.reset();
        comics.clear();
    }

    @Override
    protected List<ComicObjData> convert(List<CbComicNearData> list) {
        return CbComicNearData.changToComicObjDatas(list);
    }
}
