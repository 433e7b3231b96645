/*
 * Shared holder, obtained from RequestManager, for models created on first request: the global
 * types list, the topic model and a recommendation manager. ComicTypesModel reads the types list
 * through this holder, so both see the same loaded types.
 */
package comic.qingman.request.manager;

import comic.qingman.request.RequestManager;
import comic.qingman.request.cache.TopicModel;
import comic.qingman.request.cache.TypesListModel;
import comic.qingman.request.manager2.BookManager;

public class ProviderManager {
    private TypesListModel typesModel;
    private TopicModel topicModel;
    private BookManager recommendModel;

    public static ProviderManager getInstance() {
        return RequestManager.getInstance().getService();
    }

    public TypesListModel getTypesModel() {
        if (typesModel == null)
            typesModel = new TypesListModel();
        return typesModel;
    }

    public TopicModel getTopicModel() {
        if (topicModel == null)
            topicModel = new TopicModel();
        return topicModel;
    }

    public BookManager getRecommendModel() {
        if (recommendModel == null)
            recommendModel = new BookManager();
        return recommendModel;
    }


}
