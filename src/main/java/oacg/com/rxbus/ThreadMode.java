package oacg.com.rxbus;

/**
 * 订阅方法在哪个线程执行
 */
public enum ThreadMode {
    /** 发送事件的线程 */
    CURRENT_THREAD,
    /** 主线程 */
    MAIN,
    /** 新线程 */
    NEW_THREAD
}
