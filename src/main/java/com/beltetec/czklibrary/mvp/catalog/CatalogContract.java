/*
 * Declares the catalog screen's view: the paged list callbacks of ListContract.View2, plus two for
 * the separate recommended list.
 */
package com.beltetec.czklibrary.mvp.catalog;

import com.beltetec.czklibrary.mvp.story2.ListContract;

import java.util.List;

public class CatalogContract {

    interface CatalogView<D> extends ListContract.View2<D>{
        void resetRecommendData(List<D> datas);
        void resetRecommendDataError(String error);
    }
}
