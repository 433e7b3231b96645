/*
 * Extends the chapter view callbacks with scene ones: receiving the full scene list, and a success
 * callback with the scene and a failure callback with a message for creating, updating and
 * deleting a scene.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorSceneData;

import java.util.List;

/**
 * 场景编辑接口
 */

public interface SceneContract {

    interface SceneView extends ChapterContract.ChapterView{
        void setAllSceneData(List<UiAuthorSceneData> sceneDataList);

        void createNewSceneOk(UiAuthorSceneData sceneData);
        void createNewSceneError(String msg);

        void updateSceneOk(UiAuthorSceneData sceneData);
        void updateSceneError(String msg);

        void deleteSceneOk(UiAuthorSceneData sceneData);
        void deleteSceneError(String msg);


    }

}
