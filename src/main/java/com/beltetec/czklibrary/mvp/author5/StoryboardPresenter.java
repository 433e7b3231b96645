/*
 * Drives the storyboard editor: it pages storyboards from a lazily built
 * AuthorStoryboardPresenter, resolves actor and scene ids against the repository's chapter and
 * paged sources, and sends creates, updates, deletes and bulk scene reassignments. Results go to
 * the View2 on the Android main thread. The inherited detached flag covers only the full edit-data
 * load, while isSaving serializes every write, so a write started during another is dropped. Actor
 * and scene loads each have their own in-progress flag so repeated cache misses trigger one
 * request at a time.
 */
package com.beltetec.czklibrary.mvp.author5;

import android.text.TextUtils;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.mvp.author2.AuthorStoryboardPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 分镜编辑 Presenter
 */

public class StoryboardPresenter extends AuthorChapterPresenter {

    /**
     * Created on the first getModel call from the author id and storyboard id; public and never
     * reset by this class.
     */
    public AuthorStoryboardPresenter model;

    /**
     * Same object as the view given to super, kept with its storyboard type; every callback checks
     * it for null.
     */
    private StoryboardContract.View2 view3;
    /**
     * Fixed at construction and used only to build the model.
     */
    private String storyboardId;

    //是否正在加载演员
    private boolean actorLoading = false;
    //是否正在加载场景
    private boolean sceneLoading = false;
    //是否正在保存信息
    private boolean isSaving = false;

    public StoryboardPresenter(StoryboardContract.View2 view, String authorId, String storyboardId) {
        super(view, authorId);
        view3 = view;
        this.storyboardId = storyboardId;

    }

    public AuthorStoryboardPresenter getModel() {
        if (model == null) {
            model = new AuthorStoryboardPresenter(getAuthorId(), storyboardId);
        }
        return model;
    }

