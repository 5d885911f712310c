/*
 * Holds one list row's checkbox and three text views; the byte constructor only delegates to the
 * private one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder
{
    public CheckBox checkBox;
    public TextView subtitleView;
    public TextView timeView;
    public TextView titleView;

    private ViewHolder()
    {
    }

    ViewHolder(byte marker)
    {
        this();
    }
}
