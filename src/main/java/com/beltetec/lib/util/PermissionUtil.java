package com.beltetec.lib.util;

/**
 * 运行时权限, 与 PermissionUtils 相同.
 */
public class PermissionUtil extends PermissionUtils {
}
