/*
 * Holds one story: ids and author data, text and resource, counters, reading state such as last
 * read time and sequence, and extras such as categories and tags. The long constructor sets every
 * field except bookCreate, categories, coverResource and tags, so objects built through it leave
 * those at 0 or null. hasFollow and isHasNew turn the stored values into plain booleans that can
 * be tested directly.
 */
package com.beltetec.czklibrary.data.uidata;

import com.beltetec.czklibrary.data.cbentity.CbCateChildren;

import java.util.List;

/**
 * A story as the app shows and stores it (table UI_STORY_DATA). bookCreate, categories,
 * coverResource and tags are not stored.
 */
public class UiStoryData {
    /**
     * Boxed key that is null until set; the all-field constructor takes it as its first argument.
     */
    private Long DB_ID;
    private String id;
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String name;
    private String description;
    private String resource;
    /**
     * Every boxed field from updated through reads may be null, so unboxing one in arithmetic or a
     * comparison can throw a NullPointerException; check for null first.
     */
    private Long updated;
    private Boolean finished;
    private Boolean published;
    private Boolean charges;
    private Integer numberOfChapter;
    private Integer numberOfSB;
    private Integer price;
    private Integer stars;
    private Integer danmakus;
    private Integer likes;
    private Integer reads;
    /**
     * rewards, ptrs and score are primitives, so they read 0 when never set and are never null.
     */
    private long rewards;
    private long ptrs;
    private int score;
    /**
     * A new object starts its reading state at false, 0 and 0, but the all-field constructor
     * overwrites these with whatever it is given, including null.
     */
    private Boolean hasRead = false;
    private Long last_read_time = 0L;
    private Integer last_read_seq = 0;
    private Boolean hasPraise = false;
    /**
     * Has no default, so it stays null until set; isHasNew treats that null as false.
     */
    private Boolean hasNew;
    /**
     * Stays 0 after either constructor, since neither takes it as a parameter; only setBookCreate
     * can make hasFollow return true.
     */
    private long bookCreate;
    /**
     * categories, coverResource and tags are not constructor parameters, so they start null and
     * only their setters fill them.
     */
    private List<CbCateChildren> categories;
    private String coverResource;
    private List<String> tags;

    public UiStoryData() {
    }

    /**
     * Takes every stored field in declaration order, from DB_ID to hasNew; passing null for
     * hasRead, last_read_time, last_read_seq or hasPraise replaces their defaults with null.
     */
    public UiStoryData(Long DB_ID, String id, String authorId, String authorName, String authorAvatar, String name, String description, String resource, Long updated, Boolean finished, Boolean published, Boolean charges, Integer numberOfChapter, Integer numberOfSB, Integer price, Integer stars, Integer danmakus, Integer likes, Integer reads, long rewards, long ptrs, int score, Boolean hasRead, Long last_read_time, Integer last_read_seq, Boolean hasPraise, Boolean hasNew) {
        this.DB_ID = DB_ID;
        this.id = id;
        this.authorId = authorId;
        this.authorName = authorName;
        this.authorAvatar = authorAvatar;
        this.name = name;
        this.description = description;
        this.resource = resource;
        this.updated = updated;
        this.finished = finished;
        this.published = published;
        this.charges = charges;
        this.numberOfChapter = numberOfChapter;
        this.numberOfSB = numberOfSB;
        this.price = price;
        this.stars = stars;
        this.danmakus = danmakus;
        this.likes = likes;
        this.reads = reads;
        this.rewards = rewards;
        this.ptrs = ptrs;
        this.score = score;
        this.hasRead = hasRead;
        this.last_read_time = last_read_time;
        this.last_read_seq = last_read_seq;
        this.hasPraise = hasPraise;
        this.hasNew = hasNew;
    }

    public Long getDB_ID() {
        return DB_ID;
    }

    public void setDB_ID(Long DB_ID) {
        this.DB_ID = DB_ID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public Boolean getCharges() {
        return charges;
    }

    public void setCharges(Boolean charges) {
        this.charges = charges;
    }

    public Integer getNumberOfChapter() {
        return numberOfChapter;
    }

    public void setNumberOfChapter(Integer numberOfChapter) {
        this.numberOfChapter = numberOfChapter;
    }

    public Integer getNumberOfSB() {
        return numberOfSB;
    }

    public void setNumberOfSB(Integer numberOfSB) {
        this.numberOfSB = numberOfSB;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getStars() {
        return stars;
    }

    public void setStars(Integer stars) {
        this.stars = stars;
    }

    public Integer getDanmakus() {
        return danmakus;
    }

    public void setDanmakus(Integer danmakus) {
        this.danmakus = danmakus;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getReads() {
        return reads;
    }

    public void setReads(Integer reads) {
        this.reads = reads;
    }

    public long getRewards() {
        return rewards;
    }

    public void setRewards(long rewards) {
        this.rewards = rewards;
    }

    public long getPtrs() {
        return ptrs;
    }

    public void setPtrs(long ptrs) {
        this.ptrs = ptrs;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Boolean getHasRead() {
        // Returns the boxed value unchanged; it is false on a new object but can be null after the
        // all-field constructor.
        return hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    public Long getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(Long last_read_time) {
        this.last_read_time = last_read_time;
    }

    public Integer getLast_read_seq() {
        return last_read_seq;
    }

    public void setLast_read_seq(Integer last_read_seq) {
        this.last_read_seq = last_read_seq;
    }

    public Boolean getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(Boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public Boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(Boolean hasNew) {
        this.hasNew = hasNew;
    }

    public long getBookCreate() {
        return bookCreate;
    }

    public void setBookCreate(long bookCreate) {
        this.bookCreate = bookCreate;
    }

    public List<CbCateChildren> getCategories() {
        return categories;
    }

    public void setCategories(List<CbCateChildren> categories) {
        this.categories = categories;
    }

    public String getCoverResource() {
        return coverResource;
    }

    public void setCoverResource(String coverResource) {
        this.coverResource = coverResource;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * True once the story is in the user's favourites (it then carries the star time).
     */
    public boolean hasFollow() {
        // Uses a strict greater-than, so a bookCreate of 0 or any negative value gives false.
        return bookCreate > 0;
    }

    /**
     * Null-safe read of hasNew: null and false both give false, and only a true value gives true,
     * whereas getHasNew returns the raw value, which may be null.
     */
    public boolean isHasNew() {
        return hasNew != null && hasNew;
    }
}
