// Stand-in for com.google.android.flexbox.FlexDirection (flexbox-layout; the served 3.x is built on
// androidx RecyclerView): the direction constants.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
