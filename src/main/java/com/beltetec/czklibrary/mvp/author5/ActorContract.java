/*
 * Declares the view that ActorPresenter drives. It adds, on top of the chapter view, the full
 * actor list plus a success or error notice for each update, create and delete.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;

import java.util.List;

public interface ActorContract {

    interface View2 extends ChapterContract.ChapterView {
        void setAllActorData(List<UiAuthorActorData> data);

        void updateActorOk(UiAuthorActorData data);
        void updateActorError(String msg);

        void createNewActorOk(UiAuthorActorData data);
        void createNewActorError(String msg);

        void deleteActorOk(UiAuthorActorData data);
        void deleteActorError(String msg);
    }
}
