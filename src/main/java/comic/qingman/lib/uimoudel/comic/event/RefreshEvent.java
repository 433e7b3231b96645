/*
 * Defines refresh events with reuse: each factory takes a spare event from a shared queue and
 * retypes it, or else creates a new one, and onReset adds the event back into the queue. Comic and
 * chapter ids ride on the pooled object, so a reused instance keeps ids it was given earlier
 * unless the factory overwrites them.
 */
package comic.qingman.lib.uimoudel.comic.event;

import com.beltetec.lib.event.Event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 各种刷新事件
 */
public class RefreshEvent extends Event {
	private static Queue<RefreshEvent> pool;
	private String comicId;
	private String chapterId;

	/**
	 * 管理界面状态发生了改变事件
	 */
	public static final RefreshEvent manageStateEvent() {
		RefreshEvent event = obtainFromPool(
				"REFRESH_MANAGE_STATE");
		return event == null ? new RefreshEvent(
				"REFRESH_MANAGE_STATE")
				: event;

	}

	/**
	 * 删除了一些章节
	 */
	public static final RefreshEvent manageDeleteStateEvent() {
		RefreshEvent event = obtainFromPool(
				"REFRESH_MANAGE_DELETE_STATE");
		return event == null ? new RefreshEvent(
				"REFRESH_MANAGE_DELETE_STATE")
				: event;

	}

	/**
	 * 从积压的event中返回一个comicid的刷新事件
	 */
	public static final RefreshEvent comicStateEvent(String comicid) {
		RefreshEvent event = obtainFromPool(
				"REFRESH_COMIC_STATE");
		if (event == null) {
			event = new RefreshEvent(
					"REFRESH_COMIC_STATE");
		}
		// Only comicId is assigned; chapterId keeps whatever a reused instance last held.
		event.comicId = comicid;
		return event;
	}

	/**
	 * 从积压的event中返回一个comicid的章节Downstate 刷新事件
	 */
	public static final RefreshEvent comicChapterStateEvent(String comicid, String chapterid) {
		RefreshEvent event = obtainFromPool(
				"REFRESH_COMIC_CHAPTER_STATE");
		if (event == null) {
			event = new RefreshEvent(
					"REFRESH_COMIC_CHAPTER_STATE");
		}
		event.comicId = comicid;
		event.chapterId = chapterid;
		return event;
	}

	public RefreshEvent(
			String type) {
		super(type);
	}

	@Override
	protected void onReset() {
		addToPool(this);
	}

	private static final void addToPool(
			RefreshEvent event) {
		// The queue is created on the first return, with a second check under the class lock so
		// only one is made.
		if (pool == null) {
			synchronized (RefreshEvent.class) {
				if (pool == null) {
					pool = new ConcurrentLinkedQueue<RefreshEvent>();
				}
			}
		}
		pool.add(event);
	}

	private static final RefreshEvent obtainFromPool(
			String type) {
		RefreshEvent event;
		// Before any event has been returned the pool is null, and every factory creates a new
		// event.
		if (pool == null || pool.isEmpty()) {
			event = null;
		} else {
			event = pool.remove();
			event.setType(type);
		}
		return event;
	}

}
