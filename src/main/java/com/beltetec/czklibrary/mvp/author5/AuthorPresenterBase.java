/*
 * Gives author-side presenters access to the AuthorCenter singleton: the current
 * AuthorStoryPresenter for repository lookups, and clearing author mode for the id from
 * UserHelper.getUserId().
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.mvp.base.BasePresenter;
import com.beltetec.czklibrary.mvp.author2.AuthorStoryPresenter;

/**
 * 作品创作者 页面 presenter 基类
 *
 */
public class AuthorPresenterBase extends BasePresenter {

    public AuthorStoryPresenter getCurrentRepository(){
        return AuthorCenter.get().getCur();
    }

    public void clearAuthorMode(){
         AuthorCenter.get().clearAuthorMode(UserHelper.getUserId());
    }
}
