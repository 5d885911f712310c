/*
 * Caches a list row's child views. BookAdapter stores the holder as the row's tag, and
 * BookItemClickListener reads it back.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public TextView author;

    public CheckBox checkBox;

    public ImageView cover;

    public ImageView icon;

    public TextView name;

    private ViewHolder() {
    }

    ViewHolder(byte byte0) {
        this();
    }
}
