package com.beltetec.lib.recycleview.adapter;

/**
 * 排列方式监听器
 */
public class SortListeners {

    public interface SortListener {
        /**
         * @param arrayMode 切换后是否为 array 模式
         */
        void onArrayModeChanged(boolean arrayMode);
    }
}
