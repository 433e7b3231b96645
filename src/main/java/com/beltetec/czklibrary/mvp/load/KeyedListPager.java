/*
 * Single-request list loader that also hands each fetched item to the subclass's indexItem, so
 * getItem can look items up by key after a load; clearItems empties the map with the list.
 */
package com.beltetec.czklibrary.mvp.load;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedListPager<K, T> extends ListPager<T> {
  protected Map<K, T> itemsByKey = new ConcurrentHashMap<>();


  /**
   * Returns null for a key not indexed since the last clear.
   */
  public T getItem(K key) {
    return itemsByKey.get(key);
  }


  public void clearItems() {
    super.clearItems();
    itemsByKey.clear();
  }

  protected void addItems(List<T> pageItems) {
    for (T pageItem : pageItems) {
      items.add(pageItem);
      indexItem(pageItem);
    }
  }

  protected abstract void indexItem(T pageItem);
}
