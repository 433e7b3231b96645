/*
 * Callback through which a view receives an error message to show.
 */
package com.beltetec.czklibrary.mvp.base;

/**
 * 错误view 接口
 */
public interface ErrorView2 {

    void loadError(String message);
}
