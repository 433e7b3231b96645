/*
 * Groups two interfaces that only bind the KeyedListContract view and data-source interfaces to
 * picture-group types.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;

public interface PicGroupContracts {


  interface PagedPicGroupView<T> extends
      KeyedListContract.KeyedListView<T> {

  }

  interface PicGroupView<K, T> extends
      KeyedListContract.DataSourceProvider<K, T> {

  }


}
