/*
 * Builds styled text and copies plain text to the system clipboard. createSpan gives a whole
 * string one colour and one absolute pixel size, and concat joins pieces in order into one
 * builder. newSpanItem, append and buildSpannable only forward to those two, so a change in
 * createSpan or concat reaches all of its aliases.
 */
package com.beltetec.czklibrary.config.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured text pieces and the clipboard.
 */
public class SpanUtil {

    /**
     * text in color, size in pixels.
     */
    public static SpannableString createSpan(String text, int color, int size) {
        // Null text becomes an empty string, so both spans then cover the empty range from 0 to 0.
        SpannableString span = new SpannableString(text == null ? "" : text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end of the span from taking this
        // style.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(size), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString newSpanItem(String text, int color, int size) {
        return createSpan(text, color, size);
    }

    /**
     * The pieces one after another.
     */
    public static SpannableStringBuilder concat(CharSequence... items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence item : items) {
            // A null piece is skipped, so concat("a", null, "b") gives "ab".
            if (item != null) {
                builder.append(item);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder append(CharSequence... items) {
        return concat(items);
    }

    public static SpannableStringBuilder buildSpannable(CharSequence... items) {
        return concat(items);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label "text" is the clip's description and is not part of the copied content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
