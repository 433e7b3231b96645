/*
 * Pairs the admin application screen with its presenter: the presenter exposes submitApply, and
 * the view receives applyOk or applyError.
 */
package com.prisavia.haoduo.mvp.hotrank;

import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

public interface AdminApplyContract {

    interface AdminApplyView extends DataView<AdminApplyPresenter> {
        void applyOk();

        void applyError(String msg);
    }

    interface AdminApplyPresenter extends ContentView {
        void submitApply(String topicId, String reason, String contact);
    }
}
