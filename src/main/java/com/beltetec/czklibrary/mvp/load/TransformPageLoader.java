/*
 * Pages raw items through PageLoader and turns each emitted list into display items with the
 * subclass's transform, then hands the result to addMapped. The raw loaders are marked deprecated
 * and only delegate to PageLoader.
 */
package com.beltetec.czklibrary.mvp.load;

import io.reactivex.Observable;

import java.util.List;

public abstract class TransformPageLoader<D, T> extends PageLoader<T> {
  public TransformPageLoader(int pageSize) {
    super(pageSize);
  }

  @Override
  @Deprecated
  public Observable<List<T>> loadItems(boolean force) {
    return super.loadItems(force);
  }

  @Override
  @Deprecated
  public Observable<List<T>> loadNextPage() {
    return super.loadNextPage();
  }

  public abstract List<D> transform(List<T> items);


  /**
   * When loadItems returns the held list instead of fetching, the whole held list is transformed
   * and passed to addMapped again.
   */
  public Observable<List<D>> loadMapped(final boolean force) {
    Observable<List<D>> source = loadItems(force).map(new io.reactivex.functions.Function<List<T>, List<D>>() {

      @Override
      public List<D> apply(List<T> modelList) {
        return transformList(modelList);
      }

      public List<D> transformList(List<T> modelList) {
        return mapItems(modelList);
      }

    });
    return source;
  }


  /**
   * Only the newly fetched page is transformed, so addMapped receives just that page's items.
   */
  public Observable<List<D>> loadNextMapped() {
    Observable<List<D>> source = loadNextPage().map(new io.reactivex.functions.Function<List<T>, List<D>>() {

      @Override
      public List<D> apply(List<T> modelList) {
        return transformList(modelList);
      }

      public List<D> transformList(List<T> modelList) {
        return mapItems(modelList);
      }

    });
    return source;
  }

  /**
   * transform runs first, and addMapped receives the same list that is emitted downstream.
   */
  private List<D> mapItems(List<T> modelList) {
    List<D> mappers = transform(modelList);
    addMapped(mappers);
    return mappers;
  }

  protected abstract void addMapped(List<D> mappers);
}
