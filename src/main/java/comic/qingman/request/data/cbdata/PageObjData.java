/*
 * Describes one chapter image: its size, dimensions and place in the chapter, with links to a
 * comic and a chapter by id strings. It has an all-fields constructor, a no-argument one and plain
 * accessors, and it checks none of the values.
 */
package comic.qingman.request.data.cbdata;

/**
 * One page (image) of a chapter, stored in PAGE_OBJ_DATA (see PageObjDataDao).
 */
public class PageObjData {

    /**
     * id and byteSize are boxed Long and can be null, while height, order and width are int and
     * read 0 when unset.
     */
    private Long id;
    private String resource;
    private Long byteSize;
    private int height;
    private int order;
    private int width;
    private String comicid;
    private String chapterId;

    /**
     * Arguments are positional. height, order and width are all int, and comicid and chapterId are
     * both String, so swapping members of either group compiles but stores values in the wrong
     * fields.
     */
    public PageObjData(Long id, String resource, Long byteSize, int height, int order, int width, String comicid, String chapterId) {
        this.id = id;
        this.resource = resource;
        this.byteSize = byteSize;
        this.height = height;
        this.order = order;
        this.width = width;
        this.comicid = comicid;
        this.chapterId = chapterId;
    }

    public PageObjData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Long getByteSize() {
        return byteSize;
    }

    public void setByteSize(Long byteSize) {
        this.byteSize = byteSize;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getComicid() {
        return comicid;
    }

    public void setComicid(String comicid) {
        this.comicid = comicid;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
