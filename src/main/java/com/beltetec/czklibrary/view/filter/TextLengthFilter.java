/*
 * Limits text length by weight instead of char count: chars below 128 count 1, all others 2.
 */
package com.beltetec.czklibrary.view.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class TextLengthFilter implements InputFilter {
    /*最大长度*/
    private int maxLength = 30;

    public TextLengthFilter(int len) {
        this.maxLength = len;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLengthOld = 0;
        int destLengthNew = 0;

        int i = 0;
        // Weighs the existing text, skipping the chars in dstart to dend that the edit replaces,
        // and stops once the weight passes maxLength.
        while (destLengthOld <= maxLength && i < dest.length()) {
            char tmp = dest.charAt(i++);
            if (i > dstart && i <= dend) {
                continue;
            }
            if (tmp < 128) {
                destLengthOld += 1;
            } else {
                destLengthOld += 2;
            }

        }

        if (destLengthOld > maxLength) {
            // The kept text alone is already over the limit, so the prefix before the char that
            // crossed it is returned as the replacement.
            return dest.subSequence(0, i - 1);
        }

        int j = 0;
        while (destLengthOld + destLengthNew <= maxLength && j < source.length()) {
            char tmp = source.charAt(j++);
            if (tmp < 128) {
                destLengthNew += 1;
            } else {
                destLengthNew += 2;
            }

        }
        if (destLengthOld + destLengthNew > maxLength) {
            // Example: maxLength 10, dest weighs 8, source is two non-ASCII chars: after the first
            // the total is 10, after the second 12, so only the first char is returned.
            return source.subSequence(0, j - 1);
        }

        return source.subSequence(0, j);
    }
}
