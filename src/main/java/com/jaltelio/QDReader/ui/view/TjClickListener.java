package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The recommend panel's vote button (one ticket of the kind chosen in the spinner) and its help
 * link.
 */
final class TjClickListener implements View.OnClickListener {
	final Interaction_tj panel;

	TjClickListener(Interaction_tj panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view == panel.button) {
			panel.jsonSource.startLoading("tj", 1, "", 0, 0, 0,
					String.valueOf(panel.spinner.getSelectedItemPosition()), 0, 0);
		} else if (view == panel.linkText) {
			panel.host.openBrowser("http://api.reader.example/help/tuijian.htm");
		}
	}
}
