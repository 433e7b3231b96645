/*
 * Carries a type string that EventDispatcher uses to find listeners, a data slot that holds the
 * dispatch target while listeners run, and a stopped flag checked before each listener.
 */
package com.beltetec.lib.event;

/**
 * 事件
 */
public class Event {
    private boolean stopped = false;
    private Object target = null;//消息目标对象

    private String type = null;
    private Object data = null;//额外绑定的数据

    public Event(String type, Object target) {
        this.type = type;
        this.target = target;
    }

    public Event(String type) {
        this(type, null);
    }

    public Object getData() {
        return data;
    }

    /**
     * Package-private, so only the dispatchers in this package change the data slot.
     */
    void setData(Object data) {
        this.data = data;
    }

    /**
     * Hook for subclasses, called when dispatch ends and no earlier data is to be restored.
     */
    protected void onReset() {
    }

    public String getType() {
        return type;
    }

    protected void setType(String eventType) {
        this.type = eventType;
    }

    public boolean isStopped() {
        return this.stopped;
    }

}
