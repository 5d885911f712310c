/*
 * Opens the tapped earlier-shake book, narrowing its bookId to int for openBook; the position
 * indexes bookList, the list RecordAdapter shows.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.QDBookModel;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final ShakeActivity activity;

	RecordItemClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openBook((int) ((QDBookModel) activity.bookList.get(position)).bookId);
	}
}
