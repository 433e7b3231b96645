/*
 * Carries a chapter record as received from the server and turns it into UiStoryChapterData tagged
 * with the id of its story. Each converted chapter is handed to StoryCache.cacheChapter, and
 * callers receive the object that call returns, not the freshly built one. The list form applies
 * the same conversion to each element in input order.
 */
package com.beltetec.czklibrary.data.cbentity;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.lib.util.LibUtils;

import java.util.ArrayList;
import java.util.List;

public class CbStoryChapterData {

    private String id;
    private String name;
    private boolean charges;
    private boolean purchased = false;
    private int numberOfSB;
    private long updated;
    private int sequence;

    public boolean getPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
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

    public boolean getCharges() {
        return charges;
    }

    public void setCharges(boolean charges) {
        this.charges = charges;
    }

    public int getNumberOfSB() {
        return numberOfSB;
    }

    public void setNumberOfSB(int numberOfSB) {
        this.numberOfSB = numberOfSB;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * story_id is not part of the server record, so the caller supplies it and it is copied onto
     * the result. A null chapter returns null without touching the cache.
     */
    public static UiStoryChapterData changeData(CbStoryChapterData cstoryChapter, String story_id) {
        if (cstoryChapter == null) {
            return null;
        }
        UiStoryChapterData uiChapterData = new UiStoryChapterData();
        uiChapterData.setId(cstoryChapter.getId());
        uiChapterData.setName(cstoryChapter.getName());
        uiChapterData.setCharges(LibUtils.valueOrDefault(cstoryChapter.getCharges(), false));
        uiChapterData.setPurchased(LibUtils.valueOrDefault(cstoryChapter.getPurchased(), false));
        uiChapterData.setNumberOfSB(cstoryChapter.getNumberOfSB());
        uiChapterData.setUpdated(cstoryChapter.getUpdated());
        uiChapterData.setSequence(cstoryChapter.getSequence());
        //记录一下对应的小说id
        uiChapterData.setStory_id(story_id);
        // The returned value comes from cacheChapter, so callers must use it rather than assume it
        // is uiChapterData.
        return StoryCache.getInstance().cacheChapter(uiChapterData);
    }

    /**
     * A null list gives null, not an empty list. Null elements convert to null and are skipped, so
     * the result can be shorter than the input while keeping input order.
     */
    public static List<UiStoryChapterData> changeData(List<CbStoryChapterData> cstoryChapterList, String story_id) {
        if (cstoryChapterList == null) {
            return null;
        }
        List<UiStoryChapterData> uiChapterList = new ArrayList<>();
        for (CbStoryChapterData data : cstoryChapterList) {
            UiStoryChapterData uichapterData = changeData(data, story_id);
            if (uichapterData != null) {
                uiChapterList.add(uichapterData);
            }
        }
        return uiChapterList;
    }
}
