/*
 * A TextView whose setNum shows a whole number with thousands separators through one shared
 * DecimalFormat.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 显示金币数, 每三位加逗号.
 */
public class NumTextView extends TextView {

    /**
     * For example 1234567 becomes "1,234,567", 999 stays "999", and 0 gives "0" because of the
     * final 0 in the pattern.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0");

    public NumTextView(Context context) {
        this(context, null);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(long num) {
        setText(FORMAT.format(num));
    }
}
