/*
 * Declares the callbacks a chapter editing screen implements. Committing, creating, deleting and
 * updating a chapter, fetching the story detail and recovering a chapter each have a success
 * callback carrying the result and a failure callback carrying a message, while notifyDataOk and
 * notifyRecoveryDataOk deliver whole lists.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

/**
 * mvp 章节详情接口
 */

public interface ChapterContract {

    interface ChapterView extends ErrorView2 {

        void commitChapterOk(UiAuthorChapterData data);

        void commitChapterError(String errorMessage);

        void createNewChapterOk(UiAuthorChapterData data);

        void createNewChapterError(String errorMessage);

        void deleteChapterOk(UiAuthorChapterData data);

        void deleteChapterError(String errorMessage);

        void updateChapterOk(UiAuthorChapterData data);

        void updateChapterError(String errorMessage);

        /**
         * Receives a list together with the index of the page it belongs to.
         */
        void notifyDataOk(int pageIndex, List<UiAuthorChapterData> list);


        void getStoryDetailOk(UiStoryData data);

        void getStoryDetailError(String errorMessage);


        void recoveryChapterOk(UiAuthorRecoveryData data);
        void recoveryChapterError(String recoveryId);
        void notifyRecoveryDataOk(List<UiAuthorRecoveryData> list);

    }



}
