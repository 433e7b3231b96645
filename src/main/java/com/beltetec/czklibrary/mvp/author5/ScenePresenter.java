/*
 * Presents scene editing on top of the chapter presenter: it lazily takes the scene source from
 * the repository and turns its results into SceneView callbacks on the Android main thread. Loads,
 * creates, updates and deletes map failures to localized resource strings. Among these, only
 * creation is guarded by the inherited detached flag, which is set before the request and cleared
 * in both outcomes. detachWithClear drops the view reference so late results are discarded.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.mvp.author2.AuthorScenePresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 场景编辑
 */

public class ScenePresenter extends AuthorChapterPresenter{


    /**
     * Same object as the view passed to super, kept with its scene-specific type; null after
     * detachWithClear, which every callback checks.
     */
    private SceneContract.SceneView view4;

    public AuthorScenePresenter model;

    public ScenePresenter(SceneContract.SceneView view, String storyId) {
        super(view, storyId);
        this.view4 = view;
    }

    /**
     * Fetches the scene source from the repository on the first call and caches it in the public
     * model field for later calls.
     */
    public AuthorScenePresenter getModel() {
        if(model==null){
            model = getRepository().getPagedSource();
        }
        return model;
    }

    public void loadAllScenes(){
        getModel().loadScenes().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorSceneData>>() {
            @Override
            public void accept(List<UiAuthorSceneData> uiAuthorSceneDatas) {
                if(view4!=null){
                    view4.setAllSceneData(uiAuthorSceneDatas);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if(view4!=null){
                    // Reports the failure through the generic loadError callback rather than a
                    // scene-specific one.
                    view4.loadError(getString(R.string.czk_scene_get_error));
                }
            }
        });
    }

    /**
     * Returns at once while the flag is set, so a second call cannot send a duplicate create; both
     * callbacks clear the flag again.
     */
    public void createScene(UiAuthorSceneData data){
        if(isDetached()){
            return;
        }
        setDetached(true);
        getModel().createScene(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorSceneData>() {
            @Override
            public void accept(UiAuthorSceneData uiAuthorSceneData) {
                if(view4!=null){
                    view4.createNewSceneOk(uiAuthorSceneData);
                }
                setDetached(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if(view4!=null){
                    view4.createNewSceneError(getString(R.string.czk_scene_create_error));
                }
                setDetached(false);
            }
        });


    }

    /**
     * Not guarded by the flag, so several updates may be in flight at once.
     */
    public void updateScene(UiAuthorSceneData data){
        getModel().updateScene(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorSceneData>() {
            @Override
            public void accept(UiAuthorSceneData uiAuthorSceneData) {
                if(view4!=null){
                    view4.updateSceneOk(uiAuthorSceneData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if(view4!=null){
                    view4.updateSceneError(getString(R.string.czk_scene_update_error));
                }
            }
        });
    }

    public void deleteScene(UiAuthorSceneData data){
        getModel().deleteScene(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorSceneData>() {
            @Override
            public void accept(UiAuthorSceneData uiAuthorSceneData) {
                if(view4!=null){
                    view4.deleteSceneOk(uiAuthorSceneData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if(view4!=null){
                    view4.deleteSceneError(getString(R.string.czk_scene_delete_error));
                }
            }
        });
    }

    @Override
    public void detachWithClear(boolean keepConnect) {
        // Cleared before the superclass teardown so no callback reaches the view after this point.
        view4= null;
        super.detachWithClear(keepConnect);
    }
}
