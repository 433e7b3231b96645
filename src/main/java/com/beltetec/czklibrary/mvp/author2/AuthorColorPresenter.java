/*
 * Serves a fixed palette of eight colours, seeded in the constructor and keyed by id in the
 * inherited map. Lookups through get or findColor fall back to the grey default for a null or
 * unknown id. values() returns a new list built from the map.
 */
package com.beltetec.czklibrary.mvp.author2;

import com.beltetec.czklibrary.data.author.UiAuthorColorData;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的颜色
 */
public class AuthorColorPresenter extends MapCache<String, UiAuthorColorData> {
    private String authorId;
    /**
     * Returned for any id that is missing; it is also seeded as the first entry of the palette.
     */
    private UiAuthorColorData defaultColor= new UiAuthorColorData("1001","818181","灰色");

    public AuthorColorPresenter(String userId) {
        this.authorId = userId;
        cacheItem(defaultColor);
        cacheItem(new UiAuthorColorData("1002","f5989d","红色"));
        cacheItem(new UiAuthorColorData("1003","ffcf68","黄色"));
        cacheItem(new UiAuthorColorData("1004","c69c6d","棕色"));
        cacheItem(new UiAuthorColorData("1005","acd373","淡绿"));
        cacheItem(new UiAuthorColorData("1006","14c7bf","青色"));
        cacheItem(new UiAuthorColorData("1007","6dcff6","蓝色"));
        cacheItem(new UiAuthorColorData("1008","a186be","紫色"));
    }



    @Override
    protected void addItem(UiAuthorColorData item) {
        addColor(item);
    }

    @Override
    public UiAuthorColorData get(String id) {
        // A miss yields the default colour instead of null.
        return findColor(id);
    }

    @Override
    public List<UiAuthorColorData> values() {
        // The list is a copy, so changing it does not touch the map.
        return new ArrayList<UiAuthorColorData>(cache.values());
    }

    public UiAuthorColorData findColor(String colorId) {
        UiAuthorColorData result = defaultColor;
        // This calls super.get, not get, because get itself calls findColor and would recurse. For
        // example, findColor("9999") finds nothing and returns the "1001" grey.
        if (colorId == null || super.get(colorId) == null) {
            return result;
        }
        return super.get(colorId);
    }

    protected void addColor(UiAuthorColorData color) {

        // A colour with a null id is dropped without notice.
        if (color.getId() != null) {
            cache.put(color.getId(), color);
        }
    }


}
