/*
 * Sends the picked chapter back to the caller by reusing the activity's launch intent as the
 * result.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * A chapter picked in the chapter picker goes back to the caller as QDBookId and ChapterId.
 */
final class DownloadChapterItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadChapterActivity activity;
	private final int bookId;

	DownloadChapterItemClickListener(DownloadChapterActivity activity, int bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Any extras the caller sent remain in the result, because its own intent is returned with
		// two extras added.
		Intent intent = activity.getIntent();
		intent.putExtra("QDBookId", bookId);
		// chapters must hold ChapterItem entries in list order, so that position indexes the
		// tapped row.
		intent.putExtra("ChapterId", ((ChapterItem) activity.chapters.get(position)).chapterId);
		activity.setResult(android.app.Activity.RESULT_OK, intent);
		activity.finish();
	}
}
