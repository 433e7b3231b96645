/*
 * Loads resource pages and resource types for the preview view through a ResPageLoader and
 * AuthorService2, delivering results on the Android main thread. The detached flag works as a busy
 * flag: refresh and loadMore set it before loading and clear it in both callbacks, and while it is
 * set, refresh, loadMore and search do nothing. Searches rewrite the loader keyword and refresh
 * only if it changed. Every callback checks target, so clearDisposables nulls it to silence late
 * responses.
 */
package com.beltetec.czklibrary.mvp.res;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.AuthorService2;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;

import java.util.List;

public class ResPreviewPresenter extends TypedPresenter<ResPreviewContract.ResPreviewView> {


    public ResPreviewPresenter(ResPreviewContract.ResPreviewView target, UiAuthorResTypeListData.Type resType) {
        super(target);

        this.resType = resType;
        if(resType!=null){
            // The first keyword is the category's key only when isAddKey is set, otherwise empty;
            // later searches prefix with getAddKey instead.
            getLoader().setKeyword(resType.isAddKey()? resType.getKey():"");
        }else{
            getLoader().setKeyword("");
        }

    }


    public void loadMore() {
        if (!this.isDetached()) {
            this.setDetached(true);
            // New items are appended to the grid; the busy flag is cleared on both paths, so a
            // failed page does not block later loads.
            getLoader().loadNextPage().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorResData>>() {
                @Override
                public void accept(List<UiAuthorResData> resData) throws Exception {
                    if (target!=null) {
                        target.addData(resData);
                    }
                    setDetached(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                    if (target!=null) {
                        target.loadError(throwable.getMessage());
                    }
                    setDetached(false);
                }
            });
        }
    }


    private ResPageLoader loader;

    public ResPageLoader getLoader() {
        if (loader == null) {
            // 30 is the page size sent with every request.
            loader = new ResPageLoader(30);
        }
        return loader;
    }


    public void refresh() {
        if (!this.isDetached()) {
            this.setDetached(true);
            // loadItems(true) restarts paging, and its result replaces the whole list.
            getLoader().loadItems(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorResData>>() {
                @Override
                public void accept(List<UiAuthorResData> resData) throws Exception {
                    if (target!=null) {
                        target.resetData(resData);
                    }
                    setDetached(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                    if (target!=null) {
                        target.loadError(throwable.getMessage());
                    }
                    setDetached(false);
                }
            });
        }
    }

    private UiAuthorResTypeListData.Type resType;

    /**
     * 搜索
     * @param key   关键字
     */
    public void search(String key) {
        // Reloads only when the keyword actually changes, so repeating the same search does not
        // refetch. While a page loads the keyword is not taken, so the search can be repeated.
        if(!isDetached() && getLoader().setKeyword(resType!=null? (resType.getAddKey()+key):  key )){
            refresh();
        }
    }

    public void searchByTags(String preKey, List<String> tags){
        // Joins tags with commas and no trailing comma: ["red","cat"] gives "red," then "cat", so
        // "red,cat". An empty list gives "", which bypasses the activity's empty check and sets
        // the keyword to just the add-key, or to empty without a category.
        StringBuilder builder= new StringBuilder();
        int size= tags.size();
        for (int i=0;i<size;i++){
            if(i == (size-1)){
                builder.append(tags.get(i));
            }else{
                builder.append(tags.get(i) + ",");
            }
        }

        search(builder.toString());
    }

    /**
     * 加载类型
     */
    public void loadTypes(){
        // This request is not guarded by the busy flag, so it can run alongside a page load.
        AuthorService2.fetchResourceTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorResTypeListData>() {
                    @Override
                    public void accept(UiAuthorResTypeListData data) throws Exception {

                        if(target!=null){
                            List<UiAuthorResTypeListData.GroupsBean> groups= data.getGroups();
                            UiAuthorResTypeListData.GroupsBean typeBean=null;
                            // The first group whose name contains the category key is used; with
                            // no groups, no category or no match, the view gets the no-data error
                            // and hides its strips.
                            if(groups!=null && resType!=null){
                                for (UiAuthorResTypeListData.GroupsBean bean:groups){
                                    if(bean.getName().contains(resType.getKey())){
                                        typeBean= bean;
                                        break;
                                    }
                                }
                            }
                            if(typeBean!=null){
                                target.resetTypeData(typeBean.getChildren());
                            }else{
                                target.getTypeDataError(getString(R.string.czk_error_no_data));
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(target!=null){
                            target.getTypeDataError(throwable.getMessage());
                        }
                    }
                });

    }


    @Override
    public void clearDisposables() {

        // Target is nulled first so callbacks firing during or after cleanup skip the view; the
        // loader's items are then cleared, but the loader object itself is kept.
        target = null;

        super.clearDisposables();

        if (loader != null) {
            loader.clearItems();
        }

    }

}
