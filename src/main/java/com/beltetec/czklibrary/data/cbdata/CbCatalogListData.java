/*
 * Wraps the CbCatalogData categories in one catalogs field; getCatalogs returns the stored list
 * itself, which is null until set.
 */
package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbCatalogData;

import java.util.List;

/**
 * The category list config.
 */
public class CbCatalogListData {
    private List<CbCatalogData> catalogs;

    public CbCatalogListData() {
    }

    public List<CbCatalogData> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<CbCatalogData> catalogs) {
        this.catalogs = catalogs;
    }
}
