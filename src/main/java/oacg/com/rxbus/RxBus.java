/*
 * Process-wide event bus: send pushes a code and optional payload into one serialized
 * PublishSubject, and register turns each annotated method of an object into a filtered
 * subscription on it. The subscriptions of one object are kept together in a CompositeDisposable
 * keyed by that object, so unregister disposes them all at once. Only subscribers registered
 * before a send get that event, since a PublishSubject keeps nothing.
 */
package oacg.com.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线. register 之后, 对象中带 @BusSubscribe 的方法会收到相同 code 的事件.
 * 带一个参数的方法只接收携带了该类型对象的事件; 无参方法接收该 code 的所有事件.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * Double-checked locking; volatile makes the constructed instance visible to other threads.
     */
    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * toSerialized lets send be called from several threads while each subscriber still gets
     * events one at a time.
     */
    private final Subject<BusEvent> bus = PublishSubject.<BusEvent>create().toSerialized();
    /**
     * Guarded by the synchronized register and unregister; keys are matched with the subscriber's
     * own equals and hashCode.
     */
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public void send(int code) {
        bus.onNext(new BusEvent(code, null));
    }

    public void send(int code, Object obj) {
        bus.onNext(new BusEvent(code, obj));
    }

    /**
     * 同一个对象只注册一次
     */
    public synchronized void register(final Object subscriber) {
        // A second register of the same object is ignored, so its methods are not called twice per
        // event.
        if (subscriber == null || subscriptions.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // Walks up to, but not including, Object so annotated methods of superclasses are found,
        // private ones too via setAccessible.
        for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (final Method method : cls.getDeclaredMethods()) {
                BusSubscribe subscribe = method.getAnnotation(BusSubscribe.class);
                // Methods with two or more parameters are skipped without notice.
                if (subscribe == null || method.getParameterTypes().length > 1) {
                    continue;
                }
                method.setAccessible(true);
                disposables.add(toObservable(subscribe.code(), method, subscribe.threadMode())
                        .subscribe(new Consumer<BusEvent>() {
                            @Override
                            public void accept(BusEvent event) {
                                invoke(subscriber, method, event);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            }
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private Observable<BusEvent> toObservable(final int code, final Method method, ThreadMode threadMode) {
        Observable<BusEvent> observable = bus.filter(new Predicate<BusEvent>() {
            @Override
            public boolean test(BusEvent event) {
                // For send(7, 3) a method annotated with code 7 taking int or Integer receives 3;
                // send(7) reaches only the no-parameter methods for code 7.
                return event.code == code && accepts(method, event.obj);
            }
        });
        switch (threadMode) {
            case MAIN:
                // observeOn moves only the delivery; the filter still runs on the sending thread.
                return observable.observeOn(AndroidSchedulers.mainThread());
            case NEW_THREAD:
                return observable.observeOn(Schedulers.newThread());
            default:
                return observable;
        }
    }

    private static boolean accepts(Method method, Object obj) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length == 0) {
            return true;
        }
        // A null payload never reaches a one-parameter method.
        return obj != null && wrap(types[0]).isInstance(obj);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive left for a parameter.
        return Character.class;
    }

    private static void invoke(Object subscriber, Method method, BusEvent event) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(subscriber);
            } else {
                method.invoke(subscriber, event.obj);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The subscriber method's own exception is printed and the subscription stays alive.
            e.getCause().printStackTrace();
        }
    }

    /**
     * Immutable pair of code and payload passed through the subject.
     */
    private static class BusEvent {
        final int code;
        final Object obj;

        BusEvent(int code, Object obj) {
            this.code = code;
            this.obj = obj;
        }
    }
}
