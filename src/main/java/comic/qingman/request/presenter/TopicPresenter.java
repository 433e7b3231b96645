/*
 * Loads the topic page for a topic view. On an io thread it fetches the topic lists and hot topics
 * from the TopicModel held by ProviderManager and stores them in fields, then the success callback
 * hands the fields to the view on the Android main thread. The background step returns only true,
 * so the data travels through the fields, not through the stream.
 */
package comic.qingman.request.presenter;

import io.reactivex.Observable;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.data.cbdata.CbBannerData;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.TopicListData;
import comic.qingman.request.manager.ProviderManager;
import comic.qingman.request.cache.TopicModel;
import comic.qingman.request.rx.ParamSubscribe;

import java.io.IOException;
import java.util.List;

public class TopicPresenter extends ViewPresenter<TopicContract.TopicView> {
    private List<CbBannerData> banners;
    private List<CbTopicData> topics;
    private List<TopicListData> topicLists;

    public TopicPresenter(TopicContract.TopicView view) {
        super(view);
    }

    private TopicModel getTopicRepository() {
        return ProviderManager.getInstance().getTopicModel();
    }

    public void loadTopicPage(boolean refresh) {
        // The loading flag drops calls made while a load is running. Both callbacks clear it after
        // they notify the view.
        if(!isLoading()) {
            setLoading(true);
            Observable.create(new ParamSubscribe<Boolean, Boolean>(refresh) {
                @Override
                public Boolean produce(Boolean value) throws IOException {
                    // Topic lists are fetched before hot topics, so if this call throws, the hot
                    // topics fetch is never reached.
                    TopicPresenter.this.topicLists = getTopicRepository().getTopicLists(value);
                    TopicPresenter.this.topics = getTopicRepository().getHotModel().fetchAll(value);

                    // The emitted value carries no data and only signals that both fields are set.
                    return true;
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                           @Override
                           public void accept(Boolean result) {
                               // The fields keep values from earlier loads, and the view receives
                               // banners, then topic lists, then topics.
                               if (view != null) {
                                   (view).onBanners(banners);
                                   (view).onTopicLists(topicLists);
                                   (view).onTopics(topics);
                               }
                               setLoading(false);
                           }
                       },
                    new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            if (view != null) {
                                (view).onError(e);
                            }
                            setLoading(false);
                        }
                    });
        }
    }
}
