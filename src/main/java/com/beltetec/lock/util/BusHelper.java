/*
 * Wraps the RxBus singleton; send uses the payload-less overload for null, so handlers of codes
 * like 113 get no argument.
 */
package com.beltetec.lock.util;

import oacg.com.rxbus.RxBus;

public class BusHelper {
    public static void send(int eventType, Object o) {
        if (o == null) {
            RxBus.get().send(eventType);
        } else {
            RxBus.get().send(eventType, o);
        }
    }

    public static void register(Object object) {
        RxBus.get().register(object);
    }

    public static void unregister(Object object) {
        RxBus.get().unregister(object);
    }
}
