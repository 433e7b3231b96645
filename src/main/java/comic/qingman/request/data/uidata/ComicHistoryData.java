/*
 * Holds one viewing-history record: a database id, a comic id and a last-read timestamp, set
 * together by the full constructor or one by one through setters; with the empty constructor all
 * three stay null.
 */
package comic.qingman.request.data.uidata;

public class ComicHistoryData {
    private Long db_id;
    private String comic_id;
    private Long last_read_time;

    public ComicHistoryData(Long db_id, String comic_id, Long last_read_time) {
        this.db_id = db_id;
        this.comic_id = comic_id;
        this.last_read_time = last_read_time;
    }

    public ComicHistoryData() {
    }

    public Long getDb_id() {
        return db_id;
    }

    public void setDb_id(Long db_id) {
        this.db_id = db_id;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public Long getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(Long last_read_time) {
        this.last_read_time = last_read_time;
    }
}
