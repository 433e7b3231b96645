/*
 * Delivers either parsed ads with a display interval, or an error.
 */
package oacg.com.adlib.core;

import java.util.List;

/**
 * 广告数据回调
 *
 */
public interface AdCallback<T> {

    void onSuccess(List<T> ads, int interval);

    void onFailure(int errCode, Object reason);
}
