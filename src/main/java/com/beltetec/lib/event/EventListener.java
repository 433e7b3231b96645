package com.beltetec.lib.event;

/**
 * 监听器接口
 */
public interface EventListener<T extends Event> {

	/**
	 * 事件处理器
	 */
	public void onEvent(T event);
}
