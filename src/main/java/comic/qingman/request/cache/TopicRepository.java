/*
 * Builds the topic categories together with their entries, keeping one paging loader per category
 * id. loadTopics walks the constructor's categories in order, fetches all entries of each through
 * a cached TopicPagingLoader and rebuilds the shared topicChildList. loadTopicsRx does the same on
 * Schedulers.io(). reset empties both caches, so the next load creates fresh loaders.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.TopicChildListData;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 话题数据的缓存
 */
public class TopicRepository extends RequestBase {
    //多个专辑分类的数据缓存
    private List<CbTopicData> topics;

    //专辑分类
    private List<TopicChildListData> topicChildList = new ArrayList<>();

    //各个专辑分类的数据缓存
    private Map<String, TopicPagingLoader> topicCaches = new ConcurrentHashMap<>();


    /**
     * Arrays.asList keeps the given order. Calling with no arguments gives an empty list, while an
     * explicit null array leaves topics null, which makes loadTopics return null.
     */
    public TopicRepository(CbTopicData... categories) {
        if(categories != null) {
            this.topics = Arrays.asList(categories);
        }
    }


    public Observable<List<TopicChildListData>> loadTopicsRx(boolean refresh) {
        return Observable.create(new ValueSubscribe<List<TopicChildListData>>() {
            @Override
            public List<TopicChildListData> produce() throws IOException {
                return loadTopics(refresh);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public List<TopicChildListData> loadTopics(boolean refresh) throws IOException {
        if(topics == null) return null;

        // The same list instance is cleared and refilled on every call, so an earlier result held
        // by a caller has its contents replaced. A category whose fetchAll returns null is
        // skipped, so the result can hold fewer entries than topics.
        topicChildList.clear();
        for(CbTopicData topic : topics) {
            List<CbTopicData> list = getTopicCache(String.valueOf(topic.getId())).fetchAll(refresh);
            if(list != null) {
                topicChildList.add(new TopicChildListData(topic, list));
            }
        }
        return topicChildList;
    }

    private TopicPagingLoader getTopicCache(String categoryId) {
        TopicPagingLoader repository = topicCaches.get(categoryId);
        if(repository == null) {
            // Every loader created here asks for 50 entries per page.
            repository = new TopicPagingLoader(categoryId, 50);
            topicCaches.put(categoryId, repository);
        }
        return repository;
    }

    @Override
    public void reset() {
        super.reset();
        // Each loader is reset before the map is cleared, so it drops its own state rather than
        // only losing its map entry.
        for(TopicPagingLoader loader : topicCaches.values()) {
            loader.reset();
        }
        topicCaches.clear();
        topicChildList.clear();
    }
}
