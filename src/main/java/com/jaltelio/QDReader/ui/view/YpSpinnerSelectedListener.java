package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * The number of tickets chosen in the ticket panel's spinner (its options are "1".."N").
 */
final class YpSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
	final Interaction_yp panel;

	YpSpinnerSelectedListener(Interaction_yp panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		panel.pendingTicketCount = position + 1;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
