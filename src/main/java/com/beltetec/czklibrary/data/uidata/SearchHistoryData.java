/*
 * Stores one searched keyword as a row with its own key, a search count and a creation time, and
 * it exposes the keyword through IContent for display.
 */
package com.beltetec.czklibrary.data.uidata;

/**
 * One searched keyword (table SEARCH_HISTORY_DATA).
 */
public class SearchHistoryData implements IContent {
    /**
     * Boxed Long, so it can hold null, which it does after the no-argument constructor.
     */
    private Long DB_ID;
    private String content;
    private int search_times;
    private long create_time;

    public SearchHistoryData() {
    }

    /**
     * Sets all four fields at once; the no-argument constructor leaves them at null or zero
     * instead.
     */
    public SearchHistoryData(Long DB_ID, String content, int search_times, long create_time) {
        this.DB_ID = DB_ID;
        this.content = content;
        this.search_times = search_times;
        this.create_time = create_time;
    }

    public Long getDB_ID() {
        return DB_ID;
    }

    public void setDB_ID(Long DB_ID) {
        this.DB_ID = DB_ID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSearch_times() {
        return search_times;
    }

    public void setSearch_times(int search_times) {
        this.search_times = search_times;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
