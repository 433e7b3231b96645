/*
 * Builds one "javascript:" URL string that calls the named function, writing each argument as a
 * JavaScript literal separated by commas; with no arguments it gives "javascript:f()".
 */
package com.beltetec.czklibrary.config.util;

/**
 * Builds a "javascript:" call for a web view: strings are quoted, numbers written as they are.
 */
public class JsUtil {

    public static String buildJsCall(String function, Object... params) {
        StringBuilder builder = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            Object param = params[i];
            // The toString of a Number or Boolean is already a valid JavaScript literal, so it
            // goes in unquoted.
            if (param instanceof Number || param instanceof Boolean) {
                builder.append(param);
            } else if (param == null) {
                builder.append("null");
            } else {
                // Backslashes are escaped first so that the backslashes added by the later escapes
                // are not doubled again, e.g. it's becomes 'it\'s'.
                builder.append('\'').append(param.toString().replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")).append('\'');
            }
        }
        return builder.append(')').toString();
    }
}
