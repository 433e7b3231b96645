/*
 * Formats a count for display, dividing by 10^4 or 10^8 with two decimals and the matching unit.
 */
package com.prisavia.haoduo.util;

import java.text.DecimalFormat;

/**
 * 计数的显示格式转换
 */
public class CountFormatter {

    /**
     * 根据数字大小，返回 :  1亿以上 : 10.50亿    1万以上:  20.10万   1万以下:  50
     */
    public static String formatCount(long count){
        String count_str = String.valueOf(count);
        // For example, 9999 stays "9999", 12345 becomes "1.23万" and 150000000 becomes "1.50亿";
        // negative values stay plain.
        if(count >= Math.pow(10 , 4) && count < Math.pow(10 , 8) ){
            DecimalFormat doubleDf = new DecimalFormat("0.00");
            count_str = doubleDf.format(count / 10000.0) + "万";
        }else if(count >= Math.pow(10 , 8)){
            DecimalFormat doubleDf = new DecimalFormat("0.00");
            count_str = doubleDf.format(count / 100000000.0) + "亿";
        }
        return count_str;
    }
}
