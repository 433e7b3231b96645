/*
 * Loads, creates, updates and deletes actor records through an AuthorActorPresenter obtained
 * lazily from the repository, and delivers each result to a View2 on the main thread. It extends
 * AuthorChapterPresenter but keeps its own View2-typed reference to the same view, so it can call
 * the actor-specific methods. Only createActor uses the inherited detached flag as a busy guard,
 * which allows one pending creation at a time. detachWithClear drops the view, so late results are
 * ignored.
 */
package com.beltetec.czklibrary.mvp.author5;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.mvp.author2.AuthorActorPresenter;

import java.util.List;

public class ActorPresenter extends AuthorChapterPresenter {
    /**
     * Stays null until the first getApi call, so other code should go through getApi rather than
     * read this field.
     */
    public AuthorActorPresenter api;//作者接口
    /**
     * The same object passed to super, held under its View2 type; nulled in detachWithClear.
     */
    private ActorContract.View2 view2;
    public ActorPresenter(ActorContract.View2 view, String authorId) {
        super(view, authorId);
        view2 = view;
    }

    public AuthorActorPresenter getApi() {
        // Fetched from getRepository().getChapterSource() on the first call and reused on every
        // later call.
        if (api == null) {
            api = getRepository().getChapterSource();
        }
        return api;
    }


    public void loadActors() {
        getApi().loadActors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorActorData>>() {
                    @Override
                    public void accept(List<UiAuthorActorData> datas) {
                        if (view2 != null) {
                            view2.setAllActorData(datas);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (view2 != null) {
                            // A failure reports a fixed message through the inherited loadError;
                            // the throwable's own message is not passed on.
                            view2.loadError("获取角色数据失败");
                        }
                    }
                });
    }

    /**
     * 创建新角色
     * @param data 新角色数据
     */
    public void createActor(UiAuthorActorData data) {
        // The detached flag doubles as an in-progress guard. It is set true before the request and
        // reset to false in both handlers, so a createActor call made while one is pending does
        // nothing.
        if (!isDetached()) {
            setDetached(true);
            getApi().createActor(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UiAuthorActorData>() {
                        @Override
                        public void accept(UiAuthorActorData uiAuthorActorData) {
                            if (view2 != null) {
                                view2.createNewActorOk(uiAuthorActorData);
                            }
                            setDetached(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            if (view2 != null) {
                                view2.createNewActorError("创建角色数据失败");
                            }
                            setDetached(false);
                        }
                    });
        }
    }

    /**
     * 更新角色数据
     * @param data 修改后新角色数据
     */
    public void updateActor(UiAuthorActorData data) {
        // Unlike createActor there is no in-progress guard here, so repeated calls each send their
        // own request.
        getApi().updateActor(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorActorData>() {
                    @Override
                    public void accept(UiAuthorActorData uiAuthorActorData) {
                        if (view2 != null) {
                            view2.updateActorOk(uiAuthorActorData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (view2 != null) {
                            view2.updateActorError("更新角色数据失败");
                        }
                    }
                });
    }
    /**
     * 删除角色数据
     * @param data 要删除的角色数据
     */
    public void deleteActor(UiAuthorActorData data) {
        // The view gets either deleteActorOk with the emitted record or deleteActorError with a
        // fixed message; the throwable itself is dropped.
        getApi().deleteActor(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorActorData>() {
                    @Override
                    public void accept(UiAuthorActorData uiAuthorActorData) {
                        if (view2 != null) {
                            view2.deleteActorOk(uiAuthorActorData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (view2 != null) {
                            view2.deleteActorError("删除角色数据失败");
                        }
                    }
                });
    }

    @Override
    public void detachWithClear(boolean clear) {
        // Cleared before delegating, so a response arriving afterwards reaches no view.
        view2 = null;
        super.detachWithClear(clear);
    }
}
