/*
 * Maps a comic's details as the server sends them onto the app's ComicObjData, saves it and
 * returns it. changToComicObjData takes the comic from CacheManager by id and copies text and
 * flags into it. It builds two sized image URLs from a public image URL, derives watch and
 * bookshelf counts from the stats using the comic multipliers in ConfigManager's config, and saves
 * the result through ComicObjDao. changToComicObjDatas repeats this for each item and decides each
 * follow flag.
 */
package comic.qingman.request.data.cbdata;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.manager.ConfigManager;
import comic.qingman.request.config.cbdata.CbComicConfig;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.schema.DbManager;
import comic.qingman.request.user.ImageUrls;

import java.util.ArrayList;
import java.util.List;

public class CbComicDetailData {

    private String id;
    private String name;
    private String intro;
    private String resource;
    private boolean finished;
    private StatsBean stats;
    private AuthorBean author;

    private long updated;

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public StatsBean getStats() {
        return stats;
    }

    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }


    /**
     * Raw server counters. Reads and bookshelfs are scaled by config before they reach
     * ComicObjData, while chapters, comments and thumbs are copied as they are.
     */
    public static class StatsBean {

        private int chapters;
        private int comments;
        private int thumbs;
        private long reads;
        private long bookshelfs;

        public int getChapters() {
            return chapters;
        }

        public void setChapters(int chapters) {
            this.chapters = chapters;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getThumbs() {
            return thumbs;
        }

        public void setThumbs(int thumbs) {
            this.thumbs = thumbs;
        }

        public long getReads() {
            return reads;
        }

        public void setReads(long reads) {
            this.reads = reads;
        }

        public long getBookshelfs() {
            return bookshelfs;
        }

        public void setBookshelfs(long bookshelfs) {
            this.bookshelfs = bookshelfs;
        }
    }

    /**
     * Author name, id and created time, copied into three author fields of ComicObjData.
     */
    public static class AuthorBean {

        private String name;
        private String id;
        private long created;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        @Override
        public String toString() {
            return "AuthorBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", created=" + created +
                    '}';
        }
    }

    public static ComicObjData changToComicObjData(CbComicDetailData comicDetail, boolean isFollow) {
        if (comicDetail == null) {
            return null;
        }
        // Fields this method does not set keep their values on the comic that is returned.
        ComicObjData comicObj = CacheManager.getInstance()
                .getOrCreateComic(comicDetail.getId());

        comicObj.setName(comicDetail.getName());
        comicObj.setIntro(comicDetail.getIntro());
        comicObj.setUpdated(comicDetail.getUpdated());
        comicObj.setFinished(comicDetail.isFinished());
        // The caller's follow flag is stored in published. Nothing from the server sets that
        // field.
        comicObj.setPublished(isFollow);
        // This rewrites the input's own resource field, and it must run first because both sized
        // URLs below are built from the rewritten value: 288×410 for the cover and 516×306 for the
        // info image.
        comicDetail.setResource(ImageUrls.toPublicImageUrl(comicDetail.getResource()));
        comicObj.setResource(ImageUrls.toSizedUrl(comicDetail.getResource(), 288, 410));
        comicObj.setInfoResource(ImageUrls.toSizedUrl(comicDetail.getResource(), 516, 306));

        StatsBean stats = comicDetail.getStats();
        if (stats != null) {
            comicObj.setNumberOfChapter(stats.getChapters());
            // The config is read only when stats are present. Without stats, the counts keep their
            // earlier values.
            CbComicConfig comicConfig = ConfigManager.getInstance().getConfig().getComic_config();

            comicObj.setComments(stats.getComments());

            comicObj.setThumbs(stats.getThumbs());
            // The float product is truncated to a long. For example, 1000 reads with read_num 1.5
            // gives 1500.
            comicObj.setWatchs((long) (stats.getReads() * comicConfig.getRead_num()));
            // This reads the watch count set on the line above, so the order of these two lines
            // matters. For example, 40 bookshelfs with a total weight of 1 and a read weight of
            // 0.01 plus 1500 watches gives 40 + 15 = 55.
            comicObj.setBookshelfs((long) (stats.getBookshelfs() * comicConfig.getCollect_total_weight() + comicObj.getWatchs() * comicConfig.getCollect_read_weight()));
        }

        CbComicDetailData.AuthorBean author = comicDetail.getAuthor();
        if (author != null) {
            comicObj.setAuthor(author.getName());
            comicObj.setAuthor_created(author.getCreated());
            comicObj.setAuthor_id(author.getId());
        }
        DbManager.getInstance()
                .getComicObjDao()
                .saveOrUpdate(comicObj);
        return comicObj;
    }

    public static List<ComicObjData> changToComicObjDatas(List<CbComicDetailData> comicDetails, List<String> allFollowComicIds) {
        if (comicDetails == null) {
            return null;
        }
        List<ComicObjData> list = new ArrayList<>();
        for (CbComicDetailData comic : comicDetails) {
            // A null follow-id list counts every comic as followed. Otherwise a comic is followed
            // only when its id is in the list.
            ComicObjData obj = changToComicObjData(comic, allFollowComicIds == null ? true : allFollowComicIds.contains(comic.getId()));
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }
}
