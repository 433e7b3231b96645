/*
 * Keeps listeners per event type string in a map guarded by this object's monitor. Dispatch copies
 * the listeners for the event's type under the lock, then runs them either on the caller's thread
 * or through AsyncEventDispatcher. While they run, the event's data holds the dispatch target; a
 * synchronous dispatch afterwards restores the earlier data, or calls onReset and clears it if
 * there was none.
 */
package com.beltetec.lib.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息系统
 */
public class EventDispatcher implements EventTarget {

    /**
     * 监听器集合
     */
    private HashMap<String, List<EventListener<Event>>> mListenerTypeMap = null;

    /**
     * 消息目标对象
     */
    private EventTarget mTarget = null;

    public EventDispatcher() {
        mListenerTypeMap = new HashMap<String, List<EventListener<Event>>>();
    }

    public EventDispatcher(EventTarget target) {
        this();
        mTarget = target;
    }

    protected Object getTarget() {
        // With no owning target, the dispatcher itself is the target handed to listeners.
        return (mTarget != null ? mTarget : this);
    }

    /**
     * [同步]分发事件
     */
    public void dispatchEvent(Event event) {
        this.dispatchEvent(this.getTarget(), event);
    }

    /**
     * [同步]分发事件
     */
    public void dispatchEvent(Object target, Event event) {
        doDispatchEvent(target, event, false);
    }

    /**
     * [异步]分发事件
     */
    public void dispatchEventAsync(Event event) {
        this.dispatchEventAsync(this.getTarget(), event);
    }

    /**
     * [异步]分发事件
     */
    public void dispatchEventAsync(Object target, Event event) {
        doDispatchEvent(target, event, true);
    }

    /**
     * A null event is ignored, and a null target falls back to getTarget.
     */
    private void doDispatchEvent(Object target, Event event, boolean async) {
        if (event != null) {
            if (target == null) {
                target = this.getTarget();
            }

            // Earlier data is saved because the data slot is overwritten with the target for the
            // listeners.
            Object cachedData = event.getData();

            // Listeners read the target through getData during delivery.
            event.setData(target);

            ArrayList<EventListener<Event>> listenrs;
            synchronized (this) {
                List<EventListener<Event>> tmplisten = mListenerTypeMap.get(event.getType());

                if (tmplisten == null || tmplisten.size() == 0) {
                    // With no listeners the data is restored at once, so the event is left as it
                    // would be after a delivery.
                    handleConsumeFinished(cachedData, event);
                    return;
                }

                // The copy lets listeners add or remove listeners while the event is delivered,
                // and keeps the lock released while they run.
                listenrs = new ArrayList<EventListener<Event>>();
                listenrs.addAll(tmplisten);
            }

            if (listenrs != null) {
                if (async) {
                    // The async path does not call handleConsumeFinished; the worker clears the
                    // data instead, so earlier data is not restored.
                    AsyncEventDispatcher.getInstance().dispatch(listenrs, event);
                } else {
                    this.broadcastEvent(listenrs, event);
                    handleConsumeFinished(cachedData, event);
                }
                // The async dispatcher has already cloned the list, so clearing this copy does not
                // affect delivery.
                listenrs.clear();
            }
        }
    }

    private void handleConsumeFinished(Object cachedData, Event event) {
        // Example: an event dispatched with data X gets the target during delivery and X back
        // afterwards; with no data it gets onReset and null.
        if (cachedData != null) {
            event.setData(cachedData);
        } else {
            event.onReset();
            event.setData(null);
        }
    }

    /**
     * 添加监听
     */
    public <T extends Event> void addEventListener(String type,
                                                   EventListener<T> listener) {

        if (type == null || listener == null) {
            return;
        }

        synchronized (this) {
            List<EventListener<Event>> listeners = mListenerTypeMap.get(type);

            if (listeners == null) {
                listeners = new ArrayList<EventListener<Event>>();
                mListenerTypeMap.put(type, listeners);
            }
            // Adding the same listener twice for one type keeps one entry, so it is called once
            // per event.
            if (!listeners.contains(listener)) {
                // Stored under the base Event type, so a listener must accept any event dispatched
                // under this type string.
                listeners.add((EventListener<Event>) listener);
            }
        }
    }

    /**
     * 移除监听
     */
    public void removeEventListener(String type,
                                    EventListener<Event> listener) {
        if (type == null || listener == null) {
            return;
        }

        synchronized (this) {
            List<EventListener<Event>> listeners = mListenerTypeMap.get(type);

            if (listeners == null) {
                return;
            }

            // The emptied list stays in the map, so hasEventListener still returns true for this
            // type.
            listeners.remove(listener);
        }
    }

    public void removeAllEventListener() {
        synchronized (this) {
            mListenerTypeMap.clear();
        }
    }

    /**
     * 是否有监听
     */
    public boolean hasEventListener(String type) {
        if (null == type) {
            return false;
        }
        // Returns true once a list exists for the type, even when all its listeners have been
        // removed.
        return mListenerTypeMap.get(type) != null;
    }

    private void broadcastEvent(List<EventListener<Event>> listeners, Event event) {
        if (listeners != null) {
            for (int idx = 0; idx < listeners.size(); idx++) {
                EventListener<Event> listener = listeners.get(idx);
                // Checked before each listener, so a listener that stops the event prevents the
                // rest from running.
                if (event.isStopped()) {
                    break;
                }
                listener.onEvent(event);
            }
        }
    }
}
