/*
 * Declares a view that receives the theme catalog list, or null when a load fails, on top of
 * ErrorView2.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface CatalogContract {

    interface View2 extends ErrorView2 {
        void setCatalog(List<UiAuthorCatalogType> data);
    }
}
