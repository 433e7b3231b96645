/*
 * Defines the view that ChapterPresenter feeds with loaded chapter pages, on top of ErrorView2.
 */
package com.beltetec.czklibrary.mvp.chapter;

import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface ChapterContract {
    interface ChapterView extends ErrorView2{
        //添加章节列表
        void addData(List<UiStoryChapterData> list);
    }
}
