/*
 * Adds page tracking to MapCache: a lazily created PageState that refresh resets and applyPageInfo
 * fills from each server page, a page size defaulting to 30, and a sort order string. Subclasses
 * implement loadPage, reading the current page from the state, and call applyPageInfo with each
 * response so the next call moves forward.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;

import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.PageState;

import java.util.List;

public abstract class PagedCache<K, V> extends MapCache<K, V> {
  protected PageState pageState;
  private boolean ascending = true;
  protected int pageSize = 30;

  /**
   * Created on first use so the state exists even before any load.
   */
  public PageState getPageState() {
    if(pageState==null){
      pageState=new PageState();
    }
    return pageState;
  }
  /**
   * Same mapping as PageState.applyPage: the next page to ask for is the returned zero-based
   * number plus one, so a response for page 2 sets the current page to 3. A null page leaves the
   * state unchanged.
   */
  protected void applyPageInfo(Page page) {
    if (page != null) {
      PageState pageState = getPageState();
      pageState.setNumberOfElements(page.getNumberOfElements());
      pageState.setNumber(page.getNumber());
      pageState.setLast(page.isLast());
      pageState.setFirst(page.isFirst());
      pageState.setTotalElements(page.getTotalElements());
      pageState.setSize(page.getSize());
      pageState.setTotalPages(page.getTotalPages());
      pageState.setCurrentPage(page.getNumber() + 1);
    }
  }

  // Loads the first page while nothing has been loaded yet, otherwise returns the cached values.
  public Observable<List<V>> loadMore() {
    return getPageState().isStart() ? refresh() : Observable.just(values());
  }

  /**
   * Resetting first sets the current page back to 0 and the initial flag, so loadPage asks for the
   * first page.
   */
  public Observable<List<V>> refresh() {
    getPageState().reset();
    return loadPage();
  }

  public boolean isAscending() {
    return ascending;
  }

  public String getSortOrder() {
    return isAscending() ? "asc" : "desc";
  }

  public abstract Observable<List<V>> loadPage();

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }
}
