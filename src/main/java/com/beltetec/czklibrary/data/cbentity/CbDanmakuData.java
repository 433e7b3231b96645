/*
 * Carries one danmaku record as the server returns it: its id, its text and its creation time,
 * each set and read through plain accessors.
 */
package com.beltetec.czklibrary.data.cbentity;

/**
 * A danmaku as the server returns it.
 */
public class CbDanmakuData {
    private String id;
    private String content;
    /**
     * Primitive long, so it reads 0 rather than null until setCreated is called.
     */
    private long created;

    public CbDanmakuData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
