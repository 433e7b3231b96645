/*
 * Extends the cursor pager with a key map: every item added by the all-pages loop or by
 * single-page appends goes to its list and is then passed to indexItem, where the subclass can
 * enter it into itemsByKey. clearItems empties that map together with both lists.
 */
package com.beltetec.czklibrary.mvp.load;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedCursorPager<K, T> extends CursorListPager<T> {
  protected Map<K, T> itemsByKey = new ConcurrentHashMap<>();


  public KeyedCursorPager(int pageSize) {
    super(pageSize);
  }


  public void clearItems() {
    super.clearItems();
    itemsByKey.clear();
  }

  protected void addItems(List<T> pageItems) {
    for (T pageItem : pageItems) {
      items2.add(pageItem);
      indexItem(pageItem);
    }
  }

  @Override
  protected void appendItems(List<T> pageItems) {
    for (T pageItem : pageItems) {
      items.add(pageItem);
      indexItem(pageItem);
    }
  }

  /**
   * Called once per added item, after the item has been added to its list.
   */
  protected abstract void indexItem(T pageItem);
}
