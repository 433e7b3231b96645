/*
 * Callbacks that report a story praise request's outcome to the view.
 */
package com.beltetec.czklibrary.mvp.author6;

public interface PraiseContract {

    interface View2 {
        void onPraiseResultOk(String result);

        void onPraiseResultError(String msg);

    }
}
