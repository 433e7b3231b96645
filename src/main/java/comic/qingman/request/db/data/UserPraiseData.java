/*
 * Plain record of one user's like state for a comic chapter, holding the row key Idx, the user's
 * uid, the comic and chapter ids and a like flag; it has public fields plus getters and setters
 * and carries no logic of its own.
 */
package comic.qingman.request.db.data;

/**
 * 点赞信息表
 */
public class UserPraiseData {
    /**
     * ID
     */
    public Long Idx;
    /**
     * 用户的uid
     */
    public String uid;
    /**
     * 漫画ID
     */
    public String comic_id;
    /**
     * 章节ID
     */
    public String chapter_id;
    /**
     * 是否点赞
     */
    public Boolean hasPraise = false;

    /**
     * The no-argument constructor leaves every field null except hasPraise, which starts as false.
     */
    public UserPraiseData() {
    }

    /**
     * Takes uid last, after the like flag, unlike the field order; passing null for hasPraise
     * overrides the false default.
     */
    public UserPraiseData(Long idx, String comic_id, String chapter_id, Boolean hasPraise, String uid) {
        this.Idx = idx;
        this.comic_id = comic_id;
        this.chapter_id = chapter_id;
        this.hasPraise = hasPraise;
        this.uid = uid;
    }

    public Long getIdx() {
        return this.Idx;
    }

    public void setIdx(Long Idx) {
        this.Idx = Idx;
    }

    public String getComic_id() {
        return this.comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Boolean getHasPraise() {
        return this.hasPraise;
    }

    public void setHasPraise(Boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
