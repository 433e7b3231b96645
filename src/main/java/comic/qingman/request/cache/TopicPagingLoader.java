/*
 * Pages through the entries of one topic. Each page comes from getTopicList, using the topic id
 * and page size fixed at construction and the index that the base loader supplies.
 */
package comic.qingman.request.cache;

import comic.qingman.request.api.loader.SizedPagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.api2.ComicApi2;

import java.io.IOException;

/**
 * 专辑的数据缓存
 */
public class TopicPagingLoader extends SizedPagingLoader<CbTopicData> {
    private String topicId;

    public TopicPagingLoader(String topicId, int size) {
        super(size);
        this.topicId = topicId;
    }

    @Override
    protected Page<CbTopicData> fetchPage(int index) throws IOException {
        return ComicApi2.getTopicList(topicId, getPageSize(), index);
    }
}
