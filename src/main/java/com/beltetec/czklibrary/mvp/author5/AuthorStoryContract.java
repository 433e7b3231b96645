/*
 * Declares the callbacks a story screen implements: receiving the loaded story list, and a success
 * and a failure callback for creating and for updating a story, on top of ErrorView2.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface AuthorStoryContract {

    interface StoryView extends ErrorView2 {

        void setAuthorData(List<UiAuthorStoryData> uiAuthorStoryDatas);

        void createStoryOk(UiAuthorStoryData uiAuthorStoryData);

        void createStoryError(String error);


        void updateStoryOk(UiAuthorStoryData uiAuthorStoryData);

        void updateStoryError(String error);

    }
}
