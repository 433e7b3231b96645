/*
 * Receives the downloaded image File on success, or a failure signal that carries no cause.
 */
package com.prisavia.haoduo.imageload;

import java.io.File;

/**
 * 加载为file
 */

public interface FileCallback {
    void onResourceReady(File resource);

    void onLoadFailed();
}
