/*
 * Pages through comic lists for one key, choosing between a filtered search and a category
 * listing. The constructor fixes listType once from comicKey, and fetchPage reads it on every page
 * request, using the base loader's page size and the "updated,desc" sort in all four branches.
 * convert then turns each fetched page of raw records into UI comic objects.
 */
package comic.qingman.request.cache;

import comic.qingman.request.api.loader.BasePagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.data.cbdata.CbComicNearData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.api2.ComicApi2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComicNearLoader extends BasePagingLoader<ComicObjData, CbComicNearData> {

    enum ComicListType {
        NEW,    //最新
        ON,     //连载
        FINISH, //完结
        NORMAL, //普通
    }

    /**
     * The NORMAL default never survives construction, because every constructor branch assigns
     * listType.
     */
    private ComicListType listType = ComicListType.NORMAL;

    private List<ComicObjData> comics = new ArrayList<>();

    private String comicKey;


    public ComicNearLoader(String comicKey, int pageSize) {
        super(pageSize);
        this.comicKey = comicKey;
        // Keys are compared as exact strings. Both "21" and "39" select FINISH, and any other key,
        // such as "7", falls through to NORMAL. A null comicKey throws NullPointerException on
        // this first equals call.
        if(comicKey.equals("19")) {
            listType = ComicListType.NEW;
        }else if(comicKey.equals("20")) {
            listType = ComicListType.ON;
        }else if(comicKey.equals("21") || comicKey.equals("39")) {
            listType = ComicListType.FINISH;
        }else {
            listType = ComicListType.NORMAL;
        }
    }

    @Override
    protected Page<CbComicNearData> fetchPage(int index) throws IOException {
        // The three search branches differ only in the fifth argument: null for NEW, false for ON
        // and true for FINISH. Only NORMAL sends comicKey itself, to the category endpoint.
        if(listType == ComicListType.NEW) {
            return ComicApi2.searchComics("", getPageSize(), index, "updated,desc", null, null);
        }else if(listType == ComicListType.ON) {
            return ComicApi2.searchComics("", getPageSize(), index, "updated,desc", false, null);
        }else if(listType == ComicListType.FINISH) {
            return ComicApi2.searchComics("", getPageSize(), index, "updated,desc", true, null);
        }else {
            return ComicApi2.getCategoryComics(comicKey, getPageSize(), index, "updated,desc");
        }
    }

    @Override
    public void reset() {
        super.reset();
        comics.clear();
    }

    @Override
    protected List<ComicObjData> convert(List<CbComicNearData> cbComicNearDatas) {
        return CbComicNearData.changToComicObjDatas(cbComicNearDatas);
    }

}
