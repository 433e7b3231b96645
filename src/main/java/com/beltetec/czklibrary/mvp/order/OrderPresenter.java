/*
 * Reads a user's order records from the local order database on a new thread and resolves each
 * record to a story from StoryCache. The resulting list goes to the attached view on the main
 * thread. orderStory writes one order flag and can trigger that same load so the view is
 * refreshed.
 */
package com.beltetec.czklibrary.mvp.order;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.uidata.UserOrderData;
import com.beltetec.czklibrary.db.helper.UserOrderHelper;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.task.ParamSource;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends TypedPresenter<OrderContract.View2> {

    public OrderPresenter(OrderContract.View2 view) {
        super(view);
    }

    private UserOrderHelper getDataSource(){
        return DbManager.getInstance().getOrderHelper();
    }

    public void loadOrderedStories(final String userId) {
        Observable.create(new ParamSource<String, List<UserOrderData>>(userId) {
            @Override
            public List<UserOrderData> load(String s) {
                return getDataSource().listOrders(s, -1);
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) {
                return toStories((List) o);
            }

            // Keeps the order of the records and skips any whose story is not in StoryCache, so
            // the list can be shorter than the records. Example: three records with one uncached
            // story give two stories. No records give an empty list, which still reaches the view.
            public List<UiStoryData> toStories(List<UserOrderData> orderDatas) {
                List<UiStoryData> storyDataList = new ArrayList<>();
                for (UserOrderData data : orderDatas) {
                    UiStoryData story = StoryCache.getInstance().loadStory(data.getStory_id());
                    if (story != null) {
                        storyDataList.add(story);
                    }
                }
                return storyDataList;
            }

        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        showOrderedStories((List) o);
                    }

                    public void showOrderedStories(List<UiStoryData> orderedStories) {
                        // The view may have been detached while the load ran; in that case the
                        // result is dropped.
                        if (target != null) {
                            target.resetOrderData(orderedStories);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 设置漫画自动订阅
     *
     * @param userId  用户id
     * @param storyId 漫画id
     * @param auto    为 true 时重新加载订阅列表
     */
    public void orderStory(String userId, String storyId, boolean auto) {
        // Runs on the caller's thread and writes false as the flag for this user and story before
        // any reload.
        getDataSource().setOrder(userId, storyId, false);
        if (auto) {
            // The reload goes through loadOrderedStories, so the view gets the refreshed list
            // asynchronously.
            loadOrderedStories(userId);
        }
    }
}
