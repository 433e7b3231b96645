/*
 * Pairs the user view, which takes a profile, a topic list, a collect list and errors, with an
 * otherwise empty presenter type.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

import java.util.List;

public interface UserContract
{
    interface UserView extends DataView<UserPresenter>
    {
        void refreshUserInfo(UiUserData userData);
        void refreshUserTopicList(List<UiTopicItemData> userDatas);
        void refreshUserCollectList(List<UiTopicItemData> collectDatas);
        /**
         * Both user presenters send fetch failures here; CurrentUserPresenter also sends list
         * failures.
         */
        void refreshUserInfoError(Throwable throwable);
    }

    interface UserPresenter extends ContentView
    {

    }

}
