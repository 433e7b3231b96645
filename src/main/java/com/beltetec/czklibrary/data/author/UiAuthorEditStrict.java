/*
 * Holds three count limits for the editor, read and written through snake_case accessors that
 * match the field names.
 */
package com.beltetec.czklibrary.data.author;

/**
 * Limits of the editor: storyboards per chapter, actors and scenes per story.
 */
public class UiAuthorEditStrict {
    private int page_size;
    private int actor_size;
    private int scene_size;

    public UiAuthorEditStrict() {
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getActor_size() {
        return actor_size;
    }

    public void setActor_size(int actor_size) {
        this.actor_size = actor_size;
    }

    public int getScene_size() {
        return scene_size;
    }

    public void setScene_size(int scene_size) {
        this.scene_size = scene_size;
    }

    /**
     * A new object has all three limits at 0, so this gives fixed values instead: page_size 100,
     * and actor_size and scene_size 50 each.
     */
    public static UiAuthorEditStrict getDefault() {
        UiAuthorEditStrict strict = new UiAuthorEditStrict();
        strict.page_size = 100;
        strict.actor_size = 50;
        strict.scene_size = 50;
        return strict;
    }
}
