/*
 * Sends one comment at a time: submitComment runs the write request on the io scheduler and hands
 * the created comment or the error's message to the view on the main thread. The inherited loading
 * flag keeps a second submit from starting until the first has finished either way.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.async.LoadingSource;
import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

import java.io.IOException;

/**
 * 评论提交
 */
public class CommentSubmitPresenter extends BaseViewPresenter<CommentContract.CommentView>
{


    public CommentSubmitPresenter(CommentContract.CommentView stateDataView)
    {
        super(stateDataView);
    }



    public void submitComment( final String userId, final String topicId, final String content, final String cmid)
    {
        // A submit while one is in flight returns with no callback, so the view hears nothing for
        // it.
        if(isLoading()){
            return;
        }
        setLoading(true);

        io.reactivex.Observable.create(new LoadingSource<UiCommentData>()
                     {
                         @Override
                         public UiCommentData load() throws IOException
                         {
                             return requestComment();
                         }

                         public UiCommentData requestComment() throws IOException
                         {
                             // Called from load on the io scheduler chosen by subscribeOn.
                             return PicRequests.writeComment(userId, topicId, content, cmid);
                         }
                     })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).share()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UiCommentData>()
                   {
                       @Override
                       public void accept(UiCommentData data)
                       {
                           onResult(data);
                       }

                       public void onResult(UiCommentData data)
                       {
                           if (view != null)
                               view.onCommentOk(data);
                           // Loading is cleared even when the view was released, so the presenter
                           // can submit again.
                           setLoading(false);
                       }
                   }, new io.reactivex.functions.Consumer<Throwable>()
                   {
                       @Override
                       public void accept(Throwable throwable)
                       {
                           onError(throwable);
                       }

                       public void onError(Throwable throwable)
                       {
                           if (view != null)
                           {

                               // getMessage may be null for exceptions built without a message.
                               view.onCommentFail( throwable.getMessage());
                           }
                           setLoading(false);
                       }
                   });
    }


}
