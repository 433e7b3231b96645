/*
 * Pairs an entry id and a created value with the full UiAuthorChapterData it refers to, as a bean
 * a serializer can fill.
 */
package com.beltetec.czklibrary.data.author;

/**
 * A deleted chapter in the recycle bin.
 */
public class UiAuthorRecoveryData {
    private String id;
    private long created;
    /**
     * This stays null until set, so code reading getChapter must allow for an entry that has no
     * chapter.
     */
    private UiAuthorChapterData chapter;

    public UiAuthorRecoveryData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public UiAuthorChapterData getChapter() {
        return chapter;
    }

    public void setChapter(UiAuthorChapterData chapter) {
        this.chapter = chapter;
    }
}
