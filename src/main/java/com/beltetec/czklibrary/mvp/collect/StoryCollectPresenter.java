/*
 * Tracks the signed-in user's favourite stories. Favourite records are paged from UserService 50
 * at a time through KeyedCursorPager and turned into UiStoryData taken from StoryCache.
 * itemsByKey, keyed by opus id, answers whether a story is starred, while stories holds the
 * resolved list that loadStories returns. star and unstar call the service on the io scheduler and
 * then patch both structures locally instead of reloading. addStar, removeStar and clearItems are
 * synchronized and replace stories with a new list rather than editing a list already handed out.
 */
package com.beltetec.czklibrary.mvp.collect;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.cbentity.CbStoryStarData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.KeyedCursorPager;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.task.CallableSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoryCollectPresenter extends KeyedCursorPager<String, CbStoryStarData> {
    /**
     * Volatile so threads see the latest list. Each write assigns a list that is finished being
     * built, and no shown code edits it in place.
     */
    private volatile List<UiStoryData> stories = new ArrayList<>();

    public StoryCollectPresenter() {
        // Favourite records are requested in pages of 50.
        super(50);
    }

    /**
     * 加载作品，没特殊情况直接返回最后加载过的创作的数据
     */
    public Observable<List<UiStoryData>> loadStories(boolean isForce) {
        // Reloads when forced or when nothing is cached, an empty list included. Otherwise the
        // cached list is emitted as is, without any network call.
        if (isForce || stories == null || stories.isEmpty()) {
            return loadItems2(true)
                    .map(new Function<List<CbStoryStarData>, List<UiStoryData>>() {
                        @Override
                        public List<UiStoryData> apply(List<CbStoryStarData> cbStoryStarData) throws IOException {
                            return toStories(cbStoryStarData);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .hide();
        }
        return Observable.just(stories);
    }

    /**
     * Returns null for null input; otherwise builds a new list, stores it as stories and returns
     * it; addStar and removeStar later replace stories with changed copies.
     */
    private List<UiStoryData> toStories(List<CbStoryStarData> list) throws IOException {
        // A null page returns null and leaves stories unchanged; an empty page resets stories to a
        // new empty list.
        if (list == null) {
            return null;
        }
        List<UiStoryData> result = new ArrayList<>();
        if (list.isEmpty()) {
            return stories = result;
        }

        // isAppend stays true only if every opus id on the page is already in StoryCache, so the
        // first loop's effect here is to detect any cache miss.
        boolean isAppend = true;
        StringBuilder builder = new StringBuilder();

        for (CbStoryStarData data : list) {
            String opid = data.getOpusId();
            if (StoryCache.getInstance().getStory(opid) == null) {
                if (isAppend) {
                    builder.append(opid);
                    isAppend = false;
                } else {
                    builder.append("," + opid);
                }
            }
        }

        // The fetch covers every id on the page via joinOpusIds, not just the missing ones. It
        // runs on the calling thread and can throw IOException to the subscriber.
        if (!isAppend) {
            //只要有一个需要更新，就全更新下
            CbStoryData.changeData(StoryService.fetchStoriesByList(UserService.joinOpusIds(list)), true);
        }


        // Ids still missing from the cache after the fetch are skipped, so the result can be
        // shorter than the page. Each story that is found takes its star record's created time as
        // bookCreate.
        for (CbStoryStarData data : list) {

            String opid = data.getOpusId();
            UiStoryData story = StoryCache.getInstance().getStory(opid);
            if (story != null) {
                story.setBookCreate(data.getCreated());
                result.add(story);
            }
        }

        stories = result;
        return result;
    }

    /**
     * 根据订阅页面的时间排序（如果包含需要）
     */
    public static List<UiStoryData> sortByCreated(List<UiStoryData> list) {
        // Sorts in place, newest first: bookCreate values 100, 300, 200 become 300, 200, 100.
        // Returns the same list, or null for null.
        if (list != null) {
            Collections.sort(list, new Comparator<UiStoryData>() {
                @Override
                public int compare(UiStoryData o1, UiStoryData o2) {
                    return Long.compare(o2.getBookCreate(), o1.getBookCreate());
                }
            });
        }
        return list;
    }


    @Override
    public synchronized void clearItems() {
        super.clearItems();
        // Also resets the cached stories, so the next loadStories call reloads instead of
        // returning the old list.
        stories = new ArrayList<>();
    }

    private synchronized void addStar(UiStoryData story) {
        // Ignores a null story (one not in StoryCache) and ids already starred, so starring twice
        // does not double-count. The new record and the story share the same current time, and the
        // story goes to the front, which matches newest-first order.
        if (story != null && !itemsByKey.containsKey(story.getId())) {
            story.setStars(story.getStars() + 1);// 增加订阅数据
            //补发生时间
            long created = System.currentTimeMillis();
            story.setBookCreate(created);

            CbStoryStarData data = new CbStoryStarData();
            data.setCreated(created);
            data.setOpusId(story.getId());

            itemsByKey.put(data.getOpusId(), data);
            List<UiStoryData> updated = stories == null
                    ? new ArrayList<UiStoryData>() : new ArrayList<UiStoryData>(stories);
            updated.add(0, story);
            stories = updated;

        }
    }

    private synchronized void removeStar(UiStoryData story) {
        // Acts only on ids that are currently starred. List.remove matches by equals, so the entry
        // is removed when the cached story equals the listed one.
        if (story != null && itemsByKey.containsKey(story.getId())) {
            story.setStars(story.getStars() - 1);// 减少订阅数据
            itemsByKey.remove(story.getId());//删除对应数据
            if (stories != null) {
                List<UiStoryData> updated = new ArrayList<UiStoryData>(stories);
                updated.remove(story);
                stories = updated;
            }
        }
    }

    public boolean isStarred(String opusId) {
        // False when logged out or for an empty id. Otherwise it answers only from records already
        // loaded and never triggers a load.
        return UserHelper.isLogin()
                && !TextUtils.isEmpty(opusId)
                && itemsByKey.containsKey(opusId);
    }

    /**
     * 检查订阅状态
     */
    public Observable<Boolean> observeStarred(final String opusId) {
        if (!UserHelper.isLogin() || TextUtils.isEmpty(opusId)) {
            return Observable.just(Boolean.valueOf(false));
        }

        // Loaded records answer at once. When none are loaded, for example when the user has no
        // favourites, every call loads the first page before answering.
        if (itemsByKey != null && !itemsByKey.isEmpty()) {
            return Observable.just(Boolean.valueOf(itemsByKey.containsKey(opusId)));
        }

        return loadItems2(true).map(new Function<List<CbStoryStarData>, Boolean>() {
            @Override
            public Boolean apply(List<CbStoryStarData> cbStoryStarData) {
                return itemsByKey.containsKey(opusId);
            }
        });
    }

    public Observable<String> star(final String opusId) {

        // The service call runs first. addStar runs only if that call returns without throwing,
        // and does nothing if the story is not in StoryCache, so local state can lag until the
        // next reload.
        return Observable.create(new CallableSource<String>() {
            @Override
            public String load() throws IOException {
                String msg = UserService.addFavorite(opusId);
                UiStoryData story = StoryCache.getInstance().getStory(opusId);
                addStar(story);
                return msg;
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<String> unstar(final String opusId) {
        return Observable.create(new CallableSource<String>() {
            @Override
            public String load() throws IOException {
                // Mirrors star: removeFavorite runs first, then removeStar on the cached story.
                String msg = UserService.removeFavorite(opusId);
                UiStoryData story = StoryCache.getInstance().getStory(opusId);
                removeStar(story);
                return msg;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    protected synchronized void indexItem(CbStoryStarData cbStoryStarData) {
        // Keys each record by opus id, so a later record with the same id overwrites the earlier
        // one.
        itemsByKey.put(cbStoryStarData.getOpusId(), cbStoryStarData);
    }

    @Override
    protected Page<CbStoryStarData> fetchPage(int offset) throws IOException {
        // Requests getPageSize() records starting at offset, ordered by sortOrder().
        return UserService.fetchFavoriteList(getPageSize(), offset, sortOrder());
    }

    /**
     * Overridable sort string sent with each page request; the default orders by created time,
     * descending.
     */
    protected String sortOrder() {
        return "created,desc";
    }


}
