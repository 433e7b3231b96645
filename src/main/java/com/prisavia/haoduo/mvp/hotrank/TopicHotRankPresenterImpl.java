/*
 * Fetches a topic's popularity ranking through PicRequests.getHotRankPics, using the view's user
 * id, and delivers it to the view on the main thread. A loading flag blocks overlapping requests.
 * The flag is cleared on either outcome before the view is called.
 */
package com.prisavia.haoduo.mvp.hotrank;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import com.prisavia.haoduo.mvp.hotrank.TopicHotRankContract.TopicHotRankPresenter;
import com.prisavia.haoduo.mvp.hotrank.TopicHotRankContract.TopicHotRankView;
import com.prisavia.haoduo.mvp.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TopicHotRankPresenterImpl extends BasePresenter implements TopicHotRankPresenter {

    private TopicHotRankView view;

    public TopicHotRankView getView() {
        return view;
    }

    public void setView(TopicHotRankView view) {
        this.view = view;
    }

    public TopicHotRankPresenterImpl(TopicHotRankView view) {
        this.setView(view);

    }

    @Override
    public void loadRankList(String topic_id) {
        // A call made while one is loading does nothing. A missing view also returns early, before
        // the flag is set, so no request starts and the flag stays clear.
        if (isLoading()) {
            return;
        }
        if (view == null) {
            return;
        }
        setLoading(true);
        addDisposable(PicRequests.getHotRankPics(getView().getUserId_2(), topic_id)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new Consumer<List<CbPicHotRankData>>() {
                    @Override
                    public void accept(List<CbPicHotRankData> cbPicHotRankDatas) {
                        setLoading(false);
                        if (view != null) {
                            view.resetDatas(cbPicHotRankDatas);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Whatever the error, the view is shown one fixed message rather than the
                        // throwable's text.
                        setLoading(false);
                        if (view != null) {
                            view.loadError("获取排行榜数据失败");
                        }
                    }
                }));
    }


    /**
     * Nulling the view after the base release makes late results fall through the null checks.
     */
    @Override
    public void release() {
        super.release();
        view = null;
    }
}
