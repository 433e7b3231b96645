/*
 * Adds sort orders and a map from item key to item on top of paging. The current rank is the first
 * entry of getRanks until trySetCurrentRank accepts another one; switchRank then reloads from page
 * 0 under the new rank. Each loaded page is appended to the list, and each of its items is passed
 * to addItem, where subclasses index it by id.
 */
package com.prisavia.haoduo.mvp.cache;

import io.reactivex.Observable;

import com.prisavia.haoduo.data.uidata.RankData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RankedCache<K, T> extends PagedCache<T> {
    protected Map<K, T> itemsById;
    protected List<RankData> ranks;
    private String key;
    private RankData currentRank;

    public RankedCache(String key) {
        super(20);
        this.key = key;
        this.itemsById = new ConcurrentHashMap<>();
    }

    public String getKey() {
        return key;
    }

    public abstract List<RankData> getRanks();

    public RankData getCurrentRank() {
        if (null == currentRank) {
            // The first rank is picked lazily, so getRanks must return a non-empty list.
            currentRank = getRanks().get(0);
        }
        return currentRank;
    }

    public boolean trySetCurrentRank(RankData rd) {
        // Ranks are compared by tag, so a different RankData that has the current tag is refused.
        if (rd != null && getRanks().contains(rd) && !getCurrentRank().getTag().equals(rd.getTag())) {
            currentRank = rd;
            return true;
        } else
            return false;
    }

    public Observable<List<T>> switchRank(RankData rank) {
        // A refused switch emits an error and leaves the loaded items in place.
        return trySetCurrentRank(rank) ? load(true) : Observable.error(new Throwable("已是当前排序"));
    }

    @Override
    public void reset() {
        super.reset();
        itemsById.clear();
    }

    @Override
    protected void addItems(List<T> newItems) {
        super.addItems(newItems);
        if (null != newItems) {
            for (T item : newItems) {
                addItem(item);
            }
        }
    }

    protected abstract void addItem(T item);

    public T getItem(K key) {
        return itemsById.get(key);
    }

    /**
     * Returns 0 for a null key, an unknown key or an item no longer in the list, which is the same
     * value as for the first item. The list lookup uses equals, so when there are duplicates the
     * first match wins.
     */
    public int indexOfKey(K key) {
        if (null != key) {
            T item = getItem(key);
            if (null != item) {
                int index = items.indexOf(item);
                if (index >= 0) {
                    return index;
                }
            }
        }
        return 0;
    }
}
