/*
 * Reports that a view load finished or failed, without passing on the image or the cause.
 */
package com.prisavia.haoduo.imageload;

/**
 * 图片加载 callback,可添加广泛应用
 */

public interface LoadListener {
     void onResourceReady();
     void onLoadFailed();
}
