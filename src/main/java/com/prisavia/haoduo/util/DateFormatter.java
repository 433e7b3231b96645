package com.prisavia.haoduo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 根据日期格式返回相应的日期格式字符串
 */

public class DateFormatter {

    /**
     * 返回对应的日期格式字符串
     *
     * @param date    传入的日期
     * @param pattern 日期格式
     */
    public static String formatDate(Date date, SimpleDateFormat pattern) {
        return pattern.format(date);
    }

    /**
     * 将时间戳(秒)转换为1970年1月1日00:00:00(GMT)起的毫秒数(long)
     * 会转换为相应的格式
     *
     * @param timeSeconds 秒
     * @param pattern     时间格式
     */
    public static String formatTimestamp(long timeSeconds, SimpleDateFormat pattern) {
        // Converts seconds to milliseconds, e.g. 1500000000 becomes 1500000000000. The output uses
        // the pattern's own time zone.
        long pastMilliseconds = timeSeconds * 1000;
        // 返回该时间戳的时间格式化
        return formatDate(new Date(pastMilliseconds), pattern);
    }
}
