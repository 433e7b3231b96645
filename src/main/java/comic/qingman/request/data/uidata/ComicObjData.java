/*
 * Carries one comic's details for display and local storage: name and resource strings, publish
 * and finish flags, timestamps, counters, author data, and the reader's own state such as the last
 * read chapter, praise and update flags. Most fields start from non-null defaults, but the full
 * constructor overwrites them with whatever it receives, including null. Callers fill the rest
 * through setters; no method here derives one field from another.
 */
package comic.qingman.request.data.uidata;

public class ComicObjData {
    /**
     * Values meant for hasUpdate, which starts at UPDATE; the setters store any number, so other
     * values are possible.
     */
    public static final int NORMAL = 0;
    public static final int UPDATE = 1;
    //章节数目
    private Integer numberOfChapter = 0;
    //漫画名
    private String name = "";
    //漫画资源地址
    private String resource = "";
    //漫画图标资源地址
    private String infoResource = "";
    //介绍
    private String intro = "";
    //已发布
    private Boolean published = true;
    //完结
    private Boolean finished = false;
    //发布时间时间戳
    private Long created = 0L;
    //最后一次更新时间时间戳
    private Long updated = 0L;
    //类型
    private String types = "";
    //评论数量
    private Integer comments = 0;
    //点赞数量
    private Integer thumbs = 0;
    //观看数量
    private Long watchs = 0L;
    //收藏数量
    private Long bookshelfs = 0L;
    private String lables = "";
    private String author = "";
    private String author_id = "";

    //作者的添加时间戳
    private Long author_created = 0L;
    //是否需要更新
    private Integer hasUpdate = UPDATE;

    /**
     * A Boolean flag kept apart from the Integer hasUpdate above; no code here links the two.
     */
    private Boolean hasNewUpdate = false;
    //是否点赞
    private Boolean hasPraise = false;

    //唯一id
    private Long idx;
    //漫画id
    private String id;

    /**
     * Starts at 0 and changes only through setBookCreate, since the full constructor does not take
     * it.
     */
    private Long bookCreate = 0L;

    /**
     * Starts as an empty string, while its partner lastReadChapterSeq starts at 0; the full
     * constructor sets both.
     */
    private String lastReadChapterId = "";

    //阅读章节序号
    private Integer lastReadChapterSeq = 0;

    public ComicObjData() {
    }

    /**
     * Takes 21 values, with idx and id first, and assigns each to the field of the same name.
     * Field initializers run before this body, so author_id, author_created, hasNewUpdate,
     * hasPraise and bookCreate keep their defaults, while a null argument replaces the default of
     * its field.
     */
    public ComicObjData(Long idx, String id, Integer numberOfChapter, String name, String resource
            , String infoResource, String intro, Boolean published, Boolean finished, Long created, Long updated
            , String types, Integer comments, Integer thumbs, Long watchs, Long bookshelfs, String lables, String author, Integer hasUpdate
            , String lastReadChapterId, Integer lastReadChapterSeq) {
        this.idx = idx;
        this.id = id;
        this.numberOfChapter = numberOfChapter;
        this.name = name;
        this.resource = resource;
        this.infoResource = infoResource;
        this.intro = intro;
        this.published = published;
        this.finished = finished;
        this.created = created;
        this.updated = updated;
        this.types = types;
        this.comments = comments;
        this.thumbs = thumbs;
        this.watchs = watchs;
        this.bookshelfs = bookshelfs;
        this.lables = lables;
        this.author = author;
        this.hasUpdate = hasUpdate;

        this.lastReadChapterId = lastReadChapterId;
        this.lastReadChapterSeq = lastReadChapterSeq;

    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public Long getAuthor_created() {
        return author_created;
    }

    public void setAuthor_created(Long author_created) {
        this.author_created = author_created;
    }

    /**
     * Unboxes the Integer field to int, so it throws NullPointerException if hasUpdate was set to
     * null through the constructor or setHasUpdate(Integer).
     */
    public int getHasUpdate() {
        return hasUpdate;
    }

    /**
     * This int overload and setHasUpdate(Integer) further down both write hasUpdate; only the
     * Integer one can store null.
     */
    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public Long getIdx() {
        return idx;
    }

    public void setIdx(Long idx) {
        this.idx = idx;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getNumberOfChapter() {
        return numberOfChapter;
    }

    public void setNumberOfChapter(Integer numberOfChapter) {
        this.numberOfChapter = numberOfChapter;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Boolean getters such as this one return the boxed value, which is null only when a
     * constructor argument or setter put null there.
     */
    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getThumbs() {
        return thumbs;
    }

    public void setThumbs(Integer thumbs) {
        this.thumbs = thumbs;
    }

    public String getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(String lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public Boolean getHasNewUpdate() {
        return hasNewUpdate;
    }

    public void setHasNewUpdate(Boolean hasNewUpdate) {
        this.hasNewUpdate = hasNewUpdate;
    }

    public void setHasUpdate(Integer hasUpdate) {
        this.hasUpdate = hasUpdate;
    }


    public Long getWatchs() {
        return watchs;
    }

    public void setWatchs(Long watchs) {
        this.watchs = watchs;
    }

    public String getInfoResource() {
        return infoResource;
    }

    public void setInfoResource(String infoResource) {
        this.infoResource = infoResource;
    }

    public Long getBookshelfs() {
        return bookshelfs;
    }

    public void setBookshelfs(Long bookshelfs) {
        this.bookshelfs = bookshelfs;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLables() {
        return lables;
    }

    public void setLables(String lables) {
        this.lables = lables;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public Integer getLastReadChapterSeq() {
        return lastReadChapterSeq;
    }

    public void setLastReadChapterSeq(Integer lastReadChapterSeq) {
        this.lastReadChapterSeq = lastReadChapterSeq;
    }

    public Boolean getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(Boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public Long getBookCreate() {
        return bookCreate;
    }

    public void setBookCreate(Long bookCreate) {
        this.bookCreate = bookCreate;
    }


}
