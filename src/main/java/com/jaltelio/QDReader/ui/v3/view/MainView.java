package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * MainActivity's home view. MainActivity declares it but never creates it.
 */
public final class MainView extends LinearLayout {

	public MainView(Context context) {
		super(context);
		setOnTouchListener(new MainViewTouchListener(this));
	}

	public final void refresh() {
		invalidate();
	}
}
