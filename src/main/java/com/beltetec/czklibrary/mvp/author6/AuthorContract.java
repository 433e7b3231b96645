/*
 * Declares the callbacks an author screen receives from AuthorPresenter. For each of scenes,
 * actors and storyboard pages there is one success method carrying the loaded list and one error
 * method carrying a message.
 */
package com.beltetec.czklibrary.mvp.author6;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;

import java.util.List;

public interface AuthorContract {

    interface View2 {
        void notifySceneDatasOk(List<UiAuthorSceneData> sceneDatas);

        void notifySceneDatasError(String msg);

        void notifyActorDatasOk(List<UiAuthorActorData> actorDatas);

        void notifyActorDatasError(String msg);

        void notifyPageDatasOk(List<UiAuthorStoryboardData> pages);

        void notifyPageDatasError(String msg);

    }

}
