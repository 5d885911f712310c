package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Clicks on the rows of the screen display settings: page-turn mode, brightness, anti-lock and
 * back. The checkboxes store their state through their own listeners.
 */
final class AdListener implements View.OnClickListener {
	final ScreenDisplayActivity activity;

	AdListener(ScreenDisplayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.turn_style:
			activity.showDialog(0);
			break;
		case R.id.brightness_set:
			ScreenDisplayActivity.showBrightnessDialog(activity);
			break;
		case R.id.shut_down:
			activity.showDialog(1);
			break;
		case R.id.btnBack:
			activity.finish();
			break;
		}
	}
}
