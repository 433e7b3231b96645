/*
 * Plain holder for one recommend-page banner, filled through its no-argument constructor and
 * setters. Nothing here ties the fields to type: every field starts as 0 or null and keeps
 * whatever it is given, so a reader must check type before relying on comic_id or url.
 */
package comic.qingman.request.data.cbdata;

/**
 * A banner of the recommend page. type: 1 comic detail (comic_id), 2 full web page, 3 titled web page, 4 link (url).
 */
public class CbBannerData {

    private int type;
    private String comic_id;
    private String url;
    private String path;
    private String title;

    public CbBannerData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
