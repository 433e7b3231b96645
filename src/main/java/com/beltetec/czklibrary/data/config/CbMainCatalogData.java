/*
 * Holds one label under a catalog, a display name plus a slug, and unlike CbCateChildren it does
 * not nest further.
 */
package com.beltetec.czklibrary.data.config;

/**
 * A label of a catalog.
 */
public class CbMainCatalogData {
    private String name;
    private String slug;

    public CbMainCatalogData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
