package com.beltetec.lib.util;

/**
 * 消息提示, 与 ToastUtil 相同.
 */
public class MessageUtil extends ToastUtil {
}
