/*
 * Defines the picture browser's presenter and view roles on top of the keyed list contract; the
 * view adds error display and current-picture updates with first and last flags.
 */
package com.prisavia.haoduo.mvp.browserbigimages;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;

/**
 * 大图浏览器
 */
public interface BigImagesContract {

    interface BigImagesPresenter<K, T> extends KeyedListContract.DataSourceProvider<K, T> {

    }

    interface BigImagesView<T> extends KeyedListContract.KeyedListView<T> {

        void displayError(String msg);

        void setCurPic(UiPicItemData newContract, boolean isFirst, boolean isLast);

    }
}
