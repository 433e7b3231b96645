/*
 * Shows the current hour and minute, formatted by TimeFormatter, and updates it from system time
 * broadcasts. While attached to a window, the view listens for the minute tick and for time and
 * time zone changes, and each broadcast calls refreshDate. Registration happens on attach and
 * removal on detach, so the two must stay paired.
 */
package com.beltetec.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltetec.lock.util.TimeFormatter;

import java.util.Calendar;

/**
 * 以数字的形式显示时间，每分钟刷新一次.
 */
public class NumTimeTextView extends TextView {

    /**
     * The receiver is a single final instance, so the same object can be passed to
     * registerReceiver and unregisterReceiver.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDate();
        }
    };

    public NumTimeTextView(Context context) {
        this(context, null);
    }

    public NumTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the text right away so the view is not blank before it is attached; a subclass
        // override of refreshDate runs here before that subclass's own fields are set.
        refreshDate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why
        // registration happens here and not in a manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
        // Refreshes again on attach because minutes may have passed while the view was detached
        // and not listening.
        refreshDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must balance the register call in onAttachedToWindow; unregistering a receiver that was
        // never registered throws.
        getContext().unregisterReceiver(timeReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * 刷新显示的内容，子类可改为显示日期
     */
    protected void refreshDate() {
        Calendar c = Calendar.getInstance();
        // Reads the hour on the 24-hour clock and the minute from the current default time zone.
        setText(TimeFormatter.formatTime(getContext(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }
}
