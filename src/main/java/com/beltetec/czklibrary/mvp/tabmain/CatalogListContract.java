/*
 * View contract for a catalog list screen that receives either an error message or the loaded
 * child list data.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import com.beltetec.czklibrary.data.uidata.UiCatalogChildrenListData;

import java.util.List;

public interface CatalogListContract {

    interface CatalogListView {
        void onError(String error);

        void onListLoaded(List<UiCatalogChildrenListData> data);
    }

}
