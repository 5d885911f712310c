/*
 * Closes the filter activity on any click, whichever view this listener is attached to.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterBackClickListener implements View.OnClickListener {
	final FilterActivity activity;

	FilterBackClickListener( FilterActivity filteractivity ) {
		activity = filteractivity;
	}

	@Override
	public final void onClick( View view ) {
		activity.finish();
	}
}
