package com.jaltelio.QDReader.Game;

import android.view.View;

/**
 * The title bar's way back: leaves the game hub.
 */
final class ReadLayoutClickListener implements View.OnClickListener {
	final QDGameActivity activity;

	ReadLayoutClickListener(QDGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
