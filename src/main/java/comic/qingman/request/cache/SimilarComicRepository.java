/*
 * Loads the comics recommended for one comic and removes that comic from the results. fetchData
 * asks the recommend endpoint with comicId, and convert maps the raw detail records to UI comic
 * objects. load then post-processes every list the base loader emits.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;

import comic.qingman.request.api.loader.ListLoader;
import comic.qingman.request.data.cbdata.CbComicDetailData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.api2.ComicApi2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 相似漫画
 */
public class SimilarComicRepository extends ListLoader<ComicObjData, CbComicDetailData> {

    //当前漫画的ID
    private String comicId = "";


    public SimilarComicRepository(String comicId) {
        this.comicId = comicId;
    }

    @Override
    protected List<CbComicDetailData> fetchData() throws IOException {
        return ComicApi2.getRecommendComics(comicId);
    }

    @Override
    public Observable<List<ComicObjData>> load(boolean refresh) {
        //从结果中去掉当前漫画本身
        return super.load(refresh).map(new io.reactivex.functions.Function<List<ComicObjData>, List<ComicObjData>>() {
            @Override
            public List<ComicObjData> apply(List<ComicObjData> comicObjDatas) {
                // Removing through the iterator lets the list shrink during the walk, and every
                // entry that matches is dropped, not only the first. The list is changed in place
                // and that same instance is returned. An entry whose getId() is null throws
                // NullPointerException here.
                Iterator<ComicObjData> iterator = comicObjDatas.iterator();
                while(iterator.hasNext()) {
                    if(iterator.next().getId().equals(comicId)) {
                        iterator.remove();
                    }
                }
                return comicObjDatas;
            }
        });
    }

    @Override
    protected List<ComicObjData> convert(List<CbComicDetailData> cbData) {
        return CbComicDetailData.changToComicObjDatas(cbData, null);
    }

}
