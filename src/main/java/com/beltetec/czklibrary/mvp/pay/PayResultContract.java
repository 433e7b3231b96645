/*
 * Callback through which PayCoinPresenter delivers a chapter-purchase state code and the ids it
 * concerned.
 */
package com.beltetec.czklibrary.mvp.pay;

public interface PayResultContract {

    interface PayResultView {
        /**
         * 支付结果
         */
        void payResult(int state, String storyId, String chapterId);
    }
}
