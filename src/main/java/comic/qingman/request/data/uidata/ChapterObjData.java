/*
 * Holds one chapter as stored and shown: a local row key, the server id, display fields, counters
 * and the owning comic id. The fourteen-argument constructor sets every column. hasPraise is left
 * out of it, so it must be filled separately after a chapter is built.
 */
package comic.qingman.request.data.uidata;

/**
 * A chapter of a comic, stored in CHAPTER_OBJ_DATA (see ChapterObjDataDao); idx is the row key, id the server id.
 */
public class ChapterObjData {

    /**
     * Every column uses a boxed type, so any value, counters and flags included, can be null.
     * Unboxing a null getter result such as getOrder() into an int throws NullPointerException.
     */
    private Long idx;
    private String id;
    private Integer numberOfPage;
    private String name;
    private String resource;
    private Integer type;
    private Integer order;
    private String title;
    private Boolean published;
    private Long created;
    private Integer thumbs;
    private Long size;
    private Integer comments;
    private String comicid;
    /**
     * Not a column: whether the current user praised this chapter, set from the praise records.
     */
    private Boolean hasPraise = false;

    /**
     * Argument order must match the field order above. name and resource are both String, and type
     * and order are both Integer, so a swap compiles silently. hasPraise is not set here and stays
     * false.
     */
    public ChapterObjData(Long idx, String id, Integer numberOfPage, String name, String resource, Integer type, Integer order, String title, Boolean published, Long created, Integer thumbs, Long size, Integer comments, String comicid) {
        this.idx = idx;
        this.id = id;
        this.numberOfPage = numberOfPage;
        this.name = name;
        this.resource = resource;
        this.type = type;
        this.order = order;
        this.title = title;
        this.published = published;
        this.created = created;
        this.thumbs = thumbs;
        this.size = size;
        this.comments = comments;
        this.comicid = comicid;
    }

    /**
     * Leaves every column null and hasPraise false.
     */
    public ChapterObjData() {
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

    public Integer getNumberOfPage() {
        return numberOfPage;
    }

    public void setNumberOfPage(Integer numberOfPage) {
        this.numberOfPage = numberOfPage;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer getThumbs() {
        return thumbs;
    }

    public void setThumbs(Integer thumbs) {
        this.thumbs = thumbs;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getComicid() {
        return comicid;
    }

    public void setComicid(String comicid) {
        this.comicid = comicid;
    }

    public Boolean getHasPraise() {
        return hasPraise;
    }

    /**
     * Accepts null, which replaces the false default, so getHasPraise can then return null even
     * though a fresh object returns false.
     */
    public void setHasPraise(Boolean hasPraise) {
        this.hasPraise = hasPraise;
    }
}
