/*
 * Loads topic types for a key from TopicTypeModel and delivers them on the main thread to the
 * category view, along with the model's type names and picture groups. Errors reach the view as
 * messages. release drops the view, so results that arrive later are ignored.
 */
package com.prisavia.haoduo.mvp.search;

import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.mvp.model.TopicTypeModel;
import com.prisavia.haoduo.mvp.presenter.BasePresenter;

import java.util.List;

public class SearchResultPresenter extends BasePresenter implements SearchResultContract.ResultPresenter {

    private SearchResultContract.ResultView view;
    private TopicTypeModel model;

    public SearchResultPresenter(SearchResultContract.ResultView view) {
        model = new TopicTypeModel();
        this.view = view;
    }


    @Override
    public void search(String keyName) {
        // No request is made once the view has been released.
        if (this.view != null) {
            model.loadTopicTypes(this.view.getUserId_2(), keyName)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .share()
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            List<CbTopicTypeArrayData> topicList = (List<CbTopicTypeArrayData>) o;
                            if (view != null) {
                                // Titles and picture groups are read from the model when the
                                // result arrives, after the load has run.
                                view.resetData(topicList,
                                        model.getTypeNames(),
                                        model.getPicGroups());
                            }
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            Throwable throwable = (Throwable) o;
                            // Checked again because the error may arrive after release has cleared
                            // the view.
                            if (view != null) {
                                view.loadError(throwable.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void release() {
        this.view = null;
        super.release();
    }
}
