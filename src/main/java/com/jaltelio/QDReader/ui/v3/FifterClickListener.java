/*
 * Handles clicks on the filter screen. Back and submit both open AllFinishedBookActivity with the
 * URL built from the current choices and then close this screen. Each of the five condition rows
 * writes an order type from "2" to "6" into the activity's FifterState. Rows two to five also set
 * its index or size. Each row shows only its own check mark, so exactly one mark is visible after
 * any condition click.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class FifterClickListener implements View.OnClickListener {
	
	FifterClickListener(final AllFinishedFifterActivity activity) {
		this.activity = activity;
	}
	
	final AllFinishedFifterActivity activity;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Back does the same as submit, so leaving this screen still applies the current choices
		// to a new book list.
		case R.id.btnBack:
			Intent intent = new Intent(activity, AllFinishedBookActivity.class);
			intent.putExtra("url", AllFinishedFifterActivity.buildUrl(activity));
			activity.startActivity(intent);
			// The list screen also finishes itself when it opens the filter, so the two screens
			// replace each other instead of stacking.
			activity.finish();
			break;
		case R.id.submit:
			intent = new Intent(activity, AllFinishedBookActivity.class);
			intent.putExtra("url", AllFinishedFifterActivity.buildUrl(activity));
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.condition1:
			// The equality check only skips writing the same type twice; the result is the same as
			// setting it directly. Row one sets neither index nor size.
			if (!AllFinishedFifterActivity.getState(activity).getType().equals("2")) {
				AllFinishedFifterActivity.getState(activity).setType("2");
			}
			activity.check1.setVisibility(View.VISIBLE);
			activity.check2.setVisibility(View.INVISIBLE);
			activity.check3.setVisibility(View.INVISIBLE);
			activity.check4.setVisibility(View.INVISIBLE);
			activity.check5.setVisibility(View.INVISIBLE);
			break;
		case R.id.condition2:
			// Rows two and three set index to 1 and 0, and rows four and five set size to 1 and 0.
			AllFinishedFifterActivity.getState(activity).setIndex(1);
			if (!AllFinishedFifterActivity.getState(activity).getType().equals("3")) {
				AllFinishedFifterActivity.getState(activity).setType("3");
			}
			activity.check1.setVisibility(View.INVISIBLE);
			activity.check2.setVisibility(View.VISIBLE);
			activity.check3.setVisibility(View.INVISIBLE);
			activity.check4.setVisibility(View.INVISIBLE);
			activity.check5.setVisibility(View.INVISIBLE);
			break;
		case R.id.condition3:
			AllFinishedFifterActivity.getState(activity).setIndex(0);
			if (!AllFinishedFifterActivity.getState(activity).getType().equals("4")) {
				AllFinishedFifterActivity.getState(activity).setType("4");
			}
			activity.check1.setVisibility(View.INVISIBLE);
			activity.check2.setVisibility(View.INVISIBLE);
			activity.check3.setVisibility(View.VISIBLE);
			activity.check4.setVisibility(View.INVISIBLE);
			activity.check5.setVisibility(View.INVISIBLE);
			break;
		case R.id.condition4:
			AllFinishedFifterActivity.getState(activity).setSize(1);
			if (!AllFinishedFifterActivity.getState(activity).getType().equals("5")) {
				AllFinishedFifterActivity.getState(activity).setType("5");
			}
			activity.check1.setVisibility(View.INVISIBLE);
			activity.check2.setVisibility(View.INVISIBLE);
			activity.check3.setVisibility(View.INVISIBLE);
			activity.check4.setVisibility(View.VISIBLE);
			activity.check5.setVisibility(View.INVISIBLE);
			break;
		case R.id.condition5:
			AllFinishedFifterActivity.getState(activity).setSize(0);
			if (!AllFinishedFifterActivity.getState(activity).getType().equals("6")) {
				AllFinishedFifterActivity.getState(activity).setType("6");
			}
			activity.check1.setVisibility(View.INVISIBLE);
			activity.check2.setVisibility(View.INVISIBLE);
			activity.check3.setVisibility(View.INVISIBLE);
			activity.check4.setVisibility(View.INVISIBLE);
			activity.check5.setVisibility(View.VISIBLE);
			break;
		// Clicks on any other view that uses this listener are ignored.
		default:
			break;
		}
	}

}
