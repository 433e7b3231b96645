/*
 * Formats dates as text, either with a caller-supplied formatter or as minute-precision
 * timestamps.
 */
package com.beltetec.base.utils.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    /**
     * The parameter shadows the static dateFormat, so that field is used only if the caller passes
     * it in.
     */
    public static String format(Date date,SimpleDateFormat dateFormat) {

        return  dateFormat.format(date);
    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm
     *
     * @param time 毫秒时间戳
     */
    public static String formatTime(long time) {
        // A new formatter is built on every call, using the default time zone and locale; for
        // example, 0 gives "1970-01-01 00:00" when the zone is UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date(time));
    }
}
