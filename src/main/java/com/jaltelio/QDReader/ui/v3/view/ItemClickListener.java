package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookChapter;

/**
 * A tapped bookmark takes the reader to its chapter and page and closes the panel.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ChapterDownloadActivity owner;

	ItemClickListener(ChapterDownloadActivity owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookChapter bookmark = owner.bookmarkAdapter.units[position];
		owner.activity.handleBack();
		owner.activity.readPageView.goToPosition(bookmark.chapterIndex, bookmark.scrollTop, 0);
	}
}
