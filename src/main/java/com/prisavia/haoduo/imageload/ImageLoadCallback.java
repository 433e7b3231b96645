package com.prisavia.haoduo.imageload;

/**
 * 图片加载结果的回调，和 LoadListener 相同
 */
public interface ImageLoadCallback extends LoadListener {
}
