package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * List header of the chapter buy screen: reloads the list with 20 more chapters before the current
 * one.
 */
final class HeaderClickListener implements View.OnClickListener {
	final BuyChapterActivity activity;

	HeaderClickListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.extraChapterCount += 20;
		activity.chapterList = null;
		BuyChapterActivity.loadChapterList(activity);
	}
}
