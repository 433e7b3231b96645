/*
 * Callbacks for load start, known image dimensions and load failure.
 */
package com.lornedor;

public interface LoadListener {

    void onLoadStarted();

    void onSizeReady(int width, int height);

    void onLoadError(Exception e);
}
