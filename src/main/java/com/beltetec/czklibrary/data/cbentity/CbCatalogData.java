/*
 * Describes one category by name and slug, plus pic_res for its picture. The accessors keep the
 * snake_case of that field, so getPic_res and setPic_res match its name.
 */
package com.beltetec.czklibrary.data.cbentity;

/**
 * A category with its picture.
 */
public class CbCatalogData {
    private String name;
    private String slug;
    private String pic_res;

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

    public String getPic_res() {
        return pic_res;
    }

    public void setPic_res(String pic_res) {
        this.pic_res = pic_res;
    }
}
