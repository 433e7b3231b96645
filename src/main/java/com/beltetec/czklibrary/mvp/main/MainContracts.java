/*
 * Catalog view contract: ErrorView2 error reporting plus delivery of the loaded catalog list.
 */
package com.beltetec.czklibrary.mvp.main;

import com.beltetec.czklibrary.data.cbentity.CbCatalogData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public class MainContracts {

    interface CatalogView extends  ErrorView2{

        void showCatalogs(List<CbCatalogData> datas);

    }
}
