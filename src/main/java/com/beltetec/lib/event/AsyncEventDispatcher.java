/*
 * Delivers events off the caller's thread: dispatch copies the listener list and queues it with
 * the event, a single dispatcher thread takes entries from that blocking queue, and a fixed pool
 * of two worker threads runs each delivery. Two events can therefore reach listeners at the same
 * time and finish in any order. The singleton thread is created and started on first use of
 * getInstance.
 */
package com.beltetec.lib.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncEventDispatcher extends Thread {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static AsyncEventDispatcher instance = null;

    final int threadCount = 2;
    private ExecutorService executor;

    private LinkedBlockingQueue<EventHolder> queue;

    /**
     * Checked by dispatch and after each loop in run; once true, dispatch throws and the loop
     * exits.
     */
    private boolean destroyed;

    public static AsyncEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (AsyncEventDispatcher.class) {
                if (instance == null) {
                    instance = new AsyncEventDispatcher();
                    // Started inside the lock, so the thread is started only once.
                    instance.start();
                }
            }
        }

        return instance;
    }

    private AsyncEventDispatcher() {
        this.executor = Executors.newFixedThreadPool(threadCount);
        this.queue = new LinkedBlockingQueue<EventHolder>();
        destroyed = false;
        this.setName("EventSystem-AsyncQueueThread");
    }

    public void dispatch(ArrayList<EventListener<Event>> listeners, Event event) {
        if (destroyed) {
            throw new IllegalStateException("This event async has been destroyed.");
        }

        // The list is cloned because EventDispatcher clears its own list right after this call;
        // ArrayList.clone makes a shallow copy that keeps the listeners.
        listeners = (ArrayList<EventListener<Event>>) listeners.clone();
        EventHolder holder = EventHolder.obtain(listeners, event);
        // The queue is unbounded, so offer does not block.
        queue.offer(holder);
    }

    public void run() {
        while (true) {
            try {
                // Blocks this thread until an event is queued.
                final EventHolder eventHolder = queue.take();//会阻塞等待数据

                executor.submit(new Runnable() {

                    // An anonymous Runnable has no constructor, so withHolder fills this field and
                    // returns the task, binding each task to its own holder.
                    private EventHolder holder;

                    @Override
                    public void run() {


                        broadcastToListeners(holder.listeners, holder.event);
                        // After all listeners ran, the event is reset and its data, which held the
                        // dispatch target, is cleared.
                        holder.event.onReset();
                        holder.event.setData(null);
                    }

                    private Runnable withHolder(EventHolder holder) {
                        this.holder = holder;
                        return this;
                    }

                }.withHolder(eventHolder));

                if (queue.isEmpty()) {
                    // The holder pool is emptied whenever the queue drains.
                    EventHolder.clearPool();
                }
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop goes on taking events unless destroyed is
                // set.
                e.printStackTrace();
            }

            if (destroyed) {
                break;
            }
        }
    }

    private static final void broadcastToListeners(List<EventListener<Event>> listeners, Event event) {
        if (listeners != null) {
            for (int idx = 0; idx < listeners.size(); idx++) {
                EventListener<Event> listener = listeners.get(idx);
                // Checked before each listener, so once a listener stops the event, the rest are
                // skipped.
                if (event.isStopped()) {
                    break;
                }
                listener.onEvent(event);
            }
        }
    }

    /**
     * Pairs a listener list with its event for the queue; obtain reuses a holder from the
     * concurrent pool when one is there and otherwise creates a new one.
     */
    static class EventHolder {
        public List<EventListener<Event>> listeners;
        public Event event;

        private static Queue<EventHolder> pool = new ConcurrentLinkedQueue<EventHolder>();

        public static final void clearPool() {
            if (pool != null) {
                pool.clear();
            }
        }

        private static final EventHolder takeFromPool() {
            if (pool != null && !pool.isEmpty()) {
                return pool.remove();
            }
            return null;
        }

        public static EventHolder obtain(List<EventListener<Event>> listeners, Event event) {
            EventHolder holder = takeFromPool();

            if (holder == null) {
                holder = new EventHolder();
            }

            holder.listeners = listeners;
            holder.event = event;

            return holder;
        }

        private EventHolder() {

        }
    }
}
