/*
 * Base for keyed caches backed by a ConcurrentHashMap; subclasses decide the key in addItem and
 * the order in values, while cacheItem and cacheAll skip null input before delegating.
 */
package com.beltetec.czklibrary.mvp.author2;

import com.beltetec.czklibrary.data.author.Copyable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MapCache<K, V> {
  protected Map<K, V> cache = new ConcurrentHashMap<>();

  public V get(K key) {
    return cache.get(key);
  }

  protected void cacheItem(V item) {
    if(item!=null) {
      addItem(item);
    }
  }

  protected void cacheAll(List<V> items) {
    if(items!=null) {
      for (V item : items) {
        cacheItem(item);
      }
    }
  }

  /**
   * Copies the new data into the existing cached object in place, so holders of that object see
   * the change; nothing happens if the key is absent or the cached value is not Copyable.
   */
  protected void updateItem(K key, V item) {
    V par = get(key);
    if(par!=null) {
      if (par instanceof Copyable) {
        Copyable cp = (Copyable) par;
        cp.copy(item,false);
      }
    }
  }
  public void clear(){
    cache.clear();
  }
  public abstract List<V> values();

  protected abstract void addItem(V item);


}
