/*
 * Text view that shows the current weekday and date as Chinese text in the form 星期X，M月D日.
 * refreshDate builds this text from android.text.format.Time. The static getCurData builds the
 * same text from Calendar without needing a view.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 以文字的形式显示星期和日期.
 */

public class TimeDetailTextView extends NumTimeTextView {

    /**
     * Date key compared in refreshDate; it starts at -1, which no real date produces.
     */
    private int lastDateKey = -1;

    public TimeDetailTextView(Context context) {
        this(context, null);
    }

    public TimeDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getCurData() {
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7
        // (Saturday), so a Wednesday, value 4, maps to 三, and March 5 yields 星期三，3月5日.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int week = c.get(Calendar.DAY_OF_WEEK);
        String weekstr = "";
        switch (week) {
            case 1:
                weekstr = "日";
                break;
            case 2:
                weekstr = "一";
                break;
            case 3:
                weekstr = "二";
                break;
            case 4:
                weekstr = "三";
                break;
            case 5:
                weekstr = "四";
                break;
            case 6:
                weekstr = "五";
                break;
            case 7:
                weekstr = "六";
                break;
            default:
                break;
        }
        return "星期" + weekstr + "，" + month + "月" + day + "日";
    }

    @Override
    protected void refreshDate() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        // Time.month is 0-based; monthDay is already 1-based.
        int month = t.month + 1;
        int day = t.monthDay;

        // Key for the date, for example 3*30+5 = 95 for March 5; a match returns before setText.
        if (month * 30 + day == lastDateKey) {
            // 日期相同，不刷新
            return;
        }

        // Time.weekDay counts from 0 (Sunday) to 6, one lower than Calendar, which is why
        // weekdayName starts at 0.
        int weekDay = t.weekDay;
        String week = weekdayName(weekDay);
        String data = "星期" + week + "，" + month + "月" + day + "日";
        setText(data);
    }

    /**
     * Input outside 0 to 6 returns an empty string, leaving just 星期 before the comma.
     */
    public String weekdayName(int weekDay) {
        String week = "";
        switch (weekDay) {
            case 0:
                week = "日";
                break;
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            default:
                break;
        }
        return week;
    }
}
