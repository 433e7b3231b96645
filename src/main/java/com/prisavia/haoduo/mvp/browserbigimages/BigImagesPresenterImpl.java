/*
 * Keeps a current index into one topic's picture list, which is read from CacheManager on each
 * access, and moves it in showNext, showPrevious and showCurrent. Each move gives the view
 * setCurPic with the picture and its first/last flags, or an error text at a bound or on a null
 * item. Forward moves also call loadMore, so later pictures can be fetched.
 */
package com.prisavia.haoduo.mvp.browserbigimages;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.cache.RankedCache;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListPresenter;

import java.util.List;

public class BigImagesPresenterImpl extends KeyedListPresenter<String, UiPicItemData, BigImagesContract.BigImagesView<UiPicItemData>>
        implements BigImagesContract.BigImagesPresenter<String, UiPicItemData> {
    /**
     * Index into getPicList(); it starts at indexOf(id) and moves by one only when the target item
     * is non-null.
     */
    private int currentIndex;
    private UiTopicItemData picBag;

    public BigImagesPresenterImpl(BigImagesContract.BigImagesView view, UiTopicItemData picBag, String id) {
        super(view);
        this.picBag = picBag;
        this.currentIndex = indexOf(id);
    }

    public List<UiPicItemData> getPicList() {
        return getDataSource().getItems();
    }

    public void showNext() {
        if (view == null) {
            return;
        }

        List<UiPicItemData> pics = getPicList();
        if (pics.size() == 0) {
            view.displayError("图集为空");
        }
        // With 5 pictures, index 4 fails 4 < 4, so the last-picture message is shown and the index
        // stays.
        if (!(currentIndex < pics.size() - 1)) {
            view.displayError("已经是最后一张了");
            return;
        }
        if (view != null) {
            UiPicItemData contract = pics.get(currentIndex + 1);
            if (contract != null) {
                currentIndex++;
                view.setCurPic(contract, isFirstPic(currentIndex), isLastPic(currentIndex));
            } else {
                view.displayError("数据为空");
            }
            // Runs after every forward step that passed the bound check, even when the item was
            // null.
            notifyChanged();
        }
    }

    private void notifyChanged() {
        loadMore();
    }

    public void showCurrent() {
        // getPicAt turns an out-of-range index into null, which is then reported as 数据为空.
        UiPicItemData contract = getPicAt(currentIndex);
        if (view != null) {
            if (contract != null) {
                view.setCurPic(contract, isFirstPic(currentIndex), isLastPic(currentIndex));
            } else {
                view.displayError("数据为空");
            }
        }
    }

    public void showPrevious() {
        if (view == null) {
            return;
        }
        List<UiPicItemData> items = getPicList();
        if (items.isEmpty()) {
            view.displayError("图集为空");
        } else if (currentIndex <= 0) {
            view.displayError("已经是第一张了");
        } else if (view != null) {
            UiPicItemData contract = items.get(currentIndex - 1);
            if (contract != null) {
                currentIndex--;
                view.setCurPic(contract, isFirstPic(currentIndex), isLastPic(currentIndex));
            } else {
                view.displayError("数据为空");
            }
        }
    }

    private UiPicItemData getPicAt(int i) {
        List<UiPicItemData> pics = getPicList();
        try {
            return pics.get(i);
        } catch (Exception ignored) {
        }
        return null;
    }

    private boolean isFirstPic(int i) {
        return i == 0;
    }

    /**
     * Using >= means an index past the end still counts as last.
     */
    private boolean isLastPic(int i) {
        return i >= getDataSource().getItems().size() - 1;
    }

    /**
     * Resolved on every call, so size checks see the current contents of the cache.
     */
    @Override
    public RankedCache<String, UiPicItemData> getDataSource() {
        return CacheManager.getInstance().getTopicCache(picBag);
    }
}
