/*
 * Builds catalog screens from remote JSON configs and story lists. Each loader gets its config
 * through requestConfig, which fetches /v1/export/{space}/{name}/{version} as raw text and parses
 * it with the shared Gson converter into the class asked for. fetchSeminarCatalogs then loads a
 * story list for each recommended entry. fetchCatalogChildren keeps only catalogs that carry
 * labels, and fetchHotSearches returns the hot-search list. All three run on Schedulers.io() and
 * turn a null parse result into an IOException, so the Observable ends with an error.
 */
package com.beltetec.czklibrary.api;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.config.CbCatalogData;
import com.beltetec.czklibrary.data.config.CbCatalogTypeData;
import com.beltetec.czklibrary.data.config.CbMainCatalogData;
import com.beltetec.czklibrary.data.config.CbRecommendTypeData;
import com.beltetec.czklibrary.data.config.CbSearchData;
import com.beltetec.czklibrary.data.config.CbSearchHotListData;
import com.beltetec.czklibrary.data.config.UiSeminarData;
import com.beltetec.czklibrary.data.uidata.UiCatalogChildrenListData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiCatalogListData;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.task.ParamSource;
import com.beltetec.czklibrary.update.api.UpdateApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CatalogService {

    public static Observable<List<UiCatalogListData>> fetchSeminarCatalogs(final UiSeminarData seminarData) {
        return Observable.create(new ParamSource<UiSeminarData, List<UiCatalogListData>>(seminarData) {
            @Override
            public List<UiCatalogListData> load(UiSeminarData uiSeminarData) throws IOException {
                //获取推荐配置
                String configName = uiSeminarData.getConfig_name();

                // requestConfig blocks on the network; a null result is reported as IOException so
                // subscribers get an error, not an empty list.
                CbRecommendTypeData recommendData = requestConfig(AppContext.getConfigName(),
                        configName, "latest", CbRecommendTypeData.class);
                if (recommendData == null) {
                    throw new IOException("获取专题数据失败");
                }
                List<UiCatalogData> catalogs = recommendData.getRecommend();
                List<UiCatalogListData> listDatas = new ArrayList<>();
                // One blocking story request runs per recommended catalog, in order, each at page
                // 0 with that catalog's max_num as page size and its own sorts; three catalogs
                // mean three sequential requests before anything is emitted.
                for (UiCatalogData catalogData :
                        catalogs) {
                    CbStoryListData storyList = StoryService.fetchCategoryStories(
                            catalogData.getSlug(), catalogData.getMax_num(), 0, catalogData.getSorts());
                    // Catalogs whose story content comes back empty are dropped, so the result can
                    // be shorter than the recommendation list while keeping its order.
                    if (storyList != null && !storyList.getContent().isEmpty()) {
                        UiCatalogListData listData = new UiCatalogListData(
                                catalogData, CbStoryData.changeData(storyList.getContent(), true));
                        listDatas.add(listData);
                    }
                }
                return listDatas;
            }
        }).subscribeOn(Schedulers.io());
    }


    public static Observable<List<UiCatalogChildrenListData>> fetchCatalogChildren() {
        return Observable.create(new CallableSource() {

            @Override
            public Object load() throws IOException {
                return loadChildren();
            }

            public List<UiCatalogChildrenListData> loadChildren() throws IOException {

                // The catalog tree always comes from the fixed config czk_catalog at version
                // latest in the app's config space.
                CbCatalogTypeData catalogTypeData = requestConfig(AppContext.getConfigName(),
                        "czk_catalog", "latest", CbCatalogTypeData.class);
                if (catalogTypeData == null) {
                    throw new IOException("获取分类数据失败");
                }

                List<UiCatalogChildrenListData> listDatas = new ArrayList<>();

                List<CbCatalogData> catalogs = catalogTypeData.getCatalogs();
                for (CbCatalogData catalogData : catalogs) {

                    List<CbMainCatalogData> labels = catalogData.getLabels();

                    // Catalogs with null or empty labels are skipped; each kept one is copied into
                    // a UiCatalogData with name, slug and sorts, ui_type fixed at 3, and paired
                    // with its labels.
                    if (labels != null && !labels.isEmpty()) {
                        UiCatalogData catalog = new UiCatalogData();
                        catalog.setName(catalogData.getName());
                        catalog.setSlug(catalogData.getSlug());
                        catalog.setSorts(catalogData.getSorts());
                        catalog.setUi_type(3);

                        listDatas.add(new UiCatalogChildrenListData(catalog, labels));
                    }

                }

                return listDatas;
            }

        }).subscribeOn(Schedulers.io());
    }


    //获取热门搜索
    public static Observable<List<CbSearchData>> fetchHotSearches() {
        return Observable.create(new CallableSource() {
            @Override
            public Object load() throws IOException {
                return loadHotSearches();
            }

            public List<CbSearchData> loadHotSearches() throws IOException {
                CbSearchHotListData dataList = requestConfig(AppContext.getConfigName(),
                        "czk_search", "latest", CbSearchHotListData.class);
                if (dataList == null) {
                    throw new IOException("获取分类数据失败");
                }
                // Whatever getHots() holds, empty or not, is emitted as is.
                return dataList.getHots();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Generic blocking loader: the body is read as text and converted to classData, so one call
     * shape serves every config type; for example, passing czk_search and
     * CbSearchHotListData.class yields a CbSearchHotListData.
     */
    public static <T> T requestConfig(String space, String name, String version, Class<T> classData) throws IOException {
        retrofit2.Response<ResponseBody> response = UpdateApiClient.getRetrofit()
                .create(ExportApi.class).exportConfig(space, name, version).execute();
        ResponseBody body = response.body();
        // Gson returns null when given empty text, which is the case each caller checks for before
        // using the result.
        return UpdateApiClient.getGsonConverter().fromJson(body.string(), classData);
    }

}