    /**
     * 加载所有分镜
     */
    public void loadStoryboards() {
        // Uses the model's loadMore and replaces the view's list with the result, whereas
        // loadMoreStoryboards uses loadPage and appends.
        getModel().loadMore().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
            @Override
            public void accept(List<UiAuthorStoryboardData> uiStoryboardDatas) {
                if (view3 != null) {
                    view3.resetStoryboardDatas(uiStoryboardDatas);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.loadError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * 加载分镜
     */
    public void loadMoreStoryboards() {
        getModel().loadPage().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
            @Override
            public void accept(List<UiAuthorStoryboardData> uiStoryboardDatas) {
                if (view3 != null) {
                    view3.addStoryboardDatas(uiStoryboardDatas);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.loadError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * 加载分镜
     */
    public void loadStoryboardsAt(int pageCount) {
        // Negative counts are ignored; zero still goes to loadUpTo.
        if(pageCount<0){
            return;
        }
        // Replaces the whole list with the result so the view does not merge it with pages it
        // already shows.
        getModel().loadUpTo(pageCount).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
            @Override
            public void accept(List<UiAuthorStoryboardData> uiStoryboardDatas) {
                if (view3 != null) {
                    view3.resetStoryboardDatas(uiStoryboardDatas);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.loadError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * 加载分镜编辑数据
     */
    public void loadStoryboardEditData() {
        // Only this load uses the inherited detached flag; it is cleared in both callbacks so the
        // next call can proceed.
        if (isDetached()) {
            return;
        }
        setDetached(true);
        getModel().fetchAll().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
            @Override
            public void accept(List<UiAuthorStoryboardData> uiStoryboardDatas) {
                if (view3 != null) {
                    view3.resetStoryboardDatas(uiStoryboardDatas);
                }
                setDetached(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    // Reports a fixed message rather than the throwable's text.
                    view3.loadError("获取分镜编辑数据失败");
                }
                setDetached(false);
            }
        });
    }

    /**
     * 获取演员数据
     */
    public UiAuthorActorData getActorData(String actorId) {
        // Returns the cached actor or null. Blank ids and the literal string "null" skip the
        // lookup; on a miss it also starts loadActors and still returns null, so the caller gets
        // null now and learns of the finished load through notifyActorOk.
        UiAuthorActorData actorData = null;
        if (!TextUtils.isEmpty(actorId) && !actorId.equals("null")) {
            actorData = getRepository().getChapterSource().get(actorId);
            if (actorData == null) {
                loadActors();
            }
        }

        return actorData;

    }

    /**
     * 加载演员数据
     */
    public void loadActors() {
        // The flag stops repeated cache misses from sending parallel actor requests; both
        // callbacks reset it, and a failure is not reported to the view.
        if (!actorLoading) {
            actorLoading = true;
            getRepository().getChapterSource().loadActors()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UiAuthorActorData>>() {
                        @Override
                        public void accept(List<UiAuthorActorData> bases) {
                            if (view3 != null) {
                                view3.notifyActorOk();
                            }
                            actorLoading = false;

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            actorLoading = false;

                        }
                    });
        }

    }

    /**
     * 获取场景数据
     */
    public UiAuthorSceneData getSceneData(String sceneId) {
        // Same pattern as getActorData, but looks up the repository's paged source and triggers
        // loadScenes on a miss.
        UiAuthorSceneData sceneData = null;
        if (!TextUtils.isEmpty(sceneId) && !sceneId.equals("null")) {
            sceneData = getRepository().getPagedSource().get(sceneId);
            if (sceneData == null) {
                loadScenes();
            }
        }
        return sceneData;

    }

    /**
     * 加载场景数据
     */
    public void loadScenes() {
        // Guarded by its own flag, independent of actorLoading, so an actor load and a scene load
        // may run together.
        if (!sceneLoading) {
            sceneLoading = true;
            getRepository().getPagedSource().loadScenes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UiAuthorSceneData>>() {
                        @Override
                        public void accept(List<UiAuthorSceneData> bases) {
                            if (view3 != null) {
                                view3.notifyActorOk();
                            }
                            sceneLoading = false;

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            sceneLoading = false;

                        }
                    });
        }

    }

    /**
     * Public so callers can read the write guard; setting it true from outside blocks every write
     * in this class until it is reset.
     */
    public boolean isSaving() {
        return isSaving;
    }

    public void setSaving(boolean saving) {
        isSaving = saving;
    }


    public void createStoryboard(UiAuthorStoryboardData storyboardData) {
        // Null input returns before the guard is set; otherwise the flag stays true until either
        // callback clears it.
        if (storyboardData == null || isSaving()) {
            return;
        }
        setSaving(true);
        // The storyboard returned by the model, not the argument, is passed to
        // createNewStoryboardOk.
        getModel().createStoryboard(storyboardData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorStoryboardData>() {
            @Override
            public void accept(UiAuthorStoryboardData uiAuthorStoryboardData) {
                if (view3 != null) {
                    view3.createNewStoryboardOk(uiAuthorStoryboardData);
                }
                setSaving(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.createNewStoryboardError(throwable.getMessage());
                }
                setSaving(false);
            }
        });


    }

    public void updateStoryboard(UiAuthorStoryboardData storyboardData) {
        if (storyboardData == null || isSaving()) {
            return;
        }
        setSaving(true);
        getModel().updateStoryboard(storyboardData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorStoryboardData>() {
            @Override
            public void accept(UiAuthorStoryboardData uiAuthorStoryboardData) {
                if (view3 != null) {
                    view3.updateStoryboardOk(uiAuthorStoryboardData);
                }
                setSaving(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.updateStoryboardError(throwable.getMessage());
                }
                setSaving(false);
            }
        });

    }

    public void deleteStoryboard(UiAuthorStoryboardData storyboardData) {
        if (storyboardData == null || isSaving()) {
            return;
        }
        setSaving(true);
        getModel().deleteStoryboard(storyboardData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorStoryboardData>() {
            @Override
            public void accept(UiAuthorStoryboardData uiAuthorStoryboardData) {
                if (view3 != null) {
                    view3.deleteStoryboardOk(uiAuthorStoryboardData);
                }
                setSaving(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view3 != null) {
                    view3.deleteStoryboardError(throwable.getMessage());
                }
                setSaving(false);
            }
        });


    }

    /**
     * 将分镜数据分配到指定场景
     */
    public void assignStoryboardsToScene(List<UiAuthorStoryboardData> dataList, UiAuthorSceneData currentSceneData) {
        // A null list returns without any callback to the view.
        if (dataList == null) {//传入为空
            return;
        }
        // A null scene means removing the storyboards from any scene.
        String sceneId = currentSceneData == null ? null : currentSceneData.getId();
        List<UiAuthorStoryboardData> updateList = new ArrayList<>();
        // Only storyboards whose scene id would change are collected. Example: target scene s1 and
        // items with scene ids null, s1 and s2 give two updates, both set to s1; with a null
        // target only the items that have a scene id are collected.
        for (UiAuthorStoryboardData data : dataList) {
            if (sceneId != null) {//分配的场景不为空
                if (data.getSceneId() == null) {//原场景为空
                    // The change is made on a fresh copy, so setSceneId never touches the objects
                    // in dataList.
                    UiAuthorStoryboardData storyboardData = new
                            UiAuthorStoryboardData()
                            .copy(data, true);
                    storyboardData.setSceneId(sceneId);
                    updateList.add(storyboardData);
                } else if (!sceneId.equals(data.getSceneId())) {//分配的场景id不相同
                    UiAuthorStoryboardData storyboardData = new
                            UiAuthorStoryboardData()
                            .copy(data, true);
                    storyboardData.setSceneId(sceneId);
                    updateList.add(storyboardData);
                }
            } else {//分配的场景为空，如果原场景数据不为空，就更改为空
                if (data.getSceneId() != null) {
                    UiAuthorStoryboardData storyboardData = new
                            UiAuthorStoryboardData()
                            .copy(data, true);
                    storyboardData.setSceneId(null);
                    updateList.add(storyboardData);
                }
            }
        }

        // When nothing changes the view still gets updateStoryboardOk with the empty list, so it
        // sees a completion either way.
        if (updateList.isEmpty()) {
            if (view3 != null) {
                view3.updateStoryboardOk(updateList);
            }
        } else {
            // If another write is in progress the batch is neither sent nor reported.
            if (!isSaving()) {
                setSaving(true);
                // Sends all changed items in one updateAll call and passes the returned list to
                // the view.
                getModel().updateAll(updateList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryboardData>>() {
                    @Override
                    public void accept(List<UiAuthorStoryboardData> uiAuthorStoryboardDatas) {
                        if (view3 != null) {
                            view3.updateStoryboardOk(uiAuthorStoryboardDatas);
                        }
                        setSaving(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view3 != null) {
                            view3.deleteStoryboardError(throwable.getMessage());
                        }
                        setSaving(false);
                    }
                });
            }
        }

    }

}
