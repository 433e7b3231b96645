/*
 * Loads topic children for a fixed set of topics through a TopicRepository and, on the main
 * thread, replaces the TopicView's list with them or reports the error. The repository is built
 * eagerly in the constructor from the given topics, so this class never leaves it null afterwards.
 * A load is ignored while another is running. release resets the repository after the base
 * release.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.cache.TopicRepository;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.TopicChildListData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TopicPresenter2 extends ViewPresenter<TopicContract2.TopicView> {

    private TopicRepository topicModel;

    public TopicPresenter2(TopicContract2.TopicView topicView, CbTopicData... cbTopicData) {
        super(topicView);
        topicModel = new TopicRepository(cbTopicData);
    }

    /**
     * The reset argument is forwarded to the repository. The result always replaces the view's
     * list and is never appended.
     */
    public void loadTopics(boolean reset) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        topicModel.loadTopicsRx(reset).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TopicChildListData>>() {
            @Override
            public void accept(List<TopicChildListData> topicList) {
                if (view != null) {
                    view.resetDatas(topicList);
                }
                setLoading(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.resetDatasError(throwable);
                }
                setLoading(false);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (topicModel != null) {
            topicModel.reset();
        }
    }
}
