/*
 * Holds one catalog entry of the category config: its display name, the slug that identifies it,
 * its sort keys, and the labels beneath it as CbMainCatalogData entries.
 */
package com.beltetec.czklibrary.data.config;

import java.util.List;

/**
 * A catalog of the category config, with its labels.
 */
public class CbCatalogData {
    private String name;
    private String slug;
    /**
     * Sort keys for this catalog as plain strings, kept in list order.
     */
    private List<String> sorts;
    /**
     * Each label carries its own name and slug and sits one level below this catalog.
     */
    private List<CbMainCatalogData> labels;

    public CbCatalogData() {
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

    public List<String> getSorts() {
        return sorts;
    }

    public void setSorts(List<String> sorts) {
        this.sorts = sorts;
    }

    public List<CbMainCatalogData> getLabels() {
        return labels;
    }

    public void setLabels(List<CbMainCatalogData> labels) {
        this.labels = labels;
    }
}
