/*
 * Holds one category node read from server data; children uses this same type, so a category and
 * its sub-categories form a tree of any depth.
 */
package com.beltetec.czklibrary.data.cbentity;

import java.util.List;

/**
 * A category of a story, with its sub-categories.
 */
public class CbCateChildren {
    private String name;
    private String slug;
    /**
     * Same type as the enclosing class, so nodes can nest to any depth; the field stays null if
     * setChildren is never called.
     */
    private List<CbCateChildren> children;

    public CbCateChildren() {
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

    public List<CbCateChildren> getChildren() {
        return children;
    }

    public void setChildren(List<CbCateChildren> children) {
        this.children = children;
    }
}
