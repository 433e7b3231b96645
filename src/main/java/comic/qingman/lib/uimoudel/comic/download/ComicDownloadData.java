/*
 * A data holder whose four fields are set either all together through the four-argument
 * constructor, or one by one through setters after the empty constructor, which leaves every field
 * null.
 */
package comic.qingman.lib.uimoudel.comic.download;

/**
 * Download record of a comic chapter, stored in COMIC_DOWNLOAD_DATA; content holds the chapter data as text.
 */
public class ComicDownloadData {

    /**
     * Boxed Long, so it can hold null, which a primitive long cannot.
     */
    private Long db_id;
    private String comicId;
    private String chapterId;
    private String content;

    /**
     * Arguments run db_id, comicId, chapterId, content. Both ids are Strings, so swapping them
     * still compiles.
     */
    public ComicDownloadData(Long db_id, String comicId, String chapterId, String content) {
        this.db_id = db_id;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.content = content;
    }

    public ComicDownloadData() {
    }

    public Long getDb_id() {
        return db_id;
    }

    public void setDb_id(Long db_id) {
        this.db_id = db_id;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
