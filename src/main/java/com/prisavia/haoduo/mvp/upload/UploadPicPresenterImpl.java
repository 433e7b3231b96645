/*
 * Fetches topics and registers uploads through TopicModel, delivering each result to the view on
 * the Android main thread. Each subscription is handed to addDisposable. Every callback checks the
 * view before using it, so once release has cleared the view, late results are dropped. A failed
 * topic fetch falls back to TopicCache's list, while a failed upload registration reports its
 * message through loadError.
 */
package com.prisavia.haoduo.mvp.upload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbUploadResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.model.TopicModel;
import com.prisavia.haoduo.mvp.presenter.BasePresenter;

import java.util.List;

public class UploadPicPresenterImpl extends BasePresenter implements UploadPicContract.UploadPicPresenter {
    private UploadPicContract.UploadPicView view;

    public UploadPicContract.UploadPicView getView() {
        return view;
    }

    public void setView(UploadPicContract.UploadPicView view) {
        this.view = view;
    }

    public UploadPicPresenterImpl(UploadPicContract.UploadPicView view) {
        this.setView(view);
    }

    private TopicModel model;

    /**
     * The model is built lazily on first request and then reused.
     */
    protected TopicModel getModel() {
        if (null == model) {
            model = new TopicModel();
        }
        return model;
    }

    @Override
    public void loadTopics(boolean noCache) {
        // Without a view there is nowhere to deliver topics, so nothing is fetched.
        if (null == view) {
            return;
        }

        // Fetches the view user's topics. On error the cached list is shown instead, so the view
        // still receives refreshTopics.
        if (noCache) {
            this.addDisposable(getModel().getTopicItems(view.getUserId_2()).observeOn(AndroidSchedulers.mainThread()).share().subscribe(new Consumer<List<UiTopicItemData>>() {
                @Override
                public void accept(List<UiTopicItemData> topics) {
                    handleTopics(topics);
                }

                public void handleTopics(List<UiTopicItemData> topics) {
                    if (null != view) {
                        view.refreshTopics(topics);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                    loadCachedTopics();
                }
            }));
        } else {
            loadCachedTopics();
        }
    }

    /**
     * Delivers whatever TopicCache currently holds, passed through as is to refreshTopics.
     */
    public void loadCachedTopics() {
        if (null != view) {
            view.refreshTopics(TopicCache.getInstance().getTopicList());
        }
    }

    @Override
    public void submitUpload(final String tagIds, final String topicName, final String roleName, String labels) {
        this.addDisposable(getModel().uploadComment(getView().getUserId_2(), tagIds, topicName, roleName, labels)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new Consumer<CbUploadResult>() {
                    @Override
                    public void accept(CbUploadResult result) {
                        handleResult(result);
                    }

                    public void handleResult(CbUploadResult result) {
                        if (null != view) {
                            view.startUploadPics(result.getPic_upload_id());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (null != view) {
                            view.loadError("获取上传信息失败：" + throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void release() {
        // Clearing the view first means callbacks still in flight find null and do nothing.
        this.view = null;
        super.release();
    }
}
