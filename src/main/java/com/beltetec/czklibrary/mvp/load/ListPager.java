/*
 * Loads a list with one fetchItems call on the io scheduler and keeps it for later calls; unlike
 * PageLoader it has no page state.
 */
package com.beltetec.czklibrary.mvp.load;

import io.reactivex.Observable;

import com.beltetec.czklibrary.task.CallableSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ListPager<T> extends PagingBase {
  protected List<T> items = new ArrayList<>();


  public void clearItems() {
    items.clear();
  }

  /**
   * Returns the held list at once when it has items and force is false; an empty list always
   * triggers a fetch. The emitted value is the shared items list, which a later load clears and
   * refills.
   */
  public Observable<List<T>> loadItems(final boolean force) {
    if (!force && items.size() > 0) {
      return Observable.just(items);
    }
    CallableSource<List<T>> loader = new CallableSource<List<T>>() {
      @Override
      public List<T> load() throws IOException {
        return doLoad();
      }

      public List<T> doLoad() throws IOException {
        clearItems();
        List<T> pageItems = fetchItems();
        // A null result leaves the list empty rather than failing.
        if (pageItems != null) {
          addItems(pageItems);
        }
        return items;
      }
    };

    return Observable.create(loader)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  protected void addItems(List<T> pageItems) {
    items.addAll(pageItems);
  }

  protected abstract List<T> fetchItems() throws IOException;

}
