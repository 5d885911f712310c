package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped chapter of the local directory opens in the reader and the panel closes.
 */
final class ChapterNameClickListener implements AdapterView.OnItemClickListener {
	final ChapterDownloadActivity owner;

	ChapterNameClickListener(ChapterDownloadActivity owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.activity.handleBack();
		owner.activity.readPageView.goToChapter(position);
	}
}
