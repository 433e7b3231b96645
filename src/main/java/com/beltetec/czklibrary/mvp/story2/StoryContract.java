/*
 * Callbacks for a story view, on top of ErrorView2: the loaded story, or an error string.
 */
package com.beltetec.czklibrary.mvp.story2;

import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface StoryContract {

    interface View2 extends ErrorView2{
        void onGetStory(UiStoryData data);

        void onGetStoryError(String error);
    }
}
