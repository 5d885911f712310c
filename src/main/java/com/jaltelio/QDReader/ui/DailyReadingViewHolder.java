/*
 * Holds the views of one daily-reading row together with its owning activity. It has no logic, and
 * nothing inside the class assigns the view fields, so other code must set them.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class DailyReadingViewHolder {
	public DailyReadingViewHolder(DailyReadingActivity activity) {
		this.activity = activity;
	}

	final DailyReadingActivity activity;
	ImageView coverView;
	TextView timeView;
	TextView contentView;
	TextView statusView;
	Button actionButton;
	TextView dateView;
	TextView titleView;
	TextView countView;
	TextView authorView;
	TextView subtitleView;
}
