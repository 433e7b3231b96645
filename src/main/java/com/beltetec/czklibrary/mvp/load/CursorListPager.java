/*
 * Loads a whole paged result into one list by walking pages in a single background task, alongside
 * the single-page loading it inherits from PageLoader. loadItems2 reuses the list when it already
 * holds items unless forced; otherwise clearItems resets the page state and the loop fetches page
 * after page until the state reports no next page or a page arrives without content.
 */
package com.beltetec.czklibrary.mvp.load;

import io.reactivex.Observable;

import com.beltetec.czklibrary.task.CallableSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class CursorListPager<T> extends PageLoader<T> {
  protected List<T> items2 = new ArrayList<>();


  public CursorListPager(int pageSize) {
    super(pageSize);
  }

  /**
   * The emptiness check runs at call time, but the clearing and fetching run on the io scheduler
   * after subscription. Example with totalPages 3: pages 0, 1 and 2 are fetched, the current page
   * becomes 3 and hasNext stops the loop. The emitted list is items2 itself, which later loads
   * clear and refill.
   */
  public Observable<List<T>> loadItems2(final boolean force) {
    if (force || items2.size() == 0) {
      CallableSource<List<T>> loader = new CallableSource<List<T>>() {
        @Override
        public List<T> load() throws IOException {
          return doLoad();
        }

        public List<T> doLoad() throws IOException {
          clearItems();
          while (pageState.hasNext()) {
            Page<T> page = fetchPage(pageState.getCurrentPage());
            if (page != null && page.getContent() != null) {
              pageState.applyPage(page);
              addItems(page.getContent());
            } else {
              // A missing page ends the loop quietly, returning whatever was collected so far
              // instead of an error.
              break;
            }
          }

          return items2;
        }
      };

      return Observable.create(loader)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());

    }

    return Observable.just(items2);

  }


  /**
   * Clears items2 as well as the inherited list and page state, so both views start empty.
   */
  @Override
  public void clearItems() {
    super.clearItems();
    items2.clear();
  }

  protected void addItems(List<T> pageItems) {
    items2.addAll(pageItems);
  }
}
