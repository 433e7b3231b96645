/*
 * Wraps the whole category config as a list of CbCatalogData, so the root object holds one entry
 * per catalog, in list order.
 */
package com.beltetec.czklibrary.data.config;

import java.util.List;

/**
 * The category config (czk_catalog).
 */
public class CbCatalogTypeData {
    private List<CbCatalogData> catalogs;

    public CbCatalogTypeData() {
    }

    public List<CbCatalogData> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<CbCatalogData> catalogs) {
        this.catalogs = catalogs;
    }
}
