/*
 * Maps a chapter as the server sends it onto the app's ChapterObjData and saves it.
 * changToChapterObjData first looks the chapter up by id in CacheManager's chapter model for the
 * comic, and creates a new object carrying only the id when none is found. It then copies the
 * server fields and page, thumbnail and size stats, and writes the result through the
 * comic-history DAO. changToChapterObjDatas repeats this for each item. getNewUrl moves URLs onto
 * the image host.
 */
package comic.qingman.request.data.cbdata;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.db.schema.DbManager;

import java.util.ArrayList;
import java.util.List;

public class CbComicChapterData {

    private String id;
    private String name;
    private String resource;
    private int type;
    private int order;
    private String title;
    private boolean published;
    private StatsBean stats;
    private long created;

    public static ChapterObjData changToChapterObjData(CbComicChapterData chapterData, String comicId) {
        if (chapterData == null) {
            return null;
        }


        // Reusing the object that was found keeps any of its fields that this method does not set.
        ChapterObjData chapterObj = CacheManager.getInstance()
                .getOrCreateChapterModel(comicId)
                .getChapterById(chapterData.getId());
        if (chapterObj == null) {
            chapterObj = new ChapterObjData();
            chapterObj.setId(chapterData.getId());
        }

        // The comic id comes from the argument, because the server chapter has no comic field.
        chapterObj.setComicid(comicId);
        chapterObj.setName(chapterData.getName());
        chapterObj.setResource(chapterData.getResource());
        chapterObj.setType(chapterData.getType());
        chapterObj.setOrder(chapterData.getOrder());
        chapterObj.setTitle(chapterData.getTitle());
        chapterObj.setPublished(chapterData.isPublished());
        chapterObj.setCreated(chapterData.getCreated());

        StatsBean stats = chapterData.getStats();
        // Without stats, the page count, thumbs and size keep the values the reused object already
        // had, or their defaults on a new object.
        if (stats != null) {
            chapterObj.setNumberOfPage(stats.getPages());
            chapterObj.setThumbs(stats.getThumbs());
            chapterObj.setSize(stats.getBytes());
        }
        // Every converted chapter is written to the database, so a list of n chapters makes n
        // saveOrUpdate calls.
        DbManager.getInstance()
                .getComicHistoryDao()
                .saveOrUpdate(chapterObj);
        return chapterObj;
    }

    /**
     * Keeps everything from the first "/Public" onward and puts the stub.server property, or the
     * fixed image host, in front. For example "x/y/Public/a.jpg" becomes base + "/Public/a.jpg". A
     * URL without "/Public" comes back unchanged, and a null oldUrl throws.
     */
    public static String getNewUrl(String oldUrl) {
        int npos = oldUrl.indexOf("/Public");
        if (npos >= 0) {
            return System.getProperty("stub.server", "http://image.service.example") + oldUrl.substring(npos);
        }
        return oldUrl;
    }


    /**
     * Unlike the list helpers in CbBookObjData, an empty input here also yields null rather than
     * an empty list. Null items are skipped.
     */
    public static List<ChapterObjData> changToChapterObjDatas(List<CbComicChapterData> chapterDatas, String comicId) {
        if (chapterDatas == null || chapterDatas.isEmpty()) {
            return null;
        }
        List<ChapterObjData> list = new ArrayList<>();
        for (CbComicChapterData chapterData : chapterDatas) {
            ChapterObjData objData = changToChapterObjData(chapterData, comicId);
            if (objData != null) {
                list.add(objData);
            }
        }
        return list;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public StatsBean getStats() {
        return stats;
    }

    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Per-chapter stats, copied into page count, thumbs and size.
     */
    public static class StatsBean {

        private int pages;
        private long bytes;
        private int thumbs;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public long getBytes() {
            return bytes;
        }

        /**
         * Takes an int that is widened into the long field, so only sizes within int range can be
         * set through it.
         */
        public void setBytes(int bytes) {
            this.bytes = bytes;
        }

        public int getThumbs() {
            return thumbs;
        }

        public void setThumbs(int thumbs) {
            this.thumbs = thumbs;
        }
    }
}
