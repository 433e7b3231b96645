/*
 * Loads another user's profile, topics and collected topics for a UserView, using a per-user
 * repository that the TopicCache repo holder supplies for userId. loadUserInfo follows the same
 * guarded fetch-then-read flow as the current-user presenter, and release also removes this user's
 * repository from the holder.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.mvp.model.UserModel;
import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

public class OtherUserPresenter extends BaseViewPresenter<UserContract.UserView> implements UserContract.UserPresenter
{


    private String userId;

    public OtherUserPresenter(UserContract.UserView userView, String userId)
    {
        super(userView);
        this.userId=userId;
    }

    private UserModel getUserModel()
    {
       // Asked for by userId on each call, so every read after the fetch goes through the holder's
       // entry for that id.
       return TopicCache.getInstance().getRepoHolder().getRepoFor(userId);
    }

    public void loadUserInfo(boolean isHard)
    {
        // Calls while a fetch runs are dropped by the shared loading flag.
        if (isLoading())
        {
            return;
        }
        setLoading(true);
        getUserModel().fetchUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean yes)
                    {
                        onResult(yes);
                    }

                    public void onResult(Boolean yes)
                    {
                        if (view != null)
                        {
                            // On true the view gets profile, topics and collects read back from
                            // the repository; on false it gets an error with a fixed message.
                            if (yes)
                            {
                                view.refreshUserInfo(getUserModel().getUser() );
                                view.refreshUserTopicList(getUserModel() .getTopicList() );
                                view.refreshUserCollectList(getUserModel().getCollectedTopicList() );
                            }
                            else
                            {
                                view.refreshUserInfoError(new Throwable("获取用户资料失败"));
                            }
                        }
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
                            view.refreshUserInfoError( throwable);
                        }
                        setLoading(false);
                    }
                });

    }


    @Override
    public void release()
    {
        // super.release clears the view and disposes first, then this user's repository is removed
        // so the shared holder no longer keeps it for userId.
        super.release();
        TopicCache.getInstance().getRepoHolder().removeRepo(userId);
    }
}
