/*
 * Checks that queueing a download on ComicDownLoadManage fires events to the listeners passed to
 * addListener, keyed by event name. One listener records each REFRESH_MANAGE_STATE payload and the
 * other records the thread each REFRESH_COMIC_STATE arrives on. Both lists are
 * CopyOnWriteArrayList because the callbacks can run on a thread other than the test's.
 */
package com.beltetec.lib.event;

import comic.qingman.lib.uimoudel.comic.download.ComicDownLoadManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void aTaskStateChangeReachesTheDownloadManagersListeners() {
        final List<Object> targets = new CopyOnWriteArrayList<>();
        Map<String, EventListener<Event>> listeners = new HashMap<>();
        listeners.put("REFRESH_MANAGE_STATE", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) {
                targets.add(event.getData());
            }
        });
        // This list records threads rather than payloads, so the test can show the comic-state
        // event arrived on a thread other than the test thread.
        final List<Thread> comicStateThreads = new CopyOnWriteArrayList<>();
        listeners.put("REFRESH_COMIC_STATE", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) {
                comicStateThreads.add(Thread.currentThread());
            }
        });
        ComicDownLoadManage manage = ComicDownLoadManage.getmInstance();
        manage.addListener(listeners);
        // The finally block detaches these listeners even when an assertion fails, so later code
        // reaching the same instance through getmInstance gets none of these callbacks.
        try {
            // the task's state goes out through the async dispatcher; the manager then dispatches its own state
            manage.addNewDownLoadList("c1", Arrays.asList("c1-1"));
            // Waits up to 2000 ms for the events. The assertions then expect at least one event of
            // each kind, with the manager itself as the first manage-state payload.
            Screens.settle(2000);
            assertTrue(!targets.isEmpty());
            assertEquals(manage, targets.get(0));
            assertTrue(!comicStateThreads.isEmpty());
            assertTrue(comicStateThreads.get(0) != Thread.currentThread());
        } finally {
            manage.removeListener(listeners);
        }
    }
}
