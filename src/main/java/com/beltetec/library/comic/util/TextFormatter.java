/*
 * Static helpers that turn counts, finished flags, timestamps and two-part labels into display
 * text. Strings come from resources, either through RequestManager's context or through a Context
 * the caller passes in.
 */
package com.beltetec.library.comic.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.beltetec.base.utils.base.DateUtils;
import com.beltetec.base.utils.base.DisplayUtils;
import com.beltetec.library.comic.R;

import comic.qingman.request.RequestManager;
import comic.qingman.request.data.uidata.ComicObjData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化文本
 */

public class TextFormatter {


    public static String getErrorMessage(Throwable throwable){
        // Returns null when the throwable carries no message.
        return throwable.getMessage();
    }


    /**
     * 9999 stays "9999"; 12345 becomes 1.2345, formatted as "1.2" plus the wan string; 150000000
     * becomes "1.5" plus the yi string. DecimalFormat rounds half-even by default.
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            // Both large branches read resources through RequestManager, one through the static
            // getStringById and the other through the instance's context.
            return new DecimalFormat("0.0").format(count / 10000d) + RequestManager.getStringById(R.string.wan);
        } else {
            return new DecimalFormat("0.0").format(count / 100000000d)
                    + RequestManager.getInstance().getContext().getString(R.string.yi);
        }
    }

    public static String formatFinished(boolean finished) {
        return finished ?RequestManager.getInstance().getContext().getString(R.string.is_over)
                 : RequestManager.getStringById(R.string.to_be_continued);
    }


    public static String formatComicStatus(Context context,ComicObjData data) {
        // Null data gives an empty string, not an exception.
        if(data==null){
            return "";
        }
        return data.getFinished() ? context.getString(R.string.is_over)
                : context.getString(R.string.to_be_continued);
    }

    /**
     * o is epoch milliseconds, shown as year-month-day with the pattern yyyy-MM-dd.
     */
    public static String formatDate(long o) {
       return DateUtils.format( new Date(o),new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINESE));

    }

    public static SpannableStringBuilder buildStyledText(Context context, String text1,
                                                         int textColor1, int textSize1, String text2, int textColor2, int textSize2) {
        // The first span range covers text1 and the second covers text2. For "12" + "ep", the
        // ranges are 0..2 and 2..4. The colors are resource ids, and the sizes are converted to
        // pixels by DisplayUtils.toPx.
        SpannableStringBuilder builder = new SpannableStringBuilder(text1 + text2);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor1)), 0,
                text1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor2)),
                text1.length(), (text1 + text2).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPx(context, textSize1)), 0, text1.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPx(context, textSize2)), text1.length(),
                (text1 + text2).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    public static int getMinScreenSide(Activity activity) {
        // The shorter side of the default display in pixels. A 1080x1920 screen gives 1080 in
        // either orientation.
        return Math.min(activity.getWindowManager().getDefaultDisplay().getWidth(), activity
                .getWindowManager().getDefaultDisplay().getHeight());
    }
}
