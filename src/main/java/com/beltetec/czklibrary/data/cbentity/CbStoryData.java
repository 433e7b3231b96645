/*
 * Carries a story's details as received from the server and converts them into UiStoryData.
 * Conversion starts from the object StoryCache.loadStory returns for the story id and overwrites
 * it with the server values. It then formats the image URLs, scales the popularity counts by
 * multipliers from the app configuration, and saves the result through DbManager before returning
 * it. The list form converts each element the same way and drops those that convert to null.
 */
package com.beltetec.czklibrary.data.cbentity;

import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.update.cbdata.ImageFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说详情信息
 */
public class CbStoryData {
    private String id;
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String name;
    private String description;
    private String resource;
    private long updated;
    private boolean finished;
    private boolean published;
    private boolean charges;
    private int numberOfChapter;
    private int numberOfSB;
    private List<CbCateChildren> categories;
    private List<String> tags;
    /**
     * Defaults to 0 when the parsed reply carries no price.
     */
    private int price = 0;
    /**
     * stars, danmakus, likes and reads are raw counts that changeData multiplies by configured
     * factors. rewards and ptrs are copied without scaling.
     */
    private int stars;
    private int danmakus;
    private int likes;
    private int reads;
    private long rewards;
    private long ptrs;

    private int score;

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

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isCharges() {
        return charges;
    }

    public void setCharges(boolean charges) {
        this.charges = charges;
    }

    public int getNumberOfChapter() {
        return numberOfChapter;
    }

    public void setNumberOfChapter(int numberOfChapter) {
        this.numberOfChapter = numberOfChapter;
    }

    public int getNumberOfSB() {
        return numberOfSB;
    }

    public void setNumberOfSB(int numberOfSB) {
        this.numberOfSB = numberOfSB;
    }

    public List<CbCateChildren> getCategories() {
        return categories;
    }

    public void setCategories(List<CbCateChildren> categories) {
        this.categories = categories;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getDanmakus() {
        return danmakus;
    }

    public void setDanmakus(int danmakus) {
        this.danmakus = danmakus;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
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

    /**
     * Returns null for a null story. It also returns null for a story with fewer than one chapter
     * when filterZeroChapter is true; in both cases nothing is loaded or saved.
     */
    public static UiStoryData changeData(CbStoryData cstory, boolean filterZeroChapter) {

        if (cstory == null) {
            return null;
        }
        if (filterZeroChapter) {//忽略 0章小说
            if (cstory.getNumberOfChapter() < 1) {
                return null;
            }
        }

        // The loaded object is updated in place, so any of its fields not set below keep the
        // values it already held.
        UiStoryData uiStoryData = StoryCache.getInstance().loadStory(cstory.getId());//从存储中取出来
        //由请求数据导出的属性
        uiStoryData.setAuthorId(cstory.getAuthorId());
        String authorAvatar = cstory.getAuthorAvatar();
        uiStoryData.setAuthorName(cstory.getAuthorName());
        // The avatar is formatted with USER_COVER straight from the server value, without the CDN
        // resolution applied to the story resource below.
        uiStoryData.setAuthorAvatar(ImageFormatUtil.format(authorAvatar, ImageFormatUtil.USER_COVER));

        uiStoryData.setName(cstory.getName());
        uiStoryData.setDescription(cstory.getDescription());
        // The CDN-resolved address is computed once and formatted twice: with OPUS_COVER for the
        // resource image and with BOOK_COVER for the cover.
        String resource = UrlUtil.resolveCdnUrl(cstory.getResource());//分别用地址设置封面和缩略图
        uiStoryData.setResource(ImageFormatUtil.format(resource, ImageFormatUtil.OPUS_COVER));
        uiStoryData.setCoverResource(ImageFormatUtil.format(resource, ImageFormatUtil.BOOK_COVER));

        uiStoryData.setCategories(cstory.getCategories());

        uiStoryData.setUpdated(cstory.getUpdated());
        uiStoryData.setFinished(cstory.isFinished());
        uiStoryData.setPublished(cstory.isPublished());

        uiStoryData.setCharges(cstory.isCharges());

        uiStoryData.setScore(cstory.getScore());//评分
        uiStoryData.setPrice(cstory.getPrice());

        uiStoryData.setNumberOfChapter(cstory.getNumberOfChapter());
        uiStoryData.setNumberOfSB(cstory.getNumberOfSB());
        uiStoryData.setTags(cstory.getTags());
        //次数按配置的倍数换算
        uiStoryData.setStars(getTimesData(cstory.getStars(),
                UpdateConfigManager.getInstance().getAppConfig().getMain().getStars_num()));
        uiStoryData.setDanmakus(getTimesData(cstory.getDanmakus(),
                UpdateConfigManager.getInstance().getAppConfig().getMain().getDanmakus_num()));
        uiStoryData.setLikes(getTimesData(cstory.getLikes(),
                UpdateConfigManager.getInstance().getAppConfig().getMain().getLike_num()));
        uiStoryData.setReads(getTimesData(cstory.getReads(),
                UpdateConfigManager.getInstance().getAppConfig().getMain().getReads_num()));
        uiStoryData.setRewards(cstory.getRewards());
        uiStoryData.setPtrs(cstory.getPtrs());
        //开始存储
        DbManager.getInstance().getStoryHelper().save(uiStoryData);//储存到本地
        return uiStoryData;
    }

    /**
     * A negative factor means no scaling, and data is returned as is. Otherwise the product is
     * truncated toward zero: 7 reads with factor 1.5 give 10.5, which becomes 10, and a factor of
     * 0 gives 0.
     */
    public static int getTimesData(int data, float times) {
        if (times < 0) {
            //返回默认
            return data;
        }
        return (int) (data * times);
    }

    /**
     * A null list gives null. Stories that are null or filtered out are left out, so the result
     * can be shorter than the input while keeping input order. Every story kept in the result has
     * also been saved.
     */
    public static List<UiStoryData> changeData(List<CbStoryData> cstoryList, boolean filterZeroChapter) {
        if (cstoryList == null) {
            return null;
        }
        List<UiStoryData> uiStoryList = new ArrayList<>();

        for (CbStoryData data : cstoryList) {
            UiStoryData uistory = changeData(data, filterZeroChapter);
            if (uistory != null) {
                uiStoryList.add(uistory);
            }
        }
        return uiStoryList;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
