/*
 * Base presenter that gives subclasses an empty release hook and the session's user id.
 */
package com.prisavia.haoduo.mvp.base;

import com.prisavia.haoduo.format.UserSession;

public class BasePresenter implements BaseView {
    @Override
    public void release() {

    }
    protected String getUserId() {
        return  UserSession.getUserId();
    }
}
