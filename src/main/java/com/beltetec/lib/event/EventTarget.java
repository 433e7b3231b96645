package com.beltetec.lib.event;

/**
 * 消息目标标记器
 */
public interface EventTarget {
}
