/*
 * Handles the book list's buttons. Back closes the list. Filter opens AllFinishedFifterActivity
 * and closes the list, and the filter screen later reopens the list with a new URL.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

 final class FinishedBookClickListener implements View.OnClickListener {
	
	FinishedBookClickListener(final AllFinishedBookActivity activity) {
		this.activity = activity;
	}
	
	final AllFinishedBookActivity activity;
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			activity.finish();
			break;
		case R.id.fifter:
			Intent intent = new Intent(activity, AllFinishedFifterActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}

	}
}
