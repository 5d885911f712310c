/*
 * Opens the tapped shake result by its BookId, with optInt giving 0 when the field is missing; the
 * position indexes the bookArray ShakeListAdapter shows.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ShakeListItemClickListener implements AdapterView.OnItemClickListener {
	final ShakeActivity activity;

	ShakeListItemClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openBook(activity.bookArray.optJSONObject(position).optInt("BookId"));
	}
}
