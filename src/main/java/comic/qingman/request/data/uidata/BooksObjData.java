/*
 * Holds one bookshelf entry linking a user id to a comic id, with reading progress, last-read and
 * creation timestamps, a status drawn from NORMAL, ADD or DELETE, a database id and an order
 * position. The full constructor assigns every field, while the empty one leaves the defaults
 * below until setters change them.
 */
package comic.qingman.request.data.uidata;

public class BooksObjData {
    /**
     * Status codes for the status field; setStatus accepts any int, so nothing limits it to these
     * three.
     */
    public static final int NORMAL = 0;
    public static final int ADD = 1;
    public static final int DELETE = -1;
    //阅读进度
    private int progress = 0;
    //最后一次阅读的时间戳
    private Long lastRead = 0L;
    //书籍收藏时间
    private Long created = 0L;
    //收藏状态
    private int status = NORMAL;
    //用户ID
    private String user_id = "";

    private String comic_id = "";
    /**
     * Null until set, as it has no initializer; the constructor takes it first, ahead of
     * orderIndex, unlike the field order.
     */
    private Long db_id;
    private int orderIndex;

    public BooksObjData() {
    }

    public BooksObjData(Long db_id, int orderIndex, int progress, Long lastRead, Long created, int status, String user_id, String comic_id) {
        this.db_id = db_id;
        this.orderIndex = orderIndex;
        this.progress = progress;
        this.lastRead = lastRead;
        this.created = created;
        this.status = status;
        this.user_id = user_id;
        this.comic_id = comic_id;
    }

    public Long getDb_id() {
        return db_id;
    }

    public void setDb_id(Long db_id) {
        this.db_id = db_id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Long getLastRead() {
        return lastRead;
    }

    /**
     * Two setLastRead overloads exist: this one boxes a primitive long, while the Long one further
     * down can store null, after which getLastRead returns null.
     */
    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setLastRead(Long lastRead) {
        this.lastRead = lastRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

}
