/*
 * Stateless formatting and validation helpers for dates, counts in several unit styles, file sizes
 * and ID-card numbers, plus a status-bar height lookup. The count formatters share formatDecimal
 * for their one-decimal output. New SimpleDateFormat and DecimalFormat objects are made on each
 * call, so no formatter state is shared between threads.
 */
package com.beltetec.czklibrary.config;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {

    /**
     * The 15-digit form: 6-digit area code, 2-digit year, month, day and 3 more digits.
     */
    private static String idCardRegex15 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$";
    /**
     * The 18-digit form: 4-digit year starting 18, 19, 2x or 3x, then a final digit or X.
     */
    private static String idCardRegex18 = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)";

    private static final  String[] chineseUnits=new String[]{"万","亿"};

    /**
     * One decimal place using DecimalFormat's default HALF_EVEN rounding, e.g. 1.25 gives "1.2"
     * and 1.35 gives "1.4".
     */
    private static String formatDecimal(double amount) {
        DecimalFormat df=new DecimalFormat("0.0");
        return df.format(amount);
    }

    /**
     * Returns the time first and the date second, e.g. {"08:05", "03月14日"}.
     */
    public static String[] getDateTimeStrings(long time){
        SimpleDateFormat sf1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
        Date date=new Date(time);
        return new String[]{
                sf2.format(date),
                sf1.format(date)
        };
    }

    /**
     * Formats the sum of time and pass, so pass shifts the shown instant in milliseconds.
     */
    public static  String formatDateTime(long time,long pass) {
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sf2.format(new Date(time+pass)) ;
    }

    /**
     * idCard must be non-null, or matches throws.
     */
    public static boolean isIdCard(String idCard){
        return idCard.matches(idCardRegex15)||idCard.matches(idCardRegex18);
    }

    /**
     * E.g. 999 gives "999", 1500 gives "1.5k", 2500000 gives "2.5m".
     */
    public static String formatCountK(long count){
        String strCount="";
        if(count<1000){
            strCount+=count;
        }else if(count<1000000){
            strCount+= formatDecimal(count / 1000d )+ "k" ;//取一位小数
        }else {
            strCount+= formatDecimal(count / 1000000d) + "m" ;//取一位小数
        }
        return strCount;
    }

    /**
     * E.g. 123456 gives "12.3万", 250000000 gives "2.5亿".
     */
    public static String formatCountWan(long count) {
        String strCount="";
        if(count<10000){
            strCount+=count;
        }else if(count<100000000){
            strCount+= formatDecimal(count / 10000d )+ chineseUnits[0] ;//取一位小数
        }else {
            strCount+= formatDecimal(count / 100000000d) + chineseUnits[1] ;//取一位小数
        }
        return strCount;
    }

    /**
     * The middle range rounds down to whole thousands, e.g. 5678 gives "5000+", while 12345 gives
     * "1.2w".
     */
    public static String formatCountW(long count) {
        String strCount="";
        if(count<1000){
            strCount+=count;
        }else if(count<10000){
            strCount+= count/1000*1000 + "+" ;
        }else {
            strCount+= formatDecimal(count / 10000d) + "w" ;//取一位小数
        }
        return strCount;
    }

    /**
     * 获取通知栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    /**
     * Integer division truncates, e.g. 1023 gives "0M", 1536 gives "1K", 3000000 gives "2M".
     */
    public static String formatFileSize(long totalSize) {
       if(totalSize<1024L)return "0M";
       if(totalSize<1048576L) return totalSize/1024L+"K";
       if(totalSize<1073741824L) return totalSize/1048576L+"M";

        return totalSize/1073741824L+"G";
    }

    public static String getString(@StringRes int id) {
        return AppContext.getInstance().getString(id);
    }
}
