/*
 * Declares the view fed with storyboard data: a full reset or an appended batch of items, success
 * or error for each update, create and delete, and a notifyActorOk signal. Update success can
 * arrive as one item or as a list.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;

import java.util.List;

public interface StoryboardContract {

    interface View2 extends ChapterContract.ChapterView{

        void resetStoryboardDatas(List<UiAuthorStoryboardData> data);
        void addStoryboardDatas(List<UiAuthorStoryboardData>  data);

        void updateStoryboardOk(UiAuthorStoryboardData data);

        void updateStoryboardOk(List<UiAuthorStoryboardData>   data);
        void updateStoryboardError(String msg);

        void createNewStoryboardOk(UiAuthorStoryboardData data);
        void createNewStoryboardError(String msg);


        void deleteStoryboardOk(UiAuthorStoryboardData data);
        void deleteStoryboardError(String msg);

        void notifyActorOk();
    }
}
