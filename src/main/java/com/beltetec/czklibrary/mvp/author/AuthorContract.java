/*
 * Callbacks through which an author presenter delivers author info and the results of creating or
 * updating an author profile; load failures arrive through ErrorView2's loadError.
 */
package com.beltetec.czklibrary.mvp.author;

import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface AuthorContract {

    interface AuthorView extends ErrorView2 {
        void refreshAuthorInfo(CbAuthorInfo authorInfo);

        void updateInfoOk(AuthorCreateInfo info);

        void createInfoOk(AuthorCreateInfo createInfo);

        void createInfoError(String msg);

        void updateInfoError(String msg);
    }

}
