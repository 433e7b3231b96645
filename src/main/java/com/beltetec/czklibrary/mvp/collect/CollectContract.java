/*
 * Declares the results a collect view receives after starring or unstarring a story, on top of
 * ErrorView2.
 */
package com.beltetec.czklibrary.mvp.collect;

import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface CollectContract {


    interface CollectView extends ErrorView2{

        void collectOk(String msg);

        void collectError(String msg);

        void cancelCollectOk(String msg);

        void cancelCollectError(String msg);



    }


}
