/*
 * Builds one spannable string from text segments, each with its own foreground color and absolute
 * pixel size. concat appends the segments in order and spans each one over the character range it
 * was appended to. Segments come from createStyledSegment or the StyledSegment constructor.
 */
package com.prisavia.haoduo.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 带样式的文字拼接
 */

public class StyledText {

    /**
     * 拼接带样式的文字
     */
    public static SpannableStringBuilder concat(StyledSegment... styledSegments){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(styledSegments == null){
            return builder;
        }
        int seg_count = styledSegments.length;
        // Running end offset of the text appended so far; for example, segments "ab" and "cde" get
        // spans [0,2) and [2,5).
        int last_length = 0;
        StyledSegment segment;
        for (int i = 0; i < seg_count ; i++) {
            segment = styledSegments[i];
            int length = segment.getLength();
            builder.append(segment.getText());
            // The color span is EXCLUSIVE_INCLUSIVE and the size span INCLUSIVE_INCLUSIVE, so text
            // later inserted at a segment's end takes on its color and size.
            builder.setSpan(segment.getColorSpan(), last_length, last_length + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(segment.getSizeSpan(), last_length, last_length + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            last_length = last_length + length;
        }
        return builder;
    }

    /**
     * 构建一个样式
     */
    public static StyledSegment createStyledSegment(@NonNull String text , @NonNull int color , @NonNull int textSizePx){
        // color is a color value, not a resource id. textSizePx is in pixels.
        return new StyledSegment(text , color , textSizePx);
    }

    /**
     * 表示一段样式
     */
    public static class StyledSegment{
        private String text = "";   //文字
        private int color = Color.WHITE;   //文字颜色
        private int textSize = 13;  //字体大小(默认单位是px)
        public StyledSegment(@NonNull String text , @NonNull int color , @NonNull int textSize){
            this.text = text;
            this.color = color;
            this.textSize = textSize;
        }

        /**
         * 文字
         */
        public String getText(){
            return text;
        }

        /**
         * 文字颜色
         */
        public ForegroundColorSpan getColorSpan(){
            // A fresh span is made on each call, so each setSpan attaches its own object; setting
            // one span instance again would move it instead of adding a second range.
            return new ForegroundColorSpan(color);
        }

        /**文字大小
         */
        public AbsoluteSizeSpan getSizeSpan(){
            return new AbsoluteSizeSpan(textSize);
        }

        /**
         * 返回文字长度
         */
        public int getLength(){
            return text.length();
        }
    }
}
