/*
 * View contract that reports data-load errors as text and inherits user-id access.
 */
package com.prisavia.haoduo.mvp.base;

/**
 * 控制data的view
 */

public interface DataView<T> extends UserIdProvider{
    void loadError(String msg);
}
