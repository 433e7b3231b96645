package com.prisavia.haoduo.mvp.base;

/**
 * 控制 view
 */

public interface BaseView {
    /**
     * BasePresenter's implementation is empty, so release does nothing there.
     */
    void release();
}
