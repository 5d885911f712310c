package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.view.BookcaseThumbView;

/**
 * One row of book covers in the shelf's cover view.
 */
public class ThumbRowLayout extends LinearLayout {
	public ThumbRowLayout(Context context, BookcaseThumbView thumbView) {
		super(context);
		setOrientation(HORIZONTAL);
	}
}
