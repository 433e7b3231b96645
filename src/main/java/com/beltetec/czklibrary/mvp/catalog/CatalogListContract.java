/*
 * Declares the callbacks that deliver a seminar's catalog list, or an error message, to the list
 * screen.
 */
package com.beltetec.czklibrary.mvp.catalog;

import com.beltetec.czklibrary.data.uidata.UiCatalogListData;

import java.util.List;

public interface CatalogListContract {
    interface CatalogListView{
        void showCatalogList(List<UiCatalogListData> catalogListDatas);
        void showError(String error);
    }
}
