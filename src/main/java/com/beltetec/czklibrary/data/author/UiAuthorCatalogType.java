/*
 * Pairs a category's shown name with its slug, in a bean whose no-argument constructor and setters
 * let a serializer fill it.
 */
package com.beltetec.czklibrary.data.author;

/**
 * A category a story can be put in.
 */
public class UiAuthorCatalogType {
    private String name;
    private String slug;

    public UiAuthorCatalogType() {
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
