/*
 * Holds one search history row: a nullable row key, the searched text and a time value. Fields are
 * plain and unchecked, with a full constructor and a no-argument one.
 */
package comic.qingman.request.db.data;

/**
 * A search keyword and the time it was last searched, stored in SEARCH_HISTORY_DATA.
 */
public class SearchHistoryData {

    private Long DB_ID;
    private String content;
    private Long time;

    /**
     * A null DB_ID leaves the key unset; nothing here assigns one.
     */
    public SearchHistoryData(Long DB_ID, String content, Long time) {
        this.DB_ID = DB_ID;
        this.content = content;
        this.time = time;
    }

    public SearchHistoryData() {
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
