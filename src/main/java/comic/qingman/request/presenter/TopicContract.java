/*
 * Declares the topic screen callbacks for banners, hot topics and topic lists, plus one error
 * callback. TopicPresenter calls banners first, then topic lists, then topics.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.data.cbdata.CbBannerData;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.TopicListData;

import java.util.List;

public interface TopicContract {
    interface TopicView {
        void onBanners(List<CbBannerData> banners);
        void onTopics(List<CbTopicData> topics);
        void onTopicLists(List<TopicListData> topicLists);

        void onError(Throwable e);
    }
}
