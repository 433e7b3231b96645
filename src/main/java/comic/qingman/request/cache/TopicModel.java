/*
 * Groups of comics for a fixed list of topics. Each topic is loaded in turn through its own
 * ComicNearLoader, and only topics that return at least one comic are kept. The model also lazily
 * holds one paging loader for a single topic.
 */
package comic.qingman.request.cache;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.data.uidata.TopicListData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicModel extends RequestBase {
    private List<CbTopicData> topics;
    private TopicPagingLoader hotModel;


    private List<TopicListData> topicLists = new ArrayList();

    @Override
    public void reset() {
        super.reset();
        this.topicLists.clear();
    }

    /**
     * Loads every topic in turn on the calling thread before returning.
     */
    public List<TopicListData> getTopicLists(boolean force) {
        if ((force) || (this.topicLists.isEmpty())) {
            // reset clears the previous groups first, so a forced call rebuilds the list from
            // scratch.
            reset();
            List allTopics = getTopics();
            Iterator iterator = allTopics.iterator();
            while (iterator.hasNext()) {
                CbTopicData topic = (CbTopicData) iterator.next();
                ComicNearLoader loader = new ComicNearLoader(topic.getId(), 10);
                try {
                    List<ComicObjData> comics = loader.loadItems(false);
                    if ((comics != null) && (comics.size() > 0))
                        this.topicLists.add(new TopicListData(topic, comics));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return this.topicLists;

        }
        return this.topicLists;
    }

    public List<CbTopicData> getTopics() {
        // Built once. The ids and titles are fixed in code.
        if (this.topics == null) {
            this.topics = new ArrayList();
            this.topics.add(new CbTopicData("41", "今日更新"));
            this.topics.add(new CbTopicData("47", "本周最热"));
            this.topics.add(new CbTopicData("38", "男粉强推"));
            this.topics.add(new CbTopicData("37", "女粉强推"));
            this.topics.add(new CbTopicData("39", "完结精选"));
            this.topics.add(new CbTopicData("40", "更多推荐"));
        }
        return this.topics;
    }

    /**
     * Created on first use and kept across resets, because reset only clears topicLists.
     */
    public TopicPagingLoader getHotModel() {
        if (this.hotModel == null)
            this.hotModel = new TopicPagingLoader("5", 50);
        return this.hotModel;
    }
}
