/*
 * Loads a user's profile, topics and collected topics from the repository held by the TopicCache
 * singleton and pushes them to a UserView on the main thread. loadUserInfo fetches everything in
 * one request guarded by the loading flag and then reads the three parts back from the model;
 * loadTopics and loadCollects reload one list each without that guard, so they can overlap it.
 * Every failure, from any of the three methods, reaches the view as refreshUserInfoError.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.model.UserTopicsModel;
import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

import java.util.List;

public class CurrentUserPresenter extends BaseViewPresenter<UserContract.UserView> implements UserContract.UserPresenter
{

    public CurrentUserPresenter(UserContract.UserView userView)
    {
        super(userView);
    }

    /**
     * Looked up on every call rather than cached, so each callback reads whatever repository the
     * singleton holds at that moment.
     */
    private UserTopicsModel getUserModel()
    {
       return TopicCache.getInstance().getTopicRepo();
    }

    public void loadUserInfo(boolean isHard)
    {
        // A second call while a fetch runs is ignored.
        if (isLoading())
        {
            return;
        }
        setLoading(true);
        // fetchUserInfo only reports success as a Boolean; the data itself is read from the model
        // afterwards, on the main thread.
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
                            // true fills profile, topic list and collect list from the model in
                            // that order; false yields a Throwable with a fixed message through
                            // the same callback a thrown error uses.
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
                        // Cleared after the view updates and also when the view was already
                        // released, so a later load is not blocked.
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

    /**
     * isHard is passed to the model; no subscribeOn is applied, so the thread the work runs on is
     * set by the Observable getTopics returns, and only delivery moves to the main thread.
     */
    public void loadTopics(boolean isHard)
    {
       getUserModel().getTopics(isHard).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<UiTopicItemData>>()
                {
                    @Override
                    public void accept(List<UiTopicItemData> yes)
                    {
                        onResult(yes);
                    }

                    public void onResult(List<UiTopicItemData> yes)
                    {
                        if (view != null)
                        {

                            view.refreshUserTopicList(yes );

                        }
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
                            // A list failure shares the profile error callback, so the view cannot
                            // tell them apart from the call alone.
                            view.refreshUserInfoError( throwable);
                        }
                    }
                });

    }

    /**
     * Same flow as loadTopics for the collected list, with no loading guard and the shared error
     * callback.
     */
    public void loadCollects(boolean isHard)
    {
       getUserModel().getCollectedTopics(isHard).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<UiTopicItemData>>()
                {
                    @Override
                    public void accept(List<UiTopicItemData> yes)
                    {
                        onResult(yes);
                    }

                    public void onResult(List<UiTopicItemData> yes)
                    {
                        if (view != null)
                        {

                            view.refreshUserCollectList(yes  );

                        }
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
                    }
                });


    }



}
