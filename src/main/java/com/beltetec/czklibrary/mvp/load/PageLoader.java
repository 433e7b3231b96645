/*
 * Loads a server result one page at a time: subclasses implement fetchPage, PageState tracks which
 * page comes next, and each fetched page's items are appended to a shared list. loadItems restarts
 * from page 0 when forced or empty and otherwise returns the held list; loadNextPage fetches only
 * the next page and emits just that page's items. Fetching runs on the io scheduler through
 * CallableSource.
 */
package com.beltetec.czklibrary.mvp.load;

import io.reactivex.Observable;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.config.FormatUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PageLoader<T> extends PagingBase {
  protected List<T> items;
  protected PageState pageState = new PageState();
  private int pageSize = 20;

  /**
   * A size of zero or less keeps the default of 20.
   */
  public PageLoader(int pageSize) {
    this.pageState.reset();
    this.items = new ArrayList<>();
    if (pageSize > 0) {
      this.pageSize = pageSize;
    }
  }

  public int getPageSize() {
    return pageSize;
  }

  public PageState getPageState() {

    return pageState;
  }

  /**
   * The clearing happens when this is called, not when the result is subscribed, so the held list
   * is already empty before the first page arrives.
   */
  public Observable<List<T>> loadItems(boolean force) {
    Observable<List<T>> source;
    if (force || items.size() < 1) {
      clearItems();
      source = loadNextPage();
    } else {
      source = Observable.just(items);
    }
    return source;
  }

  /**
   * The next-page check runs twice: here, failing at once with a RuntimeException, and again at
   * subscription, since another load may have moved the state in between, which then gives an
   * IOException.
   */
  public Observable<List<T>> loadNextPage() {
    if (pageState.hasNext()) {
      return Observable.create(new CallableSource<List<T>>() {
        @Override
        public List<T> load() throws IOException {
          return doLoad();
        }

        public List<T> doLoad() throws IOException {
          if (!pageState.hasNext()) {
            throw new IOException(FormatUtil.getString(R.string.czk_no_more_data));
          }
          Page<T> page = fetchPage(pageState.getCurrentPage());
          if (page != null) {
            // State is applied before the content check, so a page with null content still
            // advances the current page before the data error is raised.
            pageState.applyPage(page);
            List<T> items = page.getContent();
            if (items != null) {
              appendItems(items);
              return items;
            }
          }
          throw new IOException(FormatUtil.getString(R.string.czk_data_error));
        }
      })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .hide();
    } else {
      return Observable.error(new RuntimeException(FormatUtil.getString(R.string.czk_no_more_data)));
    }
  }

  protected void appendItems(List<T> items) {
    this.items.addAll(items);
  }

  protected abstract Page<T> fetchPage(int page) throws IOException;

  /**
   * Resets page state too, so the next load starts again from page 0.
   */
  public void clearItems() {
    pageState.reset();
    items.clear();
  }
}
