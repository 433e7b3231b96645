/*
 * Carries the four fields that a story's create or update sends: name, description, picture
 * resource and category. Each is a String that stays null until set, and there is no id, so the
 * story being changed has to be named some other way.
 */
package com.beltetec.czklibrary.data.author;

/**
 * The story fields sent on create or update.
 */
public class UiAuthorStoryEditData {
    private String name;
    private String description;
    private String resource;
    private String category;

    public UiAuthorStoryEditData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
