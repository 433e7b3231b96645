package com.beltetec.lock.util;

import oacg.com.rxbus.RxBus;

public class BusHelper {
    public static void send2(int eventType, Object o) {
        if (o == null) {
            RxBus.get().send(eventType);
        } else {
            RxBus.get().send(eventType, o);
        }
    }

    public static void register2(Object object) {
        RxBus.get().register(object);
    }

    public static void unregister2(Object object) {
        RxBus.get().unregister(object);
    }
}
