/*
 * Holds the single ad view that a loader reuses across loads.
 */
package oacg.com.adlib.core;

/**
 * 服务View的控制器，负责构建View
 *
 */
public abstract class AdViewHolder {
    protected AdView view;

}
