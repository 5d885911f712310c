/*
 * Plain holder for the views of one chapter list row, with no behaviour of its own.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterItemHolder {
    TextView titleView;
    TextView statusView;
    TextView timeView;
    TextView priceView;
    CheckBox checkBox;
    LinearLayout lockLayout;
    TextView groupView;
    LinearLayout itemLayout;
}
