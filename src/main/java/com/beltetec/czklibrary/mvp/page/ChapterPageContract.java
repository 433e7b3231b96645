/*
 * Declares the chapter page view contract: it receives loaded chapter data and inherits error
 * reporting.
 */
package com.beltetec.czklibrary.mvp.page;

import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface ChapterPageContract{

  interface ChapterPageView extends ErrorView2 {
    void setCurData(UiStoryChapterData curData);
  }
}
