/*
 * Runtime-retained method marker that RxBus.register looks for.
 */
package oacg.com.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 RxBus 的订阅方法. 方法可以没有参数, 或有一个参数接收事件携带的对象.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusSubscribe {
    /**
     * Events are matched against this code exactly.
     */
    int code();

    /**
     * The default runs the method on the thread that called send.
     */
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
