package com.beltetec.lock.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

public class TimeFormatter {

    /**
     * Formats time using device-default time format (e.g., 12-hour format: 10:50)
     *
     * @param context   used for accessing current user time format setting
     * @param hour      0-23
     * @param minutes   0-59
     * @return the time as hour:minutes with two-digit minutes
     */
    @NonNull
    public static String formatTime(@NonNull Context context, int hour, int minutes) {
        if (!DateFormat.is24HourFormat(context)) {
            if (hour == 0) {
                hour = 12;
            } else if (hour >= 13){
                hour = hour - 12;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(hour).append(":");
        if (minutes < 10) {
            builder.append("0").append(minutes);
        } else {
            builder.append(minutes);
        }
        return builder.toString();
    }
}
