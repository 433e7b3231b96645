/*
 * Supplies the current user's id as a string.
 */
package com.prisavia.haoduo.mvp.base;

/**
 * 获取userId
 */

public interface UserIdProvider {
    String getUserId_2();
}
